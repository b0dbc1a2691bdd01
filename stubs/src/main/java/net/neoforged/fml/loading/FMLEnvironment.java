// Stand-in for FML's environment (not the real code): the side host.Loader was started for.
package net.neoforged.fml.loading;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
    public static Dist getDist() { return dist; }
}

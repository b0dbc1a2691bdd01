// Stand-in for FML's physical side (not the real code): client or dedicated server.
package net.neoforged.fml.loading;

public enum Dist {
    CLIENT, DEDICATED_SERVER;
    public boolean isClient() { return this == CLIENT; }
}

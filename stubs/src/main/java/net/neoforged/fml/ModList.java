// Stand-in for FML's ModList (not the real code): which mod ids are present.
package net.neoforged.fml;

import host.Loader;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return Loader.isLoaded(modId); }
}

// Stand-in for saved data (not the real code): the storage saves every entry, so nothing reads the dirty mark.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
    public void setDirty() {}
}

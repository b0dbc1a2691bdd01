// Stand-in for Jade's Accessor (not the real code): the looked-at thing and server data.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public interface Accessor<T> {
    Level getLevel();
    CompoundTag getServerData();
    boolean showDetails();
}

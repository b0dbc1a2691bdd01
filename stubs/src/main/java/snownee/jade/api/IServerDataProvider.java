// Stand-in for Jade's IServerDataProvider (not the real code): writes server data.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;

public interface IServerDataProvider<T extends Accessor<?>> {
    Identifier getUid();
    void appendServerData(CompoundTag data, T accessor);
}

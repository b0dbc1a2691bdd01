// Stand-in for Jade's BlockAccessor (not the real code): an accessor for a block.
package snownee.jade.api;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockAccessor extends Accessor<BlockEntity> {
    BlockEntity getBlockEntity();
}

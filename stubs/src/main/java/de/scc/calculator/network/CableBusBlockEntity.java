// Stand-in for SCC's cable bus (not the real code): a node with a part per face.
package de.scc.calculator.network;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class CableBusBlockEntity extends NetworkBlockEntity {
    public final Map<Direction, Object> parts = new EnumMap<>(Direction.class);

    public CableBusBlockEntity(BlockPos pos, BlockState state, NetworkView network) { super(pos, state, network); }

    public Object part(Direction side) { return parts.get(side); }
}

// Stand-in for SCC's transfer calculator (not the real code): a facing node with side modes.
package de.scc.calculator.network;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class TransferCalculatorBlockEntity extends NetworkBlockEntity {
    public final int[] sideModes = new int[6];
    public int mode;
    public boolean manual;
    private final Direction facing;

    public TransferCalculatorBlockEntity(BlockPos pos, BlockState state, NetworkView network, Direction facing) {
        super(pos, state, network);
        this.facing = facing;
    }

    public int mode() { return mode; }

    public Direction facing() { return facing; }

    public boolean sidesManual(int channel) { return channel == 0 && manual; }

    public int sideMode(int channel, Direction side) { return channel == 0 ? sideModes[side.ordinal()] : 0; }
}

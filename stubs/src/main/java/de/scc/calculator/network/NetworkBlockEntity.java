// Stand-in for SCC's network block entity (not the real code): a node of one network.
package de.scc.calculator.network;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class NetworkBlockEntity extends BlockEntity {
    public static final Block BLOCK = new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("scc", "network"))));
    public static final BlockEntityType<NetworkBlockEntity> TYPE = new BlockEntityType<>((pos, state) -> new NetworkBlockEntity(pos, state, new NetworkView(0)), BLOCK);
    public boolean conducts = true;
    private final NetworkView network;

    public NetworkBlockEntity(BlockPos pos, BlockState state, NetworkView network) {
        super(TYPE, pos, state);
        this.network = network;
    }

    public NetworkView network() { return network; }

    public boolean conducts() { return conducts; }
}

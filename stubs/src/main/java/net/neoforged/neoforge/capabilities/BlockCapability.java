// Stand-in for BlockCapability (not the real code): providers per block entity type.
package net.neoforged.neoforge.capabilities;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
    private final Identifier name;
    private final Map<BlockEntityType<?>, List<ICapabilityProvider<BlockEntity, C, T>>> providers = new HashMap<>();

    public BlockCapability(Identifier name) { this.name = name; }

    public Identifier name() { return name; }

    public static List<BlockCapability<?, ?>> all() {
        return List.of(Capabilities.Item.BLOCK, Capabilities.Fluid.BLOCK, Capabilities.Energy.BLOCK);
    }

    public boolean hasProvider(BlockEntityType<?> type) { return providers.containsKey(type); }

    @SuppressWarnings("unchecked")
    void register(BlockEntityType<?> type, ICapabilityProvider<?, C, T> provider) {
        providers.computeIfAbsent(type, key -> new ArrayList<>()).add((ICapabilityProvider<BlockEntity, C, T>) provider);
    }

    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        // A null block entity gives null here; NeoForge instead fetches the block entity at pos
        // itself and also asks providers registered per block.
        if (blockEntity == null) return null;
        for (ICapabilityProvider<BlockEntity, C, T> provider : providers.getOrDefault(blockEntity.getType(), List.of())) {
            T found = provider.getCapability(blockEntity, context);
            if (found != null) return found;
        }
        return null;
    }
}

// Stand-in for Minecraft's Level (not the real code): block states, block entities and entities kept in maps.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public final RandomSource random = RandomSource.create();
    protected long gameTime;
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    /**
     * Fixed values: the level is never client side and every chunk counts as loaded, unlike
     * vanilla.
     */
    public boolean isClientSide() { return false; }
    public ResourceKey<Level> dimension() { return OVERWORLD; }
    public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }
    public RandomSource getRandom() { return random; }
    public long getGameTime() { return gameTime; }
    public boolean hasChunkAt(BlockPos pos) { return true; }
    public Map<BlockPos, BlockState> blockStates() { return Collections.unmodifiableMap(states); }

    @Override
    public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * The flags argument is ignored, and no neighbour updates or block callbacks other than
     * preRemoveSideEffects run, unlike vanilla.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        BlockEntity existing = blockEntities.get(pos);
        if (existing != null && old.getBlock() != state.getBlock()) {
            existing.preRemoveSideEffects(pos, old);
            blockEntities.remove(pos);
            existing.setRemoved();
            existing = null;
        }
        if (state.isAir()) states.remove(pos);
        else states.put(pos, state);
        if (existing != null) existing.setBlockState(state);
        else if (state.getBlock() instanceof EntityBlock block) {
            BlockEntity created = block.newBlockEntity(pos, state);
            if (created != null) setBlockEntity(created);
        }
        return true;
    }

    /**
     * Always sets air, where vanilla leaves the block's fluid behind, such as water for a
     * waterlogged block.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) Block.dropResources(state, this, pos);
        return removeBlock(pos, false);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockEntity old = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
        blockEntity.setLevel(this);
    }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }
    public List<Entity> entities() { return entities; }
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {}

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C side) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), side);
    }

    /**
     * Unlike vanilla explosions, there are no rays, no block resistance and no entity damage.
     * Every non-air block within the radius is listed, the list is posted in a Detonate event, and
     * then each listed position is destroyed with drops.
     */
    public void explode(BlockPos center, int radius) {
        List<BlockPos> affected = new ArrayList<>();
        for (BlockPos pos : states.keySet()) if (pos.distSqr(center) <= (double) radius * radius) affected.add(pos);
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, affected));
        for (BlockPos pos : affected) destroyBlock(pos, true, null);
    }
}

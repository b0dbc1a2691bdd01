// Stand-in for Minecraft's Block (not the real code): block states, an item form, a loot table and drops.
package net.minecraft.world.level.block;

import java.util.Objects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private final Identifier id;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        id = Objects.requireNonNull(properties.id(), "Block id not set").identifier();
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void registerDefaultState(BlockState state) { defaultBlockState = state; }
    public final BlockState defaultBlockState() { return defaultBlockState; }
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {}
    public String getDescriptionId() { return "block." + id.getNamespace() + "." + id.getPath().replace('/', '.'); }

    public ResourceKey<LootTable> getLootTable() {
        return ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath()));
    }

    @Override public Item asItem() { return Item.BY_BLOCK.getOrDefault(this, Items.AIR); }

    /**
     * The item spawns at the exact block centre and no drop game rule is checked, unlike
     * Minecraft, which jitters the spawn point and skips drops when block drops are turned off.
     */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level.isClientSide() || stack.isEmpty()) return;
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel server)) return;
        LootTable table = server.getServer().reloadableRegistries().getLootTable(state.getBlock().getLootTable());
        // Drops roll under the chest parameter set with only the origin, so no tool or block state
        // reaches the table; Minecraft rolls block drops under the block set.
        LootParams params = new LootParams.Builder(server).withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .create(LootContextParamSets.CHEST);
        table.getRandomItems(params).forEach(stack -> popResource(level, pos, stack));
    }

    @Override public String toString() { return "Block{" + id + "}"; }
}

// Stand-in for the loot parameters (not the real code): the three keys the mod sets.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class LootContextParams {
    public static final ContextKey<Vec3> ORIGIN = new ContextKey<>(Identifier.withDefaultNamespace("origin"));
    public static final ContextKey<Entity> THIS_ENTITY = new ContextKey<>(Identifier.withDefaultNamespace("this_entity"));
    public static final ContextKey<ItemStack> TOOL = new ContextKey<>(Identifier.withDefaultNamespace("tool"));
}

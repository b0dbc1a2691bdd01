// Stand-in for the loot parameter sets (not the real code): chest and vault rolls.
package net.minecraft.world.level.storage.loot.parameters;

import static net.minecraft.world.level.storage.loot.parameters.LootContextParams.*;

import java.util.Set;
import net.minecraft.util.context.ContextKeySet;

public final class LootContextParamSets {
    public static final ContextKeySet CHEST = new ContextKeySet(Set.of(ORIGIN), Set.of(ORIGIN, THIS_ENTITY));
    public static final ContextKeySet VAULT = new ContextKeySet(Set.of(ORIGIN), Set.of(ORIGIN, THIS_ENTITY, TOOL));
}

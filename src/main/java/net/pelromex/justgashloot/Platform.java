/*
 * Small static wrappers around game and loader calls: component-aware stack comparison, side
 * check, opening a machine's menu, detecting the "scc" mod and dropping a stack from a player.
 */
package net.pelromex.justgashloot;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;

public final class Platform {
    public static boolean sameItem(ItemStack a, ItemStack b) {
        return ItemStack.isSameItemSameComponents(a, b);
    }

    public static boolean clientSide(Level level) {
        return level.isClientSide();
    }

    public static void open(Player player, LootEntity machine) {
        // Only a server player opens the menu; on the client nothing happens. The block position
        // is passed as the menu's extra data.
        if (player instanceof ServerPlayer server) server.openMenu(machine, machine.getBlockPos());
    }

    public static boolean sccLoaded() {
        return ModList.get().isLoaded("scc");
    }

    static void drop(Player player, ItemStack stack, boolean thrownFromHand) {
        player.drop(stack, thrownFromHand, Prediction.SERVER_ONLY);
    }

    private Platform() {
    }
}

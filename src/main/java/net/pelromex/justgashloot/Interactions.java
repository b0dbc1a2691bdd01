/*
 * Routes a block use on a loot machine, on the server only, to one of three outcomes in order:
 * tablet handling, a bucket exchange with the machine's lava, or opening the machine's screen; the
 * bucket paths change the lava and swap the held item through exchange.
 */
package net.pelromex.justgashloot;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** Block-use policy separating inventory access from tool-based configuration. */
public final class Interactions {
    private Interactions() {
    }
    public static void use(Level level, BlockPos pos, Player player, InteractionHand hand) {
        // Returns early when the block entity is not a LootEntity, so clicks on any other block do
        // nothing here.
        if (Platform.clientSide(level) || !(level.getBlockEntity(pos) instanceof LootEntity machine)) return;
        ItemStack held = player.getItemInHand(hand);
        if (Tablets.isTablet(held) && player instanceof ServerPlayer server) {
            // Sneaking with a tablet calls Tablets.sync with true, an empty string and zero
            // instead of configuring this machine.
            if (player.isShiftKeyDown()) Tablets.sync(server, true, "", 0);
            else Tablets.configure(server, machine);
            return;
        }
        // Buckets move lava in and out of the machine in steps of 1000.
        if (held.is(Items.LAVA_BUCKET)) {
            // Lava is accepted only while the stored amount is at most 15000, so it tops out at
            // 16000; a full machine still consumes the click without opening the screen.
            if (machine.lava <= 15000) { machine.lava += 1000; machine.setChanged(); exchange(player, hand, held, new ItemStack(Items.BUCKET)); }
            return;
        }
        // An empty bucket drains only when at least 1000 is stored; otherwise control falls
        // through to opening the screen.
        if (held.is(Items.BUCKET) && machine.lava >= 1000) { machine.lava -= 1000; machine.setChanged(); exchange(player, hand, held, new ItemStack(Items.LAVA_BUCKET)); return; }
        Platform.open(player, machine);
    }

    private static void exchange(Player player, InteractionHand hand, ItemStack held, ItemStack result) {
        // Players with instabuild keep their held item and receive nothing, though the machine's
        // lava has already changed.
        if (player.getAbilities().instabuild) return;
        held.shrink(1);
        // When the last item of the stack was used, the result replaces it in the hand; otherwise
        // it goes to the inventory, or is dropped if the inventory has no room.
        if (held.isEmpty()) player.setItemInHand(hand, result);
        else if (!player.getInventory().add(result)) Platform.drop(player, result, false);
    }
}

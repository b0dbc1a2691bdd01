/*
 * Intercepts right clicks made while holding a tablet, and refreshes the tablet library when a
 * player logs in. Each click handler cancels the event on both logical sides, so the click has no
 * normal effect. Only a ServerPlayer then calls into Tablets, which means every library change
 * happens on the server. Call register once during setup so these listeners are added to the game
 * event bus.
 */
package net.pelromex.justgashloot;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** Routes tablet right clicks: sneaking opens the library, machines are configured, anything else is captured. */
public final class TabletEvents {
    private TabletEvents() {
    }

    public static void register() {
        // HIGHEST priority lets these handlers cancel the click before listeners with lower
        // priority see it.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, TabletEvents::block);
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, TabletEvents::entity);
        NeoForge.EVENT_BUS.addListener(TabletEvents::login);
    }

    private static void block(PlayerInteractEvent.RightClickBlock event) {
        if (!Tablets.isTablet(event.getItemStack()) || event.getEntity().isSpectator()) {
            return;
        }
        // The event is canceled before the side check, so the client also skips the normal use of
        // the block. The SUCCESS result still makes the hand swing.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (event.getEntity() instanceof ServerPlayer player) {
            if (player.isShiftKeyDown()) {
                // Sneaking opens the library on its first page with no filter, even when the
                // player is looking at a machine.
                Tablets.sync(player, true, "", 0);
            } else if (event.getLevel().getBlockEntity(event.getPos()) instanceof LootEntity machine) {
                Tablets.configure(player, machine);
            } else {
                // Any other block is passed to capture. The block entity there may be absent or of
                // any kind, and capture reports no_table when it finds no usable loot table.
                Tablets.capture(player, event.getLevel().getBlockEntity(event.getPos()));
            }
        }
    }

    private static void entity(PlayerInteractEvent.EntityInteract event) {
        if (!Tablets.isTablet(event.getItemStack()) || event.getEntity().isSpectator()) {
            return;
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (event.getEntity() instanceof ServerPlayer player) {
            if (player.isShiftKeyDown()) {
                Tablets.sync(player, true, "", 0);
            } else {
                Tablets.capture(player, event.getTarget());
            }
        }
    }

    private static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // open is false, so the client receives the player's current library state without
            // opening the screen.
            Tablets.sync(player, false, "", 0);
        }
    }
}

/*
 * Listens to three game events to keep machines that would drop more than
 * LootRules.SAFE_DROP_STACKS stacks from being broken. Left clicks and block breaks on such a
 * machine are cancelled unless a real player is sneaking. Explosions drop guarded machines from
 * their affected blocks.
 */
package net.pelromex.justgashloot;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

final class Protection {
    static void register() {
        NeoForge.EVENT_BUS.addListener(Protection::start);
        NeoForge.EVENT_BUS.addListener(Protection::breaking);
        NeoForge.EVENT_BUS.addListener(Protection::explosion);
    }

    // Machines holding many stacks can only be broken by a sneaking real player; other real players get a warning.
    static boolean deny(LootEntity machine, Player player) {
        // The flag passed to dropStacks is true for fake players and for players without instant
        // build. Any machine at or below the safe count can always be broken.
        if (machine.dropStacks(player instanceof FakePlayer || !player.getAbilities().instabuild) <= LootRules.SAFE_DROP_STACKS) return false;
        if (player instanceof FakePlayer) return true;
        if (!player.isShiftKeyDown()) {
            machine.warn(player);
            return true;
        }
        return false;
    }

    private static void start(PlayerInteractEvent.LeftClickBlock event) {
        if (Platform.clientSide(event.getLevel())) return;
        // Only the server side checks the machine; on the client the event continues.
        if (event.getLevel().getBlockEntity(event.getPos()) instanceof LootEntity machine && deny(machine, event.getEntity())) {
            event.setCanceled(true);
        }
    }

    private static void breaking(BreakBlockEvent event) {
        if (event.getLevel().getBlockEntity(event.getPos()) instanceof LootEntity machine && deny(machine, event.getPlayer())) {
            event.setCanceled(true);
            // The client is told of the cancel so the block it already removed on its side
            // reappears.
            event.setNotifyClient(true);
        }
    }

    private static void explosion(ExplosionEvent.Detonate event) {
        event.getAffectedBlocks().removeIf(pos -> event.getLevel().getBlockEntity(pos) instanceof LootEntity machine
                && machine.guarded());
    }
}

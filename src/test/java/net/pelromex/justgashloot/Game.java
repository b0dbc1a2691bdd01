/*
 * A test harness that loads the mod once per run, with its config in a fresh temporary directory.
 * Each instance then starts a server, takes its overworld, logs one player in and connects a
 * client to that player. Field initializers run in declaration order, so the player exists before
 * the client connects. Tests drive the game through its helpers: look up a mod item, place a
 * machine, hold an item, use it on a block, and step the server and client together.
 */
package net.pelromex.justgashloot;

import java.nio.file.Files;
import java.nio.file.Path;

import host.Client;
import host.Loader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/** Loads the mod once per test run and gives each test a fresh server, world, player and client. */
final class Game {
    /**
     * Every Game in the run shares this directory, and tests read and rewrite the server config
     * file inside it.
     */
    static final Path CONFIG;

    static {
        try {
            CONFIG = Files.createTempDirectory("justgashloot-config");
        } catch (java.io.IOException error) {
            throw new IllegalStateException(error);
        }
        // The directory is assigned before the mod is loaded so that the loader finds the config
        // there.
        Loader.configDir = CONFIG;
        Loader.load(JustGashLoot.class.getName(), true);
    }

    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.overworld();
    final ServerPlayer player = server.login("Alex");
    final Minecraft client = Client.connect(player);

    {
        // Puts the player two blocks south of the default machine at (0, 64, 0); MenuTest later
        // moves the player to z = 9 to check the distance refusal.
        player.setPos(0.5, 64, 2.5);
    }

    static Item item(String name) {
        return BuiltInRegistries.ITEM.getValue(Identifier.parse("justgashloot:" + name));
    }

    LootEntity machine(BlockPos pos, boolean trial) {
        Block block = trial ? ModContent.TRIAL_BLOCK.get() : ModContent.BLOCK.get();
        // Flag 3 asks for a block update plus a client notification; the entity returned is the
        // one the placed block created.
        level.setBlock(pos, block.defaultBlockState(), 3);
        return (LootEntity) level.getBlockEntity(pos);
    }

    LootEntity machine() {
        return machine(new BlockPos(0, 64, 0), false);
    }

    void hold(ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    void use(BlockPos pos) {
        player.gameMode.useItemOn(InteractionHand.MAIN_HAND, pos);
    }

    /**
     * Each step advances the server before the client, so client menus see the server changes from
     * that same tick.
     */
    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            Client.tick();
        }
    }

    /**
     * Throws if the player has received no messages yet.
     */
    String lastMessage() {
        return player.messages.get(player.messages.size() - 1).getString();
    }
}

// Stand-in for Minecraft's Bootstrap (not the real code): registers the vanilla content once.
package net.minecraft.server;

import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class Bootstrap {
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        if (Blocks.AIR == null || Items.AIR == null || BlockEntityType.CHEST == null) throw new IllegalStateException("Bootstrap failed");
        Enchantments.bootstrap();
    }

    private Bootstrap() {}
}

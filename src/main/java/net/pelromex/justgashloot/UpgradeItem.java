/*
 * Defines a single-stack item tagged with an upgrade category and a numeric tier.
 */
package net.pelromex.justgashloot;

import net.minecraft.world.item.Item;

public final class UpgradeItem extends Item {
    public final Category category;
    public final int tier;

    public enum Category { ENERGY, SPEED, QUANTITY, QUALITY, PLAYER }

    public UpgradeItem(final Properties properties, final Category category, final int tier) {
        // Forces stack size one, overriding any stack size already set on the caller's properties.
        super(properties.stacksTo(1));
        this.category = category;
        this.tier = tier;
    }
}

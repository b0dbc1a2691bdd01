// Stand-in for Capabilities (not the real code): item, fluid and energy on blocks.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

/**
 * Only block forms exist here; NeoForge also defines entity and item stack forms of these
 * capabilities.
 */
public final class Capabilities {
    public static final class Item {
        public static final BlockCapability<ResourceHandler<ItemResource>, Direction> BLOCK = create("item_handler");
    }

    public static final class Fluid {
        public static final BlockCapability<ResourceHandler<FluidResource>, Direction> BLOCK = create("fluid_handler");
    }

    public static final class Energy {
        public static final BlockCapability<EnergyHandler, Direction> BLOCK = create("energy_handler");
    }

    private static <T> BlockCapability<T, Direction> create(String name) {
        return new BlockCapability<>(Identifier.fromNamespaceAndPath("neoforge", name));
    }
}

/*
 * Converts each container click's input type to its enum constant name before passing it to a
 * subclass handler, and lets subclasses pass that name back to run the default container click
 * behaviour.
 */
package net.pelromex.justgashloot;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;

abstract class VersionedMenu extends AbstractContainerMenu {
    VersionedMenu(final MenuType<?> type, final int id) { super(type, id); }

    @Override
    public void clicked(final int slot, final int button, final ContainerInput input, final Player player) {
        handleClick(slot, button, input.name(), player);
    }

    protected abstract void handleClick(int slot, int button, String input, Player player);

    protected void vanillaClicked(final int slot, final int button, final String input, final Player player) {
        // valueOf throws for a name that matches no constant.
        super.clicked(slot, button, ContainerInput.valueOf(input), player);
    }
}

// Stand-in for Minecraft's Player (not the real code): a profile, inventory, hands and open menu.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    public AbstractContainerMenu containerMenu;
    public boolean spectator;
    public float luck;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;

    public Player(Level level, GameProfile gameProfile) {
        super(level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.id());
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public boolean isCreative() { return abilities.instabuild; }
    @Override public boolean isSpectator() { return spectator; }
    public float getLuck() { return luck; }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.SLOT_OFFHAND, stack);
    }

    public ItemStack getMainHandItem() { return inventory.getSelectedItem(); }
    public ItemStack getOffhandItem() { return inventory.getItem(Inventory.SLOT_OFFHAND); }

    public ItemEntity drop(ItemStack stack, boolean thrownFromHand, Prediction prediction) {
        if (stack.isEmpty()) return null;
        // Both flags are ignored and no speed or pickup delay is set here. 1.32 is Minecraft's
        // standing eye height 1.62 less its 0.3 offset.
        ItemEntity entity = new ItemEntity(level(), getX(), getY() + 1.32, getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }

    /**
     * Minecraft returns to the inventory menu instead of null.
     */
    public void closeContainer() { containerMenu = null; }
}

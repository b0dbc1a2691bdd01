// Stand-in for the game's menu opening and syncing (not the real code): a server menu per player and a client twin for the connected one.
package host;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class Menus {
    private static final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> SCREENS = new HashMap<>();
    private static AbstractContainerMenu server;
    private static AbstractContainerMenu client;
    private static int lastId;

    public static void registerScreen(MenuType<?> type, MenuScreens.ScreenConstructor<?, ?> constructor) {
        if (SCREENS.putIfAbsent(type, constructor) != null) throw new IllegalStateException("Duplicate screen registration for " + type);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void open(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        if (player.containerMenu != null) player.closeContainer();
        lastId = lastId % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(lastId, player.getInventory(), player);
        if (menu == null) return;
        player.containerMenu = menu;
        if (Client.server() == player) {
            Minecraft minecraft = Minecraft.getInstance();
            RegistryFriendlyByteBuf extra = new RegistryFriendlyByteBuf(Unpooled.buffer());
            // The client menu's extra data always holds just this block position, whereas in
            // NeoForge it carries whatever the opener writes.
            extra.writeBlockPos(pos);
            server = menu;
            client = menu.getType().create(lastId, minecraft.player.getInventory(), extra);
            minecraft.player.containerMenu = client;
            MenuScreens.ScreenConstructor constructor = SCREENS.get(menu.getType());
            if (constructor != null) minecraft.gui.setScreen((Screen) constructor.create(client, minecraft.player.getInventory(), provider.getDisplayName()));
        }
        menu.broadcastChanges();
    }

    public static void close(ServerPlayer player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null) return;
        player.containerMenu = null;
        menu.removed(player);
        if (menu != server) return;
        server = client = null;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return;
        minecraft.player.containerMenu = null;
        if (minecraft.gui.screen() != null) minecraft.gui.setScreen(null);
        copyInventory();
    }

    public static void tick(ServerPlayer player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu != null && !menu.stillValid(player)) player.closeContainer();
        else if (menu != null) menu.broadcastChanges();
        if (Client.server() == player) copyInventory();
    }

    public static AbstractContainerMenu twin(AbstractContainerMenu menu) {
        return menu == server && Client.server() != null && Client.server().containerMenu == menu ? client : null;
    }

    public static void copyInventory() {
        ServerPlayer player = Client.server();
        if (player == null || Minecraft.getInstance().player == null) return;
        var from = player.getInventory();
        var to = Minecraft.getInstance().player.getInventory();
        // Every slot is copied over on each call, where the game sends only changed slots to the
        // client.
        for (int i = 0; i < from.getContainerSize(); i++) to.setItem(i, from.getItem(i).copy());
    }
}

// Stand-in for Jade's host side (not the real code): loads plugins, builds a block's tooltip.
package host;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import snownee.jade.api.*;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.view.*;

public final class Jade {
    private record For<P>(P provider, Class<?> target) {}

    private record Access(Level getLevel, BlockEntity getBlockEntity, CompoundTag getServerData, boolean showDetails) implements BlockAccessor {}

    private static final Set<Class<?>> PLUGINS = new HashSet<>();
    private static final List<For<IServerExtensionProvider<ItemStack>>> STORAGE = new ArrayList<>();
    private static final List<For<IServerDataProvider<BlockAccessor>>> DATA = new ArrayList<>();
    private static final List<For<IComponentProvider<BlockAccessor>>> COMPONENTS = new ArrayList<>();
    private static final IPluginConfig CONFIG = new IPluginConfig() {};

    private static final class Registration implements IWailaCommonRegistration, IWailaClientRegistration {
        public void registerItemStorage(IServerExtensionProvider<ItemStack> provider, Class<?> target) { STORAGE.add(new For<>(provider, target)); }
        public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> target) { DATA.add(new For<>(provider, target)); }
        public void registerItemStorageClient(IClientExtensionProvider<ItemStack, ItemView> provider) { } // item views are not drawn
        public void registerBlockComponent(IComponentProvider<BlockAccessor> provider, Class<? extends Block> target) { COMPONENTS.add(new For<>(provider, target)); }
    }

    public static void load(Class<?> anchor) {
        try {
            Path root = Path.of(anchor.getProtectionDomain().getCodeSource().getLocation().toURI());
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    if (!file.toString().endsWith(".class") || !new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lsnownee/jade/api/WailaPlugin;")) continue;
                    String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                    Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, anchor.getClassLoader());
                    if (!type.isAnnotationPresent(WailaPlugin.class) || !PLUGINS.add(type)) continue;
                    IWailaPlugin plugin = (IWailaPlugin) type.getDeclaredConstructor().newInstance();
                    plugin.register(new Registration());
                    plugin.registerClient(new Registration());
                }
            }
        } catch (Exception error) {
            throw new IllegalStateException("Jade plugin scan failed next to " + anchor.getName(), error);
        }
    }

    public static List<Component> tooltip(ServerPlayer player, BlockPos pos, boolean details) {
        Level level = player.level();
        BlockEntity entity = level.getBlockEntity(pos);
        CompoundTag data = new CompoundTag();
        for (For<IServerDataProvider<BlockAccessor>> server : DATA)
            if (server.target().isInstance(entity)) server.provider().appendServerData(data, new Access(level, entity, data, details));
        List<Component> lines = new ArrayList<>();
        Block block = level.getBlockState(pos).getBlock();
        // Component providers run in the order they were registered. Jade orders them by priority.
        for (For<IComponentProvider<BlockAccessor>> client : COMPONENTS)
            if (client.target().isInstance(block)) client.provider().appendTooltip(lines::add, new Access(level, entity, data.copy(), details), CONFIG);
        return lines;
    }

    public static List<ViewGroup<ItemStack>> itemGroups(ServerPlayer player, BlockPos pos) {
        Level level = player.level();
        BlockEntity entity = level.getBlockEntity(pos);
        for (For<IServerExtensionProvider<ItemStack>> storage : STORAGE) {
            if (!storage.target().isInstance(entity)) continue;
            List<ViewGroup<ItemStack>> groups = storage.provider().getGroups(new Access(level, entity, new CompoundTag(), false));
            if (groups != null) return groups;
        }
        return List.of();
    }
}

// Stand-in for the game launcher (not the real code): loads the mod, runs a server with one client for 100 ticks and prints what the mod set up.
package host;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.BlockCapability;

public final class Launcher {
    public static void main(String[] args) throws IOException {
        ModContainer mod = Loader.load(args[0], true);
        String namespace = mod.getModId();
        MinecraftServer server = new MinecraftServer();
        Client.connect(server.login("Dev"));
        for (int i = 0; i < 100; i++) {
            server.tick();
            Client.tick();
        }
        System.out.println("Blocks: " + ids(BuiltInRegistries.BLOCK, namespace));
        BuiltInRegistries.CREATIVE_MODE_TAB.stream().filter(tab -> BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab).getNamespace().equals(namespace)).forEach(tab ->
                System.out.println("Creative tab " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab) + ": "
                        + tab.getDisplayItems().stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).toList()));
        System.out.println("Menus: " + ids(BuiltInRegistries.MENU, namespace));
        System.out.println("Payload channels: " + Network.channels());
        for (BlockCapability<?, ?> capability : BlockCapability.all()) {
            System.out.println("Capability " + capability.name() + ": " + BuiltInRegistries.BLOCK_ENTITY_TYPE.stream()
                    .filter(capability::hasProvider).map(type -> BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type).toString()).toList());
        }
        for (ModConfig config : mod.configs()) {
            System.out.println("Config " + config.getFileName() + ":\n" + Files.readString(Loader.configDir.resolve(config.getFileName())));
        }
        Client.disconnect();
        server.stop();
    }

    private static <T> List<String> ids(Registry<T> registry, String namespace) {
        return registry.stream().map(registry::getKey).filter(id -> id.getNamespace().equals(namespace)).map(Identifier::toString).toList();
    }
}

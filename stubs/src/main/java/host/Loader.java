// Stand-in for FML's mod loading (not the real code): finds the mod, builds its bus and posts the startup events in order.
package host;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Loader {
    public static Path configDir = Path.of("run", "config");
    public static final Set<String> extraMods = new HashSet<>();
    public static final Set<ResourceKey<? extends Registry<?>>> registries = new LinkedHashSet<>(List.of(Registries.BLOCK, Registries.ITEM,
            Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.CREATIVE_MODE_TAB, NeoForgeRegistries.Keys.INGREDIENT_TYPES));
    private static final Set<String> mods = new HashSet<>(Set.of("minecraft", "neoforge"));
    private static ModContainer container;
    private static boolean configsLoaded;

    public static synchronized ModContainer load(String modClassName, boolean client) {
        if (container != null) return container;
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        Bootstrap.bootStrap();
        try {
            ClassLoader classes = Thread.currentThread().getContextClassLoader();
            Class<?> type = Class.forName(modClassName, false, classes);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) throw new IllegalStateException(modClassName + " has no @Mod annotation");
            Set<String> declared = new HashSet<>();
            for (URL url : Collections.list(classes.getResources("META-INF/neoforge.mods.toml"))) {
                List<Config> entries = new TomlParser().parse(url).get("mods");
                if (entries != null) entries.forEach(entry -> declared.add(entry.get("modId")));
            }
            if (!declared.contains(mod.value())) throw new IllegalStateException("Mod " + mod.value() + " is not declared in META-INF/neoforge.mods.toml");
            mods.addAll(declared);
            Language.addNamespace(mod.value());
            IEventBus bus = BusBuilder.builder().build();
            ModContainer made = new ModContainer(mod.value(), bus);
            type.getConstructor(IEventBus.class, ModContainer.class).newInstance(bus, made);
            // RegisterEvent is posted only for the registries in this set, while NeoForge posts
            // one for every registry.
            for (ResourceKey<? extends Registry<?>> key : new ArrayList<>(registries)) bus.post(new RegisterEvent(key));
            bus.post(new RegisterCapabilitiesEvent());
            bus.post(new RegisterPayloadHandlersEvent());
            loadConfigs(made, ModConfigEvent.Loading::new);
            bus.post(new FMLCommonSetupEvent()).runWork();
            if (client) {
                bus.post(new RegisterKeyMappingsEvent());
                bus.post(new RegisterMenuScreensEvent());
            }
            return container = made;
        } catch (ReflectiveOperationException | IOException exception) {
            Throwable cause = exception instanceof InvocationTargetException invocation ? invocation.getCause() : exception;
            if (cause instanceof RuntimeException runtime) throw runtime;
            throw new IllegalStateException("Could not load " + modClassName, cause);
        }
    }

    public static boolean isLoaded(String modId) { return mods.contains(modId) || extraMods.contains(modId); }

    public static void reloadConfigs() {
        if (container != null) loadConfigs(container, ModConfigEvent.Reloading::new);
    }

    private static void loadConfigs(ModContainer mod, Function<ModConfig, ModConfigEvent> event) {
        configsLoaded = true;
        for (ModConfig config : mod.configs()) {
            config.getSpec().load(configDir.resolve(config.getFileName()));
            mod.getEventBus().post(event.apply(config));
        }
    }

    public static void unloadConfigs() {
        if (container == null || !configsLoaded) return;
        configsLoaded = false;
        for (ModConfig config : container.configs()) {
            container.getEventBus().post(new ModConfigEvent.Unloading(config));
            config.getSpec().unload();
        }
    }
}

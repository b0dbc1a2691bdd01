// Stand-in for FML's ModContainer (not the real code): a loaded mod's id, bus and configs.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final IEventBus bus;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId, IEventBus bus) {
        this.modId = modId;
        this.bus = bus;
    }

    public String getModId() { return modId; }
    public IEventBus getEventBus() { return bus; }
    public List<ModConfig> configs() { return configs; }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
        if (configs.stream().anyMatch(config -> config.getFileName().equals(fileName))) throw new IllegalStateException("Config file " + fileName + " registered twice");
        configs.add(new ModConfig(type, spec, fileName));
    }
}

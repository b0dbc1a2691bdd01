// Stand-in for FML's ModConfig (not the real code): a registered spec and its file name.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type { SYNCED }
    private final Type type;
    private final IConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec spec, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public IConfigSpec getSpec() { return spec; }
    public String getFileName() { return fileName; }
    public String toString() { return type + " config " + fileName; }
}

// Stand-in for FML's IConfigSpec (not the real code): a spec the loader loads from and unloads to a file.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    void load(Path file);
    void unload();
}

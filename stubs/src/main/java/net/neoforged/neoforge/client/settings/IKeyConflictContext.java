// Stand-in for NeoForge's IKeyConflictContext (not the real code): when a key mapping may fire.
package net.neoforged.neoforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();
}

// Stand-in for Minecraft's data component type (not the real code): a named key into an item stack's components.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {}

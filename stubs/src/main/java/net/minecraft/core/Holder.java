// Stand-in for Minecraft's Holder (not the real code): a value bound to a registry key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    boolean is(ResourceKey<T> key);

    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
        @Override public boolean is(ResourceKey<T> other) { return key.equals(other); }

        @Override
        public boolean equals(Object other) {
            return this == other || other instanceof Reference<?> ref && key.equals(ref.key);
        }

        @Override public int hashCode() { return key.hashCode(); }
    }
}

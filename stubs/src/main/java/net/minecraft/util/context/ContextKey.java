// Stand-in for the context key (not the real code): a typed name for one loot parameter.
package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

public record ContextKey<T>(Identifier name) {
}

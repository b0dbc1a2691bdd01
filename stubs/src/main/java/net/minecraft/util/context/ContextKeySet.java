// Stand-in for the context key set (not the real code): the parameters a loot roll requires and allows.
package net.minecraft.util.context;

import java.util.HashSet;
import java.util.Set;

public record ContextKeySet(Set<ContextKey<?>> required, Set<ContextKey<?>> allowed) {
    public void check(Set<ContextKey<?>> given) {
        var missing = new HashSet<>(required);
        missing.removeAll(given);
        var extra = new HashSet<>(given);
        extra.removeAll(allowed);
        if (!missing.isEmpty()) throw new IllegalArgumentException("Missing required parameters: " + missing);
        if (!extra.isEmpty()) throw new IllegalArgumentException("Parameters not allowed: " + extra);
    }
}

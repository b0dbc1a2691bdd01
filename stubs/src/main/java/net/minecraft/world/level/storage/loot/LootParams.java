// Stand-in for loot parameters (not the real code): the level, checked parameters and luck of one roll.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;
import net.minecraft.util.context.ContextKeySet;

public record LootParams(ServerLevel level, Map<ContextKey<?>, Object> params, float luck) {
    public static class Builder {
        private final ServerLevel level;
        private final Map<ContextKey<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(ContextKey<T> key, T value) {
            params.put(key, value);
            return this;
        }

        public Builder withLuck(float luck) {
            this.luck = luck;
            return this;
        }

        public LootParams create(ContextKeySet set) {
            set.check(params.keySet());
            return new LootParams(level, new HashMap<>(params), luck);
        }
    }
}

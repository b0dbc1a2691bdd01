// Stand-in for SCC's network proxy (not the real code): positions standing for a core.
package de.scc.calculator.network;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public final class NetworkProxy {
    private static final Map<BlockGetter, Map<BlockPos, BlockPos>> CORES = new WeakHashMap<>();

    public static void link(BlockGetter level, BlockPos proxy, BlockPos core) { CORES.computeIfAbsent(level, key -> new HashMap<>()).put(proxy, core); }

    public static BlockPos coreOf(BlockGetter level, BlockPos pos) { return CORES.getOrDefault(level, Map.of()).get(pos); }
}

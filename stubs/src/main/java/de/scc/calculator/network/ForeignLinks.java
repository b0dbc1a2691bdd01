// Stand-in for SCC's foreign links (not the real code): blocks of other mods that cables join.
package de.scc.calculator.network;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;

public final class ForeignLinks {
    public interface Link {
        boolean connects(BlockGetter level, BlockPos pos);
        Set<Direction> reach(BlockGetter level, BlockPos pos);
    }

    private static final List<Link> LINKS = new CopyOnWriteArrayList<>();

    public static void register(Link link) { LINKS.add(link); }

    public static boolean connects(BlockGetter level, BlockPos pos) { return LINKS.stream().anyMatch(link -> link.connects(level, pos)); }
}

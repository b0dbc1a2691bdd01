// Stand-in for Minecraft's HolderSet (not the real code): a fixed list of holders.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

public record HolderSet<T>(List<Holder<T>> contents) {
    public static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) { return new HolderSet<>(List.copyOf(holders)); }
    public Stream<Holder<T>> stream() { return contents.stream(); }
}

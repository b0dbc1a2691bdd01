// Stand-in for Minecraft's HolderSet (not the real code): a fixed list of holders.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

public interface HolderSet<T> {
    Stream<Holder<T>> stream();

    int size();
    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {
        @Override public Stream<Holder<T>> stream() { return contents.stream(); }
        @Override public int size() { return contents.size(); }
    }
}

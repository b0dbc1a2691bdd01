/*
 * Stores a fixed number of slots, each holding one item type and a long count, and bumps a
 * revision counter on every change so callers can tell when contents moved. The caller supplies
 * two functions: `same`, which decides whether two types stack, and `copy`, whose result is what
 * gets stored. `insert` spreads an amount over the slots, while `extract` and the per-slot
 * `restore` change single slots. `snapshot` and `restore(Snapshot)` save and put back the whole
 * array pair.
 */
package net.pelromex.justgashloot;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.UnaryOperator;

public final class BulkInventory<T> {
    /**
     * Parallel to `counts`: `extract` and the per-slot `restore` null the type whenever a slot's
     * count reaches zero.
     */
    private final Object[] types;
    private final long[] counts;
    private long revision;
    private final BiPredicate<T, T> same;
    private final UnaryOperator<T> copy;

    public BulkInventory(int size, BiPredicate<T, T> same, UnaryOperator<T> copy) {
        types = new Object[size];
        counts = new long[size];
        this.same = same;
        this.copy = copy;
    }

    public int size() {
        return counts.length;
    }

    public long revision() {
        return revision;
    }

    @SuppressWarnings("unchecked")
    public T type(int slot) {
        return (T)types[Objects.checkIndex(slot, size())];
    }

    public long count(int slot) {
        return counts[Objects.checkIndex(slot, size())];
    }

    public long insert(T type, long amount) {
        Objects.requireNonNull(type);
        if (amount < 0) {
            throw new IllegalArgumentException("Negative amount");
        }
        var remaining = amount;
        // Pass 0 only tops up non-empty slots whose type matches through `same`, and pass 1 only
        // fills empty slots. For example, with slot 0 holding 5 of a matching type and slot 1
        // empty, inserting 10 puts all 10 in slot 0. The returned value is whatever could not be
        // stored.
        for (var pass = 0; pass < 2 && remaining > 0; pass++) {
            for (var i = 0; i < size() && remaining > 0; i++) {
                if (pass == 0 ? counts[i] == 0 || !same.test(type(i), type) : counts[i] != 0) {
                    continue;
                }
                // The cap stops the long count from overflowing, so a slot already at
                // Long.MAX_VALUE gives 0 and is skipped.
                var moved = Math.min(remaining, Long.MAX_VALUE - counts[i]);
                if (moved == 0) {
                    continue;
                }
                if (counts[i] == 0) {
                    // Only a slot that is starting out empty takes on the type, and it stores the
                    // result of `copy` rather than the caller's instance.
                    types[i] = copy.apply(type);
                }
                counts[i] += moved;
                revision++;
                remaining -= moved;
            }
        }
        return remaining;
    }

    public int extract(int slot, int amount) {
        if (amount < 0) {
            throw new IllegalArgumentException("Negative amount");
        }
        // `count(slot)` checks the index. The cast is within int range because the result is at
        // most `amount`.
        var moved = (int)Math.min(count(slot), amount);
        counts[slot] -= moved;
        if (moved > 0) {
            revision++;
        }
        if (counts[slot] == 0) {
            types[slot] = null;
        }
        return moved;
    }

    public void restore(int slot, T type, long count) {
        Objects.checkIndex(slot, size());
        if (count < 0) {
            throw new IllegalArgumentException("Negative count");
        }
        // A count of zero empties the slot and ignores `type`, which may then be null.
        types[slot] = count == 0 ? null : copy.apply(Objects.requireNonNull(type));
        counts[slot] = count;
        revision++;
    }

    public void clear() {
        revision++;
        Arrays.fill(types, null);
        Arrays.fill(counts, 0L);
    }

    public Snapshot snapshot() {
        // Both arrays are cloned shallowly, so stored type objects are shared with the snapshot.
        return new Snapshot(types.clone(), counts.clone());
    }

    public void restore(Snapshot snapshot) {
        revision++;
        // Copies `size()` entries, so the snapshot must come from an inventory of at least this
        // size. The revision is bumped even if nothing differs.
        System.arraycopy(snapshot.types, 0, types, 0, size());
        System.arraycopy(snapshot.counts, 0, counts, 0, size());
    }

    public static final class Snapshot {
        private final Object[] types;
        private final long[] counts;

        private Snapshot(Object[] types, long[] counts) {
            this.types = types;
            this.counts = counts;
        }
    }
}

// Stand-in for Transaction (not the real code): root or nested; close without commit aborts.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

public final class Transaction implements TransactionContext, AutoCloseable {
    final Transaction parent;
    final List<SnapshotJournal<?>> journals = new ArrayList<>();
    private final int depth;
    private Transaction child;
    private boolean open = true;

    private Transaction(Transaction parent) {
        this.parent = parent;
        depth = parent == null ? 0 : parent.depth + 1;
    }

    /**
     * Skips NeoForge's checks: the real one throws if a root is already open or if used from
     * another thread.
     */
    public static Transaction openRoot() { return new Transaction(null); }

    public static Transaction open(TransactionContext parent) {
        if (parent == null) return openRoot();
        Transaction outer = (Transaction) parent;
        outer.checkCurrent();
        return outer.child = new Transaction(outer);
    }

    public int depth() { return depth; }

    void checkCurrent() {
        if (!open || child != null) throw new IllegalStateException(open ? "A nested transaction is open" : "Transaction is closed");
    }

    public void commit() { finish(true); }

    public void close() { if (open) finish(false); }

    private void finish(boolean committed) {
        checkCurrent();
        open = false;
        if (parent != null) parent.child = null;
        for (int i = journals.size() - 1; i >= 0; i--) journals.get(i).closed(this, committed);
    }
}

// Stand-in for SnapshotJournal (not the real code): a snapshot per depth, reverted on abort.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

public abstract class SnapshotJournal<T> {
    private final List<T> snapshots = new ArrayList<>();

    protected abstract T createSnapshot();

    protected abstract void revertToSnapshot(T snapshot);

    protected void onRootCommit(T originalState) {}

    public void updateSnapshots(TransactionContext context) {
        Transaction transaction = (Transaction) context;
        transaction.checkCurrent();
        int depth = transaction.depth();
        while (snapshots.size() <= depth) snapshots.add(null);
        if (snapshots.get(depth) != null) return;
        snapshots.set(depth, createSnapshot());
        transaction.journals.add(this);
    }

    void closed(Transaction transaction, boolean committed) {
        int depth = transaction.depth();
        // A snapshot that is neither reverted nor handed to the parent is simply dropped here;
        // NeoForge's journal passes it to releaseSnapshot.
        T snapshot = snapshots.set(depth, null);
        if (!committed) revertToSnapshot(snapshot);
        else if (depth == 0) onRootCommit(snapshot);
        else if (snapshots.get(depth - 1) == null) {
            snapshots.set(depth - 1, snapshot);
            transaction.parent.journals.add(this);
        }
    }
}

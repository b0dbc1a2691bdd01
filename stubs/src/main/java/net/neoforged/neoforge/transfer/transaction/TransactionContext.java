// Stand-in for TransactionContext (not the real code): an open transaction.
package net.neoforged.neoforge.transfer.transaction;

public interface TransactionContext {
    int depth();
}

// Stand-in for TransferPreconditions (not the real code): argument checks.
package net.neoforged.neoforge.transfer;

public final class TransferPreconditions {
    public static void checkNonEmptyNonNegative(Resource resource, int amount) {
        if (resource.isEmpty()) throw new IllegalArgumentException("Expected a non-empty resource");
        checkNonNegative(amount);
    }

    public static void checkNonNegative(int amount) {
        if (amount < 0) throw new IllegalArgumentException("Expected a non-negative amount, got " + amount);
    }
}

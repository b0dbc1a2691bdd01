// Stand-in for Minecraft's InteractionResult (not the real code): the outcome of a use action.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, PASS, TRY_WITH_EMPTY_HAND;
    public boolean consumesAction() { return this == SUCCESS; }
}

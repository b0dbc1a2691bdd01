// Stand-in for Resource (not the real code): what a handler stores.
package net.neoforged.neoforge.transfer;

public interface Resource {
    boolean isEmpty();
}

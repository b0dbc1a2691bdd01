// Stand-in for ICapabilityProvider (not the real code): a capability for one object.
package net.neoforged.neoforge.capabilities;

public interface ICapabilityProvider<O, C, T> {
    T getCapability(O object, C context);
}

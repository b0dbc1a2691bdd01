// Stand-in for Jade's IWailaPlugin (not the real code): registers providers.
package snownee.jade.api;

public interface IWailaPlugin {
    default void register(IWailaCommonRegistration registration) {}
    default void registerClient(IWailaClientRegistration registration) {}
}

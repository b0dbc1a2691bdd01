// Stand-in for Jade's IPluginConfig (not the real code): no options here.
package snownee.jade.api.config;

public interface IPluginConfig {
}

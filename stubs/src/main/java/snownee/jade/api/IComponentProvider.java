// Stand-in for Jade's IComponentProvider (not the real code): adds tooltip lines.
package snownee.jade.api;

import net.minecraft.resources.Identifier;
import snownee.jade.api.config.IPluginConfig;

public interface IComponentProvider<T extends Accessor<?>> {
    Identifier getUid();
    void appendTooltip(ITooltip tooltip, T accessor, IPluginConfig config);
}

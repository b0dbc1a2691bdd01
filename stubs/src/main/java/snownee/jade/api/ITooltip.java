// Stand-in for Jade's ITooltip (not the real code): lines in order.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

public interface ITooltip {
    void add(Component line);
}

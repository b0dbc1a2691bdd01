// Stand-in for Jade's IServerExtensionProvider (not the real code): stored groups.
package snownee.jade.api.view;

import java.util.List;

import net.minecraft.resources.Identifier;
import snownee.jade.api.Accessor;

public interface IServerExtensionProvider<T> {
    Identifier getUid();
    List<ViewGroup<T>> getGroups(Accessor<?> accessor);
}

// Stand-in for Jade's IClientExtensionProvider (not the real code): client views.
package snownee.jade.api.view;

import java.util.List;

import net.minecraft.resources.Identifier;
import snownee.jade.api.Accessor;

public interface IClientExtensionProvider<IN, OUT> {
    Identifier getUid();
    List<ClientViewGroup<OUT>> getClientGroups(Accessor<?> accessor, List<ViewGroup<IN>> groups);
}

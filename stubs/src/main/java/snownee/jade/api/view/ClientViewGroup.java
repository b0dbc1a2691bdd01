// Stand-in for Jade's ClientViewGroup (not the real code): client views.
package snownee.jade.api.view;

import java.util.List;

public record ClientViewGroup<T>(List<T> views) {
}

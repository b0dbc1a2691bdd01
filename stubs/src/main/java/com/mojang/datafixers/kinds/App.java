// Stand-in for DataFixerUpper's App (not the real code): marks a builder of a record codec.
package com.mojang.datafixers.kinds;

public interface App<F, A> {
}

// Stand-in for a stream decoder (not the real code): reads a value from a buffer.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<B, V> {
    V decode(B buffer);
}

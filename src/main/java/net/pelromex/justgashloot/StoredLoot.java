/*
 * Serializes one stored stack together with its slot index and a long count. The count can be
 * larger than an ItemStack normally holds, so the codec checks the count separately from the item.
 */
package net.pelromex.justgashloot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.item.ItemStack;

/** One piece of reserve stored in either an inventory slot or a configuration slot. */
public record StoredLoot(int slot, ItemStack item, long count) {
    /**
     * Decoding fails when a slot is outside 0 to 35 or when a count is zero or negative. Encoding
     * writes the count unchanged.
     */
    public static final Codec<StoredLoot> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.intRange(0, 35).fieldOf("slot").forGetter(StoredLoot::slot),
            ItemStack.CODEC.fieldOf("item").forGetter(StoredLoot::item),
            Codec.LONG.comapFlatMap(value -> value > 0L
                            ? DataResult.success(value)
                            : DataResult.error(() -> "Loot count must be positive"),
                    value -> value).fieldOf("count").forGetter(StoredLoot::count)
    ).apply(instance, StoredLoot::new));
}

/*
 * Holds the one LibraryBook of a server inside overworld saved data, created empty when none
 * exists. TYPE's codec first reads the book from a Players map and falls back to a Payload string
 * parsed by LibraryBook.decode; writing goes through the first form. fromBook and decode each wrap
 * a book in a fresh instance.
 */
package net.pelromex.justgashloot;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Persists the tablet library in the overworld's saved data, also reading the older string payload form. */
public final class LibraryData extends SavedData {
    public LibraryBook book = new LibraryBook();
    private static final SavedDataType<LibraryData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath(JustGashLoot.MOD_ID, "tablet_library"), LibraryData::new,
            Codec.withAlternative(LibraryBook.CODEC.fieldOf("Players").codec().xmap(LibraryData::fromBook, data -> data.book),
                    Codec.STRING.fieldOf("Payload").codec().xmap(LibraryData::decode, data -> data.book.encode())));

    private static LibraryData fromBook(LibraryBook restored) {
        LibraryData data = new LibraryData();
        data.book = restored;
        return data;
    }

    private static LibraryData decode(String payload) {
        LibraryData data = new LibraryData();
        data.book = LibraryBook.decode(payload);
        return data;
    }

    public static LibraryData get(MinecraftServer server) {
        // Looking up only through the overworld means every dimension shares one library.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }
}

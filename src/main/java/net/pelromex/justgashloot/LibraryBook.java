/*
 * Keeps, per player UUID string, the set of learned table ids, the selected table, pending source
 * lists for tables still being captured, and per-table vault key ids and counts. learn drives
 * progress: each distinct source raises a table's count until it reaches the required captures,
 * then the table is learned and selected. Two load paths exist, CODEC through Entry.restore and
 * decode from a Gson string, and both filter ids with LootRuntime.validId and then sanitize.
 * Sorted collections fix the order tables() returns.
 */
package net.pelromex.justgashloot;

import com.google.gson.Gson;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

/** Server-side index of each player's learned loot tables and capture progress. */
public final class LibraryBook {
    private static final Gson JSON = new Gson();
    /**
     * Missing optional fields default to empty values, so entries saved without sources or vault
     * keys still load.
     */
    private static final Codec<Entry> ENTRY_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.listOf().fieldOf("Tables").forGetter(Entry::tables),
            Codec.STRING.optionalFieldOf("Active", "").forGetter(Entry::active),
            Codec.unboundedMap(Codec.STRING, Codec.STRING.listOf()).optionalFieldOf("Sources", Map.of()).forGetter(entry -> entry.sources),
            Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("VaultKeys", Map.of()).forGetter(entry -> entry.keys),
            Codec.unboundedMap(Codec.STRING, Codec.INT).optionalFieldOf("VaultKeyCounts", Map.of()).forGetter(entry -> entry.keyCounts)
    ).apply(instance, Entry::restore));
    /**
     * Encoding hands out the players map as it is; decoding goes through restore, which checks
     * every key.
     */
    public static final Codec<LibraryBook> CODEC = Codec.unboundedMap(Codec.STRING, ENTRY_CODEC)
            .xmap(LibraryBook::restore, book -> book.players);
    final Map<String, Entry> players = new TreeMap<>();

    public static final class Entry {
        final SortedSet<String> tables = new TreeSet<>();
        final Map<String, List<String>> sources = new TreeMap<>();
        final Map<String, String> keys = new TreeMap<>();
        final Map<String, Integer> keyCounts = new TreeMap<>();
        String active = "";

        public List<String> tables() { return List.copyOf(tables); }

        public String active() { return active; }

        /** Marks the table as learned and selects it. */
        public void capture(String table) { tables.add(table); active = table; }

        /** A snapshot of the capture progress; duplicates are reported instead of silently advancing a counter. */
        public record Capture(int count, boolean learned, boolean duplicate) {}

        /** Records one source and learns the table once enough distinct sources exist. */
        public Capture learn(String table, String source, String key, int keyCount, int captures) {
            // A nonempty key is stored even for a learned table, with its count clamped to 1..64:
            // 0 becomes 1 and 100 becomes 64.
            if (!key.isEmpty()) { keys.put(table, key); keyCounts.put(table, Math.max(1, Math.min(64, keyCount))); }
            // An already learned table only becomes active again; the reported count is the
            // required captures, not a source count.
            if (tables.contains(table)) { active = table; return new Capture(captures, true, false); }
            List<String> seen = sources.computeIfAbsent(table, ignored -> new ArrayList<>());
            boolean duplicate = seen.contains(source);
            // At most 10000 distinct sources are kept per table. A repeated source leaves the
            // count unchanged.
            if (!duplicate && seen.size() < 10_000) seen.add(source);
            int count = seen.size();
            // Example with captures 3: sources a and b give counts 1 and 2, a repeated a stays at
            // 2 and reports duplicate, then c reaches 3, which learns and selects the table and
            // discards its source list.
            if (count >= captures) { capture(table); sources.remove(table); return new Capture(count, true, duplicate); }
            return new Capture(count, false, duplicate);
        }

        /**
         * Without a stored key, the requirement comes from TrialKeys.vanillaRequirement for that
         * table.
         */
        public String key(String table) { return keys.getOrDefault(table, TrialKeys.vanillaRequirement(table)); }
        public int keyCount(String table) { return keyCounts.getOrDefault(table, 1); }

        /** Selects a learned table; returns false if the table has not been learned. */
        public boolean select(String table) {
            if (!tables.contains(table)) return false;
            active = table;
            return true;
        }

        private static Entry restore(List<String> learned, String selected, Map<String, List<String>> pending,
                Map<String, String> vaultKeys, Map<String, Integer> vaultKeyCounts) {
            Entry entry = new Entry();
            // Only valid table ids of at most 256 characters are kept, and the selection survives
            // only if it names one of them; otherwise active stays empty.
            for (String table : learned) if (table.length() <= 256 && LootRuntime.validId(table)) entry.tables.add(table);
            if (entry.tables.contains(selected)) entry.active = selected;
            entry.sources.putAll(pending);
            entry.keys.putAll(vaultKeys);
            entry.keyCounts.putAll(vaultKeyCounts);
            entry.sanitize();
            return entry;
        }

        private void sanitize() {
            // Drops invalid entries and the source lists of tables that are already learned.
            sources.entrySet().removeIf(entry -> !LootRuntime.validId(entry.getKey()) || entry.getKey().length() > 256
                    || tables.contains(entry.getKey()) || entry.getValue() == null);
            // Each remaining list drops nulls and sources longer than 512 characters, removes
            // repeats while keeping first-seen order, and keeps at most 10000.
            sources.replaceAll((table, values) -> new ArrayList<>(values.stream()
                    .filter(value -> value != null && value.length() <= SOURCE_LENGTH_LIMIT).distinct().limit(10_000).toList()));
            keys.entrySet().removeIf(entry -> entry.getValue() == null || !LootRuntime.validId(entry.getKey())
                    || !LootRuntime.validId(entry.getValue()));
            // Counts are kept only for tables that still have a key and only within 1..64; a
            // dropped count then reads as 1 through keyCount.
            keyCounts.entrySet().removeIf(entry -> !keys.containsKey(entry.getKey()) || entry.getValue() == null
                    || entry.getValue() < 1 || entry.getValue() > 64);
        }
    }

    private static final int SOURCE_LENGTH_LIMIT = 512;

    private static LibraryBook restore(Map<String, Entry> players) {
        LibraryBook book = new LibraryBook();
        for (var player : players.entrySet()) {
            // UUID.fromString throws for a key that is not a UUID, so the whole map fails to load
            // rather than keeping that player.
            UUID.fromString(player.getKey());
            book.players.put(player.getKey(), player.getValue());
        }
        return book;
    }

    /**
     * Creates and stores an empty entry on first lookup, so callers always get an entry they can
     * modify.
     */
    public Entry player(UUID player) { return players.computeIfAbsent(player.toString(), ignored -> new Entry()); }

    String encode() { return JSON.toJson(this); }

    static LibraryBook decode(String payload) {
        // An empty payload yields an empty book; a payload that parses to null is rejected.
        if (payload.isEmpty()) return new LibraryBook();
        LibraryBook book = JSON.fromJson(payload, LibraryBook.class);
        if (book == null) throw new IllegalArgumentException("Missing tablet library");
        for (var entry : book.players.entrySet()) {
            UUID.fromString(entry.getKey());
            Entry data = entry.getValue();
            // Gson fills the fields directly, so the checks of restore are repeated here: invalid
            // tables are removed and a selection not among them is cleared.
            data.tables.removeIf(table -> table == null || table.length() > 256 || !LootRuntime.validId(table));
            if (!data.tables.contains(data.active)) data.active = "";
            data.sanitize();
        }
        return book;
    }
}

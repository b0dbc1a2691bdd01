/*
 * Validates, normalizes and searches void filter rules, which are item ids or tags marked with a
 * leading #. normalize produces the single canonical form that every stored rule uses. restore
 * rebuilds a saved list through normalize, drops invalid entries and duplicates, and stops at
 * LIMIT rules.
 */
package net.pelromex.justgashloot;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/** Bounded list of item id and tag rules: plain ids only, no wildcards. */
public final class VoidRules {
    public static final int LIMIT = 64;
    public static final int LENGTH = 256;
    private static final Pattern ID = Pattern.compile("[a-z0-9_.-]+:[a-z0-9/._-]+");

    private VoidRules() {
    }

    /** Case-insensitive search; every whitespace separated term must appear in the rule. */
    public static boolean matchesSearch(String value, String query) {
        // A query that starts with # matches only tag rules. An empty query matches every rule,
        // because splitting it yields a single empty token.
        String text = query.strip().toLowerCase(Locale.ROOT);
        if (text.startsWith("#")) {
            if (!value.startsWith("#")) {
                return false;
            }
            text = text.substring(1).strip();
        }
        for (String token : text.split("\\s+")) {
            // The query is lowercased but the rule is not, so this relies on rules already being
            // normalized.
            if (!value.contains(token)) {
                return false;
            }
        }
        return true;
    }

    public static String normalize(String value) {
        if (value == null || value.length() > LENGTH) {
            return "";
        }
        value = value.strip().toLowerCase(Locale.ROOT);
        boolean tag = value.startsWith("#");
        String body = tag ? value.substring(1) : value;
        if (!body.contains(":")) {
            // A bare name gets the minecraft namespace. For example, " Stone " becomes
            // minecraft:stone, and "#Logs" becomes #minecraft:logs.
            body = "minecraft:" + body;
        }
        // For a tag the body must be shorter than LENGTH, so the rule with its # still fits within
        // LENGTH characters. Anything that fails the pattern normalizes to an empty string.
        if (!ID.matcher(body).matches() || tag && body.length() >= LENGTH || !tag && body.length() > LENGTH) {
            return "";
        }
        return (tag ? "#" : "") + body;
    }

    public static List<String> restore(List<String> values) {
        // The linked set keeps the first occurrence of each rule in its original order.
        LinkedHashSet<String> result = new LinkedHashSet<>();
        if (values != null) {
            for (String value : values) {
                String normalized = normalize(value);
                if (!normalized.isEmpty()) {
                    result.add(normalized);
                }
                // The check runs after each add, so at most LIMIT distinct valid rules are kept
                // and the rest are ignored.
                if (result.size() == LIMIT) {
                    break;
                }
            }
        }
        return new ArrayList<>(result);
    }
}

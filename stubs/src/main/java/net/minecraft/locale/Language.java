// Stand-in for the language table (not the real code): en_us.json files from the classpath.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> entries = new ConcurrentHashMap<>();

    static {
        addNamespace("minecraft");
    }

    public static Language getInstance() { return INSTANCE; }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }

    public static void addNamespace(String namespace) {
        try {
            // Only en_us entries are read; Minecraft's client loads the selected language and
            // layers resource packs over it.
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(entry -> INSTANCE.entries.put(entry.getKey(), entry.getValue().getAsString()));
                }
            }
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }
}

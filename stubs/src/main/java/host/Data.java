// Stand-in for data pack loading (not the real code): reads data/ JSON files and tags from the classpath.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.*;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.resources.Identifier;

public final class Data {
    private static final ClassLoader LOADER = Data.class.getClassLoader();
    private static final Map<String, Set<Identifier>> TAGS = new HashMap<>();
    private static Set<String> files;

    private Data() {
    }

    public static JsonElement read(String path) {
        URL url = LOADER.getResource(path);
        return url == null ? null : parse(url);
    }

    public static List<Identifier> list(String folder) {
        List<Identifier> ids = new ArrayList<>();
        for (String file : files()) {
            String[] parts = file.split("/", 3);
            if (parts.length == 3 && parts[2].startsWith(folder + "/") && file.endsWith(".json")) {
                ids.add(Identifier.fromNamespaceAndPath(parts[1], parts[2].substring(folder.length() + 1, parts[2].length() - 5)));
            }
        }
        return ids;
    }

    public static synchronized Set<Identifier> tagMembers(String folder, Identifier tag) {
        String key = folder + " " + tag;
        if (TAGS.containsKey(key)) return TAGS.get(key);
        TAGS.put(key, Set.of());
        Set<Identifier> members = new LinkedHashSet<>();
        for (URL url : resources("data/" + tag.getNamespace() + "/" + folder + "/" + tag.getPath() + ".json")) {
            var json = parse(url).getAsJsonObject();
            if (json.has("replace") && json.get("replace").getAsBoolean()) members.clear();
            for (JsonElement value : json.getAsJsonArray("values")) {
                // Object entries are read only for their id, so an entry marked "required": false
                // is added like any other. Minecraft's tag loader skips an optional entry whose
                // target does not exist.
                String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                // Here a referenced tag with no files adds nothing. Minecraft refuses to load a
                // tag that refers to a missing required tag.
                if (id.startsWith("#")) members.addAll(tagMembers(folder, Identifier.parse(id.substring(1))));
                else members.add(Identifier.parse(id));
            }
        }
        TAGS.put(key, Collections.unmodifiableSet(members));
        return TAGS.get(key);
    }

    private static JsonElement parse(URL url) {
        try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    private static List<URL> resources(String path) {
        try {
            return Collections.list(LOADER.getResources(path));
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    private static synchronized Set<String> files() {
        if (files != null) return files;
        Set<String> found = new TreeSet<>();
        for (URL url : resources("data/")) {
            try {
                if (url.openConnection() instanceof JarURLConnection jar) {
                    jar.setUseCaches(false);
                    try (var file = jar.getJarFile()) {
                        file.stream().filter(e -> !e.isDirectory() && e.getName().startsWith("data/")).forEach(e -> found.add(e.getName()));
                    }
                } else {
                    Path root = Path.of(url.toURI());
                    try (var walk = Files.walk(root)) {
                        walk.filter(Files::isRegularFile).forEach(p -> found.add("data/" + root.relativize(p).toString().replace('\\', '/')));
                    }
                }
            } catch (IOException | java.net.URISyntaxException error) {
                throw new IllegalStateException("Cannot list " + url, error);
            }
        }
        return files = found;
    }
}

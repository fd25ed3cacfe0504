// Stand-in for the host (Minecraft): translations from assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Language {
    private static final Set<String> NAMESPACES = new LinkedHashSet<>(Set.of("minecraft"));
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        for (String ns : NAMESPACES) load(ns);
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public static synchronized void addNamespace(String namespace) {
        if (NAMESPACES.add(namespace) && instance != null) instance.load(namespace);
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    private void load(String namespace) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = Language.class.getClassLoader();
        try {
            // Only en_us is read, from every class-path copy for each added namespace, with later
            // files overriding earlier keys; the game's client instead loads the selected language
            // from resource packs.
            for (URL url : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    Map<String, String> map = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
                    if (map != null) entries.putAll(map);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

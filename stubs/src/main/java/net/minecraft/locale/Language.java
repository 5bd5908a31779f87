// Stand-in of Minecraft 1.20.1 net.minecraft.locale.Language (SRG names), for the brivibex mod.
// en_us translations merged from every assets/<ns>/lang/en_us.json on the classpath (folders and jars).
package net.minecraft.locale;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class Language {
    private static volatile Language instance;
    private final Map<String, String> table;

    private Language(Map<String, String> table) {
        this.table = table;
    }

    // getInstance
    public static Language m_128107_() {
        // The table loads on the first call; vanilla builds its default instance when the class
        // initialises.
        if (instance == null) {
            instance = new Language(loadEnUs());
        }
        return instance;
    }

    // getOrDefault: the key itself when untranslated
    public String m_6834_(String key) {
        return table.getOrDefault(key, key);
    }

    // has
    public boolean m_6722_(String key) {
        return table.containsKey(key);
    }

    /**
     * Merges every namespace's en_us.json on the classpath, and later files override earlier keys;
     * vanilla's default instance reads only the minecraft namespace's file.
     */
    private static Map<String, String> loadEnUs() {
        Map<String, String> table = new HashMap<>();
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    File[] namespaces = new File(root.toURI()).listFiles(File::isDirectory);
                    for (File ns : namespaces == null ? new File[0] : namespaces) {
                        File lang = new File(ns, "lang/en_us.json");
                        if (lang.isFile()) {
                            try (InputStream in = Files.newInputStream(lang.toPath())) {
                                read(in, table);
                            }
                        }
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        JarEntry entry = e.nextElement();
                        if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                read(in, table);
                            }
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot read translations", e);
        }
        return table;
    }

    private static void read(InputStream in, Map<String, String> table) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                // Values are kept as written; vanilla rewrites %d and %f style placeholders to %s
                // while loading.
                table.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }
}

// Stand-in for Minecraft 1.21.1's Language: the English texts of assets/<namespace>/lang/en_us.json,
// for minecraft and for each namespace a loader adds.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Map<String, String> TEXTS = new HashMap<>();

    static {
        load("minecraft");
    }

    public static void load(String namespace) {
        try (var in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(e -> TEXTS.put(e.getKey(), e.getValue().getAsString()));
            }
        } catch (IOException e) {
            // A read failure throws here, while the game's language loader logs a warning and
            // carries on without that file.
            throw new IllegalStateException(e);
        }
    }

    public static String getOrDefault(String key) {
        return TEXTS.getOrDefault(key, key);
    }
}

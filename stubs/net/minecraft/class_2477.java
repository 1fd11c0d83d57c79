// Stand-in for the game's Language (class_2477): the English translations of every loaded mod.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_2477 {
    private static final Map<String, String> TRANSLATIONS = new ConcurrentHashMap<>();

    public static void putAll(Map<String, String> translations) {
        TRANSLATIONS.putAll(translations);
    }

    /** The translation of key, or the key itself when there is none. */
    public static String get(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }

    private class_2477() {
    }
}

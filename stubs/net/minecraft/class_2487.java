// Stand-in for the game's NbtCompound (class_2487): named NBT values in insertion order, with map
// equality.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class class_2487 implements class_2520 {
    private static final Pattern PLAIN_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    /** The string stored under key, or fallback when there is none or it is not a string. */
    public String method_68564(String key, String fallback) {
        return entries.get(key) instanceof class_2519 string ? string.value() : fallback;
    }

    public Set<Map.Entry<String, class_2520>> method_59874() {
        return entries.entrySet();
    }

    public int method_10546() {
        return entries.size();
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public class_2520 put(String key, class_2520 value) {
        return entries.put(key, value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2487 compound && entries.equals(compound.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    /** Keys are quoted only when they hold more than letters, digits and ._+- */
    @Override
    public String toString() {
        return entries.entrySet().stream()
                .map(entry -> (PLAIN_KEY.matcher(entry.getKey()).matches() ? entry.getKey() : class_2519.quote(entry.getKey()))
                        + ":" + entry.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}

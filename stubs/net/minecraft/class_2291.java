// Stand-in for the game's ItemStringReader (class_2291): reads id[comp=SNBT,!comp,...] and stops
// right after it.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public final class class_2291 {
    public class_2291(class_7225.class_7874 registries) {
    }

    public class_7215 method_9789(StringReader reader) throws CommandSyntaxException {
        class_1792 item = lookup(reader, class_1792::byId);
        Map<class_9331<?>, Optional<class_2520>> changes = new LinkedHashMap<>();
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            reader.skipWhitespace();
            while (reader.canRead() && reader.peek() != ']') {
                boolean removed = reader.peek() == '!';
                if (removed) reader.skip();
                class_9331<?> type = lookup(reader, class_9331::byId);
                if (removed) {
                    // A component named twice keeps its last entry here, where the game's item
                    // string reader rejects the repeated component.
                    changes.put(type, Optional.empty());
                } else {
                    reader.skipWhitespace();
                    reader.expect('=');
                    int start = reader.getCursor();
                    class_2520 value = class_2522.read(reader);
                    try {
                        changes.put(type, Optional.of(type.read(value)));
                    } catch (IllegalArgumentException error) {
                        reader.setCursor(start);
                        throw reader.error("Malformed '" + type + "' component: " + error.getMessage());
                    }
                }
                reader.skipWhitespace();
                if (!reader.canRead() || reader.peek() != ',') break;
                reader.skip();
                reader.skipWhitespace();
            }
            reader.expect(']');
        }
        return new class_7215(new class_6880<>(item), new class_9326(changes));
    }

    /** Reads an identifier and finds what it names; an unknown one fails where it starts. */
    private static <T> T lookup(StringReader reader, Function<String, T> registry) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && "abcdefghijklmnopqrstuvwxyz0123456789_.-:/".indexOf(reader.peek()) >= 0) reader.skip();
        try {
            return registry.apply(reader.getString().substring(start, reader.getCursor()));
        } catch (IllegalArgumentException error) {
            reader.setCursor(start);
            throw reader.error(error.getMessage());
        }
    }

    public record class_7215(class_6880<class_1792> comp_628, class_9326 comp_2439) {
    }
}

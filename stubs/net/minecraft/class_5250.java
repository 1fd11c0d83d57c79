// Stand-in for the game's MutableText (class_5250): literal or translatable text with appended
// siblings. Translations come from the loaded mods' en_us.json (class_2477); an unknown key shows
// the key. Formatting is accepted and not drawn: the stand-in client prints plain text.
package net.minecraft;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

public final class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] arguments;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String literal, String key, Object[] arguments) {
        this.literal = literal;
        this.key = key;
        this.arguments = arguments;
    }

    public class_5250 method_27692(class_124 formatting) {
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, arguments);
        copy.siblings.addAll(siblings);
        return copy;
    }

    /** %s and %1$s take the arguments in turn or by number; a text argument is rendered too. */
    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (literal != null) {
            out.append(literal);
        } else {
            String template = class_2477.get(key);
            Object[] rendered = new Object[arguments.length];
            for (int i = 0; i < arguments.length; i++) {
                rendered[i] = arguments[i] instanceof class_2561 text ? text.getString() : String.valueOf(arguments[i]);
            }
            try {
                out.append(String.format(Locale.ROOT, template, rendered));
            } catch (IllegalFormatException malformed) {
                out.append(template);
            }
        }
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}

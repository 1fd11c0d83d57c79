// Stand-in for the game's NbtString (class_2519).
package net.minecraft;

public record class_2519(String value) implements class_2520 {
    @Override
    public String toString() {
        return quote(value);
    }

    /**
     * Double quotes, unless the text holds a double quote before any single one; backslashes, the
     * chosen quote and control characters are escaped.
     */
    public static String quote(String value) {
        StringBuilder out = new StringBuilder(" ");
        char quote = 0;
        for (char c : value.toCharArray()) {
            if (c == '\\') {
                out.append('\\');
            } else if (c == '"' || c == '\'') {
                if (quote == 0) quote = c == '"' ? '\'' : '"';
                if (quote == c) out.append('\\');
            }
            int escape = "\n\t\r\b\f".indexOf(c);
            out.append(escape < 0 ? String.valueOf(c) : "\\" + "ntrbf".charAt(escape));
        }
        if (quote == 0) quote = '"';
        out.setCharAt(0, quote);
        return out.append(quote).toString();
    }
}

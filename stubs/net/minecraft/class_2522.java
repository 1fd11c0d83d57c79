// Stand-in for the game's StringNbtReader (class_2522): reads SNBT text. The item-string parser
// reads component values through read(); true and false read as bytes.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class class_2522 {
    private static final Pattern DOUBLE_NO_SUFFIX =
            Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern DECIMAL =
            Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?[df]", Pattern.CASE_INSENSITIVE);
    private static final Pattern INTEGER = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)[bsl]?", Pattern.CASE_INSENSITIVE);

    /** The whole text must be one compound. */
    public static class_2487 method_67315(String snbt) throws CommandSyntaxException {
        StringReader reader = new StringReader(snbt);
        class_2520 value = read(reader);
        reader.skipWhitespace();
        if (!(value instanceof class_2487 compound)) throw reader.error("Expected compound");
        if (reader.canRead()) throw reader.error("Unexpected trailing data");
        return compound;
    }

    /** Reads one value and stops right after it. */
    public static class_2520 read(StringReader reader) throws CommandSyntaxException {
        reader.skipWhitespace();
        if (!reader.canRead()) throw reader.error("Expected value");
        char c = reader.peek();
        if (c == '{') return readCompound(reader);
        if (c == '[') {
            return "BIL".indexOf(reader.peek(1)) >= 0 && reader.peek(2) == ';' ? readArray(reader) : readList(reader);
        }
        if (c == '"' || c == '\'') return new class_2519(readQuoted(reader));
        int start = reader.getCursor();
        String token = reader.readUnquotedString();
        if (token.isEmpty()) throw reader.error("Expected value");
        class_2520 value = primitive(token);
        if (value == null) {
            reader.setCursor(start);
            throw reader.error("Number out of range: " + token);
        }
        return value;
    }

    private static class_2487 readCompound(StringReader reader) throws CommandSyntaxException {
        class_2487 compound = new class_2487();
        reader.expect('{');
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != '}') {
            String key = reader.peek() == '"' || reader.peek() == '\'' ? readQuoted(reader) : reader.readUnquotedString();
            if (key.isEmpty()) throw reader.error("Expected key");
            reader.skipWhitespace();
            reader.expect(':');
            compound.put(key, read(reader));
            if (!hasNext(reader)) break;
        }
        reader.skipWhitespace();
        reader.expect('}');
        return compound;
    }

    private static class_2499 readList(StringReader reader) throws CommandSyntaxException {
        class_2499 list = new class_2499();
        reader.expect('[');
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != ']') {
            list.add(read(reader));
            if (!hasNext(reader)) break;
        }
        reader.skipWhitespace();
        reader.expect(']');
        return list;
    }

    private static class_2483 readArray(StringReader reader) throws CommandSyntaxException {
        reader.skip();
        char type = reader.read();
        reader.skip();
        List<class_2514> values = new ArrayList<>();
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != ']') {
            int start = reader.getCursor();
            if (!(read(reader) instanceof class_2514 number) || number.value() instanceof Float || number.value() instanceof Double) {
                reader.setCursor(start);
                throw reader.error("Invalid array element");
            }
            long value = number.value().longValue();
            values.add(new class_2514(type == 'B' ? (Number) (byte) value : type == 'I' ? (Number) (int) value : (Number) value));
            if (!hasNext(reader)) break;
        }
        reader.skipWhitespace();
        reader.expect(']');
        return new class_2483(type, values);
    }

    /** Skips a separating comma; false when the next character is not one. */
    private static boolean hasNext(StringReader reader) {
        reader.skipWhitespace();
        if (!reader.canRead() || reader.peek() != ',') return false;
        reader.skip();
        reader.skipWhitespace();
        return true;
    }

    private static String readQuoted(StringReader reader) throws CommandSyntaxException {
        char quote = reader.read();
        StringBuilder out = new StringBuilder();
        while (reader.canRead()) {
            char c = reader.read();
            if (c == quote) return out.toString();
            if (c != '\\') {
                out.append(c);
                continue;
            }
            if (!reader.canRead()) break;
            char escaped = reader.read();
            int control = "ntrbf".indexOf(escaped);
            if (control >= 0) {
                out.append("\n\t\r\b\f".charAt(control));
            } else if (escaped == '\\' || escaped == '"' || escaped == '\'') {
                out.append(escaped);
            } else {
                throw reader.error("Invalid escape sequence '\\" + escaped + "'");
            }
        }
        throw reader.error("Unclosed quoted string");
    }

    /** A number, true or false as a byte, or else a string; null for a number out of its range. */
    private static class_2520 primitive(String token) {
        try {
            if (INTEGER.matcher(token).matches()) {
                char suffix = Character.toLowerCase(token.charAt(token.length() - 1));
                String digits = Character.isDigit(suffix) ? token : token.substring(0, token.length() - 1);
                if (suffix == 'b') return new class_2514(Byte.parseByte(digits));
                if (suffix == 's') return new class_2514(Short.parseShort(digits));
                if (suffix == 'l') return new class_2514(Long.parseLong(digits));
                return new class_2514(Integer.parseInt(digits));
            }
            if (DECIMAL.matcher(token).matches()) {
                String digits = token.substring(0, token.length() - 1);
                boolean isFloat = token.toLowerCase(Locale.ROOT).endsWith("f");
                return new class_2514(isFloat ? (Number) Float.parseFloat(digits) : (Number) Double.parseDouble(digits));
            }
            if (DOUBLE_NO_SUFFIX.matcher(token).matches()) return new class_2514(Double.parseDouble(token));
        } catch (NumberFormatException outOfRange) {
            return null;
        }
        if (token.equals("true") || token.equals("false")) return new class_2514((byte) (token.equals("true") ? 1 : 0));
        // A hexadecimal or underscored number such as 0x1F or 1_000 matches no pattern above and
        // reads as a string here, whereas the game's SNBT reader takes it as a number.
        return new class_2519(token);
    }

    private class_2522() {
    }
}

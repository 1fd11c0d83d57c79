/*
 * Shortens an item argument string by proposing small text edits and keeping only those that still
 * parse back to the same class_1799. The string is first split into tokens with character offsets.
 * Values behind any key in PROTECTED_VALUES are fenced off as character ranges. Candidate edits
 * are built for the remaining tokens: unquoting simple identifiers, dropping a "minecraft:"
 * prefix, and writing true/false, whole floats and 0b/1b as bare digits. Edits are accepted in
 * groups through RoundTripVerifier, and the whole result is verified once more before it is
 * returned.
 */
package dev.galsatix.serializer;

import dev.galsatix.verify.RoundTripVerifier;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_7225;

@Environment(EnvType.CLIENT)
public final class CommandMinifier {
    /**
     * Characters a value may use to be written bare; it gates both unquoting and the removal of a
     * namespace prefix.
     */
    private static final Pattern IDENTIFIER = Pattern.compile("[a-z0-9._/-]+");
    private static final Pattern NAMESPACED_IDENTIFIER = Pattern.compile("minecraft:([a-z0-9._/-]+)");
    /**
     * Matches a whole-number float literal and keeps its integer part, e.g. "-2.0F" becomes "-2".
     */
    private static final Pattern FLOAT_INTEGER = Pattern.compile("([+-]?\\d+)\\.0[fF]");
    private static final Pattern BOOLEAN_BYTE = Pattern.compile("([01])[bB]");
    /**
     * Keys whose entire value span is left untouched; they are compared against the key's local
     * name, lowercased and with any namespace removed.
     */
    private static final Set<String> PROTECTED_VALUES = Set.of(
        "text", "translate", "fallback", "with", "keybind", "score", "selector", "interpret", "nbt", "extra",
        "separator", "color", "shadow_color", "font", "bold", "italic", "underlined", "strikethrough", "obfuscated",
        "insertion", "click_event", "hover_event", "action", "value", "command", "url", "custom_name", "item_name",
        "lore", "written_book_content", "writable_book_content", "pages", "filtered_pages", "title", "author",
        "sign_text_front", "sign_text_back", "messages", "filtered_messages", "lock", "custom_data",
        "block_entity_data", "entity_data", "bucket_entity_data"
    );

    private CommandMinifier() {
    }

    /**
     * The input comes back unchanged when it is blank, when no candidate exists, when no group is
     * accepted, or when the combined result is not shorter or does not verify exactly.
     */
    public static String minimize(
        String fullItemArgument,
        class_1799 original,
        class_7225.class_7874 registries
    ) {
        if (fullItemArgument == null || fullItemArgument.isBlank()) return fullItemArgument;
        List<Token> tokens = tokenize(fullItemArgument);
        List<Range> protectedRanges = protectedRanges(tokens);
        List<Edit> edits = candidates(fullItemArgument, tokens, protectedRanges);
        if (edits.isEmpty()) return fullItemArgument;
        // Sorting by position makes each half in the bisection below a contiguous run of the
        // string.
        edits.sort(Comparator.comparingInt(Edit::start));
        List<Edit> accepted = new ArrayList<>();
        acceptSafeGroups(fullItemArgument, original, registries, accepted, edits);
        if (accepted.isEmpty()) return fullItemArgument;

        String compact = apply(fullItemArgument, accepted);
        // The compact form is returned only when it is strictly shorter and parses back to an
        // exact match.
        return compact.length() < fullItemArgument.length()
            && RoundTripVerifier.verify(original, compact, registries).exact()
            ? compact : fullItemArgument;
    }

    /**
     * Tests a group on top of the edits already accepted and keeps it whole if the text shrinks
     * and verifies exactly; otherwise it splits the group and recurses, left half first, so the
     * right half is tested with any left edits already in place. With four edits where only the
     * third fails, the calls run: the full group fails, [0,1] passes, [2,3] fails, [2] fails and
     * is dropped, and [3] passes.
     */
    private static void acceptSafeGroups(
        String source,
        class_1799 original,
        class_7225.class_7874 registries,
        List<Edit> accepted,
        List<Edit> group
    ) {
        if (group.isEmpty()) return;

        // The trial is a new list, so accepted changes only when a group passes.
        List<Edit> trial = new ArrayList<>(accepted.size() + group.size());
        trial.addAll(accepted);
        trial.addAll(group);
        trial.sort(Comparator.comparingInt(Edit::start));
        String candidate = apply(source, trial);
        if (candidate.length() < source.length()
            && RoundTripVerifier.verify(original, candidate, registries).exact()) {
            accepted.addAll(group);
            return;
        }
        // A single edit that fails verification is discarded.
        if (group.size() == 1) return;

        int middle = group.size() / 2;
        acceptSafeGroups(source, original, registries, accepted, group.subList(0, middle));
        acceptSafeGroups(source, original, registries, accepted, group.subList(middle, group.size()));
    }

    /**
     * Walks the tokens, skipping any token that lies fully inside a protected range. It yields at
     * most one edit per exact character range.
     */
    private static List<Edit> candidates(String source, List<Token> tokens, List<Range> protectedRanges) {
        List<Edit> edits = new ArrayList<>();
        Set<Range> occupied = new HashSet<>();
        for (int i = 0; i < tokens.size(); i++) {
            Token token = tokens.get(i);
            if (isProtected(token.start, token.end, protectedRanges)) continue;
            // Decoded text keeps escape pairs, so a backslash means the string has escapes; such
            // strings are never unquoted.
            if (token.kind == Kind.STRING && token.text.indexOf('\\') < 0) {
                var namespaced = NAMESPACED_IDENTIFIER.matcher(token.text);
                if (namespaced.matches()) {
                    add(edits, occupied, new Edit(token.start, token.end, namespaced.group(1)));
                } else if (IDENTIFIER.matcher(token.text).matches() && token.text.chars().anyMatch(Character::isLetter)) {
                    add(edits, occupied, new Edit(token.start, token.end, token.text));
                }
                continue;
            }
            if (token.kind != Kind.BARE) continue;
            if (token.text.equals("true")) {
                add(edits, occupied, new Edit(token.start, token.end, "1"));
            } else if (token.text.equals("false")) {
                add(edits, occupied, new Edit(token.start, token.end, "0"));
            } else {
                var number = FLOAT_INTEGER.matcher(token.text);
                if (number.matches()) {
                    add(edits, occupied, new Edit(token.start, token.end, number.group(1)));
                } else if ((number = BOOLEAN_BYTE.matcher(token.text)).matches()) {
                    add(edits, occupied, new Edit(token.start, token.end, number.group(1)));
                } else if (
                    token.text.equals("minecraft")
                        && i + 2 < tokens.size()
                        && tokens.get(i + 1).is(':')
                        && tokens.get(i + 2).kind == Kind.BARE
                        && IDENTIFIER.matcher(tokens.get(i + 2).text).matches()
                ) {
                    Token colon = tokens.get(i + 1);
                    add(edits, occupied, new Edit(token.start, colon.end, ""));
                }
            }
        }
        return edits;
    }

    /**
     * Only the first edit for a given exact range is kept; later duplicates are dropped.
     */
    private static void add(List<Edit> edits, Set<Range> occupied, Edit edit) {
        Range range = new Range(edit.start, edit.end);
        if (occupied.add(range)) edits.add(edit);
    }

    /**
     * At every token index that reads as a key with a protected local name, the characters from
     * the value's first token to its last token are protected. Nested keys inside that value can
     * add overlapping ranges.
     */
    private static List<Range> protectedRanges(List<Token> tokens) {
        List<Range> result = new ArrayList<>();
        for (int i = 0; i < tokens.size(); i++) {
            Key key = readKey(tokens, i);
            if (key == null || !PROTECTED_VALUES.contains(key.localName)) continue;
            int valueIndex = key.separatorIndex + 1;
            // A key that ends the input has no value to protect.
            if (valueIndex >= tokens.size()) continue;
            int endIndex = valueEnd(tokens, valueIndex);
            if (endIndex >= valueIndex) {
                result.add(new Range(tokens.get(valueIndex).start, tokens.get(endIndex).end));
            }
        }
        return result;
    }

    /**
     * Accepts either a plain key followed by ':' or '=', or the four-token form minecraft, ':',
     * name, separator; separatorIndex is the index of that separator token. Punctuation, or a key
     * with no separator after it, gives null.
     */
    private static Key readKey(List<Token> tokens, int index) {
        Token first = tokens.get(index);
        if (first.kind != Kind.STRING && first.kind != Kind.BARE) return null;
        if (
            first.kind == Kind.BARE
                && first.text.equals("minecraft")
                && index + 3 < tokens.size()
                && tokens.get(index + 1).is(':')
                && tokens.get(index + 2).kind == Kind.BARE
                && tokens.get(index + 3).isSeparator()
        ) {
            return new Key(localName(tokens.get(index + 2).text), index + 3);
        }
        if (index + 1 < tokens.size() && tokens.get(index + 1).isSeparator()) {
            return new Key(localName(first.text), index + 1);
        }
        return null;
    }

    /**
     * For a bracketed value, depth counts only the same bracket kind; for the tokens [, a, [, ], ]
     * depth goes 1, 2, 1, 0 and index 4 is returned. An unclosed bracket runs to the last token. A
     * namespaced bare value spans three tokens; anything else is a single token.
     */
    private static int valueEnd(List<Token> tokens, int start) {
        Token first = tokens.get(start);
        if (first.is('{') || first.is('[')) {
            char open = first.punctuation;
            char close = open == '{' ? '}' : ']';
            int depth = 0;
            for (int i = start; i < tokens.size(); i++) {
                Token token = tokens.get(i);
                if (token.is(open)) depth++;
                if (token.is(close) && --depth == 0) return i;
            }
            return tokens.size() - 1;
        }
        if (first.kind == Kind.BARE && start + 2 < tokens.size() && tokens.get(start + 1).is(':')
            && tokens.get(start + 2).kind == Kind.BARE) {
            return start + 2;
        }
        return start;
    }

    /**
     * Partial overlap does not count; the token must sit wholly inside a range.
     */
    private static boolean isProtected(int start, int end, List<Range> ranges) {
        for (Range range : ranges) {
            if (start >= range.start && end <= range.end) return true;
        }
        return false;
    }

    /**
     * Copies the text between edits in start order, skipping any edit that begins before the
     * previous one ended. For source a:"stone" and the edit (2, 9, "stone"), the result is
     * a:stone.
     */
    private static String apply(String source, List<Edit> edits) {
        StringBuilder out = new StringBuilder(source.length());
        int cursor = 0;
        for (Edit edit : edits.stream().sorted(Comparator.comparingInt(Edit::start)).toList()) {
            if (edit.start < cursor) continue;
            out.append(source, cursor, edit.start).append(edit.replacement);
            cursor = edit.end;
        }
        return out.append(source, cursor, source.length()).toString();
    }

    /**
     * Whitespace is dropped. A quoted token spans both quotes, and an unterminated quote runs to
     * the end of the input. Punctuation is one character long. A bare token runs until whitespace,
     * punctuation or a quote. Offsets are char indices into the source, which is what edits refer
     * to.
     */
    private static List<Token> tokenize(String source) {
        List<Token> tokens = new ArrayList<>();
        int i = 0;
        while (i < source.length()) {
            char c = source.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            if (c == '"' || c == '\'') {
                int start = i++;
                char quote = c;
                boolean escaped = false;
                StringBuilder decoded = new StringBuilder();
                while (i < source.length()) {
                    char value = source.charAt(i++);
                    if (escaped) {
                        // The escape pair is kept as written so that candidates can see the
                        // backslash.
                        decoded.append('\\').append(value);
                        escaped = false;
                    } else if (value == '\\') {
                        escaped = true;
                    } else if (value == quote) {
                        break;
                    } else {
                        decoded.append(value);
                    }
                }
                tokens.add(new Token(start, i, Kind.STRING, decoded.toString(), '\0'));
                continue;
            }
            if ("{}[],:=".indexOf(c) >= 0) {
                tokens.add(new Token(i, i + 1, Kind.PUNCTUATION, String.valueOf(c), c));
                i++;
                continue;
            }
            int start = i;
            while (i < source.length() && !Character.isWhitespace(source.charAt(i)) && "{}[],:=\"'".indexOf(source.charAt(i)) < 0) {
                i++;
            }
            tokens.add(new Token(start, i, Kind.BARE, source.substring(start, i), '\0'));
        }
        return tokens;
    }

    /**
     * "minecraft:Custom_Name" becomes "custom_name"; only text up to the first colon is removed.
     */
    private static String localName(String key) {
        int colon = key.indexOf(':');
        return (colon >= 0 ? key.substring(colon + 1) : key).toLowerCase(Locale.ROOT);
    }

    @Environment(EnvType.CLIENT)
    private enum Kind {
        STRING,
        BARE,
        PUNCTUATION
    }

    @Environment(EnvType.CLIENT)
    private record Token(int start, int end, Kind kind, String text, char punctuation) {
        boolean is(char value) {
            return kind == Kind.PUNCTUATION && punctuation == value;
        }

        boolean isSeparator() {
            return is(':') || is('=');
        }
    }

    @Environment(EnvType.CLIENT)
    private record Key(String localName, int separatorIndex) {
    }

    @Environment(EnvType.CLIENT)
    private record Range(int start, int end) {
    }

    @Environment(EnvType.CLIENT)
    private record Edit(int start, int end, String replacement) {
    }
}

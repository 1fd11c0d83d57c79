/*
 * Renders an NBT tag as an indented text tree headed by the item id, recursing through compounds
 * and lists. All output passes through one State that counts lines. print chooses the start: the
 * nested components compound when present, otherwise the root's own keys, otherwise the bare
 * value. render dispatches on tag type. renderList either previews the first elements or, for long
 * lists of id-bearing compounds, collapses them into per-id counts with one representative's
 * nested collections expanded. Depth is clamped to 1..256, and traversal errors, stack overflow
 * included, become a trailing marker line instead of propagating.
 */
package dev.galsatix.pretty;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;

/**
 * Builds a compact, readable NBT tree.
 *
 * <p>Root maps are displayed by their actual keys. Long lists whose elements share the same
 * {@code id} render as {@code id × N}, with only a single representative traversed further.
 * Limits on line count, depth and key breadth bound the size of the output.</p>
 */
@Environment(EnvType.CLIENT)
public final class PrettyPrinter {
    /**
     * Output caps: MAX_LINES bounds total lines, MAX_COMPOUND_KEYS the entries printed per
     * compound, and MAX_LIST_PREVIEW the elements listed before a list is summarised.
     */
    private static final int MAX_LINES = 2000;
    private static final int MAX_COMPOUND_KEYS = 64;
    private static final int MAX_LIST_PREVIEW = 12;

    public static String print(String itemId, class_2520 raw, int maxDepth) {
        // Clamps the requested depth, e.g. 0 becomes 1 and 1000 becomes 256.
        State state = new State(Math.max(1, Math.min(256, maxDepth)));

        state.line(itemId);

        try {
            // A compound root whose components entry is a compound shows only that entry's keys at
            // depth 1; other compounds show their own keys; non-compound roots appear as one entry
            // named value.
            if (raw instanceof class_2487 root) {
                class_2520 components = root.method_10580("components");
                if (components instanceof class_2487 componentMap) {
                    renderCompoundEntries(componentMap, "", 1, state);
                } else {
                    renderCompoundEntries(root, "", 1, state);
                }
            } else {
                render("value", raw, "", 1, state);
            }
        } catch (StackOverflowError e) {
            state.line("└── [pretty traversal stopped: stack depth]");
        } catch (Throwable t) {
            state.line("└── [pretty traversal failed: " + t.getClass().getSimpleName() + "]");
        }

        // line accepts up to MAX_LINES + 1 lines, one more than canWrite permits, which leaves
        // room for this marker.
        if (state.lineLimitReached) {
            state.line("└── [pretty line limit reached]");
        }
        return state.out.toString();
    }

    private static void render(String key, class_2520 tag, String prefix, int depth, State state) {
        if (!state.canWrite()) return;

        // Beyond the limit an entry is still named but not expanded; e.g. with maxDepth 2, a
        // compound at depth 3 prints only its key and the marker.
        if (depth > state.maxDepth) {
            state.line(prefix + "└── " + key + " [depth limit reached]");
            return;
        }

        if (tag instanceof class_2487 compound) {
            String id = compound.method_68564("id", "");
            // The id lookup defaults to an empty string, so a compound without an id gets no arrow
            // suffix.
            state.line(prefix + "└── " + key + (id.isBlank() ? "" : " → " + id));
            // Each nesting level adds four spaces to the prefix.
            renderCompoundEntries(compound, prefix + "    ", depth + 1, state);
            return;
        }

        if (tag instanceof class_2499 list) {
            renderList(key, list, prefix, depth, state);
            return;
        }

        state.line(prefix + "└── " + key + ": " + scalarPreview(tag));
    }

    private static void renderCompoundEntries(class_2487 compound, String prefix, int depth, State state) {
        int shown = 0;
        for (Map.Entry<String, class_2520> entry : compound.method_59874()) {
            if (!state.canWrite()) return;
            // The counter is checked before printing, so entry 65 is replaced by a summary; e.g.
            // 100 keys print 64 entries and then "… 36 more keys".
            if (shown++ >= MAX_COMPOUND_KEYS) {
                state.line(prefix + "└── … " + (compound.method_10546() - MAX_COMPOUND_KEYS) + " more keys");
                return;
            }
            render(entry.getKey(), entry.getValue(), prefix, depth, state);
        }
    }

    private static void renderList(String key, class_2499 list, String prefix, int depth, State state) {
        state.line(prefix + "└── " + key + " [" + list.size() + "]");
        String childPrefix = prefix + "    ";
        if (list.isEmpty() || !state.canWrite()) return;

        Map<String, Group> groups = groupById(list);
        // The grouped view applies only to lists longer than 12 that contain at least one compound
        // with a findable id; shorter lists are always printed element by element.
        if (list.size() > MAX_LIST_PREVIEW && !groups.isEmpty()) {
            for (Map.Entry<String, Group> entry : groups.entrySet()) {
                if (!state.canWrite()) return;
                Group group = entry.getValue();
                // Groups appear in first-seen order because groupById returns a LinkedHashMap.
                state.line(childPrefix + "├── " + entry.getKey() + " × " + group.count);
                // A group expands only if it has a complex representative and the current depth is
                // still below the limit.
                if (group.complexRepresentative != null && depth < state.maxDepth) {
                    renderComplexChildren(group.complexRepresentative, childPrefix + "│   ", depth + 1, state);
                }
            }
            // Elements that are not compounds, or have no id, fall outside every group; e.g. 20
            // elements with 15 grouped add "other values × 5".
            int grouped = groups.values().stream().mapToInt(group -> group.count).sum();
            if (grouped < list.size() && state.canWrite()) {
                state.line(childPrefix + "└── other values × " + (list.size() - grouped));
            }
            return;
        }

        // Each element is rendered under its index one level deeper; a 20-element list shows [0]
        // to [11], then "… 8 more entries".
        int shown = Math.min(list.size(), MAX_LIST_PREVIEW);
        for (int i = 0; i < shown; i++) {
            render("[" + i + "]", list.method_10534(i), childPrefix, depth + 1, state);
        }
        if (shown < list.size() && state.canWrite()) {
            state.line(childPrefix + "└── … " + (list.size() - shown) + " more entries");
        }
    }

    /** Groups list elements by {@code id}, counting duplicates and noting a complex representative. */
    private static Map<String, Group> groupById(class_2499 list) {
        Map<String, Group> result = new LinkedHashMap<>();
        for (class_2520 element : list) {
            // Non-compounds and compounds without an id are left out here and are later counted as
            // other values.
            if (!(element instanceof class_2487 compound)) continue;
            String id = findId(compound);
            if (id.isBlank()) continue;

            Group group = result.computeIfAbsent(id, ignored -> new Group());
            group.count++;
            // The first compound of each id that has complex children becomes the representative;
            // later ones are only counted.
            if (group.complexRepresentative == null && hasComplexChildren(compound)) {
                group.complexRepresentative = compound;
            }
        }
        return result;
    }

    private static String findId(class_2487 compound) {
        String direct = compound.method_68564("id", "");
        if (!direct.isBlank()) return direct;

        // Fall back to the id of a nested "item" compound
        class_2520 item = compound.method_10580("item");
        return item instanceof class_2487 nested ? nested.method_68564("id", "") : "";
    }

    /**
     * True for a non-empty list under Passengers, Items or Inventory, or under a key ending in
     * bundle_contents or charged_projectiles, or for a compound under components.
     */
    private static boolean hasComplexChildren(class_2487 compound) {
        for (Map.Entry<String, class_2520> entry : compound.method_59874()) {
            if (entry.getValue() instanceof class_2499 list
                    && !list.isEmpty()
                    && (entry.getKey().equals("Passengers")
                    || entry.getKey().equals("Items")
                    || entry.getKey().equals("Inventory")
                    || entry.getKey().endsWith("bundle_contents")
                    || entry.getKey().endsWith("charged_projectiles"))) {
                return true;
            }
            if (entry.getKey().equals("components") && entry.getValue() instanceof class_2487) {
                return true;
            }
        }
        return false;
    }

    /** Renders only the nested lists and the {@code components} entry of an aggregated representative. */
    private static void renderComplexChildren(class_2487 compound, String prefix, int depth, State state) {
        for (Map.Entry<String, class_2520> entry : compound.method_59874()) {
            if (entry.getValue() instanceof class_2499 || entry.getKey().equals("components")) {
                // Each selected entry goes through render, so the depth and line limits still
                // apply.
                render(entry.getKey(), entry.getValue(), prefix, depth, state);
            }
        }
    }

    private static String scalarPreview(class_2520 tag) {
        // Line breaks are flattened so a value stays on one tree line; values over 140 characters
        // are cut to 137 plus an ellipsis, so a 200-character value becomes 138.
        String value = tag.toString().replace('\n', ' ').replace('\r', ' ');
        return value.length() <= 140 ? value : value.substring(0, 137) + "…";
    }

    @Environment(EnvType.CLIENT)
    private static final class Group {
        /**
         * count is the number of list elements with this id; complexRepresentative is the first of
         * them with complex children, or null if none has any.
         */
        int count;
        class_2487 complexRepresentative;
    }

    @Environment(EnvType.CLIENT)
    private static final class State {
        final StringBuilder out = new StringBuilder();
        final int maxDepth;
        int lines;
        boolean lineLimitReached;

        State(int maxDepth) {
            this.maxDepth = maxDepth;
        }

        boolean canWrite() {
            if (lines < MAX_LINES) return true;
            // Records that the cap was hit, so print appends the limit marker.
            lineLimitReached = true;
            return false;
        }

        void line(String value) {
            if (lines >= MAX_LINES + 1) return;
            out.append(value).append(System.lineSeparator());
            lines++;
        }
    }

    private PrettyPrinter() {
    }
}

/*
 * Walks an NBT tree with an explicit stack of frames instead of recursion, counting nodes, maximum
 * depth, item-stack-shaped compounds and entity compounds into a StructureStats. Each frame
 * carries the key it was reached through and a Context derived from that key, which decides
 * whether a compound counts as an item or an entity. The walk stops after 1,000,000 nodes and
 * marks the stats as truncated.
 */
package dev.galsatix.pretty;

import java.util.ArrayDeque;
import java.util.Deque;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;

/**
 * Safety-bounded traversal that gathers structural statistics without recursion.
 */
@Environment(EnvType.CLIENT)
public final class StructureAnalyzer {
    private static final long MAX_ANALYSIS_NODES = 1_000_000;

    public static StructureStats analyze(class_2520 root) {
        StructureStats stats = new StructureStats();
        Deque<Frame> pending = new ArrayDeque<>();
        // The root starts at depth 0 with an empty key, so it can never count as an item stack.
        pending.push(new Frame(root, 0, "", Context.NORMAL));

        while (!pending.isEmpty()) {
            Frame frame = pending.pop();
            stats.visitedNodes++;
            stats.maximumDepth = Math.max(stats.maximumDepth, frame.depth);
            // The node that trips the limit is counted first, so visitedNodes ends at 1,000,001
            // when truncated.
            if (stats.visitedNodes > MAX_ANALYSIS_NODES) {
                stats.analysisLimitReached = true;
                break;
            }

            if (frame.tag instanceof class_2487 compound) {
                String id = compound.method_68564("id", "");
                // Needs a non-root compound with a non-blank id and a count or Count key, plus a
                // components or tag key or an item-list parent; e.g. {id, count} under Items
                // counts, but the same compound under an unrelated key does not.
                boolean itemShape = frame.depth > 0
                        && !id.isBlank()
                        && (compound.method_10545("count") || compound.method_10545("Count"))
                        && (compound.method_10545("components")
                        || compound.method_10545("tag")
                        || frame.context == Context.ITEM_LIST);
                // ENTITY_CHILD does not count, so a compound nested inside an entity is an entity
                // only if it is reached through a passenger-like or entity_data key.
                boolean entityShape = frame.context == Context.ENTITY || isEntityDataKey(frame.key);

                if (itemShape) stats.nestedItemStacks++;
                if (entityShape) stats.addEntity(id);

                for (var entry : compound.method_59874()) {
                    String key = entry.getKey();
                    Context childContext = contextForKey(key, frame.context);
                    pending.push(new Frame(entry.getValue(), frame.depth + 1, key, childContext));
                }
                continue;
            }

            if (frame.tag instanceof class_2499 list) {
                // Pushed back to front so index 0 is popped first; elements inherit the list's key
                // and context, so each element of Passengers is in ENTITY context.
                for (int index = list.size() - 1; index >= 0; index--) {
                    pending.push(new Frame(list.method_10534(index), frame.depth + 1, frame.key, frame.context));
                }
            }
        }
        return stats;
    }

    private static Context contextForKey(String key, Context inherited) {
        if (key.equals("Passengers") || key.equals("passengers") || key.equals("entity")) {
            return Context.ENTITY;
        }
        if (key.equals("Items")
                || key.equals("Inventory")
                || key.equals("item")
                || key.endsWith(":container")
                || key.equals("container")
                || key.endsWith(":bundle_contents")
                || key.equals("bundle_contents")
                || key.endsWith(":charged_projectiles")
                || key.equals("charged_projectiles")) {
            return Context.ITEM_LIST;
        }
        if (isEntityDataKey(key)) {
            return Context.ENTITY;
        }
        // Only ENTITY carries over, and only for one level as ENTITY_CHILD; item-list context ends
        // at the next key.
        return inherited == Context.ENTITY ? Context.ENTITY_CHILD : Context.NORMAL;
    }

    private static boolean isEntityDataKey(String key) {
        return key.equals("entity_data") || key.endsWith(":entity_data");
    }

    @Environment(EnvType.CLIENT)
    private enum Context {
        NORMAL,
        ENTITY,
        ENTITY_CHILD,
        ITEM_LIST
    }

    @Environment(EnvType.CLIENT)
    private record Frame(class_2520 tag, int depth, String key, Context context) {
    }

    private StructureAnalyzer() {
    }
}

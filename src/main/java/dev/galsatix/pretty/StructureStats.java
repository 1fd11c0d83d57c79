/*
 * Mutable counters that StructureAnalyzer fills through addEntity and its public fields, with
 * per-entity-type tallies kept in first-seen order.
 */
package dev.galsatix.pretty;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class StructureStats {
    public long visitedNodes;
    public int nestedItemStacks;
    public int totalEntities;
    public int blockDisplays;
    public int itemDisplays;
    public int textDisplays;
    public int maximumDepth;
    public boolean analysisLimitReached;

    private final Map<String, Integer> entityTypes = new LinkedHashMap<>();

    void addEntity(String id) {
        totalEntities++;
        // Blank ids are tallied as <unspecified>; display types match a bare name or any
        // namespaced form, e.g. minecraft:text_display raises textDisplays.
        String normalized = id.isBlank() ? "<unspecified>" : id;
        entityTypes.merge(normalized, 1, Integer::sum);
        if (normalized.endsWith(":block_display") || normalized.equals("block_display")) blockDisplays++;
        if (normalized.endsWith(":item_display") || normalized.equals("item_display")) itemDisplays++;
        if (normalized.endsWith(":text_display") || normalized.equals("text_display")) textDisplays++;
    }

    public Map<String, Integer> entityTypes() {
        // Read-only view of the live map, so later addEntity calls show through it.
        return Collections.unmodifiableMap(entityTypes);
    }
}

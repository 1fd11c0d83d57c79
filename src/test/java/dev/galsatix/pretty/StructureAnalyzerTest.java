/*
 * Runs StructureAnalyzer.analyze on a shulker box that holds three things: a bundle in its
 * container, a stack lookalike in custom_data and a tree of display entities. It then checks each
 * count the analyzer reports.
 */
package dev.galsatix.pretty;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.galsatix.Items;

import java.util.Map;

import org.junit.jupiter.api.Test;

class StructureAnalyzerTest {
    @Test
    void countsNestedStacksAndEntities() throws Exception {
        StructureStats stats = StructureAnalyzer.analyze(Items.nbt("{id:\"minecraft:shulker_box\",count:1,components:{"
                + "\"minecraft:container\":[{slot:0,item:{id:\"minecraft:bundle\",count:1,components:{"
                + "\"minecraft:bundle_contents\":[{id:\"minecraft:stone\",count:2}]}}}],"
                + "\"minecraft:entity_data\":{id:\"minecraft:block_display\",Passengers:[{id:\"minecraft:item_display\"},"
                + "{id:\"minecraft:text_display\"},{id:\"minecraft:text_display\",Passengers:[{}]}]},"
                + "\"minecraft:custom_data\":{id:\"minecraft:stone\",count:1,tag:{}}}}"));
        // The bundle, the stone in it and the custom_data lookalike (id, count and tag) are stacks.
        assertEquals(3, stats.nestedItemStacks);
        // Five entities: the block display, its three passengers, and the passenger without an id
        // inside a text display, which entityTypes files under <unspecified>.
        assertEquals(5, stats.totalEntities);
        assertEquals(Map.of("minecraft:block_display", 1, "minecraft:item_display", 1, "minecraft:text_display", 2,
                "<unspecified>", 1), stats.entityTypes());
        // The display counts split the same entities by id, and the one without an id falls in
        // none.
        assertEquals(1, stats.blockDisplays);
        assertEquals(1, stats.itemDisplays);
        assertEquals(2, stats.textDisplays);
        assertEquals(8, stats.maximumDepth);
    }
}

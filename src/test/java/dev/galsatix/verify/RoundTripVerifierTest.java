/*
 * Checks RoundTripVerifier.verify, which compares a stack with what an item argument string reads
 * back as. It covers exact matches, named differences and failures to parse.
 */
package dev.galsatix.verify;

import static dev.galsatix.Items.REGISTRIES;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.galsatix.Items;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1799;

import org.junit.jupiter.api.Test;

class RoundTripVerifierTest {
    @Test
    void namesWhatDiffers() throws Exception {
        class_1799 sword = Items.stack("diamond_sword[custom_name=\"A\",damage=3]");
        // The minecraft: prefix, component order and single quotes make no difference.
        assertEquals(new RoundTripResult(true, List.of(), null),
                RoundTripVerifier.verify(sword, "minecraft:diamond_sword[damage=3,custom_name='A']", REGISTRIES));

        RoundTripResult result = RoundTripVerifier.verify(sword, "diamond_sword[custom_name=\"B\",damage=3,lore=[]]", REGISTRIES);
        assertFalse(result.exact());
        assertNull(result.error());
        // Differences name each component that changed or was added.
        assertEquals(Set.of("minecraft:custom_name", "minecraft:lore"), Set.copyOf(result.differences()));

        result = RoundTripVerifier.verify(sword, "iron_sword[custom_name=\"A\",damage=3]", REGISTRIES);
        // A different item is reported as item id alone, even though the components are equal.
        assertEquals(List.of("item id"), result.differences());
    }

    @Test
    void unreadInputAndParseErrorsFail() throws Exception {
        class_1799 sword = Items.stack("diamond_sword[damage=3]");
        RoundTripResult trailing = RoundTripVerifier.verify(sword, "diamond_sword[damage=3] 1", REGISTRIES);
        // diamond_sword[damage=3] is 23 characters long, so reading stops at 23 with the trailing
        // 1 unread, and the result fails with no differences.
        assertEquals(new RoundTripResult(false, List.of(), "Parser stopped at character 23"), trailing);

        RoundTripResult unknown = RoundTripVerifier.verify(sword, "no_such_item", REGISTRIES);
        assertFalse(unknown.exact());
        assertTrue(unknown.error().startsWith("CommandSyntaxException: Unknown item"), unknown.error());
    }
}

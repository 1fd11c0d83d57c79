/*
 * Compares the lines of PrettyPrinter.print for items parsed from SNBT, always rooted at
 * minecraft:bundle. One case covers grouping a long list by item id. The other hits each limit:
 * the depth passed in, list entries, compound keys and total lines.
 */
package dev.galsatix.pretty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.galsatix.Items;

import java.util.Collections;
import java.util.List;
import java.util.function.IntFunction;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class PrettyPrinterTest {
    private static List<String> print(String snbt, int maxDepth) throws Exception {
        return PrettyPrinter.print("minecraft:bundle", Items.nbt(snbt), maxDepth).lines().toList();
    }

    private static String join(int count, IntFunction<String> element) {
        return IntStream.range(0, count).mapToObj(element).collect(Collectors.joining(","));
    }

    @Test
    void groupsLongListsByIdAndExpandsOneRepresentative() throws Exception {
        String stone = "{id:\"minecraft:stone\",count:1}";
        String shulker = "{id:\"minecraft:shulker_box\",count:1,components:{\"minecraft:custom_name\":\"box\"}}";
        // Of 16 entries, the 12 stones and the 2 shulker boxes collapse to one counted line per
        // id, and only one box is expanded. The string and the compound without an id share one
        // other values line.
        assertEquals(List.of("minecraft:bundle",
                        "└── minecraft:bundle_contents [16]",
                        "    ├── minecraft:stone × 12",
                        "    ├── minecraft:shulker_box × 2",
                        "    │   └── components",
                        "    │       └── minecraft:custom_name: \"box\"",
                        "    └── other values × 2"),
                print("{components:{\"minecraft:bundle_contents\":[" + String.join(",", Collections.nCopies(12, stone))
                        + "," + shulker + "," + shulker + ",\"a\",{count:1}]}}", 64));
    }

    @Test
    void stopsAtItsLimits() throws Exception {
        // With maxDepth 2 the chain deep, a, b stops at b, and the list of 20 ends in a count of
        // 8.
        List<String> shortened = print("{list:[" + join(20, i -> "7") + "],deep:{a:{b:{c:1}}}}", 2);
        assertEquals(List.of("└── list [20]", "    └── [0]: 7"), shortened.subList(1, 3));
        assertTrue(shortened.contains("    └── … 8 more entries"), shortened.toString());
        assertEquals(List.of("└── deep", "    └── a", "        └── b [depth limit reached]"),
                shortened.subList(shortened.size() - 3, shortened.size()));

        // 70 keys give 66 lines: the root, 64 keys, and one line counting the 6 left out.
        List<String> keys = print("{" + join(70, i -> "k" + i + ":1") + "}", 64);
        assertEquals(66, keys.size());
        assertEquals("└── … 6 more keys", keys.get(65));

        List<String> lines = print("{" + join(60, i -> "k" + i + ":[" + join(12, j -> "[1,2]") + "]") + "}", 64);
        // Output stops after 2000 lines, and one marker line makes 2001.
        assertEquals(2001, lines.size());
        assertEquals("└── [pretty line limit reached]", lines.get(2000));
    }
}

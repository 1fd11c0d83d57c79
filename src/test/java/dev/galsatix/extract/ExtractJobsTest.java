/*
 * Tests the extraction commands end to end through a separate client process. It covers the
 * minimized and full /give commands, saved reports, the raw SNBT, JSON and tree copies, look-mode
 * capture of dropped items, and the warning for commands over 32500 characters. Results are read
 * from chat and from the clipboard file the client writes.
 */
package dev.galsatix.extract;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.galsatix.GameClient;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtractJobsTest {
    /**
     * The typed input: short component names and the glint flag written as true.
     */
    static final String SWORD = "/give @p minecraft:diamond_sword[custom_name=\"Excalibur\","
            + "enchantment_glint_override=true,custom_data={flag:1b}] 1";
    /**
     * The same item as the full command prints it, with every name prefixed by minecraft: and the
     * flag as 1b.
     */
    static final String FULL = "/give @p minecraft:diamond_sword[minecraft:custom_name=\"Excalibur\","
            + "minecraft:enchantment_glint_override=1b,minecraft:custom_data={flag:1b}] 1";

    @TempDir
    Path dir;

    @Test
    void giveCopiesAShorterCommandThanGiveFullForTheSameItem() throws Exception {
        try (GameClient client = new GameClient(dir)) {
            client.type("/extract", "Hold an item in your main hand first");
            client.type(SWORD, "Gave 1 [minecraft:diamond_sword] to Player");
            String chat = client.type("/extract", "Minimized /give command copied to the clipboard");
            String minimized = client.clipboard();
            // The minimized form drops the minecraft: prefixes and writes the flag as 1 instead of
            // 1b, keeping target and count.
            assertEquals("/give @p diamond_sword[custom_name=\"Excalibur\",enchantment_glint_override=1,"
                    + "custom_data={flag:1b}] 1", minimized);
            // The length in chat must equal the length of the text actually copied.
            assertTrue(chat.contains("Components: 3, command length: " + minimized.length() + " characters"), chat);

            chat = client.type("/extract give full", "Full /give command copied to the clipboard");
            assertEquals(FULL, client.clipboard());
            assertTrue(chat.contains("Components: 3, full command length: " + FULL.length() + " characters"), chat);

            // The shorter command gives back the very same item.
            client.copy(minimized);
            // Clearing first means any item held after the paste can only have come from the
            // clipboard.
            client.type("/clear", "Removed 1 item(s)");
            client.type("/extract paste", "Item loaded from clipboard");
            client.type("/extract give full", "Full /give command copied");
            assertEquals(FULL, client.clipboard());
        }
    }

    @Test
    void saveWritesAReportWithAllItsSections() throws Exception {
        try (GameClient client = new GameClient(dir)) {
            client.type(SWORD, "Gave 1");
            Path report = client.save();
            // With no folder set, save writes straight into the default folder, not into a
            // subfolder.
            assertEquals(client.output(), report.getParent());
            String text = Files.readString(report);
            // at carries over between parts, so each part must appear after the one before it,
            // fixing the order of the sections.
            int at = 0;
            for (String part : List.of("EXTRACTOR NBT", "Item: minecraft:diamond_sword", "Count: 1", "Components (explicit patch): 3",
                    "Saved: 41 characters", "GIVE COMMAND", "/give @p diamond_sword[", "RAW ITEMSTACK",
                    "{id:\"minecraft:diamond_sword\",count:1,", "STRUCTURE", "└── minecraft:custom_data")) {
                at = text.indexOf(part, at);
                assertTrue(at >= 0, part + " in\n" + text);
            }
            // The report records a round-trip check, and this item must not fail it.
            assertFalse(text.contains("Round-trip verification: FAILED"), text);
        }
    }

    @Test
    void rawJsonAndPrettyCopyTheirTexts() throws Exception {
        try (GameClient client = new GameClient(dir)) {
            client.type(SWORD, "Gave 1");
            client.type("/extract raw", "Raw SNBT copied to the clipboard");
            // Raw SNBT quotes the full component names, writes the flag as 1b and states the
            // count.
            assertEquals("{id:\"minecraft:diamond_sword\",count:1,components:{\"minecraft:custom_name\":\"Excalibur\","
                    + "\"minecraft:enchantment_glint_override\":1b,\"minecraft:custom_data\":{flag:1b}}}", client.clipboard());

            client.type("/extract json", "JSON copied to the clipboard");
            JsonObject json = JsonParser.parseString(client.clipboard()).getAsJsonObject();
            assertEquals("minecraft:diamond_sword", json.get("id").getAsString());
            assertEquals(1, json.get("count").getAsInt());
            // In JSON the glint override reads back as a boolean, not a byte.
            assertTrue(json.getAsJsonObject("components").get("minecraft:enchantment_glint_override").getAsBoolean());

            client.type("/extract pretty", "Structure tree copied to the clipboard");
            // The tree starts with the item id, gives each component one └── line, and indents
            // nested keys such as flag by four spaces.
            assertEquals(List.of("minecraft:diamond_sword", "└── minecraft:custom_name: \"Excalibur\"",
                    "└── minecraft:enchantment_glint_override: 1b", "└── minecraft:custom_data", "    └── flag: 1b"),
                    client.clipboard().lines().toList());
        }
    }

    @Test
    void lookExportsDroppedItemsThatCarryComponents() throws Exception {
        // Look-mode reports go to a look subfolder of the default output folder.
        Path look = dir.resolve("nbt-for-give/look");
        try (GameClient client = new GameClient(dir)) {
            client.type("/extract look on", "Look mode on: dropped items with components are exported to " + look);
            // The shulker box has a container component holding a named stone, so it is captured
            // and its report counts one nested stack.
            client.type("/summon item 0 0 0 {Item:{id:\"minecraft:shulker_box\",count:1,components:{\"minecraft:container\":"
                    + "[{slot:0,item:{id:\"minecraft:stone\",count:2,components:{\"minecraft:custom_name\":\"x\"}}}]}}}",
                    "Captured minecraft:shulker_box (1 components) to " + look);
            // A plain stone has no components, so no Captured line may follow it.
            client.type("/summon item 1 0 0 {Item:{id:\"minecraft:stone\",count:1}}", "Summoned new Item");
            String chat = client.type("/extract look off", "Look mode off");
            assertFalse(chat.contains("Captured"), chat);
        }
        // Exactly one file in the look folder shows the plain stone wrote nothing.
        try (Stream<Path> files = Files.list(look)) {
            List<Path> reports = files.toList();
            assertEquals(1, reports.size(), reports.toString());
            assertTrue(Files.readString(reports.get(0)).contains("Nested ItemStacks: 1"));
        }
    }

    @Test
    void onlyCommandsPast32500CharactersWarnAboutCommandBlocks() throws Exception {
        // "/give @p stone[custom_data={text:"..."}] 1" is 39 characters besides the text.
        String warning = "Warning: this command is longer than 32500 characters";
        try (GameClient client = new GameClient(dir)) {
            // Both commands are far past 256 characters, so the chat limit is lifted first.
            client.type("/extract chatlimit on", "Unlimited chat on");
            // The minimized command is 39 + 32461 = 32500 characters, exactly at the limit, so no
            // warning.
            client.type("/give @p minecraft:stone[custom_data={text:\"" + "a".repeat(32461) + "\"}] 1", "Gave 1");
            String chat = client.type("/extract", "Minimized /give command copied");
            assertTrue(chat.contains("command length: 32500 characters"), chat);
            assertFalse(chat.contains(warning), chat);
            client.type("/clear", "Removed 1 item(s)");
            // One more character makes 32501, which crosses the limit and brings the warning.
            client.type("/give @p minecraft:stone[custom_data={text:\"" + "a".repeat(32462) + "\"}] 1", "Gave 1");
            chat = client.type("/extract", "Minimized /give command copied");
            assertTrue(chat.contains(warning), chat);
        }
    }
}

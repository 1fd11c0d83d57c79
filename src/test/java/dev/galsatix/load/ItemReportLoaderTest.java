/*
 * Tests ItemReportLoader.loadFromText without a client. It checks the fallback from a GIVE COMMAND
 * section that does not parse to the RAW ITEMSTACK section, and how the count of a bare /give line
 * is read.
 */
package dev.galsatix.load;

import static dev.galsatix.Items.REGISTRIES;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dev.galsatix.Items;

import java.nio.file.Path;

import net.minecraft.class_1799;

import org.junit.jupiter.api.Test;

class ItemReportLoaderTest {
    private static String argument(class_1799 stack) {
        return Items.argument(stack) + " x" + stack.method_7947();
    }

    @Test
    void aReportWhoseCommandDoesNotParseLoadsFromItsRawSection() throws Exception {
        // damage= has no value, so the command fails and the raw section is used; the count of 2
        // shows the stack came from there.
        String report = "Item: minecraft:diamond_sword\n\nGIVE COMMAND\n-----\n\n/give @p diamond_sword[damage=] 1\n\n"
                + "RAW ITEMSTACK\n-----\n\n{id:\"minecraft:diamond_sword\",count:2,components:{\"minecraft:damage\":3}}\n\nSTRUCTURE\n";
        LoadedItem loaded = ItemReportLoader.loadFromText(report, Path.of("report.txt"), REGISTRIES);
        assertEquals(LoadedItem.Source.RAW, loaded.source());
        assertEquals("minecraft:diamond_sword[minecraft:damage=3] x2", argument(loaded.stack()));
    }

    @Test
    void aCommandTakesItsCountAndTrailingTextMakesItInvalid() throws Exception {
        // No slash and a named target still match, and 5 is read as the count.
        LoadedItem loaded = ItemReportLoader.loadFromText("give Steve stone[!minecraft:lore] 5", Path.of("clipboard"), REGISTRIES);
        assertEquals(LoadedItem.Source.COMMAND, loaded.source());
        assertEquals("minecraft:stone[!minecraft:lore] x5", argument(loaded.stack()));

        // Text after the count rejects the command; with no sections, the whole text is then tried
        // as raw SNBT, which fails too.
        LoadFailure failure = assertThrows(LoadFailure.class,
                () -> ItemReportLoader.loadFromText("/give @p stone 5 more", Path.of("clipboard"), REGISTRIES));
        assertEquals("nbt_extractor.load.reason.invalid_file", failure.translationKey());
    }
}

package dev.galsatix.serializer;

import static dev.galsatix.Items.REGISTRIES;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.galsatix.Items;

import net.minecraft.class_1799;

import org.junit.jupiter.api.Test;

class CommandMinifierTest {
    private static String minimize(String itemArgument) throws Exception {
        class_1799 stack = Items.stack(itemArgument);
        return CommandMinifier.minimize(Items.argument(stack), stack, REGISTRIES);
    }

    @Test
    void keepsOnlyTheEditsThatStillGiveTheSameItem() throws Exception {
        // 1b -> 1 and "minecraft:diamond" -> diamond read back the same in these components;
        // 2.0f -> 2 would read back as an int, so it stays.
        assertEquals("diamond_sword[enchantment_glint_override=1,item_model=diamond,custom_model_data={floats:[2.0f]}]",
                minimize("diamond_sword[enchantment_glint_override=true,item_model=\"minecraft:diamond\","
                        + "custom_model_data={floats:[2.0f]}]"));
    }

    @Test
    void neverEditsProtectedValues() throws Exception {
        // Unquoting "abc" gives the same item, but only outside custom_data and custom_name.
        assertEquals("stone[custom_data={k:\"abc\"},custom_name=\"excalibur\",custom_model_data={strings:[abc]}]",
                minimize("stone[custom_data={k:\"abc\"},custom_name=\"excalibur\",custom_model_data={strings:[\"abc\"]}]"));
    }
}

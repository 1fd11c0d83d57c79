/*
 * Produces two forms of an item from one stack. One is a registry-aware encode to a tag and its
 * SNBT text. The other is a canonical item argument built from the stack's item and component
 * patch, which CommandMinifier then shortens. Both commands share the "/give @p" prefix and the
 * count, so their lengths differ only by the difference between the two arguments.
 */
package dev.galsatix.extract;

import dev.galsatix.serializer.CommandMinifier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2290;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_6903;
import net.minecraft.class_7225;

/** Encodes an ItemStack into raw SNBT and canonical and minimized /give commands. */
@Environment(EnvType.CLIENT)
public final class ItemStackEncoder {

    @Environment(EnvType.CLIENT)
    public record Encoded(
            class_2520 rawTag,
            String rawSnbt,
            String itemArgument,
            String command,
            String canonicalItemArgument,
            String canonicalCommand
    ) {
    }

    public static Encoded encode(class_1799 stack, class_7225.class_7874 registries) {
        class_6903<class_2520> ops = registries.method_57093(class_2509.field_11560);
        // getOrThrow turns an encoding failure into an exception for the caller instead of
        // yielding a partial tag.
        class_2520 rawTag = class_1799.field_24671.encodeStart(ops, stack).getOrThrow();
        String rawSnbt = rawTag.toString();

        class_2290 input = new class_2290(stack.method_41409(), stack.method_57380());
        String canonicalItemArgument = input.method_9782(registries);
        // The minimizer receives the stack and registries as well as the canonical text.
        String itemArgument = CommandMinifier.minimize(canonicalItemArgument, stack, registries);
        String command = "/give @p " + itemArgument + " " + stack.method_7947();
        String canonicalCommand = "/give @p " + canonicalItemArgument + " " + stack.method_7947();
        return new Encoded(rawTag, rawSnbt, itemArgument, command, canonicalItemArgument, canonicalCommand);
    }

    private ItemStackEncoder() {
    }
}

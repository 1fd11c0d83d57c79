/*
 * Parses an item argument with a brigadier StringReader and a class_2291 built from the
 * registries, then rebuilds a class_1799 through class_2290 and compares it with the original
 * using class_1799.method_7973. A mismatch lists the differing parts, and any thrown Throwable
 * becomes a failed result carrying its message.
 */
package dev.galsatix.verify;

import com.mojang.brigadier.StringReader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2290;
import net.minecraft.class_2291;
import net.minecraft.class_2960;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

@Environment(EnvType.CLIENT)
public final class RoundTripVerifier {
    private RoundTripVerifier() {
    }

    /**
     * Input left unread by the parser counts as a failure, and the error reports the cursor
     * position where parsing stopped.
     */
    public static RoundTripResult verify(
        class_1799 original,
        String itemArgument,
        class_7225.class_7874 registries
    ) {
        try {
            var reader = new StringReader(itemArgument);
            var parsed = new class_2291(registries).method_9789(reader);
            if (reader.canRead()) {
                return new RoundTripResult(false, List.of(), "Parser stopped at character " + reader.getCursor());
            }

            // The rebuilt value uses the original's method_7947 value, the same value that
            // differences reports as "count".
            class_1799 reconstructed = new class_2290(parsed.comp_628(), parsed.comp_2439())
                .method_9781(original.method_7947(), false);
            if (class_1799.method_7973(original, reconstructed)) {
                return new RoundTripResult(true, List.of(), null);
            }
            return new RoundTripResult(false, differences(original, reconstructed), null);
        } catch (Throwable error) {
            return new RoundTripResult(false, List.of(), error.getClass().getSimpleName() + ": " + error.getMessage());
        }
    }

    /**
     * Checks the item with method_31574, then method_7947, then every type present on either side,
     * comparing each type's values with Objects.equals. Each differing type is named by its id in
     * class_7923.field_49658, or by toString when there is no id. Entries come from a HashSet, so
     * their order is not fixed.
     */
    private static List<String> differences(class_1799 left, class_1799 right) {
        List<String> result = new ArrayList<>();
        if (!left.method_31574(right.method_7909())) {
            result.add("item id");
        }
        if (left.method_7947() != right.method_7947()) {
            result.add("count");
        }
        Set<class_9331<?>> types = new HashSet<>(left.method_57353().method_57831());
        types.addAll(right.method_57353().method_57831());
        for (class_9331<?> type : types) {
            if (!Objects.equals(left.method_57353().method_58694(type), right.method_57353().method_58694(type))) {
                class_2960 id = class_7923.field_49658.method_10221(type);
                result.add(id == null ? type.toString() : id.toString());
            }
        }
        return result;
    }
}

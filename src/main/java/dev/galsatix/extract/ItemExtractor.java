/*
 * Turns one item stack into a full extraction. extract rejects an empty stack, copies it, and
 * drives every later step from that copy, so the caller's stack is not read again. The copy goes
 * through ItemStackEncoder for the tag and commands, RoundTripVerifier for a re-parse check of the
 * minimized item argument, StructureAnalyzer for counts, and PrettyPrinter for the indented view,
 * bounded by the configured depth. buildReport then joins those outputs into one text, and
 * everything is returned together as an ExtractionResult.
 */
package dev.galsatix.extract;

import dev.galsatix.io.ExtractorConfig;
import dev.galsatix.pretty.PrettyPrinter;
import dev.galsatix.pretty.StructureAnalyzer;
import dev.galsatix.pretty.StructureStats;
import dev.galsatix.verify.RoundTripResult;
import dev.galsatix.verify.RoundTripVerifier;

import java.util.Comparator;
import java.util.Map;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

/** Copies the given ItemStack and produces every output from that copy synchronously. */
@Environment(EnvType.CLIENT)
public final class ItemExtractor {
    /**
     * Full-width divider that frames the report title; SECTION below marks each of the three
     * trailing blocks.
     */
    private static final String RULE = "==================================================";
    private static final String SECTION = "--------------------------------------------------";

    public static ExtractionResult extract(class_1799 stack, class_7225.class_7874 registries) {
        if (stack.method_7960()) throw new IllegalArgumentException("Main hand is empty");

        // Every later read uses this copy, so all outputs describe the same state even if the held
        // stack changes afterwards.
        class_1799 snapshot = stack.method_7972();
        String itemId = class_7923.field_41178.method_10221(snapshot.method_7909()).toString();
        ItemStackEncoder.Encoded encoded = ItemStackEncoder.encode(snapshot, registries);
        // The minimized argument is verified rather than the canonical one, since the minimized
        // form is what the exported command carries.
        RoundTripResult roundTrip = RoundTripVerifier.verify(snapshot, encoded.itemArgument(), registries);
        StructureStats stats = StructureAnalyzer.analyze(encoded.rawTag());

        String pretty = PrettyPrinter.print(
                itemId,
                encoded.rawTag(),
                ExtractorConfig.get().prettyMaxDepth
        );
        // Counts the entries of the stack's explicit component patch, which matches the "explicit
        // patch" label in the report.
        int componentCount = snapshot.method_57380().method_57847();
        String report = buildReport(itemId, snapshot.method_7947(), componentCount, encoded, pretty, stats, roundTrip);

        // Saved characters is the canonical length minus the exported length. A 1200-character
        // canonical command minimized to 950 gives 250, and the value goes negative if minimizing
        // makes the command longer.
        int canonicalLength = encoded.canonicalCommand().length();
        int exportedLength = encoded.command().length();
        return new ExtractionResult(
                itemId,
                snapshot.method_7947(),
                componentCount,
                encoded.command(),
                encoded.canonicalCommand(),
                canonicalLength,
                canonicalLength - exportedLength,
                encoded.rawSnbt(),
                pretty,
                stats,
                roundTrip,
                report
        );
    }

    private static String buildReport(
            String itemId,
            int count,
            int components,
            ItemStackEncoder.Encoded encoded,
            String pretty,
            StructureStats stats,
            RoundTripResult roundTrip
    ) {
        String newline = System.lineSeparator();
        // The capacity covers the three large strings plus 2048 for headers and stat lines, so
        // appends rarely need to grow the buffer.
        StringBuilder out = new StringBuilder(
                encoded.command().length() + encoded.rawSnbt().length() + pretty.length() + 2048);

        out.append(RULE).append(newline)
                .append("                 EXTRACTOR NBT").append(newline)
                .append(RULE).append(newline).append(newline);
        out.append("Item: ").append(itemId).append(newline);
        out.append("Count: ").append(count).append(newline);
        out.append("Components (explicit patch): ").append(components).append(newline);
        out.append("Command length: ").append(encoded.command().length()).append(newline);
        out.append("Canonical command length: ").append(encoded.canonicalCommand().length()).append(newline);
        out.append("Saved: ").append(encoded.canonicalCommand().length() - encoded.command().length()).append(" characters").append(newline);
        out.append("Raw SNBT length: ").append(encoded.rawSnbt().length()).append(newline);
        out.append("Nested ItemStacks: ").append(stats.nestedItemStacks).append(newline);
        out.append("Entities: ").append(stats.totalEntities).append(newline);
        out.append("block_display: ").append(stats.blockDisplays).append(newline);
        out.append("item_display: ").append(stats.itemDisplays).append(newline);
        out.append("text_display: ").append(stats.textDisplays).append(newline);
        out.append("Maximum nesting depth: ").append(stats.maximumDepth).append(newline);
        // Stats may be partial when the analyzer stops at its node limit; this line tells the
        // reader that only the counts are affected.
        if (stats.analysisLimitReached) {
            out.append("Analysis: node limit reached (RAW and command remain complete)").append(newline);
        }
        // Failure details appear only for a round trip that is not exact. The error line and the
        // difference line are each added only when that data is present.
        if (!roundTrip.exact()) {
            out.append("Round-trip verification: FAILED").append(newline);
            if (roundTrip.error() != null) out.append("Round-trip error: ").append(roundTrip.error()).append(newline);
            if (!roundTrip.differences().isEmpty()) {
                out.append("Different fields/components: ").append(String.join(", ", roundTrip.differences())).append(newline);
            }
        }
        if (!stats.entityTypes().isEmpty()) {
            out.append(newline).append("Entity types:").append(newline);
            // Sorts by count descending, then by id ascending, so {a=2, b=5, c=2} lists b × 5, a ×
            // 2, c × 2.
            String types = stats.entityTypes()
                    .entrySet()
                    .stream()
                    .sorted(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder())
                            .thenComparing(Map.Entry.comparingByKey()))
                    .map(entry -> "  " + entry.getKey() + " \u00d7 " + entry.getValue())
                    .collect(Collectors.joining(newline));
            out.append(types).append(newline);
        }

        // The body order is fixed: minimized give command, raw SNBT, then the pretty structure,
        // with no newline after the last block.
        out.append(newline).append("GIVE COMMAND").append(newline).append(SECTION).append(newline).append(newline)
                .append(encoded.command()).append(newline).append(newline)
                .append("RAW ITEMSTACK").append(newline).append(SECTION).append(newline).append(newline)
                .append(encoded.rawSnbt()).append(newline).append(newline)
                .append("STRUCTURE").append(newline).append(SECTION).append(newline).append(newline)
                .append(pretty);
        return out.toString();
    }

    private ItemExtractor() {
    }
}

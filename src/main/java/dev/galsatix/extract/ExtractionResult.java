package dev.galsatix.extract;

import dev.galsatix.pretty.StructureStats;
import dev.galsatix.verify.RoundTripResult;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Holds the output of one synchronous extraction.
 */
@Environment(EnvType.CLIENT)
public record ExtractionResult(
        String itemId,
        int count,
        int componentCount,
        String command,
        String canonicalCommand,
        int canonicalCommandLength,
        int savedCharacters,
        String rawSnbt,
        String pretty,
        StructureStats stats,
        RoundTripResult roundTrip,
        String report
) {
}

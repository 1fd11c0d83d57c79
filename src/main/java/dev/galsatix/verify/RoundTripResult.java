/*
 * Holds the outcome of one round-trip check: an exact-match flag, the names of parts that differ,
 * and any error text.
 */
package dev.galsatix.verify;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public record RoundTripResult(boolean exact, List<String> differences, String error) {
    public String label() {
        return exact ? "EXACT" : "FAILED";
    }
}

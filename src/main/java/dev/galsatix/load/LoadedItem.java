package dev.galsatix.load;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;

/** An item read back from a report or the clipboard, with where it came from. */
@Environment(EnvType.CLIENT)
public record LoadedItem(class_1799 stack, Path file, Source source) {

    /** COMMAND when a /give command was read, RAW when only raw SNBT was. */
    @Environment(EnvType.CLIENT)
    public enum Source {
        COMMAND,
        RAW
    }
}

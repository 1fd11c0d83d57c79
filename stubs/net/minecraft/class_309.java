// Stand-in for the game's Keyboard (class_309): the system clipboard is the file clipboard.txt in
// the game folder.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class class_309 {
    private final Path clipboard;

    public class_309(Path clipboard) {
        this.clipboard = clipboard;
    }

    public void method_1455(String text) {
        try {
            Files.writeString(clipboard, text, StandardCharsets.UTF_8);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    /** An empty string when nothing was copied. */
    public String method_1460() {
        try {
            return Files.isRegularFile(clipboard) ? Files.readString(clipboard, StandardCharsets.UTF_8) : "";
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }
}

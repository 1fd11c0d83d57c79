/*
 * Chooses the directory that reports go to. A configured value other than "desktop", in any letter
 * case, takes precedence. Otherwise the first existing Desktop folder under the home property, the
 * OneDrive variable or the USERPROFILE variable gets an NbtForGive child. After those come the
 * shell home folder when os.name contains "win", and finally a folder in the game directory.
 */
package dev.galsatix.io;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.filechooser.FileSystemView;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/** Resolves the configured output directory, otherwise a folder on the user's desktop, falling back to the game directory. */
@Environment(EnvType.CLIENT)
public final class OutputPathManager {
    public static Path resolveOutputDirectory() {
        String configured = ExtractorConfig.get().outputPath;
        // A relative value resolves against the process working directory. A path that Path.of
        // rejects drops through to the desktop search.
        if (!configured.equalsIgnoreCase("desktop")) {
            try {
                return Path.of(configured).toAbsolutePath().normalize();
            } catch (Exception ignored) {
            }
        }

        String userHome = System.getProperty("user.home");
        if (userHome != null && !userHome.isBlank()) {
            Path homeDesktop = Path.of(userHome, "Desktop");
            // Only the Desktop parent has to exist; ExportManager creates the NbtForGive child
            // later.
            if (Files.isDirectory(homeDesktop)) return homeDesktop.resolve("NbtForGive");
        }

        String oneDrive = System.getenv("OneDrive");
        if (oneDrive != null && !oneDrive.isBlank()) {
            Path oneDriveDesktop = Path.of(oneDrive, "Desktop");
            if (Files.isDirectory(oneDriveDesktop)) return oneDriveDesktop.resolve("NbtForGive");
        }

        String profile = System.getenv("USERPROFILE");
        if (profile != null && !profile.isBlank()) {
            Path profileDesktop = Path.of(profile, "Desktop");
            if (Files.isDirectory(profileDesktop)) return profileDesktop.resolve("NbtForGive");
        }

        String osName = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (osName.contains("win")) {
            try {
                // Any failure in the Swing lookup, including errors, is ignored, so the search
                // moves on to the game-directory fallback.
                Path shellDesktop = FileSystemView.getFileSystemView().getHomeDirectory().toPath();
                if (Files.isDirectory(shellDesktop)) return shellDesktop.resolve("NbtForGive");
            } catch (Throwable ignored) {
            }
        }

        return FabricLoader.getInstance().getGameDir().resolve("nbt-for-give").toAbsolutePath().normalize();
    }

    private OutputPathManager() {
    }
}

/*
 * Client entry point: it loads the extractor configuration, registers the /extract command tree
 * and the look monitor, then hooks screen initialization. The hook reads ExtractorConfig on every
 * screen init, so turning unlimitedChat on or off takes effect on the next class_408 screen that
 * opens, not on one already open.
 */
package dev.galsatix;

import dev.galsatix.command.ExtractCommand;
import dev.galsatix.io.ExtractorConfig;
import dev.galsatix.look.LookMonitor;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_342;
import net.minecraft.class_408;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class ExtractorNBT implements ClientModInitializer {
    public static final String MOD_ID = "nbt-for-give";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        // Loaded before anything else registers, so the first ExtractorConfig.get() from the
        // screen hook or a command sees the stored settings.
        ExtractorConfig.load();
        ExtractCommand.register();
        LookMonitor.register();
        // While unlimitedChat is on, every chat screen's input field takes text of any length.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!(screen instanceof class_408) || !ExtractorConfig.get().unlimitedChat) return;
            screen.method_25396().forEach(child -> {
                if (child instanceof class_342 field) field.method_1880(Integer.MAX_VALUE);
            });
        });
        LOGGER.info("nbt-for-give initialized");
    }
}

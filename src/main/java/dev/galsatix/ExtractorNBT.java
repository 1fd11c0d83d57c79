package dev.galsatix;

import dev.galsatix.command.ExtractCommand;
import dev.galsatix.io.ExtractorConfig;
import dev.galsatix.look.LookMonitor;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class ExtractorNBT implements ClientModInitializer {
    public static final String MOD_ID = "nbt-for-give";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Config loads before the command and look monitor are registered, so nothing they start can
     * run before the saved settings are read.
     */
    @Override
    public void onInitializeClient() {
        ExtractorConfig.load();
        ExtractCommand.register();
        LookMonitor.register();
        LOGGER.info("nbt-for-give initialized");
    }
}

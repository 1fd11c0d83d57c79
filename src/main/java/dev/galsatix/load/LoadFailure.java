package dev.galsatix.load;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Why an item could not be loaded: a translation key under nbt_extractor.load.reason and its arguments. */
@Environment(EnvType.CLIENT)
public final class LoadFailure extends Exception {
    private final String translationKey;
    private final Object[] arguments;

    public LoadFailure(String translationKey, Object... arguments) {
        super(translationKey);
        this.translationKey = translationKey;
        this.arguments = arguments;
    }

    public String translationKey() {
        return translationKey;
    }

    public Object[] arguments() {
        return arguments;
    }
}

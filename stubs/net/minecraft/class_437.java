// Stand-in for the game's Screen (class_437): its widgets, and its init, after which Fabric API's
// ScreenEvents.AFTER_INIT fires.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public abstract class class_437 {
    protected final List<Object> children = new ArrayList<>();

    public List<Object> method_25396() {
        return children;
    }

    /** Adds the screen's widgets. */
    protected abstract void method_25426();

    public void method_25423(class_310 client, int width, int height) {
        children.clear();
        method_25426();
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }
}

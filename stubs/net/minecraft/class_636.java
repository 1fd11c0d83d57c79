// Stand-in for the game's ClientPlayerInteractionManager (class_636): a creative-mode slot click
// puts the stack into the slot that the player's menu index names.
package net.minecraft;

public class class_636 {
    private final class_746 player;

    public class_636(class_746 player) {
        this.player = player;
    }

    /** Menu slots 36-44 are hotbar slots 0-8; 9-35 are the same inventory slots. */
    public void method_2909(class_1799 stack, int menuSlot) {
        if (menuSlot >= 36 && menuSlot <= 44) {
            player.method_31548().method_5447(menuSlot - 36, stack);
        } else if (menuSlot >= 9 && menuSlot <= 35) {
            player.method_31548().method_5447(menuSlot, stack);
        }
    }
}

// Stand-in for the game's ClientPlayerEntity (class_746): the player's game mode and inventory;
// chat messages print to standard output as plain text.
package net.minecraft;

public class class_746 {
    private final class_1661 inventory = new class_1661();
    private volatile boolean creative = true;

    public class_1799 method_6047() {
        return inventory.method_5438(inventory.method_67532());
    }

    public boolean method_68878() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println(message.getString());
    }
}

// Stand-in for the game's ChatScreen (class_408): one text field, which holds 256 characters.
package net.minecraft;

public class class_408 extends class_437 {
    public class_342 field_2382;

    @Override
    protected void method_25426() {
        field_2382 = new class_342();
        field_2382.method_1880(256);
        children.add(field_2382);
    }
}

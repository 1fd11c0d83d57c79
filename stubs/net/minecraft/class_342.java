// Stand-in for the game's TextFieldWidget (class_342): text cut to the field's maximum length.
package net.minecraft;

public class class_342 {
    private String text = "";
    private int maxLength = 32;

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) text = text.substring(0, maxLength);
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String method_1882() {
        return text;
    }
}

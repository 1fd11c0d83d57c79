package dev.galsatix;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_1799;
import net.minecraft.class_2290;
import net.minecraft.class_2291;
import net.minecraft.class_2487;
import net.minecraft.class_2522;
import net.minecraft.class_7157;

/** Items and NBT for tests, read as the game reads /give arguments and SNBT. */
public final class Items {
    public static final class_7157 REGISTRIES = new class_7157() {
    };

    /** One item from an item argument such as stone[custom_data={a:1b}]. */
    public static class_1799 stack(String itemArgument) throws CommandSyntaxException {
        class_2291.class_7215 item = new class_2291(REGISTRIES).method_9789(new StringReader(itemArgument));
        return new class_2290(item.comp_628(), item.comp_2439()).method_9781(1, false);
    }

    /** The canonical item argument of stack, as /extract give full writes it. */
    public static String argument(class_1799 stack) {
        return new class_2290(stack.method_41409(), stack.method_57380()).method_9782(REGISTRIES);
    }

    public static class_2487 nbt(String snbt) throws CommandSyntaxException {
        return class_2522.method_67315(snbt);
    }

    private Items() {
    }
}

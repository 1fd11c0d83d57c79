// Stand-in for the game's RegistryWrapper (class_7225) and its WrapperLookup (class_7874): the
// registries that serialization reads; here they are the fixed ones of class_7923.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

public interface class_7225 {
    interface class_7874 {
        default <T> class_6903<T> method_57093(DynamicOps<T> ops) {
            return new class_6903<>(ops);
        }
    }
}

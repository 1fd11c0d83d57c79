// Stand-in for the game's NbtElement (class_2520): one NBT value; its toString() is the value's
// SNBT text, as the game writes it.
package net.minecraft;

public interface class_2520 {
}

// Stand-in for the game's CommandRegistryAccess (class_7157): the registries client commands see.
package net.minecraft;

public interface class_7157 extends class_7225.class_7874 {
}

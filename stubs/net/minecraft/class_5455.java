// Stand-in for the game's DynamicRegistryManager (class_5455): the registries of a world.
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {
}

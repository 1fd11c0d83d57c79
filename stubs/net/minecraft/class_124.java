// Stand-in for the game's Formatting (class_124): the chat colours and styles the mod names.
package net.minecraft;

public enum class_124 {
    field_1061, // RED
    field_1080, // GRAY
    field_1060, // GREEN
    field_1075, // AQUA
    field_1054, // YELLOW
    field_1065, // GOLD
    field_1067, // BOLD
    field_1063, // DARK_GRAY
    field_1077 // DARK_GREEN
}

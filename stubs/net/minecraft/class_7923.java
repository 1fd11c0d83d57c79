// Stand-in for the game's Registries (class_7923): a fixed list of vanilla items and data component
// types; what is not listed here is unknown, as an unregistered id is in the game.
package net.minecraft;

/**
 * Fills both registries once, in its static initializer, from the two word lists; most component
 * types get the NBT kind and pass through unchecked, unlike the game, where each component type
 * has its own codec.
 */
public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
    public static final class_2378<class_9331<?>> field_49658 = new class_2378<>();

    private static final String ITEMS = "air stone dirt cobblestone oak_planks oak_log glass sand diamond emerald"
            + " gold_ingot iron_ingot stick apple bread diamond_sword diamond_pickaxe iron_sword netherite_sword bow"
            + " crossbow arrow shield elytra totem_of_undying book writable_book written_book enchanted_book"
            + " player_head chest barrel shulker_box bundle potion splash_potion firework_rocket armor_stand"
            + " item_frame oak_sign command_block spawner egg snowball ender_pearl paper name_tag filled_map"
            + " leather_chestplate trident debug_stick";
    private static final String COMPONENTS = "custom_data max_stack_size max_damage damage unbreakable custom_name"
            + " item_name lore rarity enchantments can_place_on can_break attribute_modifiers custom_model_data"
            + " tooltip_display repair_cost food consumable glider tool enchantable equippable stored_enchantments"
            + " dyed_color map_id charged_projectiles bundle_contents potion_contents writable_book_content"
            + " written_book_content trim entity_data bucket_entity_data block_entity_data instrument"
            + " fireworks firework_explosion profile note_block_sound banner_patterns base_color container"
            + " block_state lock container_loot";

    static {
        for (String id : ITEMS.split(" ")) field_41178.register(id, new class_1792());
        for (String id : COMPONENTS.split(" ")) field_49658.register(id, new class_9331<>(class_9331.Kind.NBT));
        field_49658.register("enchantment_glint_override", new class_9331<>(class_9331.Kind.BOOLEAN));
        field_49658.register("item_model", new class_9331<>(class_9331.Kind.IDENTIFIER));
        field_49658.register("tooltip_style", new class_9331<>(class_9331.Kind.IDENTIFIER));
    }

    private class_7923() {
    }
}

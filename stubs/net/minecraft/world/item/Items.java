// Stand-in for Minecraft's Items: the items that CobbleTeams and its default config name.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_1802;
import net.minecraft.resources.ResourceLocation;

public class Items implements class_1802 {
    /**
     * Holds only the ten items registered below, so any other id finds no item here, unlike
     * Minecraft's item registry.
     */
    public static final Map<ResourceLocation, Item> BY_ID = new LinkedHashMap<>();
    public static final Item AIR = register("air");
    public static final Item SHIELD = register("shield");
    public static final Item PLAYER_HEAD = register("player_head");
    public static final Item LIME_CONCRETE = register("lime_concrete");
    public static final Item RED_CONCRETE = register("red_concrete");
    public static final Item RED_BANNER = register("red_banner");
    public static final Item BLUE_BANNER = register("blue_banner");
    public static final Item GREEN_BANNER = register("green_banner");
    public static final Item DIAMOND = register("diamond");
    public static final Item NETHERITE_INGOT = register("netherite_ingot");

    private static Item register(String path) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecraft", path);
        Item item = new Item(id);
        BY_ID.put(id, item);
        return item;
    }
}

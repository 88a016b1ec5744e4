// Stand-in for Minecraft's Player: a profile, an inventory and what the player has dropped.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_1657;
import net.minecraft.world.item.ItemStack;

public abstract class Player implements class_1657 {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    public final List<ItemStack> dropped = new ArrayList<>();

    protected Player(GameProfile gameProfile) {
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public UUID getUUID() {
        return gameProfile.getId();
    }

    public String getScoreboardName() {
        return gameProfile.getName();
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Records the stack rather than spawning an item entity in the world as Minecraft does.
     */
    public void drop(ItemStack stack, boolean includeThrowerName) {
        if (!stack.isEmpty()) {
            dropped.add(stack);
        }
    }
}

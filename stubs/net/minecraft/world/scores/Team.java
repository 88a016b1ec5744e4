// Stand-in for Minecraft's Team: its name tag visibility choices.
package net.minecraft.world.scores;

public abstract class Team {
    public enum Visibility {
        ALWAYS
    }
}

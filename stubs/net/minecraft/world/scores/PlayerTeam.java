// Stand-in for Minecraft's PlayerTeam: a scoreboard team's name, colour, rules and members.
package net.minecraft.world.scores;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class PlayerTeam extends Team {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private ChatFormatting color = ChatFormatting.RESET;
    private boolean allowFriendlyFire = true;
    private boolean seeFriendlyInvisibles = true;
    private Visibility nameTagVisibility = Visibility.ALWAYS;

    public PlayerTeam(String name) {
        this.name = name;
    }

    public Set<String> getPlayers() {
        return players;
    }

    public ChatFormatting getColor() {
        return color;
    }

    /**
     * These setters only store the value, whereas Minecraft's also notify the scoreboard, which
     * sends the change to players.
     */
    public void setColor(ChatFormatting color) {
        this.color = color;
    }

    public void setAllowFriendlyFire(boolean allowFriendlyFire) {
        this.allowFriendlyFire = allowFriendlyFire;
    }

    public void setSeeFriendlyInvisibles(boolean seeFriendlyInvisibles) {
        this.seeFriendlyInvisibles = seeFriendlyInvisibles;
    }

    public void setNameTagVisibility(Visibility nameTagVisibility) {
        this.nameTagVisibility = nameTagVisibility;
    }

    @Override
    public String toString() {
        return name + " (" + color.name().toLowerCase() + ", friendly fire " + allowFriendlyFire
                + ", sees invisible team mates " + seeFriendlyInvisibles + ", name tags " + nameTagVisibility + ")";
    }
}

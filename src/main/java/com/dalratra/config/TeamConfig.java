/*
 * Describes one team by id, display name, color and icon item id. The slot stays at -1 unless the
 * caller sets it.
 */
package com.dalratra.config;

public class TeamConfig {
    public String id;
    public String name;
    public String color;
    public String iconItem;
    public int slot = -1;

    public TeamConfig() {
    }

    public TeamConfig(String id, String name, String color, String iconItem) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.iconItem = iconItem;
    }
}

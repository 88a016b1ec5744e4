/*
 * Holds one reward pool entry: an item id, a count that is 1 unless set, and an nbt string that
 * stays null unless given.
 */
package com.dalratra.config;

/** One item of a reward pool. */
public class RewardItem {
    public String itemId;
    public int count = 1;
    public String nbt;

    public RewardItem() {
    }

    public RewardItem(String itemId, int count, String nbt) {
        this.itemId = itemId;
        this.count = count;
        this.nbt = nbt;
    }
}

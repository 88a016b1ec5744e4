/*
 * Pairs reward items with command strings, both held in initially empty mutable lists.
 */
package com.dalratra.config;

import java.util.ArrayList;
import java.util.List;

/** Team or leader rewards. */
public class RewardPool {
    public List<RewardItem> items = new ArrayList<>();
    public List<String> commands = new ArrayList<>();
}

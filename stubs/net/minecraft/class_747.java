// Stand-in: Fabric's intermediary name for Minecraft's SimpleMenuProvider (SimpleNamedScreenHandlerFactory).
package net.minecraft;

import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.MenuConstructor;

public class class_747 extends SimpleMenuProvider {
    public class_747(MenuConstructor factory, class_2561 title) {
        super(factory, (Component) title);
    }
}

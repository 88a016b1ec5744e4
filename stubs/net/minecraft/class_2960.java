// Stand-in: Fabric's intermediary name for Minecraft's ResourceLocation (Identifier).
package net.minecraft;

import net.minecraft.resources.ResourceLocation;

public class class_2960 extends ResourceLocation {
    public class_2960(String namespace, String path) {
        super(namespace, path);
    }

    public static class_2960 method_12829(String id) {
        ResourceLocation parsed = ResourceLocation.tryParse(id);
        return parsed == null ? null : new class_2960(parsed.getNamespace(), parsed.getPath());
    }

    public String method_12832() {
        return getPath();
    }
}

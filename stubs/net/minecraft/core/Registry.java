// Stand-in for Minecraft's registries: entries by id, with a default for ids it does not know.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import net.minecraft.class_2960;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> entries;
    private final T defaultValue;

    public Registry(Map<ResourceLocation, T> entries, T defaultValue) {
        this.entries = entries;
        this.defaultValue = defaultValue;
    }

    public T get(ResourceLocation id) {
        return entries.getOrDefault(id, defaultValue);
    }

    public boolean containsKey(ResourceLocation id) {
        return entries.containsKey(id);
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(entries.get(id));
    }

    public T method_10223(class_2960 id) {
        return get(id);
    }

    public Optional<T> method_17966(class_2960 id) {
        return getOptional(id);
    }
}

// Stand-in for Minecraft's CompoundTag: named strings and nested tags.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    /**
     * Returns nothing here, whereas Minecraft's put returns the tag it replaced.
     */
    public void put(String key, Tag tag) {
        values.put(key, tag);
    }
}

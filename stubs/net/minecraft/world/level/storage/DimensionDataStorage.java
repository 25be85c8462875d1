// Stand-in for Minecraft's DimensionDataStorage: saved data by name, in a map for files.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {};
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved;

    public DimensionDataStorage(Map<String, CompoundTag> saved) {
        this.saved = saved;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> saved.containsKey(key)
                ? factory.deserializer().apply(saved.get(key), REGISTRIES)
                : factory.constructor().get());
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                // Data stays dirty after it is written here, so each later save writes it again,
                // while Minecraft clears the flag.
                saved.put(name, data.save(new CompoundTag(), REGISTRIES));
            }
        });
    }
}

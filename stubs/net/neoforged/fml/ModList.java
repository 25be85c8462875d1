// Stand-in for FML's ModList: the ids of the mods the loader found.
package net.neoforged.fml;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> modIds = new HashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }

    public void add(String... found) {
        modIds.addAll(List.of(found));
    }
}

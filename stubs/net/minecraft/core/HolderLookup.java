// Stand-in for Minecraft's HolderLookup: the registries type saved data is handed.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}

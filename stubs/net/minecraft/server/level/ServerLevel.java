// Stand-in for Minecraft's ServerLevel: a level with its saved data.
package net.minecraft.server.level;

import net.minecraft.world.level.storage.DimensionDataStorage;

public record ServerLevel(DimensionDataStorage getDataStorage) {
}

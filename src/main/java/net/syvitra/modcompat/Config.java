/*
 * Holds the mod's three feature switches in one shared instance, read through get(). load replaces
 * that instance with the contents of xtskmodcompat.json in the given directory when the file
 * exists, or otherwise writes the defaults (all true) there as pretty-printed JSON. load must run
 * before the flags are read for the file's values to take effect.
 */
package net.syvitra.modcompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class Config {
    public boolean enabled_ftbteams_waystones = true;
    public boolean enabled_ftbteams_projecte_emc = true;
    public boolean enabled_ftbteams_projecte_knowledge = true;
    // singleton
    private Config() {}

    private static Config instance = new Config();

    public static Config get() {
        return instance;
    }

    public static void load(Path configDir) {
        Path file = configDir.resolve("xtskmodcompat.json");
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        try {
            if (Files.exists(file)) {
                instance = gson.fromJson(Files.readString(file), Config.class);
            } else {
                Files.writeString(file, gson.toJson(instance));
            }
        } catch (IOException e) {
            // I/O errors reach the caller as an unchecked exception.
            throw new RuntimeException("Failed to load config", e);
        }
    }
}

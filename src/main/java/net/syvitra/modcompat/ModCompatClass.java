/*
 * Decides at startup which compatibility features to switch on. A feature starts only when its
 * config switch is on and every mod it depends on is loaded. init reads Config, so Config.load
 * must run first.
 */
package net.syvitra.modcompat;

import net.syvitra.modcompat.compat.CompatHolder;
import net.syvitra.modcompat.platform.Services;

public class ModCompatClass {
    private ModCompatClass() {}

    /**
     * Each flag is computed once, when INSTALLED is first touched, and is cached from then on.
     */
    public static class INSTALLED {
        public static final boolean BALM = Services.PLATFORM.isModLoaded("balm");
        public static final boolean WAYSTONES = Services.PLATFORM.isModLoaded("waystones");
        public static final boolean FTB_TEAMS = Services.PLATFORM.isModLoaded("ftbteams");
        public static final boolean PROJECT_E = Services.PLATFORM.isModLoaded("projecte");

        private INSTALLED() {}
    }

    public static void init() {
        // The Waystones team feature needs Balm, Waystones and FTB Teams together.
        if (Config.get().enabled_ftbteams_waystones && INSTALLED.BALM && INSTALLED.WAYSTONES && INSTALLED.FTB_TEAMS) {
            CompatHolder.WaystonesFTBTeams_registerEvents();
        }
        // ProjectE sharing starts if either EMC or knowledge sharing is enabled; each handler
        // checks its own flag again later.
        if ((Config.get().enabled_ftbteams_projecte_emc || Config.get().enabled_ftbteams_projecte_knowledge) && INSTALLED.PROJECT_E && INSTALLED.FTB_TEAMS) {
            Services.PLATFORM.ProjectEFTBTeams_serviceLoad();
        }
    }
}

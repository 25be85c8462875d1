/*
 * Forwards calls to WaystonesFTBTeams so callers reach its event registration through this class.
 */
package net.syvitra.modcompat.compat;

public class CompatHolder {
    private CompatHolder() {}
    
    public static void WaystonesFTBTeams_registerEvents() {
        WaystonesFTBTeams.registerEvents();
    }
}

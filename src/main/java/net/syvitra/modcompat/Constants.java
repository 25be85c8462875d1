/*
 * Defines the mod id, the display name, and a logger named after the display name, all shared by
 * the rest of the mod.
 */
package net.syvitra.modcompat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Constants {
    private Constants() {}

    public static final String MOD_ID = "xtskmodcompat";
    public static final String MOD_NAME = "xTSK Mod Compat";

    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);
}

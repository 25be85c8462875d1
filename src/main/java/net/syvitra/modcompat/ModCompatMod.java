/*
 * Mod entry point that loads the config from the loader's config directory before running
 * ModCompatClass.init, which reads it.
 */
package net.syvitra.modcompat;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;

@Mod(Constants.MOD_ID)
public class ModCompatMod {
    
    public ModCompatMod(IEventBus eventBus) {
        Config.load(FMLPaths.CONFIGDIR.get());
        ModCompatClass.init();
    }
}

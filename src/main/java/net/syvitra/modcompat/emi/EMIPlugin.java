/*
 * Registers an EMI plugin entrypoint whose register hook adds nothing to the registry.
 */
package net.syvitra.modcompat.emi;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;

@EmiEntrypoint
public class EMIPlugin implements EmiPlugin {

	@Override
	public void register(EmiRegistry registry) {

	}

}

/*
 * Holds the one platform helper, found by Java's ServiceLoader when this class is first loaded.
 */
package net.syvitra.modcompat.platform;

import java.util.ServiceLoader;

import net.syvitra.modcompat.Constants;
import net.syvitra.modcompat.platform.services.IPlatformHelper;

public class Services {
    private Services() {}

    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);

    /**
     * Finds the implementation that this platform's META-INF/services names.
     */
    private static <T> T load(Class<T> service) {
        // No provider fails class loading with IllegalStateException; with several, the first
        // ServiceLoader yields is used.
        T loaded = ServiceLoader.load(service).findFirst()
                .orElseThrow(() -> new IllegalStateException("No implementation of " + service.getName()));
        Constants.LOG.debug("Loaded {} for service {}", loaded, service);
        return loaded;
    }
}

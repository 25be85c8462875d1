// Stand-in for NeoForge's EntityCapability: gives each entity a new instance.
package net.neoforged.neoforge.capabilities;

import java.util.function.Supplier;

public final class EntityCapability<T, C> {
    private final Supplier<T> provider;

    public EntityCapability(Supplier<T> provider) {
        this.provider = provider;
    }

    public T create() {
        return provider.get();
    }
}

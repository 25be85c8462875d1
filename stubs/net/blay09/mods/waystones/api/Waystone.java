// Stand-in for Waystones' Waystone: a waystone, known by identity.
package net.blay09.mods.waystones.api;

public interface Waystone {
}

// Stand-in for Balm's entry point: its event bus.
package net.blay09.mods.balm.api;

import net.blay09.mods.balm.api.event.BalmEvents;

public class Balm {
    private static final BalmEvents EVENTS = new BalmEvents();

    public static BalmEvents getEvents() {
        return EVENTS;
    }
}

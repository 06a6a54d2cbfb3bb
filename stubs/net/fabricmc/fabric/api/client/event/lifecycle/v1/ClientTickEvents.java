// Stand-in for the Fabric API's client tick event: the client runs every listener at the end of a tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    public static final Event END_CLIENT_TICK = new Event();

    public interface EndTick {
        void onEndTick(Minecraft client);
    }

    public static final class Event {
        private final List<EndTick> listeners = new ArrayList<>();

        public void register(EndTick listener) { this.listeners.add(listener); }

        public void invoke(Minecraft client) { this.listeners.forEach(listener -> listener.onEndTick(client)); }
    }
}

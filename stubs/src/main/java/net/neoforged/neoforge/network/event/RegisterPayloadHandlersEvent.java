// Stand-in for NeoForge's payload registration event (not the real code): hands out registrars.
package net.neoforged.neoforge.network.event;

import java.util.Objects;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    public PayloadRegistrar registrar(String version) {
        Objects.requireNonNull(version);
        return new PayloadRegistrar();
    }
}

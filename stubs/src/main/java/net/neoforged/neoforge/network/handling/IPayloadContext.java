// Stand-in for NeoForge's IPayloadContext (not the real code): the receiving player and main-thread work.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
    void enqueueWork(Runnable work);
}

// Stand-in for NeoForge's FakePlayer (not the real code): a server player that no client controls.
package net.neoforged.neoforge.common.util;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, GameProfile profile) { super(level, profile); }
    @Override public void sendSystemMessage(Component message) {}
}

// Stand-in for Minecraft's ClientLevel (not the real code): a client copy of a server level that records particles.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public final List<Particle> particles = new ArrayList<>();

    public ClientLevel(ServerLevel mirror) {
        mirror.client = this;
        mirror.blockStates().forEach((pos, state) -> setBlock(pos, state, 0));
    }

    @Override public boolean isClientSide() { return true; }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        // Particles are only recorded in this list here, never spawned or drawn as Minecraft's
        // particle engine does.
        particles.add(new Particle(particle, x, y, z));
    }

    public void animateTick() {
        for (Map.Entry<BlockPos, BlockState> entry : List.copyOf(blockStates().entrySet()))
            entry.getValue().getBlock().animateTick(entry.getValue(), this, entry.getKey(), getRandom());
    }

    public record Particle(ParticleOptions options, double x, double y, double z) {}
}

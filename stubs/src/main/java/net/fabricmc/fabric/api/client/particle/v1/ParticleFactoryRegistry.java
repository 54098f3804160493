// Stand-in for Fabric API's ParticleFactoryRegistry: hands factories to the client's particle engine.
package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public final class ParticleFactoryRegistry {
    private static final ParticleFactoryRegistry INSTANCE = new ParticleFactoryRegistry();

    public static ParticleFactoryRegistry getInstance() {
        return INSTANCE;
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleEngine.SpriteParticleRegistration<T> factory) {
        // This registers at once, so a Minecraft instance must already exist; Fabric defers
        // registrations until the particle engine is ready.
        Minecraft.getInstance().particleEngine.register(type, factory);
    }
}

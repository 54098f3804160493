// Stand-in for Forge's RegisterParticleProvidersEvent: NeoForge's stand-in one, and special providers
// that take no sprites.
package net.minecraftforge.client.event;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public class RegisterParticleProvidersEvent extends net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent {
    public RegisterParticleProvidersEvent(ParticleEngine engine) {
        super(engine);
    }

    public <T extends ParticleOptions> void registerSpecial(ParticleType<T> type, ParticleProvider<T> provider) {
        engine.register(type, provider);
    }
}

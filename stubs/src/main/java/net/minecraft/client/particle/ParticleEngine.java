// Stand-in for Minecraft 1.21.1's ParticleEngine: providers by type (a sprite set is loaded from the
// type's assets/<ns>/particles/<name>.json, each texture checked to exist), the live particles with
// their type, ticked and dropped when dead. Types with no provider are only counted. Nothing is drawn.
package net.minecraft.client.particle;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    public final Map<Particle, ParticleType<?>> particles = new LinkedHashMap<>();
    public final Map<ParticleType<?>, Integer> unrendered = new HashMap<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        // Sprites load now, so the particle JSON and textures must be on the classpath at
        // registration; the real engine fills the sprite set on resource reload.
        providers.put(type, registration.create(loadSprites(BuiltInRegistries.PARTICLE_TYPE.getKey(type))));
    }

    public boolean hasProvider(ParticleType<?> type) {
        return providers.containsKey(type);
    }

    private static SpriteSet loadSprites(ResourceLocation id) {
        String path = "assets/" + id.namespace() + "/particles/" + id.path() + ".json";
        List<ResourceLocation> sprites = new ArrayList<>();
        try (var in = ParticleEngine.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Missing particle definition " + path);
            }
            for (var texture : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("textures")) {
                ResourceLocation sprite = ResourceLocation.parse(texture.getAsString());
                String png = "assets/" + sprite.namespace() + "/textures/particle/" + sprite.path() + ".png";
                if (ParticleEngine.class.getClassLoader().getResource(png) == null) {
                    throw new IllegalStateException("Missing texture " + png + " for particle " + id);
                }
                sprites.add(sprite);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        if (sprites.isEmpty()) {
            throw new IllegalStateException("No textures for particle " + id);
        }
        return new SpriteSet() {
            @Override
            public ResourceLocation get(int age, int lifetime) {
                return sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime));
            }

            @Override
            public ResourceLocation get(RandomSource random) {
                return sprites.get(random.nextInt(sprites.size()));
            }
        };
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> void createParticle(T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        if (provider == null) {
            // Types without a provider are counted here; the real engine returns null and keeps no
            // count.
            unrendered.merge(options.getType(), 1, Integer::sum);
            return;
        }
        Particle particle = provider.createParticle(options, Minecraft.getInstance().level, x, y, z, xd, yd, zd);
        if (particle != null) {
            // The particle joins the map at once; the real engine queues new particles and caps
            // how many each render type holds.
            particles.put(particle, options.getType());
        }
    }

    public void tick() {
        new ArrayList<>(particles.keySet()).forEach(Particle::tick);
        particles.keySet().removeIf(particle -> !particle.isAlive());
    }
}

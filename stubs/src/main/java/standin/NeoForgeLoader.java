// Stand-in for NeoForge's loader: finds the @Mod class by the id in META-INF/neoforge.mods.toml,
// constructs it with the mod bus and its container, registers the @EventBusSubscriber classes of the
// client side on the bus they name, and posts NeoForge's events where the game would.
package standin;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.locale.Language;
import net.minecraft.world.level.Explosion;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import java.util.Arrays;
import java.util.List;

public class NeoForgeLoader extends Game {
    public final IEventBus modBus = BusBuilder.builder().build();
    public final ModContainer container;

    public NeoForgeLoader() throws Exception {
        String modId = modId("META-INF/neoforge.mods.toml");
        Language.load(modId);
        container = new ModContainer();
        List<Class<?>> classes = modClasses("META-INF/neoforge.mods.toml");
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                // Only an (IEventBus, ModContainer) constructor is looked up, while NeoForge
                // accepts any constructor built from those and Dist.
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        // Posted once with no registry, where NeoForge posts one RegisterEvent per registry.
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterParticleProvidersEvent(client.particleEngine));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    @Override
    protected void detonate(Explosion explosion) {
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, explosion, explosion.getToBlow()));
    }

    @Override
    protected void levelTick(boolean end) {
        // NeoForge also posts LevelTickEvent.Pre; nothing is posted at the start here.
        if (end) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
    }

    @Override
    protected void clientTick(boolean end) {
        if (end) {
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    @Override
    protected void renderHud(GuiGraphics graphics) {
        // Only these two layers are posted, each with the partial tick fixed at 1.0F; NeoForge
        // posts every layer.
        for (var layer : List.of(VanillaGuiLayers.CAMERA_OVERLAYS, VanillaGuiLayers.HOTBAR)) {
            NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(layer, graphics, runsNormally -> 1.0F));
        }
    }

    @Override
    protected void computeCameraAngles(float[] angles) {
        var event = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(1.0, angles[0], angles[1], angles[2]));
        angles[0] = event.getPitch();
        angles[1] = event.getYaw();
        angles[2] = event.getRoll();
    }

    @Override
    protected Screen configScreen(Screen parent) {
        return container.getCustomExtension(IConfigScreenFactory.class).map(factory -> factory.createScreen(container, parent)).orElse(null);
    }
}

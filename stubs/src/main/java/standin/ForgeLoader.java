// Stand-in for Forge's loader: finds the @Mod class by the id in META-INF/mods.toml, constructs it in
// a loading context with its mod bus, registers the @Mod.EventBusSubscriber classes of the client side
// on the bus they name, and posts Forge's events where the game would.
package standin;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.locale.Language;
import net.minecraft.world.level.Explosion;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

import java.util.Arrays;
import java.util.List;

public class ForgeLoader extends Game {
    public final IEventBus modBus = IEventBus.create();
    private final ModLoadingContext context = new FMLJavaModLoadingContext(modBus);

    public ForgeLoader() throws Exception {
        String modId = modId("META-INF/mods.toml");
        Language.load(modId);
        List<Class<?>> classes = modClasses("META-INF/mods.toml");
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                type.getConstructor().newInstance();
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        // Posted once with no registry, where Forge posts one RegisterEvent per registry.
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterParticleProvidersEvent(client.particleEngine));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    @Override
    protected void detonate(Explosion explosion) {
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, explosion, explosion.getToBlow()));
    }

    @Override
    protected void levelTick(boolean end) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(end ? TickEvent.Phase.END : TickEvent.Phase.START, level));
    }

    @Override
    protected void clientTick(boolean end) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(end ? TickEvent.Phase.END : TickEvent.Phase.START));
    }

    @Override
    protected void renderHud(GuiGraphics graphics) {
        // The partial tick is fixed at 1.0F.
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(client.getWindow(), graphics, runsNormally -> 1.0F));
    }

    @Override
    protected void computeCameraAngles(float[] angles) {
        // The partial tick is fixed at 1.0.
        var event = new ViewportEvent.ComputeCameraAngles(1.0, angles[0], angles[1], angles[2]);
        MinecraftForge.EVENT_BUS.post(event);
        angles[0] = event.getPitch();
        angles[1] = event.getYaw();
        angles[2] = event.getRoll();
    }

    @Override
    protected Screen configScreen(Screen parent) {
        return context.getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class)
                .map(factory -> factory.screenFunction().apply(client, parent)).orElse(null);
    }
}

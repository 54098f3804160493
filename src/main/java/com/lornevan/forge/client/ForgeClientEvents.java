package com.lornevan.forge.client;

import com.lornevan.client.concussion.ConcussionClientManager;
import com.lornevan.client.concussion.ConcussionOverlayRenderer;
import com.lornevan.forge.PhysicsExplosionForge;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge twin of NeoForgeClientEvents: Forge bus, client only.
 */
@Mod.EventBusSubscriber(modid = PhysicsExplosionForge.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ForgeClientEvents {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire at both START and END; the concussion advances once, at END.
        if (event.phase == TickEvent.Phase.END) {
            ConcussionClientManager.tick();
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        // Drawn after the whole HUD.
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        ConcussionOverlayRenderer.render(event.getGuiGraphics(), partialTick,
                event.getWindow().getGuiScaledWidth(), event.getWindow().getGuiScaledHeight());
    }

    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // As on NeoForge: the shake is added to the current angles, only while a concussion is active.
        if (ConcussionClientManager.isActive()) {
            float[] angles = {0f, 0f, 0f}; // pitch, yaw, roll
            ConcussionClientManager.getCameraShake((float) event.getPartialTick(), angles);
            event.setPitch(event.getPitch() + angles[0]);
            event.setYaw(event.getYaw() + angles[1]);
            event.setRoll(event.getRoll() + angles[2]);
        }
    }
}

/*
 * Client-only game-bus handlers that drive the concussion effect through shared state in
 * `ConcussionClientManager`. The tick handler advances that state once per client tick. The GUI
 * handler draws the overlay over the full scaled screen. The camera handler adds shake offsets to
 * the view angles, but only while the effect is active.
 */
package com.lornevan.neoforge.client;

import com.lornevan.client.concussion.ConcussionClientManager;
import com.lornevan.client.concussion.ConcussionOverlayRenderer;
import com.lornevan.neoforge.PhysicsExplosionNeoForge;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@EventBusSubscriber(modid = PhysicsExplosionNeoForge.MOD_ID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class NeoForgeClientEvents {

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        ConcussionClientManager.tick();
    }

    @SubscribeEvent
    public static void onRenderGuiLayer(RenderGuiLayerEvent.Post event) {
        // Draw the concussion overlay once a frame, after the HOTBAR layer, which comes after
        // CAMERA_OVERLAYS.
        if (event.getName().equals(VanillaGuiLayers.HOTBAR)) {
            // The partial tick is the fraction between client ticks, letting the overlay animate
            // smoothly between tick updates.
            float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
            ConcussionOverlayRenderer.render(event.getGuiGraphics(), partialTick, event.getGuiGraphics().guiWidth(), event.getGuiGraphics().guiHeight());
        }
    }

    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (ConcussionClientManager.isActive()) {
            // `getCameraShake` writes its offsets into this array in place; starting at zero means
            // a slot it leaves alone adds nothing.
            float[] angles = {0f, 0f, 0f}; // pitch, yaw, roll
            ConcussionClientManager.getCameraShake((float) event.getPartialTick(), angles);
            
            // Offsets are added to the angles already computed for this frame, so the shake stacks
            // on any other camera changes instead of replacing them.
            event.setPitch(event.getPitch() + angles[0]);
            event.setYaw(event.getYaw() + angles[1]);
            event.setRoll(event.getRoll() + angles[2]);
        }
    }
}

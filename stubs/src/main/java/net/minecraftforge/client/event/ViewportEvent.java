// Stand-in for Forge's ViewportEvent: its camera-angles event is NeoForge's stand-in one.
package net.minecraftforge.client.event;

public class ViewportEvent {
    public static class ComputeCameraAngles extends net.neoforged.neoforge.client.event.ViewportEvent.ComputeCameraAngles {
        public ComputeCameraAngles(double partialTick, float pitch, float yaw, float roll) {
            super(partialTick, pitch, yaw, roll);
        }
    }
}

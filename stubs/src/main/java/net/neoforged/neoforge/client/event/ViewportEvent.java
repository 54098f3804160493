// Stand-in for NeoForge's ViewportEvent: the camera angles of a frame, which listeners may change.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ViewportEvent extends Event {
    /**
     * Keeps no renderer or camera, unlike NeoForge's, whose ViewportEvent also gives getRenderer
     * and getCamera.
     */
    public static class ComputeCameraAngles extends ViewportEvent {
        private final double partialTick;
        private float pitch, yaw, roll;

        public ComputeCameraAngles(double partialTick, float pitch, float yaw, float roll) {
            this.partialTick = partialTick;
            this.pitch = pitch;
            this.yaw = yaw;
            this.roll = roll;
        }

        public double getPartialTick() {
            return partialTick;
        }

        public float getPitch() {
            return pitch;
        }

        public void setPitch(float pitch) {
            this.pitch = pitch;
        }

        public float getYaw() {
            return yaw;
        }

        public void setYaw(float yaw) {
            this.yaw = yaw;
        }

        public float getRoll() {
            return roll;
        }

        public void setRoll(float roll) {
            this.roll = roll;
        }
    }
}

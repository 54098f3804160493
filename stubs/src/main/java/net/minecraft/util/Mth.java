// Stand-in for Minecraft 1.21.1's Mth: the one constant the mod reads.
package net.minecraft.util;

public class Mth {
    public static final float TWO_PI = (float) (Math.PI * 2.0);
}

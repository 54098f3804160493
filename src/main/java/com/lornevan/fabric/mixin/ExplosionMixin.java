package com.lornevan.fabric.mixin;

import com.lornevan.LorneVanCore;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fabric has no detonate event, so this runs at the tail of Explosion.explode(), before the game
 * removes the affected blocks, like the Detonate handlers of Forge and NeoForge.
 */
@Mixin(Explosion.class)
public class ExplosionMixin {
    @Shadow @Final private Level level;
    @Shadow @Final private double x;
    @Shadow @Final private double y;
    @Shadow @Final private double z;
    @Shadow @Final private float radius;
    @Shadow @Final private ObjectArrayList<BlockPos> toBlow;

    @Inject(method = "explode", at = @At("TAIL"))
    private void physicsexplosion$detonate(CallbackInfo ci) {
        LorneVanCore.handleExplosionDetonate(level, new Vec3(x, y, z), radius, toBlow);
    }
}

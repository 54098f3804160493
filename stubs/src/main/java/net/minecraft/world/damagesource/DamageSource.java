// Stand-in for Minecraft 1.21.1's DamageSource: a damage type and the entity that dealt it.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public record DamageSource(Holder<DamageType> type, Entity directEntity) {
}

// Stand-in for Minecraft 1.21.1's FallingBlockEntity: flies under gravity, hurts what it lands on if
// told to, and places its block where it lands (or drops an item when the spot is taken).
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class FallingBlockEntity extends Entity {
    private final BlockState blockState;
    public int time;
    public boolean dropItem = true;
    private boolean hurtEntities;
    private float fallDamagePerDistance;
    private int fallDamageMax = 40;
    private float fallDistance;

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState blockState) {
        super(level);
        setPos(x, y, z);
        this.blockState = blockState;
        width = height = 0.98F;
    }

    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                state.hasProperty(BlockStateProperties.WATERLOGGED) ? state.setValue(BlockStateProperties.WATERLOGGED, false) : state);
        level.setBlock(pos, state.getFluidState().createLegacyBlock(), Block.UPDATE_ALL);
        level.addFreshEntity(entity);
        return entity;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public void setHurtsEntities(float fallDamagePerDistance, int fallDamageMax) {
        this.hurtEntities = true;
        this.fallDamagePerDistance = fallDamagePerDistance;
        this.fallDamageMax = fallDamageMax;
    }

    @Override
    public void tick() {
        // Here time only counts ticks; after 600 ticks the game drops the block as an item and
        // removes the entity.
        time++;
        double startY = getY();
        super.tick();
        fallDistance += (float) Math.max(0, startY - getY());
        if (!onGround()) {
            return;
        }
        // Unlike the game, the drop past one block is not rounded up: a 2.5-block fall at 2 per
        // block gives floor(1.5 * 2) = 3, where the game's ceil gives 4.
        float damage = (float) Math.min(Math.floor(Math.max(0, fallDistance - 1) * fallDamagePerDistance), fallDamageMax);
        if (hurtEntities && damage > 0) {
            DamageSource source = new DamageSource(level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                    .getHolderOrThrow(DamageTypes.FALLING_BLOCK), this);
            level.getEntitiesOfClass(LivingEntity.class, getBoundingBox(), LivingEntity::isAlive).forEach(e -> e.hurt(source, damage));
        }
        BlockPos pos = BlockPos.containing(getX(), getY(), getZ());
        if (level.getBlockState(pos).canBeReplaced()) {
            level.setBlock(pos, blockState, Block.UPDATE_ALL);
        } else if (dropItem) {
            level.addFreshEntity(new ItemEntity(level, getX(), getY(), getZ()));
        }
        discard();
    }
}

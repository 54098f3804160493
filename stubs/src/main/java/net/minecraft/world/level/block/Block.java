// Stand-in for Minecraft 1.21.1's Block: an id and the few properties the mod reads, set by Blocks.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_ALL = 3;

    private final String id;
    public float destroyTime = 1.5F;
    public boolean hasCollision = true;
    public boolean replaceable;
    public boolean hasBlockEntity;
    public SoundType soundType = SoundType.STONE;
    public final Set<TagKey<Block>> tags = new HashSet<>();
    protected BlockState defaultState = new BlockState(this, Map.of());

    public Block(String id) {
        this.id = id;
    }

    Block strength(float destroyTime) {
        this.destroyTime = destroyTime;
        return this;
    }

    Block noCollission() {
        hasCollision = false;
        return this;
    }

    Block replaceable() {
        replaceable = true;
        return this;
    }

    Block withBlockEntity() {
        hasBlockEntity = true;
        return this;
    }

    Block sound(SoundType soundType) {
        this.soundType = soundType;
        return this;
    }

    @SafeVarargs
    final Block tags(TagKey<Block>... tags) {
        this.tags.addAll(List.of(tags));
        return this;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /**
     * This stub always uses the minecraft namespace, while Minecraft builds the key from the
     * block's registry name.
     */
    public String getDescriptionId() {
        return "block.minecraft." + id;
    }

    /**
     * Just the id here, unlike Minecraft's Block{namespace:id}.
     */
    @Override
    public String toString() {
        return id;
    }
}

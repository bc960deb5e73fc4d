// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block with one value for each of its properties. Immutable; equal when block and values match. */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block; this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }
    public Block m_60734_() { return block; }
    public boolean m_60713_(Block other) { return block == other; }
    public Map<Property<?>, Comparable<?>> m_61148_() { return values; }
    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return property.m_61709_().cast(v);
    }
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.m_6908_().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        if (values.get(property).equals(value)) return this;
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return new BlockState(block, next);
    }

    public boolean m_60795_() { return block.isAir(); }
    /**
     * Always the empty fluid; Minecraft asks the block, so a water block gives a water fluid
     * state.
     */
    public FluidState m_60819_() { return FluidState.EMPTY; }
    public int m_60791_() { return block.lightEmission(this); }
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { return block.m_5940_(this, level, pos, net.minecraft.world.phys.shapes.CollisionContext.m_82749_()); }
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.collisionShape(this, level, pos); }

    /** True when the block's shape covers the whole face on that side. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // Judged from the bounding box of the outline shape; Minecraft tests the block's support
        // shape.
        VoxelShape shape = m_60808_(level, pos);
        if (shape.m_83281_()) return false;
        AABB b = shape.m_83215_();
        double e = 1.0E-6;
        boolean x = b.f_82288_ <= e && b.f_82291_ >= 1 - e, y = b.f_82289_ <= e && b.f_82292_ >= 1 - e, z = b.f_82290_ <= e && b.f_82293_ >= 1 - e;
        return switch (face) {
            case UP -> x && z && b.f_82292_ >= 1 - e;
            case DOWN -> x && z && b.f_82289_ <= e;
            case NORTH -> x && y && b.f_82290_ <= e;
            case SOUTH -> x && y && b.f_82293_ >= 1 - e;
            case WEST -> y && z && b.f_82288_ <= e;
            case EAST -> y && z && b.f_82291_ >= 1 - e;
        };
    }

    @Override public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return System.identityHashCode(block) * 31 + values.hashCode(); }
    @Override public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}

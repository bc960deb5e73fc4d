// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/** A block type: its state definition (from m_7926_), default state and behaviour hooks. */
public class Block extends BlockBehaviour {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.create(BlockState::new);
        defaultState = f_49792_.m_61090_();
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void m_49959_(BlockState state) { defaultState = state; }
    public final BlockState m_49966_() { return defaultState; }
    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }

    /** Right-click by a player; the host calls it when a player uses the block. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
        return InteractionResult.PASS;
    }
    /** Client-side random display tick (particles). */
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {}
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /**
     * Unlike Minecraft, whose base shape is a full cube that each block class overrides, this stub
     * takes the shape from the properties: empty for air, else the pixel box set with shape(), or
     * a full cube when none was set.
     */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (properties.air) return new VoxelShape();
        double[] b = properties.box;
        return b == null ? m_49796_(0, 0, 0, 16, 16, 16) : m_49796_(b[0], b[1], b[2], b[3], b[4], b[5]);
    }
    /** Host: the collision shape is the outline shape unless the block has no collision. */
    public VoxelShape collisionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return properties.hasCollision ? m_5940_(state, level, pos, CollisionContext.m_82749_()) : new VoxelShape();
    }
    /** A box given in pixels (0..16). */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(new net.minecraft.world.phys.AABB(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16));
    }

    public boolean isAir() { return properties.air; }
    public boolean hasCollision() { return properties.hasCollision; }
    public int lightEmission(BlockState state) { return properties.lightEmission.applyAsInt(state); }

    @Override public String toString() {
        var key = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + (key == null ? getClass().getSimpleName() : key) + "}";
    }
}

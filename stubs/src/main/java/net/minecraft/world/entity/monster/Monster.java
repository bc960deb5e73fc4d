// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Monster extends PathfinderMob {
    protected Monster(EntityType<? extends Monster> type, Level level) { super(type, level); }
    /**
     * Minecraft's builder also adds attributes this one leaves out, such as armour and attack
     * knockback.
     */
    public static AttributeSupplier.Builder m_33035_() {
        return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22268_(Attributes.f_22279_, 0.25)
            .m_22266_(Attributes.f_22281_).m_22268_(Attributes.f_22277_, 16).m_22266_(Attributes.f_22278_);
    }
}

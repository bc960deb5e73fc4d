// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Villager extends PathfinderMob {
    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }
    /**
     * Minecraft's builder starts from the shared mob attributes, so it also adds ones left out
     * here, such as armour.
     */
    public static AttributeSupplier.Builder m_35503_() {
        return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22268_(Attributes.f_22279_, 0.5)
            .m_22268_(Attributes.f_22277_, 48).m_22266_(Attributes.f_22278_);
    }
}

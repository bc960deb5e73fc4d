// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** What ServerPlayer.m_5893_ opens: a title and a way to build the menu. */
public interface MenuProvider extends MenuConstructor {
    Component m_5446_();
}

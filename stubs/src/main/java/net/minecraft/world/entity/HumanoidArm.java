// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.entity;

public enum HumanoidArm { LEFT, RIGHT }

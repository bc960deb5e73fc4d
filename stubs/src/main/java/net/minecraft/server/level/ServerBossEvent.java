// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar shown to a set of players; what they would see is printed as [bossbar] lines. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private String shown;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(name, color, overlay); }

    private String line() {
        return (f_18840_ == null ? "" : f_18840_.getString()) + " " + Math.round(f_146638_ * 100) + "% " + f_18841_;
    }

    private void changed() {
        if (players.isEmpty()) return;
        String now = line();
        if (!now.equals(shown)) { shown = now; System.out.println("[bossbar] " + now); }
    }

    public void m_6543_(ServerPlayer player) {
        if (players.add(player)) { shown = line(); System.out.println("[bossbar] show " + shown); }
    }

    public void m_7706_() {
        if (!players.isEmpty()) System.out.println("[bossbar] removed " + f_18840_.getString());
        players.clear();
        shown = null;
    }

    @Override public void m_6456_(Component name) { super.m_6456_(name); changed(); }
    @Override public void m_142711_(float progress) { super.m_142711_(progress); changed(); }
}

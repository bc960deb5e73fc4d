/*
 * Hands out and takes back the two run items: the bloodstained parchment and the invitation
 * renamed "Hall Return Token". prepare checks there is room before a run and then gives both
 * items. reconcile re-checks a player against their stored "Active" level and dimension, and
 * removeClues strips every parchment.
 */
package com.aldazo.threecurses;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class RunSupplies {
    static boolean prepare(ServerPlayer p, int level) {
        int free = 0; boolean paper = false; boolean ticket = false;
        // Counts empty slots among the first 36 inventory slots. Only items the player does not
        // already carry need room, so holding neither item needs 2 free slots and holding both
        // needs 0.
        for (int i = 0; i < 36; i++) if (p.m_150109_().m_8020_(i).m_41619_()) free++;
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
            ItemStack s = p.m_150109_().m_8020_(i);
            paper |= s.m_150930_(ThreeCurses.PARCHMENT.get());
            ticket |= s.m_150930_(ThreeCurses.INVITATION.get());
        }
        // For example, a player with the token but no parchment and no free slots needs 1, is told
        // "Free 1", and nothing is given.
        if (free < (paper ? 0 : 1) + (ticket ? 0 : 1)) {
            Challenges.tell(p, "Free " + ((paper ? 0 : 1) + (ticket ? 0 : 1))
                    + " inventory slot(s) for your clue parchment and Hall Return Token."); return false;
        }
        // Short-circuits, so the parchment is only ensured once a token is held or was inserted.
        return ensureToken(p) && ParchmentItem.ensure(p, level);
    }

    static boolean ensureToken(ServerPlayer p) {
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
            ItemStack s = p.m_150109_().m_8020_(i);
            // The first invitation found is renamed and the search stops, so a second one is never
            // added.
            if (s.m_150930_(ThreeCurses.INVITATION.get())) {
                s.m_41714_(Component.m_237113_("Hall Return Token"));
                return true;
            }
        }
        ItemStack ticket = new ItemStack(ThreeCurses.INVITATION.get());
        ticket.m_41714_(Component.m_237113_("Hall Return Token"));
        // The insert result decides success; it is false when the stack finds no room.
        return p.m_150109_().m_36054_(ticket);
    }

    static void removeClues(ServerPlayer p) {
        for (int i = 0; i < p.m_150109_().m_6643_(); i++)
            if (p.m_150109_().m_8020_(i).m_150930_(ThreeCurses.PARCHMENT.get())) p.m_150109_().m_6836_(i, ItemStack.f_41583_);
        // Also clears a parchment carried in either menu, then calls the inventory and menu update
        // methods.
        if (p.f_36096_.m_142621_().m_150930_(ThreeCurses.PARCHMENT.get())) p.f_36096_.m_142503_(ItemStack.f_41583_);
        if (p.f_36095_.m_142621_().m_150930_(ThreeCurses.PARCHMENT.get())) p.f_36095_.m_142503_(ItemStack.f_41583_);
        p.m_150109_().m_6596_(); p.f_36096_.m_38946_();
    }

    static void reconcile(ServerPlayer p) {
        CompoundTag n = AdventureData.get(p.m_284548_()).player(p.m_20148_());
        int level = n.m_128451_("Active");
        WitchRitual.cleanCopies(p);
        // A negative "Active" level means no run is stored, and being outside the Hall also
        // counts. In either case clues are removed and nothing is given.
        if (level < 0 || !p.m_9236_().m_46472_().equals(Hall.DIMENSION)) { removeClues(p); return; }
        ensureToken(p);
        ParchmentItem.ensure(p, level);
    }
}

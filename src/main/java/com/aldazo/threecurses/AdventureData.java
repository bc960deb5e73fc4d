/*
 * Persists per-player adventure state as one saved-data object that maps each player's UUID to a
 * tag holding their difficulty, active curse, run id and recovery flags. Callers fetch it with get
 * and change a player through player() or the state methods. Every change marks the data dirty so
 * m_7176_ writes it back and load rebuilds it. Active is -1 when no run is in progress and 0 to 2
 * for the running curse.
 */
package com.aldazo.threecurses;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class AdventureData extends SavedData {
    /**
     * The constructor takes its values as speed, damage, chaseCooldown, atmosphere, which is not
     * the field order, so NIGHTMARE gets speed 1.25, damage 1.5, chaseCooldown 50 and atmosphere
     * 1.8.
     */
    public enum Difficulty {EASY(0.75, 0.6, 160, 0.5), NORMAL(1, 1, 100, 1), NIGHTMARE(1.25, 1.5, 50, 1.8);
        public final double speed, damage, atmosphere; public final int chaseCooldown;
        Difficulty(double s, double d, int c, double a){speed=s; damage=d; chaseCooldown=c; atmosphere=a;}}
    private final Map<UUID, CompoundTag> players = new HashMap<>();
    /**
     * One counter is shared by all players, and because it is pre-incremented the first arena
     * number handed out is 1.
     */
    private int nextArena;
    /**
     * A player's first call takes the next counter value and stores it; later calls return that
     * stored number unchanged.
     */
    public int arena(UUID id){CompoundTag t=player(id); if(!t.m_128441_("Arena")){t.m_128405_("Arena", ++nextArena); m_77762_();} return t.m_128451_("Arena");}
    // One bit per curse, across all players.
    public int anyOfferedMask(){int mask=0; for(CompoundTag t:players.values()) mask|=t.m_128451_("Offered"); return mask&7;}

    public static AdventureData get(ServerLevel level){return level.m_7654_().m_129783_().m_8895_().m_164861_(AdventureData::load, AdventureData::new, "threecurses");}
    /**
     * A player seen for the first time gets a new tag with difficulty NORMAL and Active -1, and
     * the data is marked dirty so the entry is saved.
     */
    public CompoundTag player(UUID id){return players.computeIfAbsent(id, ignored->{m_77762_(); CompoundTag t=new CompoundTag(); t.m_128359_("Difficulty","NORMAL"); t.m_128405_("Active",-1); return t;});}
    public Difficulty selected(UUID id){return difficulty(player(id).m_128461_("Difficulty"));}
    public Difficulty runDifficulty(UUID id){return difficulty(player(id).m_128461_("RunDifficulty"));}
    /**
     * Any name that is not one of the three constants gives NORMAL, including a player who has
     * never started a run and so has no RunDifficulty.
     */
    private static Difficulty difficulty(String name){try{return Difficulty.valueOf(name);}catch(IllegalArgumentException ignored){return Difficulty.NORMAL;}}

    public boolean select(UUID id, Difficulty difficulty){CompoundTag t=player(id); if(t.m_128451_("Active")>=0) return false; t.m_128359_("Difficulty", difficulty.name()); m_77762_(); return true;}
    /**
     * The curse must be 0 to 2, with no active run and no pending recovery. The selected
     * difficulty is copied into RunDifficulty, so a later select cannot change a run already
     * underway.
     */
    public boolean begin(UUID id, int curse){CompoundTag t=player(id); if(curse<0||curse>2||t.m_128451_("Active")>=0||t.m_128471_("ReturnAfterDeath")) return false; t.m_128405_("Active",curse); t.m_128359_("RunDifficulty", selected(id).name()); t.m_128362_("RunId", UUID.randomUUID()); t.m_128379_("Failed",false); m_77762_(); return true;}
    // Clears the recovered bit of the active curse and flags the player for item recovery.
    public void fail(UUID id){CompoundTag t=player(id); int c=t.m_128451_("Active"); if(c<0) return; t.m_128405_("Recovered", t.m_128451_("Recovered")&~(1<<c)); t.m_128405_("Active",-1); t.m_128379_("Failed",true); t.m_128379_("ReturnAfterDeath",true); m_77762_();}

    /**
     * Reads the layout that m_7176_ writes: a Players list of compound entries, each holding the
     * player's UUID under Id and their state under Data.
     */
    public static AdventureData load(CompoundTag tag){AdventureData d=new AdventureData(); d.nextArena=tag.m_128451_("NextArena"); for(Tag entry:tag.m_128437_("Players",10)){CompoundTag c=(CompoundTag)entry; d.players.put(c.m_128342_("Id"), c.m_128469_("Data").m_6426_());} return d;}
    public CompoundTag m_7176_(CompoundTag tag){ListTag list=new ListTag(); players.forEach((id,data)->{CompoundTag c=new CompoundTag(); c.m_128362_("Id", id); c.m_128365_("Data", data.m_6426_()); list.add(c);}); tag.m_128365_("Players", list); tag.m_128405_("NextArena", nextArena); return tag;}
}

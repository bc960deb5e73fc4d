// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Keeps the playing sounds. A sound lasts as long as its .ogg file (found through the namespace's
 * sounds.json), 5 s when there is none (2 min for music); looping ones until stopped. Tickable
 * sounds are ticked every client tick. Nothing is heard: starts and stops are printed.
 */
public class SoundManager {
    private final ResourceManager resources;
    private final Map<SoundInstance, int[]> playing = new LinkedHashMap<>();
    private final Map<String, JsonObject> soundLists = new HashMap<>();
    /** Per playing sound: last volume seen, volume when the running change began, ticks it has run. */
    private final Map<SoundInstance, float[]> ramps = new HashMap<>();

    public SoundManager(ResourceManager resources) { this.resources = resources; }

    /** Plays a sound, after PlaySoundEvent may replace it or hold it back (null). */
    public void m_120367_(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        SoundInstance played = event.getSound();
        if (played == null || event.isCanceled()) {
            System.out.println(tag(sound) + " held back " + sound.location());
            return;
        }
        if (played.volume() <= 0 && !(played instanceof AbstractTickableSoundInstance t && t.m_7784_())) return;
        playing.put(played, new int[] {played.looping() ? -1 : ticks(played)});
        ramps.put(played, new float[] {played.volume(), played.volume(), 0});
        System.out.println(String.format(Locale.ROOT, "%s started %s %.2f", tag(played), played.location(), played.volume()));
    }

    public void m_120399_(SoundInstance sound) {
        if (playing.remove(sound) == null) return;
        ramp(sound, true);
        System.out.println(tag(sound) + " stopped " + sound.location());
    }

    /** Volume changes are printed once they settle (or the sound stops): from, to and how many ticks. */
    private void ramp(SoundInstance sound, boolean stopping) {
        float[] r = stopping ? ramps.remove(sound) : ramps.get(sound);
        if (r == null) return;
        if (!stopping && sound.volume() != r[0]) {
            if (r[2]++ == 0) r[1] = r[0];
            r[0] = sound.volume();
        } else if (r[2] > 0) {
            System.out.println(String.format(Locale.ROOT, "%s %s volume %.2f -> %.2f over %d ticks", tag(sound), sound.location(), r[1], r[0], (int) r[2]));
            r[2] = 0;
        }
    }

    /** Music is reported as [music], everything else as [sound]. */
    private static String tag(SoundInstance sound) { return sound.m_8070_() == SoundSource.MUSIC ? "[music]" : "[sound]"; }

    public boolean m_120403_(SoundInstance sound) { return playing.containsKey(sound); }

    /** Host plumbing: one client tick; ticks the tickable sounds and ends the finished ones. */
    public void tick() {
        for (SoundInstance sound : new ArrayList<>(playing.keySet())) {
            if (sound instanceof AbstractTickableSoundInstance t) {
                t.m_7788_();
                if (t.isStopped()) { m_120399_(sound); continue; }
            }
            ramp(sound, false);
            int[] left = playing.get(sound);
            if (left != null && left[0] > 0 && --left[0] == 0) playing.remove(sound);
        }
    }

    /** Host plumbing: the sounds playing now. */
    public java.util.List<SoundInstance> playing() { return new ArrayList<>(playing.keySet()); }


    private int ticks(SoundInstance sound) {
        int fallback = sound.m_8070_() == SoundSource.MUSIC ? 2400 : 100;
        ResourceLocation file = soundFile(sound.location());
        if (file == null) return fallback;
        try (InputStream in = resources.m_213713_(file).orElseThrow().open()) {
            int length = oggTicks(in);
            return length > 0 ? length : fallback;
        } catch (IOException | RuntimeException unreadable) {
            return fallback;
        }
    }

    /** The first file listed for the event in assets/<namespace>/sounds.json, if it exists. */
    private ResourceLocation soundFile(ResourceLocation event) {
        JsonObject list = soundLists.computeIfAbsent(event.m_135827_(), ns -> {
            try (InputStream in = resources.m_213713_(new ResourceLocation(ns, "sounds.json")).orElseThrow().open()) {
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException | RuntimeException missing) {
                return new JsonObject();
            }
        });
        if (!list.has(event.m_135815_())) return null;
        JsonElement first = list.getAsJsonObject(event.m_135815_()).getAsJsonArray("sounds").get(0);
        String name = first.isJsonObject() ? first.getAsJsonObject().get("name").getAsString() : first.getAsString();
        ResourceLocation id = new ResourceLocation(name.contains(":") ? name : event.m_135827_() + ":" + name);
        ResourceLocation file = new ResourceLocation(id.m_135827_(), "sounds/" + id.m_135815_() + ".ogg");
        return resources.m_213713_(file).isPresent() ? file : null;
    }

    /** Length of an Ogg Vorbis stream in ticks: the last page's sample position over the rate. */
    private static int oggTicks(InputStream in) throws IOException {
        byte[] data = in.readAllBytes();
        ByteBuffer bytes = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        long rate = 0, samples = 0;
        int at = 0;
        while (at + 27 <= data.length && data[at] == 'O' && data[at + 1] == 'g' && data[at + 2] == 'g' && data[at + 3] == 'S') {
            samples = Math.max(samples, bytes.getLong(at + 6));
            int segments = data[at + 26] & 0xFF, size = 0;
            for (int i = 0; i < segments; i++) size += data[at + 27 + i] & 0xFF;
            int payload = at + 27 + segments;
            if (rate == 0 && size >= 16 && data[payload] == 1) rate = bytes.getInt(payload + 12);
            at = payload + size;
        }
        return rate > 0 ? (int) Math.ceil(samples * 20.0 / rate) : 0;
    }
}

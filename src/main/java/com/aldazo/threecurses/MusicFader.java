/*
 * Moves a volume level between 0 and FADE_TICKS one step per advance call: down while the current
 * track differs from the desired one, up while they match. The old track is only reported stopped,
 * and the new one started, on the call where the level reaches zero.
 */
package com.aldazo.threecurses;

/** Pure state machine that fades out the current track before starting the next one. */
public final class MusicFader {
    public static final int FADE_TICKS = 20;

    public record Update(boolean stop, MusicArea.Track start, float gain) {}

    private MusicArea.Track current = MusicArea.Track.NONE;
    private int level;

    public MusicArea.Track current() { return current; }
    public float gain() { return level / (float) FADE_TICKS; }
    public void reset() { current = MusicArea.Track.NONE; level = 0; }

    public Update advance(MusicArea.Track desired) {
        boolean stop = false;
        MusicArea.Track start = MusicArea.Track.NONE;
        if (current != desired) {
            // Switching away from level 20 takes 20 calls; the 20th reports both stop and start,
            // then gain climbs back over 20 more.
            if (level > 0) level--;
            if (level == 0) {
                stop = current != MusicArea.Track.NONE;
                current = MusicArea.Track.NONE;
                if (desired != MusicArea.Track.NONE) { current = desired; start = desired; }
            }
        } else if (current != MusicArea.Track.NONE && level < FADE_TICKS) {
            level++;
        }
        return new Update(stop, start, gain());
    }
}

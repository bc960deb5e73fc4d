package com.aldazo.threecurses;

/** Music bed selected by a player's currently loaded curse level. */
public enum MusicArea {
    VANILLA(-1, Track.NONE),
    MAIN_MENU(-3, Track.NEAR_SILENCE),
    HALL(-2, Track.NEAR_SILENCE),
    BUTCHER(0, Track.RESONANT_IMPACTS),
    ASYLUM(1, Track.RESONANT_IMPACTS),
    MANOR(2, Track.RESONANT_IMPACTS);

    public enum Track { NONE, NEAR_SILENCE, RESONANT_IMPACTS }

    /**
     * The code the server sends. fromServer maps only -2, 0, 1 and 2, so MAIN_MENU (-3) and any
     * unknown code come back as VANILLA.
     */
    public final int wire;
    public final Track track;

    MusicArea(int wire, Track track) {
        this.wire = wire;
        this.track = track;
    }

    /** A known curse bed replaces ordinary music; vanilla music remains outside curses. */
    public boolean blocksVanilla(boolean horrorDimension) { return horrorDimension || track != Track.NONE; }

    public static MusicArea fromServer(int wire) {
        return switch (wire) {
            case -2 -> HALL;
            case 0 -> BUTCHER;
            case 1 -> ASYLUM;
            case 2 -> MANOR;
            default -> VANILLA;
        };
    }
}

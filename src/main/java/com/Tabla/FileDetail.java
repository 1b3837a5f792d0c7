package com.Tabla;

import java.io.Serializable;

/**
 * A taal: its matra and up to 20 lines of 16 beats each. Taal files in res/raw are serialized
 * FileDetail objects, so the fields and serialVersionUID must stay as they are.
 */
public class FileDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Index of the last line: playback wraps to line 0 after it. */
    public byte NumLines;
    public byte Matra;
    public LineDetail[] lineDetail = new LineDetail[20];

    public static class LineDetail implements Serializable {
        private static final long serialVersionUID = 1L;

        public byte LayaMultiplier;
        public byte LayaDivisor;
        public byte MaxCells;
        public byte Rep;
        public BeatDetail[] beatDetail = new BeatDetail[16];

        public LineDetail() {
            for (int j = 0; j < beatDetail.length; j++) beatDetail[j] = new BeatDetail();
        }

        public void Copy(LineDetail line) {
            LayaMultiplier = line.LayaMultiplier;
            LayaDivisor = line.LayaDivisor;
            MaxCells = line.MaxCells;
            Rep = line.Rep;
            for (int j = 0; j < beatDetail.length; j++) beatDetail[j].Copy(line.beatDetail[j]);
        }
    }

    public static class BeatDetail implements Serializable {
        private static final long serialVersionUID = 1L;

        public byte BeatMultiplier;
        public byte BeatDivisor;
        public byte LeftVol;
        public byte RightVol;
        /** Stroke numbers, 1-based; 0 plays no stroke. */
        public byte LeftBol;
        public byte RightBol;
        /** Index into ScaleFreq: retunes the left drum by this many semitones. */
        public byte LeftScale;

        void Copy(BeatDetail beat) {
            BeatMultiplier = beat.BeatMultiplier;
            BeatDivisor = beat.BeatDivisor;
            LeftVol = beat.LeftVol;
            RightVol = beat.RightVol;
            LeftBol = beat.LeftBol;
            RightBol = beat.RightBol;
            LeftScale = beat.LeftScale;
        }
    }

    public FileDetail() {
        for (int i = 0; i < lineDetail.length; i++) lineDetail[i] = new LineDetail();
        Initialize();
    }

    public void Copy(FileDetail file) {
        NumLines = file.NumLines;
        Matra = file.Matra;
        for (int i = 0; i < lineDetail.length; i++) lineDetail[i].Copy(file.lineDetail[i]);
    }

    /** A blank file: one line of 16 silent beats at full volume, laya and ratios 1. */
    public void Initialize() {
        NumLines = 0;
        Matra = 16;
        for (LineDetail line : lineDetail) {
            line.LayaMultiplier = 1;
            line.LayaDivisor = 1;
            line.MaxCells = 16;
            line.Rep = 1;
            for (BeatDetail beat : line.beatDetail) {
                beat.BeatMultiplier = 1;
                beat.BeatDivisor = 1;
                beat.LeftVol = 64;
                beat.RightVol = 64;
                beat.LeftBol = 0;
                beat.RightBol = 0;
                beat.LeftScale = 0;
            }
        }
    }
}

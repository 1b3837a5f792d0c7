package com.zalralix.realtabla;

import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageButton;

import com.Tabla.FileDetail;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    static short Counter;
    static byte[] NoteDurn;
    static byte NoteMax;
    static byte[] Notes;
    static int Remainder;
    static short[] Start;
    static int TotalCount;
    static ImageButton b1;
    static Button b2;
    static Button b3;
    static int beatnum;
    static short tickCount;
    static byte init = 0;
    static int SampleRate = 44100;
    /**
     * Interleaved stereo, 8192 shorts = 4096 frames.
     */
    static short[] buffer = new short[8192];
    static float[] ScaleFreq = new float[40];
    static FileDetail pFile = new FileDetail();
    /**
     * 1 enables writing the accompaniment into buffer.
     */
    static byte ACCOMP = 1;
    static byte laharaRag = 8;
    static byte laharaRag_7 = 0;
    static byte laharaRag_8 = 0;
    static byte laharaRag_6 = 0;
    static byte laharaRag_12 = 0;
    static byte laharaRag_14 = 0;
    static byte laharaRag_10 = 0;
    static float biasFac = 1;
    /**
     * 2^(-5/12) is about 0.7492, which lowers a pitch by five equal-tempered semitones. Patterns
     * that use it as biasFac sound a fourth lower.
     */
    static float fiveDown = (float) Math.pow(2d, -0.4166666666666667);
    static float[] SINE = new float[7000];
    static int SineNum = 0;
    static boolean Stereo = false;
    static short[] guitarNylon = new short[250000];
    static short[] Swara = new short[5000];
    /**
     * Echo delay line, used as a 16000-slot ring.
     */
    static short[] echoSwara2 = new short[20000];
    static short BeatLen = 180;
    static int iTempo;
    static int FineTempo;
    static int MaxFineTempo;
    static int Echo;
    static short[] Cents;
    static byte RightCents;
    static int Instrument;
    static int Matra;
    static double LaharaVol;
    static final float StdFac;
    static byte[] Notes_06;
    static byte[] NoteDurn_06;
    static byte NoteMax_06;
    static byte[] Notes_06_1;
    static byte[] NoteDurn_06_1;
    static byte NoteMax_06_1;
    static byte[] Notes_06_2;
    static byte[] NoteDurn_06_2;
    static byte NoteMax_06_2;
    static byte[] Notes_07;
    static byte[] NoteDurn_07;
    static byte NoteMax_07;
    static byte[] Notes_07_1;
    static byte[] NoteDurn_07_1;
    static byte NoteMax_07_1;
    static byte[] Notes_07_2;
    static byte[] NoteDurn_07_2;
    static byte NoteMax_07_2;
    static byte[] Notes_07_3;
    static byte[] NoteDurn_07_3;
    static byte NoteMax_07_3;
    static byte[] Notes_07_4;
    static byte[] NoteDurn_07_4;
    static byte NoteMax_07_4;
    static byte[] Notes_08;
    static byte[] NoteDurn_08;
    static byte NoteMax_08;
    static byte[] Notes_08_1;
    static byte[] NoteDurn_08_1;
    static byte NoteMax_08_1;
    static byte[] Notes_08_2;
    static byte[] NoteDurn_08_2;
    static byte NoteMax_08_2;
    static byte[] Notes_08_3;
    static byte[] NoteDurn_08_3;
    static byte NoteMax_08_3;
    static byte[] Notes_09;
    static byte[] NoteDurn_09;
    static byte NoteMax_09;
    static byte[] Notes_10;
    static byte[] NoteDurn_10;
    static byte NoteMax_10;
    static byte[] Notes_10_1;
    static byte[] NoteDurn_10_1;
    static byte NoteMax_10_1;
    static byte[] Notes_10_2;
    static byte[] NoteDurn_10_2;
    static byte NoteMax_10_2;
    static byte[] Notes_11;
    static byte[] NoteDurn_11;
    static byte NoteMax_11;
    static byte[] Notes_12;
    static byte[] NoteDurn_12;
    static byte NoteMax_12;
    static byte[] Notes_12_1;
    static byte[] NoteDurn_12_1;
    static byte NoteMax_12_1;
    static byte[] Notes_12_2;
    static byte[] NoteDurn_12_2;
    static byte NoteMax_12_2;
    static byte[] Notes_12_3;
    static byte[] NoteDurn_12_3;
    static byte NoteMax_12_3;
    static byte[] Notes_13;
    static byte[] NoteDurn_13;
    static byte NoteMax_13;
    static byte[] Notes_14;
    static byte[] NoteDurn_14;
    static byte NoteMax_14;
    static byte[] Notes_14_1;
    static byte[] NoteDurn_14_1;
    static byte NoteMax_14_1;
    static byte[] Notes_14_2;
    static byte[] NoteDurn_14_2;
    static byte NoteMax_14_2;
    static byte[] Notes_14_3;
    static byte[] NoteDurn_14_3;
    static byte NoteMax_14_3;
    static byte[] Notes_15;
    static byte[] NoteDurn_15;
    static byte NoteMax_15;
    static byte[] Notes_16;
    static byte[] NoteDurn_16;
    static byte NoteMax_16;
    static byte[] Notes_16_1;
    static byte[] NoteDurn_16_1;
    static byte NoteMax_16_1;
    static byte[] Notes_16_2;
    static byte[] NoteDurn_16_2;
    static byte NoteMax_16_2;
    static byte[] Notes_16_3;
    static byte[] NoteDurn_16_3;
    double d;


    public static class Guitar {

        /**
         * Each call fills one 4096-frame block and resumes from the static state left by the
         * previous call. Cents, pFile and the pattern arrays must be set before the first call
         * with init 1.
         */
        public static void FillBufferSwara() {
            // Setting init to 1 makes the next call reset all playback state and reselect the
            // pattern. The flag is cleared at the end of the block, so the reset runs once.
            if (init == 1) {
                beatnum = 0;
                TotalCount = 0;
                totalCount = 0;
                tickCount = (short) iTempo;
                Counter = (short) BeatLen;

                Remainder = 0;
                OdataSwara = 0;
                NoteNum = 0;
                decayFac = 1;
                Inst = (byte) Instrument;
                {
                    sust = sustain[Inst];
                    atk = attack[Inst];
                    dec = decay[Inst];
                    VibPhase = 0f;
                    VibFreq = VibFrequency[Inst];
                    // Phase step per sample in radians. For example, 5 Hz gives 5 × 2π / 44100,
                    // about 0.000712.
                    AddVibPhase = (float) (VibFreq * 6.283185307179586 / SampleRate);
                    VibAmp = VibAmplitude[Inst];
                    TremPhase = 0.0f;
                    TremFreq = TremoloFrequency[Inst];
                    AddTremPhase = (float) (TremFreq * 6.283185307179586 / SampleRate);
                    // Rise time is in samples, so VibRise 10 means 10000 samples, about 0.23 s.
                    VibR = 1000 * VibRise[Inst];
                    divFac = DivFac[Inst];
                    // Inst 0..6 use 220-sample slices of Swara, and 7..8 use guitarNylon. Any
                    // other Inst keeps the previous Start, offset, SampSize and LoopSize.
                    switch (Inst) {
                        case 1 - 1:
                        case 2 - 1:
                        case 3 - 1:
                        case 4 - 1:
                        case 5 - 1:
                        case 6 - 1:
                        case 7 - 1:
                            Start = Swara;
                            offset = Inst * 220;//Inst = 4, offset = 880
                            SampSize = 220;
                            LoopSize = 220;
                            break;
                        case 8 - 1:
                        case 9 - 1:
                            Start = guitarNylon;
                            offset = 22;
                            SampSize = 150000;
                            LoopSize = 400;
                            break;
                    }
                }
                Matra = pFile.Matra;
                // A Matra or rag index with no case here keeps Notes, NoteDurn, NoteMax and
                // biasFac from the previous selection. Notes and NoteDurn must be chosen before
                // NoteLength is computed below.
                switch (Matra) {
                    case 6:
                        switch (laharaRag_6) {
                            case 0:
                                Notes = Notes_06;
                                NoteDurn = NoteDurn_06;
                                NoteMax = NoteMax_06;
                                biasFac = 1f;
                                break;
                            case 1:
                                Notes = Notes_06_1;
                                NoteDurn = NoteDurn_06_1;
                                NoteMax = NoteMax_06_1;
                                biasFac = 1f;
                                break;
                            case 2:
                                Notes = Notes_06_2;
                                NoteDurn = NoteDurn_06_2;
                                NoteMax = NoteMax_06_2;
                                biasFac = 1f;
                                break;
                        }
                        break;
                    case 7:
                        switch (laharaRag_7) {
                            case 0:
                                Notes = Notes_07;
                                NoteDurn = NoteDurn_07;
                                NoteMax = NoteMax_07;
                                biasFac = 1f;
                                break;
                            case 1:
                                Notes = Notes_07_1;
                                NoteDurn = NoteDurn_07_1;
                                NoteMax = NoteMax_07_1;
                                biasFac = 1f;
                                break;
                            case 2:
                                Notes = Notes_07_2;
                                NoteDurn = NoteDurn_07_2;
                                NoteMax = NoteMax_07_2;
                                biasFac = 1f;
                                break;
                            case 3:
                                Notes = Notes_07_3;
                                NoteDurn = NoteDurn_07_3;
                                NoteMax = NoteMax_07_3;
                                biasFac = fiveDown;
                                break;
                            case 4:
                                Notes = Notes_07_4;
                                NoteDurn = NoteDurn_07_4;
                                NoteMax = NoteMax_07_4;
                                biasFac = 1f;
                                break;
                        }
                        break;
                    case 8:
                        switch (laharaRag_8) {
                            case 0:
                                Notes = Notes_08;
                                NoteDurn = NoteDurn_08;
                                NoteMax = NoteMax_08;
                                biasFac = 1f;
                                break;
                            case 1:
                                Notes = Notes_08_1;
                                NoteDurn = NoteDurn_08_1;
                                NoteMax = NoteMax_08_1;
                                biasFac = 1f;
                                break;
                            case 2:
                                Notes = Notes_08_2;
                                NoteDurn = NoteDurn_08_2;
                                NoteMax = NoteMax_08_2;
                                biasFac = fiveDown;
                                break;
                            case 3:
                                Notes = Notes_08_3;
                                NoteDurn = NoteDurn_08_3;
                                NoteMax = NoteMax_08_3;
                                biasFac = 1f;
                                break;
                        }
                        break;
                    case 9:
                        Notes = Notes_09;
                        NoteDurn = NoteDurn_09;
                        NoteMax = NoteMax_09;
                        biasFac = 1f;
                        break;
                    case 10:
                        switch (laharaRag_10) {
                            case 0:
                                Notes = Notes_10;
                                NoteDurn = NoteDurn_10;
                                NoteMax = NoteMax_10;
                                biasFac = 1f;
                                break;
                            case 1:
                                Notes = Notes_10_1;
                                NoteDurn = NoteDurn_10_1;
                                NoteMax = NoteMax_10_1;
                                biasFac = 1f;
                                break;
                            case 2:
                                Notes = Notes_10_2;
                                NoteDurn = NoteDurn_10_2;
                                NoteMax = NoteMax_10_2;
                                biasFac = 1f;
                                break;
                        }
                        break;
                    case 11:
                        Notes = Notes_11;
                        NoteDurn = NoteDurn_11;
                        NoteMax = NoteMax_11;
                        biasFac = 1f;
                        break;
                    case 12:
                        switch (laharaRag_12) {
                            case 0:
                                Notes = Notes_12;
                                NoteDurn = NoteDurn_12;
                                NoteMax = NoteMax_12;
                                biasFac = 1f;
                                break;
                            case 1:
                                Notes = Notes_12_1;
                                NoteDurn = NoteDurn_12_1;
                                NoteMax = NoteMax_12_1;
                                biasFac = 1f;
                                break;
                            case 2:
                                Notes = Notes_12_2;
                                NoteDurn = NoteDurn_12_2;
                                NoteMax = NoteMax_12_2;
                                biasFac = 1f;
                                break;
                            case 3:
                                Notes = Notes_12_3;
                                NoteDurn = NoteDurn_12_3;
                                NoteMax = NoteMax_12_3;
                                biasFac = 1f;
                                break;
                        }
                        break;
                    case 13:
                        Notes = Notes_13;
                        NoteDurn = NoteDurn_13;
                        NoteMax = NoteMax_13;
                        biasFac = 1f;
                        break;
                    case 14:
                        switch (laharaRag_14) {
                            case 0:
                                Notes = Notes_14;
                                NoteDurn = NoteDurn_14;
                                NoteMax = NoteMax_14;
                                biasFac = 1f;
                                break;
                            case 1:
                                Notes = Notes_14_1;
                                NoteDurn = NoteDurn_14_1;
                                NoteMax = NoteMax_14_1;
                                biasFac = 1f;
                                break;
                            case 2:
                                Notes = Notes_14_2;
                                NoteDurn = NoteDurn_14_2;
                                NoteMax = NoteMax_14_2;
                                biasFac = 1f;
                                break;
                            case 3:
                                Notes = Notes_14_3;
                                NoteDurn = NoteDurn_14_3;
                                NoteMax = NoteMax_14_3;
                                biasFac = 1f;
                                break;
                        }
                        break;
                    case 15:
                        Notes = Notes_15;
                        NoteDurn = NoteDurn_15;
                        NoteMax = NoteMax_15;
                        biasFac = 1f;
                        break;
                    case 16:
                        // Matra 16 is keyed by laharaRag, not a laharaRag_16. Its default of 8
                        // selects a fiveDown pattern.
                        switch (laharaRag) {
                            case 0:
                                Notes = Notes_16;
                                NoteDurn = NoteDurn_16;
                                NoteMax = NoteMax_16;
                                biasFac = 1f;
                                break;

                            case 1:
                                Notes = Notes_16_1;
                                NoteDurn = NoteDurn_16_1;
                                NoteMax = NoteMax_16_1;
                                biasFac = 1f;
                                break;

                            case 2:
                                Notes = Notes_16_2;
                                NoteDurn = NoteDurn_16_2;
                                NoteMax = NoteMax_16_2;
                                biasFac = 1f;
                                break;

                            case 3:
                                Notes = Notes_16_3;
                                NoteDurn = NoteDurn_16_3;
                                NoteMax = NoteMax_16_3;
                                biasFac = 1f;
                                break;

                            case 4:
                                Notes = Notes_16_4;
                                NoteDurn = NoteDurn_16_4;
                                NoteMax = NoteMax_16_4;
                                biasFac = 1f;
                                break;

                            case 5:
                                Notes = Notes_16_5;
                                NoteDurn = NoteDurn_16_5;
                                NoteMax = NoteMax_16_5;
                                biasFac = 1f;
                                break;

                            case 6:
                                Notes = Notes_16_6;
                                NoteDurn = NoteDurn_16_6;
                                NoteMax = NoteMax_16_6;
                                biasFac = 1f;
                                break;

                            case 7:
                                Notes = Notes_16_7;
                                NoteDurn = NoteDurn_16_7;
                                NoteMax = NoteMax_16_7;
                                biasFac = 1f;
                                break;

                            case 8:
                                Notes = Notes_16_8;
                                NoteDurn = NoteDurn_16_8;
                                NoteMax = NoteMax_16_8;
                                biasFac = fiveDown;
                                break;

                            case 9:
                                Notes = Notes_16_9;
                                NoteDurn = NoteDurn_16_9;
                                NoteMax = NoteMax_16_9;
                                biasFac = 1f;
                                break;

                            case 10:
                                Notes = Notes_16_10;
                                NoteDurn = NoteDurn_16_10;
                                NoteMax = NoteMax_16_10;
                                biasFac = fiveDown;
                                break;
                            case 11:
                                Notes = Notes_16_11;
                                NoteDurn = NoteDurn_16_11;
                                NoteMax = NoteMax_16_11;
                                biasFac = fiveDown;
                                break;
                        }

                        break;
                }
                ptrSwara = 0;
                remSwara = 0x800;
                tickCount = (short) iTempo;
                Error = 0;
                NoteCount = 0;
                // NoteDurn is in quarter beats and NoteLength is in ticks. For example, BeatLen
                // 180 and NoteDurn 4 give 180 ticks, with releasePoint 166. Integer division makes
                // NoteDurn 1 give 45 ticks.
                NoteLength = BeatLen * NoteDurn[NoteNum] / 4;
                releasePoint = (int) (NoteLength * 0.925);
                putptrSwara = 0;
                init = 0;
            }
            // cents offset from the reference pitch turned into a frequency factor
            freqfac = (float) Math.pow(2d, (Cents[0x0001] + RightCents - 0x0258) / 1200d);
            // Cents[1] + RightCents of 600 gives freqfac 1. A value of 700 gives 2^(100/1200),
            // about 1.0595, which is one semitone up. The cast to int truncates the step size.
            freqSwara = (int) (StdFac * ScaleFreq[Notes[NoteNum]] * freqfac * biasFac);

            i = 0;
            // buffer holds 4096 interleaved stereo frames, left at i << 1 and right at (i << 1) +
            // 1.
            while (i < 4096) {
                dataSwara = Start[offset + ptrSwara];
                // The first note of each pattern plays 1.5 times louder.
                if (NoteNum == 0) dataSwara *= 1.50d;
                // Past 92.5% of the note, each sample multiplies the level by 0.99. After 100
                // samples this leaves about 0.37.
                if (NoteCount > releasePoint) {
                    decayFac *= 0.99d;
                    dataSwara *= decayFac;
                }
                if (TremFreq != 0.0f) {
                    TremPhase += AddTremPhase;
                    if (TremPhase >= 6.283185307179586) TremPhase -= 6.283185307179586;

                    // SINE is indexed in thousandths of a radian. The phase stays below 2π (index
                    // up to 6283), and the clamp keeps it inside the 7000-entry table.
                    SineNum = (int) (TremPhase * 1000);
                    if (SineNum < 0) SineNum = 0;
                    if (SineNum > 6300) SineNum = 6300;
                    // With SINE values between -1 and 1, the tremolo gain swings between 0.6 and
                    // 1.0.
                    dataSwara = (int) (dataSwara * (0.8d + 0.2d * SINE[SineNum]));
                }
                // attack / decay / sustain envelope
                if (atk != 0) {
                    // With atk 0 the whole envelope is skipped, including the sustain scaling.
                    if (totalCount < atk)
                        dataSwara *= ((double) totalCount) * 1.0 / ((double) atk);

                    else if (totalCount < dec) {

                        // Gain falls linearly from 1 at atk to sust at dec. For example, atk 1000,
                        // dec 3000, sust 0.5 and totalCount 2000 give 0.75. This branch is only
                        // reached with atk <= totalCount < dec, so dec - atk is never zero here.
                        dataSwara *= (1.0 - (1.0 - sust) * ((double) (totalCount - atk)) / ((double) (dec - atk)));
                    } else {

                        dataSwara *= sust;
                    }
                }
                // one-pole low-pass smoothing
                dataSwara = (int) (0.2d * dataSwara + 0.80d * OdataSwara);
                OdataSwara = dataSwara;

                // vibrato fades in over VibR samples, starting 12000 samples into the note
                if (VibFreq != 0.0f) {
                    // Vibrato starts 12000 samples (about 0.27 s) into a note. Its depth then
                    // grows linearly over VibR samples up to VibAmp percent of the frequency.
                    if (totalCount > 12000 && totalCount < 12000 + VibR) {
                        VibPhase += AddVibPhase;
                        if (VibPhase >= 6.283185307179586) VibPhase -= 6.283185307179586;

                        SineNum = (int) (VibPhase * 1000);
                        if (SineNum < 0) SineNum = 0;
                        if (SineNum > 6300) SineNum = 6300;
                        freq_temp = (int) (freqSwara * (1.0d + 0.01d * VibAmp * ((double) (totalCount - 12000) / VibR) * SINE[SineNum]));
                    } else if (totalCount > 12000 + VibR) {
                        VibPhase += AddVibPhase;
                        if (VibPhase >= 6.283185307179586) VibPhase -= 6.283185307179586;

                        SineNum = (int) (VibPhase * 1000);
                        if (SineNum < 0) SineNum = 0;
                        if (SineNum > 6300) SineNum = 6300;
                        freq_temp = (int) (freqSwara * (1.0f + 0.01f * VibAmp * SINE[SineNum]));

                    } else freq_temp = freqSwara;

                } else freq_temp = freqSwara;
                dataSwara *= 0.125d * LaharaVol;
                // The dry voice is written before the delayed read, which lies 4000 slots away, so
                // it never reads the sample just written.
                echoSwara2[putptrSwara] = (short) dataSwara;
                if (Inst != 7 && Inst != 8)
                    dataSwara += (int) (Echo / 255f * echoSwara2[(putptrSwara + 12000) % 16000]);
                // In mono mode, the left-channel content already in buffer is mixed into this
                // voice before clipping.
                if (!Stereo)
                    dataSwara += buffer[i << 1];

                // Clamp to the 16-bit range before the cast to short, so loud mixes saturate
                // instead of wrapping.
                dataSwara = Math.max(-0x8000, Math.min(0x7FFF, dataSwara));

                // Mono writes the sum to both channels, and only when ACCOMP is 1; otherwise
                // buffer is left untouched. Stereo uses the right channel only and zeroes it when
                // ACCOMP is off.
                if (!Stereo) {
                    if (ACCOMP == 1)
                        buffer[i << 1] = buffer[(i << 1) + 1] = (short) dataSwara;
                } else {
                    if (ACCOMP == 1)
                        buffer[(i << 1) + 1] = (short) dataSwara;
                    else buffer[(i << 1) + 1] = 0;
                }
                // fixed-point sample position advance (4096 = one sample step)
                remSwara += freq_temp * 1.0d / divFac;
                // A loop rather than an if, because a step above 0x1000 must skip more than one
                // source sample per output sample.
                while (remSwara >= 0x1000) {
                    remSwara -= 0x1000;
                    ptrSwara++;
                    // Reaching SampSize jumps back LoopSize samples. Swara slices loop the whole
                    // 220-sample cycle. guitarNylon plays 150000 samples once, then repeats the
                    // last 400 (149600..149999). offset + ptrSwara therefore stays below 1540 in
                    // Swara and below 150022 in guitarNylon.
                    if (ptrSwara >= SampSize) ptrSwara -= LoopSize;
                }
                totalCount++;
                TotalCount++;
                tickCount--;
                // iTempo samples make one tick. FineTempo/MaxFineTempo is carried in Error and
                // adds one sample to some ticks. For example, iTempo 100, FineTempo 1 and
                // MaxFineTempo 4 make every fourth tick 101 samples long.
                if (tickCount == 0) {
                    NoteCount++;
                    tickCount = (short) iTempo;
                    Error += FineTempo;
                    if (Error >= MaxFineTempo) {
                        Error -= MaxFineTempo;
                        tickCount++;
                    }
                }
                // The echo ring wraps at 16000, so echoSwara2 slots 16000..19999 are never used.
                putptrSwara = (putptrSwara + 1) % 16000;
                // At a note boundary, the envelope, vibrato, tremolo and sample position restart.
                // Instrument is re-read only here, so an instrument change takes effect on the
                // next note.
                if (NoteCount >= NoteLength) {
                    // totalCount counts samples within the current note and drives the envelope
                    // and vibrato. TotalCount runs on from init.
                    totalCount = 0;
                    NoteCount = 0;
                    NoteNum++;
                    // NoteNum wraps at NoteMax, so the pattern loops. NoteMax is a byte, which
                    // limits a pattern to 127 notes.
                    if (NoteNum == NoteMax)
                        NoteNum = 0;

                    // The outgoing instrument is kept in oldInst before Inst is reloaded.
                    oldInst = Inst;
                    Inst = (byte) Instrument;

                    sust = sustain[Inst];
                    atk = attack[Inst];

                    dec = decay[Inst];

                    VibPhase = 0.0f;
                    VibFreq = VibFrequency[Inst];

                    AddVibPhase = (float) (VibFreq * 6.283185307179586 / SampleRate);

                    VibAmp = VibAmplitude[Inst];


                    TremFreq = TremoloFrequency[Inst];
                    AddTremPhase = (float) (TremFreq * 6.283185307179586 / SampleRate);


                    VibR = 1000 * VibRise[Inst];

                    divFac = DivFac[Inst];

                    switch (Inst) {
                        case 1 - 1:
                        case 2 - 1:
                        case 3 - 1:
                        case 4 - 1:
                        case 5 - 1:
                        case 6 - 1:
                        case 7 - 1:
                            Start = Swara;
                            offset = Inst * 220;//Inst = 4, offset = 880
                            SampSize = 220;
                            LoopSize = 220;
                            break;
                        case 8 - 1:
                        case 9 - 1:
                            Start = guitarNylon;
                            offset = 22;
                            SampSize = 150000;
                            LoopSize = 400;
                            break;
                    }
                    ptrSwara = 0;
                    TremPhase = 0.0f;
                    decayFac = 1.0f;
                    // Recomputed from the new note, in the same way as on init.
                    NoteLength = BeatLen * NoteDurn[NoteNum] / 0x4;
                    releasePoint = (int) (NoteLength * 0.925);
                    freqfac = (float) Math.pow(2d, (Cents[0x0001] + RightCents - 0x0258) / 1200d);
                    freqSwara = (int) (StdFac * ScaleFreq[Notes[NoteNum]] * freqfac * biasFac);
                }
                i++;
            }
        }
    }
}

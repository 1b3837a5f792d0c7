package com.zalralix.realtabla;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageButton;

import com.Tabla.FileDetail;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    static final float StdFac;
    static boolean Start;
    static int beatnum = 0, lineNum = 0, TotalCount = 0, notenum = 0, ldiv, lmult;
    static ImageButton b1;
    static Button b2;
    static Button b3;
    static short tickCount;
    static FileDetail pFileLahara = new FileDetail();
    static double transposeFacSynth = 1.0;
    static double volFacSynth = 1;
    static int InstrumentSynth = 0;
    static int MaxCells;
    static short[] Swara = new short[5000];
    static short BeatLen = 180;
    static int iTempoSynth = 0;
    static int FineTempo;
    static int MaxFineTempo;

    static byte init = 0;

    static int SampleRate = 44100;
    static short[] buffer = new short[8192];
    double d;

    double Error;
    static float[] ScaleFreq = new float[40];

    static byte reverbSynth = 100;
    int RevLength = 4000;
    float RevFlt = 90.f;
    float DampCoeff = 70.f;
    static float[] SINE = new float[7000];
    static int SineNum = 0;
    static short[] echoSwara = new short[300000];
    static short[] guitarNylon = new short[250000];

    public static class Guitar {

        static short[] Start;
        static int offset;
        static int SampSize;
        static int LoopSize;
        static float divFac;
        static short Error;
        static int[] attack = {4000, 2000, 2000, 100, 2000, 2000, 2000, 0, 0};
        static int[] decay = {6000, 3000, 3000, 20000, 3000, 3000, 3000, 0, 0};
        static float[] sustain = {0.9f, 0.9f, 0.9f, 0.0f, 0.7f, 0.7f, 0.7f, 0.0f, 0.0f};

        static float[] VibFrequency = {0.0f, 5.0f, 5.0f, 0.0f, 5.0f, 5.0f, 0.0f, 0.0f, 0.0f};
        static float[] VibAmplitude = {0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f};
        static float VibFreq;
        static float VibPhase;
        static float AddVibPhase;
        static float VibAmp;
        static int VibR;

        static float[] TremoloFrequency = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 7.0f, 0.0f, 0.0f};
        static float TremFreq;
        static float TremPhase;
        static float AddTremPhase;

        static short tickCount;
        static int i, j, pos, NoteSNo, atk, dec, beatnum, dataSwara, ptrSwara, remSwara,
                NoteLength, NoteCount, putptrSwara, OdataSwara, revdata, tempdata,
                freqSwara, freq_temp;

        static float rev_flt, dampCoeff, decayFac, sust;

        static long TotalCount;

        static byte[] VibRise = {0, 6, 6, 0, 30, 6, 0, 0, 0};
        static float[] DivFac = {1.f, 0.5f, 1.f, 1.f, 2.f, 1.f, 1.f, 1.0975f, .54875f};
        static byte Inst = 0, oldInst = (byte) -1;
        static int releasePoint;
        static int totalCount;
        static int[] revold = new int[10];
        static float RevFlt = 0.95f;
        static float DampCoeff = 0.7f;
        static int RevLength = 4000;
    public static void FillBufferSynth() {
        // When init is 1, all playback state resets to the first note. init is then cleared so
        // later calls continue from where they stopped.
        if (init == 1) {
            beatnum = 0;
            lineNum = 0;
            totalCount = 0;
            TotalCount = 0;
            OdataSwara = 0;
            NoteSNo = 0;
            decayFac = 1.f;
            oldInst = Inst;

            Inst = (byte) InstrumentSynth;
            sust = sustain[Inst];
            atk = attack[Inst];
            dec = decay[Inst];
            VibPhase = 0;
            VibFreq = VibFrequency[Inst];

            AddVibPhase = (float) (2.0 * Math.PI * VibFreq / SampleRate);
            VibAmp = VibAmplitude[Inst];

            TremPhase = 0;
            TremFreq = TremoloFrequency[Inst];

            AddTremPhase = (float) (2.0 * Math.PI * TremFreq / SampleRate);

            VibR = 1000 * VibRise[Inst];
            divFac = DivFac[Inst];

            switch (Inst) {
                case 7:
                case 8:
                    Start = guitarNylon;
                    // The guitar sample is played from index 22 for 150000 samples, then its last
                    // 400 samples loop.
                    offset = 2 * 11;
                    SampSize = 2 * 75000;
                    LoopSize = 2 * 200;
                    break;

                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    Start = Swara;
                    // Instruments 0 to 6 each own one 220-sample cycle in Swara, and the whole
                    // cycle loops.
                    offset = Inst * 220;
                    SampSize = 220;
                    LoopSize = 220;
                    break;

            }

            ptrSwara = 0;
            remSwara = 2048;
            notenum = pFileLahara.lineDetail[lineNum].beatDetail[beatnum].LeftBol;
            // notenum must be below 40, the length of ScaleFreq. The frequency is truncated to an
            // int.
            freqSwara = (int) (((StdFac * ScaleFreq[notenum]) * transposeFacSynth) / 2);
            tickCount = (short) iTempoSynth;
            Error = 0;
            NoteCount = 0;
            lmult = pFileLahara.lineDetail[lineNum].LayaMultiplier;
            ldiv = pFileLahara.lineDetail[lineNum].LayaDivisor;
            // This is an integer division. BeatLen 180 with ldiv 1 and lmult 2 gives 90 ticks. An
            // lmult of 0 throws ArithmeticException.
            NoteLength = BeatLen * ldiv / lmult;
            releasePoint = (int) (0.875 * (double) NoteLength);
            // The echo buffer is cleared so the reverb taps start silent.
            Arrays.fill(echoSwara, (short) 0);

            putptrSwara = 0;
            init = 0;
        }
        // Each call renders 4096 frames. Every frame writes the same value to both interleaved
        // channels, which fills all 8192 shorts.
        for (i = 0; i < 4096; i++) {
            dataSwara = (int) (Start[offset + ptrSwara]);

            // After the release point the decay factor is multiplied by 0.99 on every frame, so
            // the fade compounds. With NoteLength 180, the fade starts after tick 157.
            if (NoteCount > releasePoint)
                dataSwara *= (decayFac *= .99);

            if (TremFreq != 0) {
                TremPhase += AddTremPhase;
                if (TremPhase >= 2.0 * Math.PI)
                    TremPhase -= 2.0 * Math.PI;
                // The phase is scaled to thousandths of a radian to index SINE. 2π·1000 is about
                // 6283, so clamping at 6300 stays inside the 7000 entries.
                SineNum = (int) (1000.f * TremPhase);
                if (SineNum < 0)
                    SineNum = 0;
                if (SineNum > 6300)
                    SineNum = 6300;

                dataSwara *= 0.8 + 0.2 * (SINE[SineNum]);
            }

            // Attack / decay / sustain envelope, only for instruments with an attack
            if (atk != 0) {
                // The envelope ramps linearly from 0 to 1 over atk frames, then linearly to sust
                // by frame dec, then holds. For instrument 0 at frame 5000 the factor is 0.95.
                if (totalCount < atk)
                    dataSwara *= ((totalCount * 1. / atk));
                else if (totalCount < dec) {
                    dataSwara *= (1 - (1.0 - sust) * (double) (totalCount - atk) / (dec - atk));
                } else
                    dataSwara *= sust;
            }
            // This is a one-pole low-pass filter. It keeps 90% of the previous output and takes
            // 10% of the new value.
            dataSwara = (int) (0.9 * (double) OdataSwara + 0.1 * (double) dataSwara);
            OdataSwara = dataSwara;

            if (VibFreq != 0) {
                // Vibrato starts 12000 frames into a note. Its depth ramps linearly over VibR
                // frames and then holds. VibAmp 1 gives a swing of ±1% of freqSwara.
                if ((totalCount > 12000) && (totalCount < (12000 + VibR)))
                {
                    VibPhase += AddVibPhase;
                    if (VibPhase >= 2.0 * Math.PI)
                        VibPhase -= 2.0 * Math.PI;
                    SineNum = (int) (1000.f * VibPhase);
                    if (SineNum < 0)
                        SineNum = 0;
                    if (SineNum > 6300)
                        SineNum = 6300;
                    freq_temp = (int) (freqSwara * (1.0 + 0.01 * VibAmp * (double) (totalCount - 12000) / (double) VibR
                            * SINE[SineNum]));
                } else if (totalCount > (VibR + 12000)) {
                    VibPhase += AddVibPhase;
                    if (VibPhase >= 2 * Math.PI)
                        VibPhase -= 2 * Math.PI;

                    SineNum = (int) (1000.f * VibPhase);
                    if (SineNum < 0)
                        SineNum = 0;
                    if (SineNum > 6300)
                        SineNum = 6300;
                    freq_temp = (int) (freqSwara * (1.0f + 0.01f * VibAmp * SINE[SineNum]));
                } else
                    freq_temp = freqSwara;
            } else
                freq_temp = freqSwara;
            // The short casts below keep only the low 16 bits, so values past ±32767 wrap around.
            dataSwara = (int) (0.5 * dataSwara * volFacSynth);
            echoSwara[putptrSwara] = (short) dataSwara;

            // The guitar instruments skip the reverb taps.
            if (Inst ==7||Inst ==8) {
                buffer[2 * i] = buffer[2 * i + 1] = (short) (dataSwara);
            } else {

                tempdata = 0;
                dampCoeff = 1.f;
                rev_flt = RevFlt;

                // Reverb from five delayed, damped taps of the echo buffer
                for (j = 1; j <= 5; j++) {
                    dampCoeff = dampCoeff * DampCoeff;
                    rev_flt = rev_flt + 0.01f;
                    // Adding 200000 before the modulo keeps the tap index non-negative, since
                    // putptrSwara also wraps at 200000. With putptrSwara 1000, j 1 and RevLength
                    // 4000, pos is 197000.
                    pos = putptrSwara - j * RevLength + 200000;
                    pos = (pos % 200000);
                    // reverbSynth is scaled from 0–255 to a 0–1 gain, so 100 gives about 0.39.
                    revdata = (int) ((reverbSynth / 255.f) * dampCoeff * echoSwara[pos]);
                    // Tap j is damped by DampCoeff to the power j (0.7, 0.49 and so on). Each tap
                    // is smoothed against its previous value, with rev_flt rising 0.01 per tap.
                    tempdata += (rev_flt * revold[j]) + (1.f - rev_flt) * revdata;

                    revold[j] = revdata;
                }
                dataSwara += tempdata;
                buffer[2 * i] = buffer[2 * i + 1] = (short) dataSwara;
            }
            // The sample pointer advances in steps of 1/4096. With freq_temp 2048 and divFac 1, it
            // advances half a sample per output frame. Past SampSize it jumps back by LoopSize, so
            // playback keeps looping over the last LoopSize samples.
            remSwara += freq_temp * 1.0 / divFac;
            while (remSwara >= 4096) {
                remSwara -= 4096;
                ptrSwara++;
                if (ptrSwara >= SampSize)
                    ptrSwara -= LoopSize;
            }

            totalCount++;
            tickCount--;

            // Each tick lasts iTempoSynth frames. FineTempo adds up in Error, and each time it
            // reaches MaxFineTempo one tick gets an extra frame. With FineTempo 1 and MaxFineTempo
            // 4, every fourth tick is one frame longer.
            if (tickCount == 0)
            {
                NoteCount++;
                tickCount = (short) (iTempoSynth);
                Error += FineTempo;
                if (Error >= MaxFineTempo) {
                    Error -= MaxFineTempo;
                    tickCount++;
                }
            }

            putptrSwara++;
            if (putptrSwara >= 200000L)
                putptrSwara = 0;

            if (NoteCount >= NoteLength) {
                totalCount = 0;
                NoteCount = 0;
                beatnum++;
                if (beatnum >= pFileLahara.lineDetail[lineNum].MaxCells) {
                    beatnum = 0;
                    lineNum++;
                    // lineNum returns to 0 only once it exceeds NumLines.
                    if (lineNum > pFileLahara.NumLines)
                        lineNum = 0;
                }

                // The instrument is read again at every note boundary, so a change to
                // InstrumentSynth takes effect on the next note.
                oldInst = Inst;
                Inst = (byte) InstrumentSynth;
                sust = sustain[Inst];
                atk = attack[Inst];
                dec = decay[Inst];
                VibPhase = 0;
                VibFreq = VibFrequency[Inst];

                AddVibPhase = (float) (2.0 * Math.PI * VibFreq / SampleRate);
                VibAmp = VibAmplitude[Inst];

                TremFreq = TremoloFrequency[Inst];

                AddTremPhase = (float) (2.0 * Math.PI * TremFreq / SampleRate);

                VibR = 1000 * VibRise[Inst];
                divFac = DivFac[Inst];

                switch (Inst) {
                    case 7:
                    case 8:
                        Start = guitarNylon;
                        offset = 2 * 11;
                        SampSize = 2 * 75000;
                        LoopSize = 2 * 200;
                        break;
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        Start = Swara;
                        offset = Inst * 220;
                        SampSize = 220;
                        LoopSize = 220;
                        break;

                }
                ptrSwara = 0;

                TremPhase = 0;
                notenum = pFileLahara.lineDetail[lineNum].beatDetail[beatnum].LeftBol;
                freqSwara = (int) (((StdFac * ScaleFreq[notenum]) * transposeFacSynth) / 2);
                decayFac = 1;

                lmult = pFileLahara.lineDetail[lineNum].LayaMultiplier;
                ldiv = pFileLahara.lineDetail[lineNum].LayaDivisor;
                NoteLength = BeatLen * ldiv / lmult;
                releasePoint = (int) (0.875 * (double) NoteLength);
            }
        }

    }
}
}

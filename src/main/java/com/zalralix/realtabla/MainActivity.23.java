package com.zalralix.realtabla;
import android.media.AudioTrack;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Tabla.FileDetail;
import java.util.Arrays;


/**
 * All playback state is kept in statics so the nested player classes and the audio callback can
 * share it without an instance.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    static short tickCount;
    static int beatnum, TotalCount;
    static long TotalPlayedSamp;
    static short BeatNumPlayed;
    static int lineNum, prevLineNum;
    static boolean Start;
    static AudioTrack audioTrack;
    static Button b2, b3;
    static ImageButton b1;
    static TextView tvBeatNum;
    static int DisplayedLine = 0;
    static boolean playing = false;
    static boolean Fadeout = false;
    static Listener MyListener;
    static byte init = 0;
    static int SampleRate = 44100;
    /**
     * 8192 shorts hold 4096 interleaved stereo frames, which is why each callback advances
     * TotalPlayedSamp by 4096.
     */
    static short buffer[] = new short[8192];
    static float[] ScaleFreq = new float[40];
    static FileDetail pFile = new FileDetail();
    static byte ACCOMPANIMENT = 0;
    static byte PLAY_OPTION = 0;
    static byte Tune[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    static byte Duration[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    static byte DurationDiv[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    static double transposeFacSynth = 1.0, volFacSynth = 1.0;

    static byte reverbSynth = 100;

    /**
     * Indexed by phase in milliradians, so 2*pi maps to about 6283; callers clamp the index to
     * 6300.
     */
    static float[] SINE = new float[7000];
    static int SineNum = 0;

    /**
     * Only the first 200000 entries are used, as a ring buffer of dry samples for the reverb taps.
     */
    static short echoSwara[] = new short[300000];
    static short guitarNylon[] = new short[250000];
    static short Swara[] = new short[5000];
    static short BeatLen = 180;
    static int iTempoSynth, FineTempo, MaxFineTempo;
    static float MasterVolume;
    static int InstrumentSynth;
    static int MaxCells;
    static int Matra;
    static final float StdFac;
    static long[] BeatPos;
    double Error, d;
    int RevLength = 4000;
    float DampCoeff = (float) 70;
    float RevFlt = (float) 90;

    public static class Guitar    // synth voice that plays the Tune note sequence
    {
        static int releasePoint;
        static short tickCount, Error;
        static int VibR;
        static int beatnum, NoteCount, NoteSNo, NoteLength;
        static long TotalCount;
        static int totalCount;
        static float AddVibPhase, AddTremPhase;
        static int atk, dec, SampSize;
        static short[] Start;
        static int dataSwara, remSwara, i, j, LoopSize, freqSwara;
        /**
         * These per-instrument tables are indexed by Inst, so InstrumentSynth must stay within
         * 0..8.
         */
        static int[] attack = {4000, 2000, 2000, 100, 2000, 2000, 2000, 00, 0};
        static int[] decay = {6000, 3000, 3000, 20000, 3000, 3000, 3000, 00, 0};
        static float[] sustain = {0.9f, 0.9f, 0.9f, 0.0f, 0.7f, 0.7f, 0.7f, 0.0f, 0};
        static int OdataSwara, revdata;

        static float sust, decayFac, divFac;
        static float[] VibFrequency = {0, 5.0f, 5.0f, 0, 5.0f, 5.0f, 0, 0, 0};
        static float[] VibAmplitude = {0, 1, 1, 0, 1, 1, 0, 0, 0};
        static byte[] VibRise = {0, 6, 6, 0, 30, 6, 0, 0, 0};
        static float[] TremoloFrequency = {0.0f, 0, 0, 0, 0, 0.0f, 7.0f, 0, 0};
        /**
         * The step through the sample is divided by this, so 0.5 plays twice as fast and 2.0 half
         * as fast.
         */
        static float[] DivFac = {1.0f, 0.5f, 1.0f, 1.0f, 2.0f, 1.0f, 1.0f, 1.0975f, 0.54875f};
        static float VibFreq, VibPhase, TremFreq, TremPhase, VibAmp;

        static int offset, ptrSwara, putptrSwara, freq_temp;

        static byte Inst = 0;
        static byte oldInst = -1;
        static int pos, tempdata;
        static float dampCoeff, rev_flt;
        static int[] revold = new int[10];
        static float RevFlt = 0.95f;
        static float DampCoeff = 0.7f;
        static int RevLength = 4000;

        public static void FillBufferSynth2() {

            // Setting init to 1 restarts from note 0 with cleared filter and echo state; the flag
            // is cleared at the end so this runs once.
            if (init == 1) {
                beatnum = 0;
                Guitar.TotalCount = 0;
                totalCount = 0;
                OdataSwara = 0;
                NoteSNo = 0;
                decayFac = 1.0f;
                oldInst = Inst;
                Inst = (byte) InstrumentSynth;
                sust = sustain[Inst];
                atk = attack[Inst];
                dec = decay[Inst];
                VibPhase = 0;
                VibFreq = VibFrequency[Inst];
                // This is the per-sample phase step in radians; 5 Hz at 44100 gives about
                // 0.000712.
                AddVibPhase = (float) (VibFreq * 3.141592653589793 * 2 / SampleRate);
                VibAmp = VibAmplitude[Inst];
                TremPhase = 0;
                TremFreq = TremoloFrequency[Inst];
                AddTremPhase = (float) (TremFreq * 3.141592653589793 * 2 / SampleRate);
                // Vibrato rise time in samples: a table value of 6 gives 6000 samples, about 0.14
                // s.
                VibR = VibRise[Inst] * 1000;
                divFac = DivFac[Inst];
                switch (Inst) {

                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        Start = Swara;
                        // Each of voices 0..6 owns a 220-sample slot in Swara, so the highest
                        // index read is 6*220+219 = 1539.
                        offset = Inst * 220;
                        SampSize = 220;
                        LoopSize = 220;
                        break;

                    case 7:
                    case 8:
                        Start = guitarNylon;
                        offset = 22;
                        SampSize = 150000;
                        LoopSize = 400;
                        break;
                }

                ptrSwara = 0;
                remSwara = 2048;
                freqSwara = (int) (StdFac * ScaleFreq[Tune[NoteSNo]] * transposeFacSynth);

                tickCount = (short) iTempoSynth;
                Error = 0;
                NoteCount = 0;
                // This is the note length in ticks, using integer division; BeatLen 180 with
                // Duration 1 and DurationDiv 2 gives 90 ticks, and the release starts after 78.
                NoteLength = (BeatLen * Duration[NoteSNo] / DurationDiv[NoteSNo]);
                releasePoint = (int) (NoteLength * 0.875);
                Arrays.fill(echoSwara, (short) 0);
                putptrSwara = 0;
                init = 0;

            }

            // Each call renders 4096 mono samples, and each is written to both stereo slots.
            for (i = 0; i < 4096; ++i) {
                dataSwara = Start[offset + ptrSwara];        // nearest neighborhood sampling

                // After release, the gain compounds by 0.99 per sample, falling below 1% after
                // about 460 samples.
                if (NoteCount > releasePoint)
                    dataSwara *= (decayFac *= 0.99);

                if (TremFreq != 0) {
                    // The phase wraps at 2*pi so that phase*1000 stays inside the SINE table.
                    if ((TremPhase += AddTremPhase) >= 3.141592653589793 * 2) TremPhase -= 3.141592653589793 * 2;
                    SineNum = (int) (TremPhase * 1000);
                    if (SineNum < 0) SineNum = 0;
                    if (SineNum > 6300) SineNum = 6300;
                    dataSwara *= (0.8 + 0.2 * SINE[SineNum]);
                }

                // An attack of 0 skips the envelope entirely. Otherwise the gain ramps linearly to
                // 1 over atk samples, then falls linearly to sust at sample dec.
                if (atk != 0) {
                    if (totalCount < atk) dataSwara *= ((double) totalCount / (double) atk);
                    else {
                        if (totalCount < dec) {

                            dataSwara *= (1 - ((1 - sust) * (double) (totalCount - atk) / (double) (dec - atk)));
                        } else dataSwara *= sust;
                    }
                }

                // One-pole low-pass. OdataSwara carries across buffers and notes and is only reset
                // on init.
                dataSwara = (int) (0.9 * (double) OdataSwara + 0.1 * (double) dataSwara);
                OdataSwara = dataSwara;

                if (VibFreq != 0) {

                    // Vibrato starts 12000 samples into a note. With VibAmp 1, pitch swings by up
                    // to 1%.
                    if ((totalCount > 12000) && (totalCount < 12000 + VibR)) {
                        if ((VibPhase += AddVibPhase) >= 3.141592653589793 * 2) VibPhase -= 3.141592653589793 * 2;
                        SineNum = (int) (VibPhase * 1000);
                        if (SineNum < 0) SineNum = 0;
                        if (SineNum > 6300) SineNum = 6300;
                        // vibrato depth rises linearly over VibR samples
                        freq_temp = (int) (freqSwara * (1 + 0.01 * VibAmp * ((double) (totalCount - 12000) / VibR) * SINE[SineNum]));
                    } else {
                        if (totalCount > (VibR + 12000)) {
                            if ((VibPhase += AddVibPhase) >= 3.141592653589793 * 2) VibPhase -= 3.141592653589793 * 2;
                            SineNum = (int) (VibPhase * 1000);
                            if (SineNum < 0) SineNum = 0;
                            if (SineNum > 6300) SineNum = 6300;
                            freq_temp = (int) (freqSwara * (1 + 0.01f * VibAmp * SINE[SineNum]));
                        } else freq_temp = freqSwara;
                    }
                } else freq_temp = freqSwara;

                dataSwara *= (0.5 * volFacSynth);
                // The dry sample is stored before reverb is added, so the taps never feed back on
                // themselves.
                echoSwara[putptrSwara] = (short) dataSwara;

                // The sampled guitar voices 7 and 8 get no reverb.
                if (!((Inst == 7) || (Inst == 8))) {
                    tempdata = 0;
                    dampCoeff = 1.0f;
                    rev_flt = RevFlt;
                    // There are five taps, 4000 to 20000 samples back, each scaled by
                    // reverbSynth/255 and DampCoeff^j (0.7, 0.49, ...). Each tap is smoothed by
                    // its own one-pole filter held in revold[j]. These are Guitar's own RevFlt,
                    // DampCoeff and RevLength.
                    for (j = 1; j <= 5; j++) {
                        dampCoeff *= (DampCoeff);
                        rev_flt += 0.01f;
                        // Adding 200000 before the modulo keeps pos non-negative when the tap
                        // reaches back past the ring start.
                        pos = putptrSwara - j * RevLength + 200000;
                        pos %= 200000;
                        revdata = (int) ((reverbSynth / 255.0f) * (dampCoeff) * echoSwara[pos]);
                        tempdata += ((1 - rev_flt) * (revdata) + rev_flt * revold[j]);
                        revold[j] = revdata;
                    }

                    dataSwara += tempdata;
                }

                buffer[2 * i] = buffer[2 * i + 1] = (short) dataSwara;
                // Fixed-point phase: 4096 units equal one source sample. freq_temp 8192 with
                // divFac 1 advances 2 samples per output sample. The 2048 start value rounds to
                // the nearest sample.
                remSwara += freq_temp * 1.0 / divFac;
                while (remSwara >= 4096) {
                    remSwara -= 4096;
                    ptrSwara++;

                    // For Swara voices the whole 220-sample cycle repeats. The guitar plays 150000
                    // samples once, then loops the last 400.
                    if (ptrSwara >= SampSize) ptrSwara -= LoopSize;

                }
                ++totalCount;
                // A tick lasts iTempoSynth samples, and the fractional part is accumulated. With
                // iTempoSynth 37, FineTempo 1 and MaxFineTempo 2, ticks alternate between 37 and
                // 38 samples, averaging 37.5.
                if (--tickCount == 0) {
                    NoteCount++;
                    tickCount = (short) iTempoSynth;        //Convert simply to int can give problem (like 150/4=37)
                    Error += FineTempo;
                    if (Error >= MaxFineTempo) {
                        Error -= MaxFineTempo;
                        tickCount++;
                    }

                }
                putptrSwara++;
                if (putptrSwara >= 200000)
                    putptrSwara = 0;

                // A change of InstrumentSynth takes effect only here, at a note boundary. The
                // envelope restarts because totalCount is reset.
                if (NoteCount >= NoteLength) {
                    totalCount = 0;
                    NoteCount = 0;
                    NoteSNo++;
                    if (NoteSNo >= MaxCells) {
                        NoteSNo = 0;
                    }

                    oldInst = Inst;
                    Inst = (byte) InstrumentSynth;
                    sust = sustain[Inst];
                    atk = attack[Inst];
                    dec = decay[Inst];
                    VibPhase = 0;
                    VibFreq = VibFrequency[Inst];
                    AddVibPhase = (float) (VibFreq * 3.141592653589793 * 2 / SampleRate);
                    VibAmp = VibAmplitude[Inst];
                    TremFreq = TremoloFrequency[Inst];
                    AddTremPhase = (float) (TremFreq * 3.141592653589793 * 2 / SampleRate);
                    VibR = VibRise[Inst] * 1000;
                    divFac = DivFac[Inst];


                    switch (Inst) {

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

                        case 7:
                        case 8:
                            Start = guitarNylon;
                            offset = 22;
                            SampSize = 150000;
                            LoopSize = 400;
                            break;
                    }


                    ptrSwara = 0;
                    TremPhase = 0;
                    decayFac = 1.0f;
                    NoteLength = (BeatLen * Duration[NoteSNo] / DurationDiv[NoteSNo]);
                    releasePoint = (int) (NoteLength * 0.875);
                    freqSwara = (int) (StdFac * ScaleFreq[Tune[NoteSNo]] * transposeFacSynth);
                }


            }


        }
    }

    public static class PlayThread extends Thread {
        public void run() {
            // The silent writes below queue audio before play() so the track does not start empty.
            for (int i = 0; i < 8192; i++) buffer[i] = 0;    // Initialize to Zero

            // Warming up the buffer
            if (audioTrack != null) audioTrack.write(buffer, 0, 8192);
            if (audioTrack != null) audioTrack.write(buffer, 0, 8192);
            if (audioTrack != null) audioTrack.write(buffer, 0, 8192);
            if (audioTrack != null) audioTrack.write(buffer, 0, 8192);

            if (audioTrack != null) {
                if (PLAY_OPTION == 0) {
                    TotalPlayedSamp = 0;
                    BeatNumPlayed = 0;
                }

                audioTrack.play();
                playing = true;
                MyListener = new Listener();

                audioTrack.setPlaybackPositionUpdateListener(MyListener);
            }
        }
    }

    public static class Listener implements AudioTrack.OnPlaybackPositionUpdateListener    // Listener Class
    {
        public void onPeriodicNotification(AudioTrack track) {
            if (PLAY_OPTION == 0) {
                if (lineNum != prevLineNum) {
                    DisplayedLine = lineNum;

                    LineUpDateMatrix();
                    LineUpDateMatrix2();
                    prevLineNum = lineNum;
                }

                // Once passed, a beat's position is set to -1 so it is counted once. The -1 check
                // is needed because -1 is below any sample count.
                TotalPlayedSamp += 4096;
                if (TotalPlayedSamp > BeatPos[BeatNumPlayed] && BeatPos[BeatNumPlayed] != -1) {
                    BeatPos[BeatNumPlayed] = -1;        // mark this beat as passed
                    BeatNumPlayed++;
                    // BeatPos must hold at least pFile.Matra entries.
                    if (BeatNumPlayed == (pFile.Matra)) BeatNumPlayed = 0;
                    // The displayed beat number is 1-based.
                    tvBeatNum.setText("     " + (BeatNumPlayed + 1));

                }

                FillBufferTabla();

                if (ACCOMPANIMENT == 0) FillBufferSwara();
                else {
                    if (ACCOMPANIMENT == 1) FillLaharaSwarMandal();
                    else {
                        if (ACCOMPANIMENT == 2)
                            FillBufferDrone();
                        else if (ACCOMPANIMENT == 3)
                            FillBufferBeat();
                        else
                            FillBufferCount();
                    }
                }
            } else if (PLAY_OPTION == 1) {
                FillBufferCustomSwarMandal();
            } else if (PLAY_OPTION == 2) {
                FillBufferLahara();
            } else if (PLAY_OPTION == 3) {
                FillBufferSynth();
            } else if (PLAY_OPTION == 4) {
                FillBufferComposeTabla();
            } else {
                FillBufferDemoTabla();
            }

            for (int i = 0; i < 8192; i++)
                buffer[i] *= MasterVolume;            // apply master volume

            if (track != null) {
                track.write(buffer, 0, 8192);
                track.play();
            }
            if (Fadeout) {
                // Starting from 1.0, it takes 44 callbacks (about 180000 frames) to drop below
                // 0.01.
                MasterVolume *= 0.9f;
                if (MasterVolume < 0.01f) stop();
            }
        }

        public void onMarkerReached(AudioTrack track) {
        }
    }

}

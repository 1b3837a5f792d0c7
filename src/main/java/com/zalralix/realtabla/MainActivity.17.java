package com.zalralix.realtabla;

import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;

import com.Tabla.FileDetail;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{

    static FileDetail pFile = new FileDetail();
    static byte[] Notes;
    static byte init = 0;
    static float biasFac = 1f;
    /**
     * 2^(-5/12) ≈ 0.749, which lowers pitch by five equal-tempered semitones. Used as biasFac for
     * the variations that play lower.
     */
    static float fiveDown = (float) Math.pow(2,-5/12.0);


    static short BeatLen = 180;
    static int FineTempo;
    static int MaxFineTempo;
    static int iTempo;
    static byte[] NoteDurn;
    static byte NoteMax;
    static int TotalCount;
    static int Matra;
    static float freqFac;
    static short tickCount;
    static short[] Cents;
    static byte RightCents;
    static byte[] Notes_06;
    static byte[] NoteDurn_06;
    static byte NoteMax_06;
    static float smOctaveFac = 1f;
    static float smFilterFac = 0.9f;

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
    static byte NoteMax_16_3;

    static byte[] Notes_16_4;
    static byte[] NoteDurn_16_4;
    static byte NoteMax_16_4;


    static float[] ScaleFreq = new float[40];

    static double dampfac = 1;
    static double[] damper = new double[25];

    static byte laharaRag = 8;
    static byte laharaRag_7 = 0;

    static byte laharaRag_8 = 0;
    static byte laharaRag_6 = 0;
    static byte laharaRag_12 = 0;
    static byte laharaRag_14 = 0;
    static byte laharaRag_10 = 0;

    static boolean Stereo = false;

    /**
     * Source sample shared by all 21 voices. Its length bounds how far any voice may read.
     */
    static short[] guitarNylon = new short[250000];
    static short[] echoSwaraMandal = new short[300000];
    static short[] buffer = new short[8192];
    static byte ACCOMP = 1;

    /**
     * Scales ScaleFreq entries into the 1/4096 step units used by freqSwara.
     */
    static final float StdFac;

    static double Error;
    static double Odata;

    public static class SMandal {
        // Mixes the swar-mandal lahara into the right channel (or both in mono) of the audio buffer.
        public static void FillLaharaSwarMandal() {
            // Setting init to 1 restarts the pattern from its first note with all voices silent.
            // Setup runs once, and init is cleared at the end so later calls continue the stream.
            if (init == 1) {
                NoteNum = 0;
                TotalCount = 0;count=0;
                Odata = 0;
                for (int i = 0; i < 8; i++) {
                    revold[i] = 0;
                }

                for (int i = 0; i < 21; i++) {
                    ptrSwara[i] = null;
                    // Each voice starts half a step into its accumulator, so its first advance
                    // comes after 2048 units rather than 4096.
                    remSwara[i] = 2048;
                    ptrs[i] = 0;
                    damper[i] = 1;
                }

                dampfac = 0.99995f;
                // tickCount is a short and is tested for zero only after it is decremented. iTempo
                // must therefore be between 1 and 32767, or the first tick does not end where
                // intended.
                tickCount = (short) iTempo;
                Error = 0;

                Matra = pFile.Matra;
                // Matra and the rag index must match a case. Otherwise Notes, NoteDurn, NoteMax
                // and biasFac keep whatever selection was made before.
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
                        // Sixteen-beat cycles select on laharaRag, which starts at 8, rather than
                        // on a laharaRag_16 field.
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

                NoteCount = 0;
                // Integer division: with BeatLen 180, a NoteDurn of 4 lasts 180 ticks and a
                // NoteDurn of 1 lasts 45. A duration that yields 0 moves on at the very next
                // sample.
                NoteLength = BeatLen * NoteDurn[NoteNum] / 4;
                CentsSwarMandal = Cents[1];
                // Tuning factor recomputed from Cents[1] and RightCents. When their sum is 600,
                // the power term is 1 and freqFac = biasFac / 1.0975 ≈ 0.911.
                freqFac = (float) (Math.pow(2, (CentsSwarMandal + RightCents - 600) / 1200.0) * biasFac / 1.097499966621399);

                freqSwara[Notes[NoteNum]] = (int) (StdFac * freqFac * ScaleFreq[Notes[NoteNum]]);
                // A non-null ptrSwara entry marks the voice as sounding. Samples are always read
                // from guitarNylon directly.
                ptrSwara[Notes[NoteNum]] = guitarNylon;
                Arrays.fill(echoSwaraMandal, (short) 0);
                damper[Notes[NoteNum]] = 1;
                putptr = 0;
                init = 0;
            }

            // 4096 frames of interleaved left/right shorts fill exactly the 8192-entry buffer.
            for (int i = 0; i < 4096; i++) {

                dataSwara = 0;
                for (int j = 0; j < 21; j++) {
                    // A voice is retired once it passes 150000 samples. This keeps the read at
                    // guitarNylon[ptrs[j]] inside the 250000-sample array as long as one output
                    // sample never advances a voice by more than the 100000-sample gap.
                    if (ptrs[j] >= 150000) ptrSwara[j] = null;
                    if (ptrSwara[j] != null) {
                        // Per-sample decay: with dampfac 0.99995, a voice falls to about 37% after
                        // 20000 samples.
                        damper[j] *= dampfac;
                        dataSwara = (int) (dataSwara + (double) guitarNylon[ptrs[j]] * damper[j]);
                    }
                }
                // A SwarMandalVolume of 20 passes the mix at unit gain.
                dataSwara = (int) (dataSwara * (SwarMandalVolume/20.0));
                // One-pole low-pass: with smFilterFac 0.9, each output is 90% of the previous one
                // plus 10% of the new mix. Odata keeps the value from before the first-note boost
                // and the left-channel add, so neither of those feeds back into the filter.
                dataSwara = (int) (smFilterFac * Odata + (1 - smFilterFac) * dataSwara);
                Odata = dataSwara;
                // The first note of each cycle is played 1.5 times louder.
                if (NoteNum == 0) dataSwara *= 1.5;
                // In mono the existing left sample is mixed in and the result is written to both
                // channels. In stereo the right channel holds only the swar-mandal.
                if (!Stereo) dataSwara += buffer[i * 2];
                // Clamp to the 16-bit range before the short cast. Without it, loud sums would
                // wrap around instead of clipping.
                dataSwara = Math.max(-32768, Math.min(32767, dataSwara));
                if (!Stereo) {
                    if (ACCOMP == 1) {
                        buffer[i * 2 + 1] = buffer[i * 2] = (short) dataSwara;
                    }
                } else {
                    // In stereo with ACCOMP off, the right channel is silenced. In mono with
                    // ACCOMP off, the buffer is left as it was.
                    if (ACCOMP == 1)
                        buffer[i * 2 + 1] = (short) dataSwara;
                    else
                        buffer[i * 2 + 1] = 0;
                }

                for (int j = 0; j < 21; j++) {
                    if (ptrSwara[j] != null) {
                        // Each voice is a fixed-point phase accumulator in 1/4096 sample units. A
                        // freqSwara of 4096 reads guitarNylon at its own rate, and 6144 advances
                        // 1.5 samples per output sample, so pitch scales with freqSwara times
                        // smOctaveFac.
                        remSwara[j] += smOctaveFac * freqSwara[j];
                        while (remSwara[j] >= 4096) {
                            remSwara[j] -= 4096;
                            ptrs[j]++;
                        }
                    }
                }

                // Tick length is iTempo samples plus a fractional part carried in Error. With
                // iTempo 100, FineTempo 1 and MaxFineTempo 4, every fourth tick gets one extra
                // sample, for an average of 100.25.
                TotalCount++;
                tickCount--;
                if (tickCount == 0) {
                    NoteCount++;
                    tickCount = (short) iTempo;
                    Error += (float) FineTempo;
                    if (Error >= MaxFineTempo) {
                        Error -= (float) MaxFineTempo;
                        tickCount += 1;
                    }
                }
                if (NoteCount >= NoteLength) {
                    NoteCount = 0;
                    NoteNum++;
                    // NoteMax is the number of entries used from Notes and NoteDurn, so the
                    // pattern loops back to its first note. Every Notes value must be below 21 to
                    // index the voice arrays.
                    if (NoteNum == NoteMax) NoteNum = 0;
                    // Only the new note's voice restarts from sample 0. Earlier voices keep
                    // ringing and decaying until they reach the 150000 cutoff.
                    ptrs[Notes[NoteNum]] = 0;
                    NoteLength = BeatLen * NoteDurn[NoteNum] / 4;
                    // Cents[1] is reread at every note boundary, so a tuning change takes effect
                    // on the next note rather than mid-note.
                    CentsSwarMandal = Cents[1];
                    freqFac = (float) (Math.pow(2, (CentsSwarMandal + RightCents - 600) / 1200.0) * biasFac / 1.097499966621399);
                    freqSwara[Notes[NoteNum]] = (int) (StdFac * freqFac * ScaleFreq[Notes[NoteNum]]);
                    ptrSwara[Notes[NoteNum]] = guitarNylon;
                    damper[Notes[NoteNum]] = 1;
                }
            }

        }
    }
}

package com.zalralix.realtabla;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    static boolean Start;
    /**
     * Plucked fills the first 480000 samples and never writes the entries after them.
     */
    static short[] guitar = new short[500000];
    static short[] Swara = new short[5000];
    double d;

    public static class Guitar {
        static short Counter;
        static int NoteNum;
        static int NoteLength;
        static float divFac, freqfac, decayFac;
        static short tickCount;
        static float dampCoeff, rev_flt;
        static byte lVol, rVol, poly = 8;
        static int offset, pos, value, releasePoint;
        static boolean Silence = true;
        static byte oldInst = -1;
        static int i, tempdata, revdata, NoteSNo, TotalCountG;
        static short BeatCount;
        static int Count, NoteCount;
        static int atk;
        static int dec;
        static float sust;
        static int[] attack = {4000, 2000, 2000, 100, 2000, 2000, 2000, 0, 0};
        static int[] decay = {6000, 3000, 3000, 20000, 3000, 3000, 3000, 0, 0};
        static float[] sustain = {0.9f, 0.9f, 0.9f, 0, 0.7f, 0.7f, 0.7f, 0, 0};
        static short Error;
        static int[] revold = new int[10];
        static int beatnum, ptrSwara, freqSwara, remSwara, dataSwara, j, putptrSwara, getptrSwara;
        static int[] ptrSwaraDrone = new int[8];
        static int[] freqSwaraDrone = new int[8];
        static int[] freq_tempDrone = new int[8];
        static int[] remSwaraDrone = new int[8];
        static int LoopSize, Rem, OdataSwara, SampSize, VibR, Remainder;
        static float VibFreq, VibAmp, TremFreq, AddVibPhase, AddTremPhase, FilterLeft, FilterRight, VibPhase, TremPhase;
        static byte WaveShape;
        static long TotalCount;
        static short[] Start;
        static int freq_temp;
        static byte TouchCount = 1;
        static float RevFlt = 0.95F;
        static float DampCoeff = 0.7F;
        static int RevLength = 4000;
        static float[] Fract = {(float) 0.25, (float) 0.25, (float) 0.25, (float) (0.25), (float) (0.250000), (float) 0.250000, (float) 0.125000, (float) 0.125000};
        static float[] VibFrequency = {0, (float) 5.0, (float) 5.0, (float) 0.0, (float) 5.0, (float) 5.0, 0, 0, 0};
        static float[] VibAmplitude = {0, 1, 1, 0, 1, 1, 0, 0, 0};
        static byte[] VibRise = {0, 6, 6, 0, 30, 6, 0, 0, 0};
        static float[] TremoloFrequency = {0, 0, 0, 0, 0, 0, 7, 0, 0};
        static float[] DivFac = {1, (float) (0.5), 1, 1, 2, 1, 1, (float) 1.0975, (float) 0.54875};

        static byte Inst = 0;
        static int totalCount;
        /**
         * Just-intonation ratios for the twelve semitones of one octave: 1, 16/15, 9/8, 6/5, 5/4,
         * 4/3, 45/32, 3/2, 8/5, 5/3, 9/5, 15/8.
         */
        static double[] temp = {1, (double) (256.0 / 240.0), (9.0 / 8.0), (6.0 / 5.0), (5.0 / 4.0), (80.0 / 60.0), (45.0 / 32.0), 1.5, (128.0 / 80.0), (160.0 / 96.0), 1.8, (15.0 / 8.0)};
        static byte Matra = 16;

        public static void FillSwara() {
            short mag = 4000, j;
            double pos;
            float freqfactor[] = {1, 1, 1, 1, 0.25f, 1, 2};
            double hrmnc_ampl[][] = {{1.5, 1.4, 1.2, 1.0, 0.8, 0.5, 0.2, 0.1, 0, 0, 0, 0},
                    {3, 3, 0.25, 0.25, 0.25, 0.125, 0, 0, 0, 0},
                    {2, 0, 2, 0, 2, 0, 1.5, 0, 1, 0},
                    {4, 0, 0, 2, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0},
                    {1, 2, 3, 4, 8, 1, 1, 0, 0, 0},
                    {1, 1.6, 1.4, 1.2, 1.0, 0.8, 0, 0.4, 0, 0, 0},
                    {4, 1.6, 1.4, 1.2, 1.0, 0.8, 0, 0.4, 0, 0, 0}};

            // fill 220 samples per waveform, summing ten harmonics
            for (short Ring = 0; Ring < 7; Ring = (short) (Ring + 1)) {
                for (int k = 0; k < 220; k = (short) (k + 1)) {
                    short samp = 0;
                    for (j = 0; j < 10; j = (short) (j + 1)) {
                        // 0.028545454 is 6.28/220, so with freqfactor 1 the fundamental completes
                        // about one cycle per 220 samples. A factor of 0.25 gives a quarter cycle
                        // and 2 gives two.
                        pos = (j + 1) * k * 0.028545454f * freqfactor[Ring]; //get angle for each harmonic
                        // The compound assignment narrows each partial sum back to short, and
                        // j*0.1 shifts the phase of each harmonic.
                        samp += mag * hrmnc_ampl[Ring][j] * Math.sin(pos + j * 0.1); //multiple tones added
                    }
                    // Ring r occupies Swara[r*220] through Swara[r*220+219], so the seven rings
                    // use the first 1540 entries.
                    Swara[k + Ring * 220] = samp;
                }
            }
        }

        public static void Plucked() {
            // Initialize buffers
            int[] table = new int[2500];

            // Fill table with one waveform from Swara
            for (int i = 0; i < 440; i++) {
                // Reads indices 880 to 1319, the two 220-sample waveforms FillSwara writes for
                // rings 4 and 5. FillSwara must run first, or every sample is zero and the peak
                // found below is zero.
                table[i] = Swara[i + 880];
            }

            // Calculate mean
            float mean = 0;
            for (int i = 0; i < 440; i++) {
                mean += table[i];
            }
            mean /= 440;

            // Remove DC offset using mean
            for (int i = 0; i < 440; i++) {
                // The cast truncates the mean toward zero, so less than one unit of offset can
                // remain.
                table[i] -= (int) mean;
            }

            // Time to start synthesizing guitar
            int maxAmplitude = 0, indexInput = 0;
            float amplitudeRatio;

            // Find maximum amplitude
            for (int i = 0; i < 440; i++) {
                if (Math.abs(table[i]) > maxAmplitude) {
                    maxAmplitude = Math.abs(table[i]);
                }
            }

            // Calculate amplitude ratio to use full 16-bit range
            amplitudeRatio = (float) (32000.0 / maxAmplitude);

            // Scale elements by the ratio
            for (int i = 0; i < 440; i++) {
                table[i] *= amplitudeRatio;
            }

            int repeat = 0, i;
            int previous = 0, current;

            // Repeat wavetable continuously with averaging filter and attack and decay envelope
            while (indexInput < 480000) {
                for (i = 0; i < 440; i++) {
                    // repeat % 1 is always 0, so the table is taken unfiltered
                    if (repeat % 1 == 0) {
                        current = table[i];
                    } else {
                        current = (int) (0.5f * previous + 0.5f * table[i]);
                    }
                    previous = current;  // Save the current value for the next filter operation
                    table[i] = current;

                    // Apply gradual attack and decay
                    float attackRate = 1.0f;
                    int attackSustainRate = 1000, decayStartSustainRate = 200, decayEndSustainRate = 1000;

                    // The first 1000 samples ramp linearly from 0 to full gain, so the note starts
                    // from silence.
                    if (indexInput < attackSustainRate) {
                        attackRate = 1.0f;
                        current *= attackRate * (indexInput / (float) attackSustainRate);
                    } else if (indexInput < decayStartSustainRate) {
                        current *= attackRate;
                    } else if (indexInput < decayEndSustainRate) {
                        float neutralRate = 1 - (0.5f * (indexInput - decayStartSustainRate) / (float) (decayEndSustainRate - decayStartSustainRate));
                        current *= neutralRate;
                    } else {
                        float decayRate = 0.5f;
                        // Past the midpoint the gain falls linearly from 0.5 at sample 240000 to 0
                        // at 480000, so it continues the flat half-gain stretch without a step.
                        if (indexInput > 480000 * 0.5) {
                            decayRate = 1.0f;
                            current *= decayRate * ((480000 - indexInput) / 480000f);
                        } else {
                            current *= decayRate;
                        }
                    }

                    // Ensure the current value is within the 16-bit range
                    current = Math.min(32767, Math.max(-32768, current));

                    // Store the result in the output array
                    guitar[indexInput] = (short) current;
                    indexInput++;
                    // Stops partway through the table once the buffer is full, and the while
                    // condition then ends the outer loop.
                    if (indexInput == 480000) break;
                }
                repeat++;
            }

            // Apply low-pass filter to smooth the output
            float filterStrength = 0.95f;
            short previousValue = 0;
            for (i = 0; i < 480000; i++) {
                // One-pole low-pass, y = 0.95*y_prev + 0.05*x. The weights sum to 1, so a constant
                // input passes at full level and the output stays within short range.
                guitar[i] = (short) (filterStrength * previousValue + 0.05f * guitar[i]);
                previousValue = guitar[i];
            }
        }
    }
}

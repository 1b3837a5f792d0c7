package com.zalralix.realtabla;

import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    static int beatnum;
    static int TotalCount;
    static int PlayedLength = 0;
    static byte init = 0;
    static short[] buffer = new short[8192];
    static float[] ScaleFreq = new float[40];
    static byte SWARMANDAL = 0;

    // Swarmandal related settings
    static boolean[] live = new boolean[]{true, false, false, true, false, true, false, false, true, false, false, true, true};
    static byte[] Duration = new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    static double volFacHarp = 1.0;
    static double dampfac = 1.0;
    static double[] damper = new double[12 * 2 + 1];
    static byte reverbSynth = 100;
    static short[] guitar = new short[500000];
    static short[] guitarNylon = new short[250000];
    static short[] echoSwaraMandal = new short[300000];

    static short[] Cents;
    static byte RightCents;
    static float[] freqFac;
    static final float StdFac;

    double Odata;
    double d;
    int RevLength = 4000;
    float DampCoeff = 70.0F;
    float RevFlt = 90.0F;

    /**
     * Static state shared by both fill routines: the note sequencer, fixed-point sample pointers
     * and a 200000-sample echo ring.
     */
    public static class SMandal{
        static float freqFac = 1;
        static int Odata;
        static float RevFlt=(float)0.90;
        static float DampCoeff=(float)0.70;
        static int RevLength=4000;
        static int revdata;
        static float rev_flt;
        static float dampCoeff;
        static int pos;

        static int dataSwara, tempdata;
        static short SwarMandalVolume=10;
        static byte Reverb=100;
        static int SwarInterval=3000;
        static int RepeatInterval=100000;
        static int putptr;
        static float dampfac = (float) 1.0;
        static float StdFac = 57556.4F / SampleRate * 8192;

        static int[] freqSwara= new int[40];
        static int[] remSwara= new int[40];
        static int[] ptrs= new int[40];
        static short[][] ptrSwara= new short[40][];
        static boolean[] SwarMandalNote=new boolean[]{true,true,false,false,true,false,false,true,false,true,false,false,true, true,false,false,true,false,false,true,false,true,false,false,true};
        static byte[] Note= new byte[40];
        static int[] Duration= new int[40];
        static int count;
        static int TotalCount;
        static int NumNotes;
        static int NoteCount;
        static int NoteLength;
        static int beatnum;
        static int[] revold= new int[8];

        public static void FillBufferSwarMandal(){
            double d;

            d = (Cents[1] + RightCents -6* 100) ;
            // Cents to frequency ratio. d = 0 gives 1.0, d = 1200 gives 2.0 and d = -600 gives
            // about 0.707.
            freqFac = (float)java.lang.Math.pow(2, d/1200);

            if (init==1){
                beatnum = 0;
                TotalCount=0;
                PlayedLength = 0;
                Odata = 0;
                for (int i=0; i<8; i++){revold[i]=0;}

                for (int i=0; i<12*2+1; i++){
                    ptrSwara[i] = null;
                    // 2048 starts each accumulator halfway to the 4096 step threshold.
                    remSwara[i] = 2048;
                    ptrs[i] = 0;
                }

                // find number of notes
                count=0;
                for (int i=0; i<12*1+1; i++){
                    // Flag i maps to scale index 24 - i, so earlier flags give higher notes. This
                    // pass reads flags 0..12, while the restart below reads all 25.
                    if (SwarMandalNote[i]) {Note[count]= (byte) (12*2-i); count++;}
                }
                NumNotes=count;
                for (int i=0; i< NumNotes-1;i++){
                    // Each note lasts SwarInterval*2 = 6000 output samples. The last one holds for
                    // RepeatInterval*2 = 200000 samples before the pattern restarts.
                    Duration[i]=SwarInterval*2;
                }
                // At least one SwarMandalNote flag must be set. With none, NumNotes is 0 and this
                // index is -1, which throws.
                Duration[NumNotes-1]=RepeatInterval*2;

                NoteCount=0;
                NoteLength=Duration[beatnum];

                if (Note[beatnum] >= 0) {
                    freqSwara[beatnum] = (int) (StdFac * freqFac * ScaleFreq[Note[beatnum]]);
                }else{
                    freqSwara[beatnum]=0;
                    ptrSwara[beatnum] = null;
                }

                Arrays.fill(echoSwaraMandal, (short) 0);
                putptr=0;
            }

            // 4096 stereo frames fill all 8192 interleaved shorts of buffer.
            for (int i =0; i<4096;i++){
                dataSwara = 0;

                for (int j=0; j< NumNotes; j++)
                {
                    // terminate a noteshape if it is at the end of the sample
                    if (ptrs[j]>=480000)
                    {
                        ptrSwara[j] = null;
                    }

                    if (ptrSwara[j]!=null){                        // play note if present
                        dataSwara = dataSwara + guitarNylon[ptrs[j]];
                    }
                }

                // Volume 10 scales the summed notes by 0.1.
                dataSwara=(int)((double)dataSwara*((double)SwarMandalVolume/100));

                // smooth the output
                dataSwara = (int)(0.1 * dataSwara   + 0.90 * Odata);
                // One-pole low-pass that keeps 90% of the previous output, so a step input reaches
                // about 65% after 10 samples.
                Odata = dataSwara;

                // Swarmandal echo synth
                if (SWARMANDAL==1){
                    echoSwaraMandal[putptr]=(short)dataSwara;
                }

                // add echoseffect
                tempdata = 0;
                dampCoeff = 1;
                rev_flt = RevFlt;
                for (int j =1; j<=5; j++){
                    dampCoeff = dampCoeff * DampCoeff;
                    rev_flt =rev_flt + (float) 0.01;
                    // Five echo taps sit 4000, 8000 ... 20000 samples behind the write position.
                    // Tap j is scaled by 0.70^j (0.70, 0.49, 0.343 ...) and smoothed against its
                    // own history in revold[j], with rev_flt rising from 0.91 to 0.95. DampCoeff,
                    // RevFlt and RevLength here are the SMandal fields, not the outer instance
                    // ones.
                    pos = (int)(putptr - (RevLength*j));
                    while (pos<0){
                        pos= (int)(pos + 200000L);
                    }
                    pos = Math.max(0, Math.min(200000, pos));
                    revdata =(int)(((float )Reverb/128)*dampCoeff*echoSwaraMandal[pos]);
                    tempdata = (int)(tempdata + ((1-rev_flt)*revdata+rev_flt*revold[j]));

                    revold[j] = revdata;
                    dataSwara=dataSwara+tempdata;
                }
                if(SWARMANDAL==1){
                    // Mixes onto what buffer already holds instead of overwriting it. There is no
                    // clamp here, so the short cast keeps only the low 16 bits.
                    buffer[i*2] = (short)(buffer[i*2]+dataSwara);
                    buffer[i*2+1] = (short)(buffer[i*2+1]+dataSwara);
                }

                // increment pointers
                for (int j=0; j< NumNotes; j++)
                {
                    if (ptrSwara[j]!=null) {
                        // Phase accumulator. Each output sample advances the note by
                        // freqSwara/4096 source samples, so freqSwara 4096 plays at the recorded
                        // rate and 8192 plays an octave up. remSwara carries the fraction across
                        // calls.
                        remSwara[j] = remSwara[j] + freqSwara[j];
                        while (remSwara[j] >= 8192 / 2) {
                            remSwara[j] = remSwara[j] - 8192 / 2;
                            ++ptrs[j];
                        }
                    }
                }

                // increment ptr and repeat if too long
                putptr=putptr+1;
                // The echo ring uses only the first 200000 of the 300000 entries in
                // echoSwaraMandal.
                if (putptr>=200000){
                    putptr=0;
                }

                TotalCount++;
                NoteCount++; // count till the duration of the note reaches
                if (NoteCount >= NoteLength){
                    // initiate other note
                    beatnum++;

                    // if end reached, repeat the notes
                    if (beatnum >=NumNotes){
                        // find notes and repeat interval into array
                        beatnum=0;
                        count=0;
                        for (int k=0; k<12*2+1; k++){
                            if (SwarMandalNote[k]) {Note[count]= (byte) (12*2-k); count++;}
                        }
                        NumNotes=count;

                        for (int k=0; k< NumNotes-1;k++){
                            Duration[k]=SwarInterval*2;
                        }
                        Duration[NumNotes-1]=RepeatInterval*2;

                        for (int j=0; j<12*2+1; j++){
                            ptrSwara[j] = null;
                            ptrs[j] = 0;
                        }
                    }

                    // start new notes if it has to play notes
                    NoteCount =0;
                    NoteLength=Duration[beatnum];

                    // step size from the scale frequency of the note
                    if (Note[beatnum] >= 0) {
                        freqSwara[beatnum]=(int) (StdFac*freqFac * ScaleFreq[Note[beatnum]]) ;
                        // A note only sounds once ptrSwara points at the sample. The start-up pass
                        // sets only the frequency.
                        ptrSwara[beatnum] = guitarNylon;
                    }else{
                        freqSwara[beatnum] = 0;
                        ptrSwara[beatnum] = null;
                    }

                }
            }
        }

        public static void FillBufferCustomSwarMandal(){
            if (init == 1) {

                beatnum = 0;
                TotalCount=0;
                Odata = 0;
                for (int i=0; i<8; i++){revold[i]=0;}

                for (int i=0; i<12+1; i++) {
                    ptrSwara[i] = null;
                    remSwara[i] = 2048;
                    ptrs[i] = 0;
                }

                putptr = 0;
                Arrays.fill(echoSwaraMandal,(short)0);

                dampfac=1;

                // Clearing init makes this reset run once. FillBufferSwarMandal leaves init as it
                // is.
                init = 0;
            }


            for (int i = 0; i < 4096; i++) {
                dataSwara = 0;

                for (int j = 0; j < 12+1; j++) {
                    if (ptrs[j] >= 480000) {
                        ptrSwara[j] = null;freqSwara[j] = 0;
                    }
                    if (ptrSwara[j] != null && live[j]) {
                        // damper[j] is multiplied by dampfac every sample, so each string decays
                        // geometrically. A dampfac of 1 keeps the level constant.
                        damper[j] = damper[j] * dampfac;
                        dataSwara = (int) (dataSwara + damper[j] * guitar[ptrs[j]]);
                    }
                }

                // scale volume
                dataSwara = (int)(dataSwara*(((double)SwarMandalVolume/20)*volFacHarp));
                dataSwara = (int)(0.05 * dataSwara  + 0.95 * Odata); // smooth output
                Odata = dataSwara;

                // Swarmandal echo synth
                echoSwaraMandal[putptr]=(short)dataSwara;


                tempdata = 0;
                dampCoeff = 1;
                rev_flt = RevFlt;
                for (int j =1; j<=5; j++){
                    dampCoeff = dampCoeff * DampCoeff;
                    rev_flt =rev_flt + (float) 0.01;
                    pos = (int)(putptr - (RevLength*j));
                    pos = pos + 200000;
                    // Adding the ring length first keeps pos non-negative, since putptr - 20000 is
                    // at least -20000. That way % yields 0..199999.
                    pos = pos % 200000;
                    // reverbSynth 100 gives an echo gain of 100/255, about 0.39. Reverb 100 in the
                    // other routine gives 100/128, about 0.78.
                    revdata =(int)(((float)reverbSynth/255)*dampCoeff*echoSwaraMandal[pos]);
                    tempdata = (int)(tempdata + ((1-rev_flt)*revdata+rev_flt*revold[j]));

                    revold[j] = revdata;
                }

                dataSwara=dataSwara+tempdata;

                // clipping
                dataSwara = Math.max(-32768, Math.min(32767, dataSwara));

                // write the same sample to both stereo channels
                buffer[i*2] = (short)dataSwara;
                buffer[i*2+1] = (short)dataSwara;

                // increment pointers
                for (int j = 0; j < 12+1; j++) {
                    if (ptrSwara[j] != null && live[j]) {
                        // The step is doubled compared with FillBufferSwarMandal, which raises the
                        // pitch an octave for the same freqSwara.
                        remSwara[j] = remSwara[j] + freqSwara[j]*2;
                        while (remSwara[j] >= 8192 / 2) {
                            remSwara[j] = remSwara[j] - 8192 / 2;
                            ++ptrs[j];
                        }
                    }
                }

                // SwarMandal delay effect
                putptr=putptr+1;
                if (putptr>=200000){
                    putptr=0;
                }
                TotalCount++;
            }
        }
    }

}

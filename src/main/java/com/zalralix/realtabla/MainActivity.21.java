package com.zalralix.realtabla;

import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageButton;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    static boolean Start;
    static ImageButton b1;
    static Button b2;
    static byte init = 0; //1 requests a re-init of the synth on the next buffer fill
    static int SampleRate = 44100;
    static short[] buffer = new short[8192]; //interleaved stereo output
    static float[] ScaleFreq = new float[40];
    static double transposeFacSynth = 1.0; //re-init and frequency scaling parameters
    static double volFacSynth = 1.0; //volume scaling parameter
    static byte reverbSynth = 100; //reverb scaling parameter
    static final float StdFac; //frequency scaling parameter
    static float [] SINE = new float [7000]; //sine wave for vibrato, tremolo etc
    static int SineNum = 0; //index into sine wave
    static short [] echoSwara = new short [300000]; //temporary array for guitar string output
    static short[] guitarNylon = new short[250000];
    static short[] Swara = new short[5000];
    static short[] Cents;
    static byte RightCents;

    static int InstrumentSynth; //current instrument

    int RevLength = 4000;
    float DampCoeff = 70.0F;
    float RevFlt = 90.0F;

    public static class Guitar{ //all guitar parameters as static
        //all parameters related to timing of attack, decay, sustain, damping etc, as a envelope
        static boolean Silence = true;
        static byte TouchCount = 1;
        static float sust;
        static int totalCount;
        static int [] attack = {4000, 2000, 2000, 100, 2000, 2000, 2000, 0, 0 };
        static int atk;
        static int [] decay = {6000, 3000, 3000, 20000, 3000, 3000, 3000, 0, 0};
        static int dec;
        static float [] sustain = {0.9f, 0.9f, 0.9f, 0, 0.7f, 0.7f, 0.7f, 0, 0};
        static float decayFac;
        static float [] VibFrequency = {0.0f, 5.0f, 5.0f, 0.0f, 5.0f, 5.0f, 0.0f, 0, 0}; //smaller value--slower
        static float VibFreq;
        static float [] VibAmplitude = {0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 0}; //percent
        static float VibAmp;
        static float VibPhase;
        static float AddVibPhase;
        static byte [] VibRise = {0, 6, 6, 0, 30, 6, 0, 0, 0}; //in thousands of samples
        static int VibR;
        static float [] TremoloFrequency = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 7.0f, 0.0f, 0.0f};
        static float TremFreq;
        static float TremPhase;
        static float AddTremPhase;
        static float [] DivFac = {1.0f, 0.5f, 1.0f, 1.0f, 2.0f, 1.0f, 1.0f, 1.0975f, 0.54875f}; //divide the sample step by this to allow for adjusting pitch to the key
        static float divFac;
        static byte Inst = 0;
        static short[] Start;
        static int offset;

        static int SampSize;
        static int LoopSize;
        static int ptrSwara;
        static int remSwara;
        static int freqSwara;
        static float freqfac;

        static int OdataSwara;
        static int dataSwara;
        static int [] revold = new int [10]; //for reverb
        static int i,pos,freq_temp,tempdata,j,revdata;
        static float RevFlt = 0.95f; //reverb parameters
        static float rev_flt;
        static float DampCoeff = 0.7f;
        static float dampCoeff;
        static int RevLength = 4000;

        static int putptrSwara;

        public static void FillBufferLahara() {
            int freqc = Cents[1] + (int) RightCents - 600;
            // This converts cents to a frequency ratio: 1200 cents gives 2.0, and -600 gives about
            // 0.707.
            freqfac = (float) Math.pow(2.0, (double) freqc / 1200.0); //cents to frequency factor

            if(init == 1) { //init pitch and reset buffers
                Silence = true;
                TouchCount = 1;
                totalCount = 0; //for attack-decay
                decayFac = 1.0f;

                Inst = (byte) InstrumentSynth;
                sust = sustain[Inst];
                atk = attack[Inst];
                dec = decay[Inst];
                VibPhase = 0f;
                VibFreq = VibFrequency[Inst];
                AddVibPhase = (float) (VibFreq * 2.0 * Math.PI / (double) SampleRate); //values precalculated for speed
                VibAmp = VibAmplitude[Inst];
                TremPhase = 0f;
                TremFreq = TremoloFrequency[Inst];
                AddTremPhase = (float) (TremFreq * 2.0 * Math.PI / (double) SampleRate);
                VibR = (int) VibRise[Inst] * 1000;

                divFac = DivFac[Inst];

                // There is no default case, so an Inst above 8 fails earlier when the tables are
                // indexed.
                switch(Inst) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        Start = Swara;
                        // Each of instruments 0-6 owns a 220-sample slot in Swara. Slot 6 ends at
                        // 1540.
                        offset = Inst * 220;
                        SampSize =  220;
                        LoopSize =  220;
                        break;
                    case 7:
                    case 8:
                        Start = guitarNylon;
                        offset = 22;
                        SampSize =  150000;
                        LoopSize =  400;
                        break;
                }

                ptrSwara = 0;
                remSwara = 2048; //start with 2048/4096 samples and 4096/4096 after that
                freqSwara = (int) (StdFac * ScaleFreq[0] * transposeFacSynth);
                // Clearing the ring stops the previous note's reverb from sounding in the new one.
                Arrays.fill(echoSwara, (short)0);
                putptrSwara = 0;
                init = 0;
            }

            // The loop counters are shared statics, so this method must not run concurrently.
            for(i=0;i<4096;i++) {

                dataSwara=0;
                if(!Silence) {
                    dataSwara += (int) Start[offset + ptrSwara]; //no interpolation
                }

                //tremolo
                if(TremFreq!=0) {
                    TremPhase += AddTremPhase;
                    if(TremPhase>=2.0*Math.PI)TremPhase -= 2.0*Math.PI;
                    // The phase is at most 2π, so this index reaches about 6283. The clamp keeps
                    // it inside SINE, which must hold the sine at 0.001 rad steps.
                    SineNum = (int) (TremPhase*1000f);
                    if(SineNum<0)SineNum = 0;
                    if(SineNum>6300)SineNum = 6300;
                    dataSwara=(int) ( (double) dataSwara*((double)SINE[SineNum]*0.2 + 0.8) );
                }
                //attack
                if(atk!=0) {
                    if(totalCount<atk) {
                        dataSwara = (int)(1.0*(double)dataSwara*((double)totalCount/(double)atk)); //scale up
                    }
                    else if(totalCount<dec) {
                        // This ramps linearly from full level down to sust between atk and dec.
                        // Inst 3 has sust 0, so it fades to silence by sample 20000.
                        dataSwara = (int)(1.0*(double)dataSwara*(1.0 - (1.0-sust)*(double)(totalCount-atk)/(double)(dec-atk)));
                    }
                    else dataSwara = (int)(dataSwara*sust); //sustain
                }

                // This is a one-pole low-pass filter. OdataSwara is not reset on init, so it
                // carries across notes.
                dataSwara = (int)(0.1*(double)dataSwara + 0.9*(double)OdataSwara); //smooth dataSwara
                OdataSwara = dataSwara;

                if(VibFreq!=0) {
                    if(totalCount>12000 && totalCount<VibR+12000) { //vibrato rises in after 12000 samples
                        VibPhase += AddVibPhase;
                        if(VibPhase>=2.0*Math.PI)VibPhase -= 2.0 * Math.PI;
                        SineNum = (int) (VibPhase*1000f);
                        if(SineNum<0)SineNum = 0;
                        if(SineNum>6300)SineNum = 6300;
                        // Vibrato depth grows linearly from 0 to VibAmp percent over VibR samples.
                        // A VibAmp of 1.0 means ±1% in pitch.
                        freq_temp = (int) ( (double) freqSwara*(1.0+0.01*VibAmp*( (double)(totalCount-12000)/(double) VibR)*SINE[SineNum]) );
                    }
                    else if(totalCount>VibR+12000) { //full vibrato
                        VibPhase += AddVibPhase;
                        if(VibPhase>=2.0*Math.PI)VibPhase -= 2.0*Math.PI;
                        SineNum = (int) (VibPhase*1000f);
                        if(SineNum<0)SineNum = 0;
                        if(SineNum>6300)SineNum = 6300;
                        freq_temp = (int) ( freqSwara*(VibAmp*0.01f*SINE[SineNum] + 1.0f) );
                    }
                    else freq_temp = freqSwara; //before Vib starts
                }
                else freq_temp = freqSwara;

                dataSwara = (int) ( (double)dataSwara*0.5*(double)volFacSynth ); //volume scaling

                echoSwara[putptrSwara] = (short) dataSwara;

                // The guitar samples get no reverb, but they are still written to the ring.
                if(Inst!=7 && Inst!=8) {
                    tempdata = 0;

                    //reverb
                    dampCoeff = 1.0f;
                    rev_flt = RevFlt;
                    for(j=1;j<=5;j++) { //results in 5 reverb peaks
                        dampCoeff = dampCoeff*DampCoeff;
                        rev_flt += 0.01f;
                        // The delay ring uses only the first 200000 entries of echoSwara. Adding
                        // 200000 keeps pos non-negative, because the farthest tap is 5*RevLength =
                        // 20000 samples back, about 0.45 s at 44100 Hz.
                        pos = putptrSwara - j*RevLength + 200000; //>=0
                        pos = pos % 200000;
                        // reverbSynth is a byte, so this gain is at most 127/255. With the default
                        // 100, tap j gets about 0.39*0.7^j.
                        revdata = (int) ( (float) reverbSynth / 255.0f* dampCoeff*(float)echoSwara[pos] ); //exponential decay
                        // rev_flt climbs from 0.96 to about 1.0 over the five taps, so later
                        // echoes are smoothed harder. revold uses indices 1-5 only.
                        tempdata = (int) ( (float)tempdata + ((1.0f-rev_flt)*(float)revdata + rev_flt*(float)revold[j]) ); //Intermediate damping filter
                        //keep this echo for the next sample's filter
                        revold[j] = revdata;
                    }
                    dataSwara += tempdata;
                }

                // This writes 4096 frames into 8192 shorts. The cast to short wraps values outside
                // ±32767 instead of clipping them.
                buffer[2*i] = buffer[2*i+1] = (short) dataSwara; //0-left, 1-right

                if(!Silence) {
                    // remSwara is the read position's fraction in 1/4096 of a sample. For example,
                    // freq_temp 4096 with divFac 0.5 advances two source samples per output
                    // sample.
                    remSwara += freq_temp*1.0/((double)divFac);
                    while(remSwara>=4096) {
                        remSwara -= 4096;
                        ptrSwara++;
                        // Stepping back by LoopSize repeats the tail. For Inst 0-6 the whole
                        // 220-sample cycle repeats. For 7 and 8, 150000 samples play once and then
                        // the last 400 repeat.
                        if(ptrSwara>=SampSize) ptrSwara -= LoopSize;
                    }
                }
                totalCount++; //for attack decay among others
                putptrSwara++; //increase delay data pointer
                if(putptrSwara>=200000) putptrSwara = 0; //wrap delay data pointer

            }

        }

    }

}

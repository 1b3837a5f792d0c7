package com.zalralix.realtabla;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;

import com.Tabla.FileDetail;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    static byte init=0;
    static int SampleRate=44100;
    static short[]Cents;
    static boolean Stereo=false;
    static short BeatLen=180;
    static int iTempo;
    static int SineNum=0;
    static float[] SINE=new float[7000];
    static double LaharaVol;
    double d;
    static short[]numbers=new short[400000];
    static short[]ghungharoo=new short[50000];
    static final float StdFac;
    static byte RightCents;
    static short[]Swara=new short[5000];
    static boolean Start;
    static boolean flags;
    static short[] buffer=new short[8192];
    static byte[] Emphasis={64, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32};
    static float[] DroneFreq={0.5f, 0.67f, 0.75f, 1.0f};
    static int[] DroneVol={50, 0, 50, 50};
    static int[] NumPos={0, 10000, 20000, 33000, 43000, 54300, 65000, 79000, 85000, 99000, 110000, 123400, 135000,
            145500, 156500, 169000};
    static int[] NumSize={10000, 10000, 10000, 10000, 10000, 10000, 10000, 8000, 12000, 10000, 12000, 10000, 12000,
            12000, 12000, 12000};
    static int Matra;

    static FileDetail pFile=new FileDetail();
    static byte  ACCOMP=1;
    static short tickCount;
    static short CounterL;
    static short BeatnumL;



    /**
     * All three fill methods share these static fields (Start, offset, SampSize, totalCount, the
     * pointers), so whichever one sees init==1 first resets them and clears init for the others.
     */
    public static class Guitar
    {

        static int [] attack = {4000, 2000, 2000,100,2000, 2000, 2000,  0, 0};
        static int [] decay = {6000, 3000, 3000,20000,3000, 3000, 3000,  0, 0};
        static float [] sustain = {.90f, .90f, .90f, .0f, .7f, .7f, .7f, .0f, .0f};
        static float sust;
        static int atk, dec;

        static float TremPhase;
        static float AddTremPhase;


        static int totalCount;

        static int ptrSwara;
        static int putptrSwara;
        static int remSwara;
        static float freqfac;
        static int dataSwara,i,j;
        static int OdataSwara;
        static int SampSize;
        static int LoopSize;
        static byte Matra=16;
        static int offset;
        static short[]Start;
        static int[] ptrSwaraDrone = new int[8];
        static int[] freqSwaraDrone = new int[8];
        static int[] remSwaraDrone = new int[8];
        static byte Inst=0;
        static byte lVol;
        static short tickCount;

        public static void FillBufferDrone()
        {
            // One-time reset. Only the first fill method called after init is set to 1 runs its
            // setup.
            if (init==1)
            {
                totalCount=0;
                Inst=0;
                sust=sustain[Inst];
                atk=attack[Inst];
                dec=decay[Inst];
                TremPhase=0;

                // Tremolo phase grows by PI/SampleRate per frame, so a full 2*PI cycle takes
                // 2*SampleRate frames (2 s at 44100).
                AddTremPhase=(float)(Math.PI/(double)SampleRate);
                Start=Swara;
                offset=0;
                SampSize=220;
                LoopSize=220;
                for (j=0;j<4;j++)
                {
                    ptrSwaraDrone[j]=0;
                    // Start each voice half a step (0x800 of 0x1000) into its fixed-point
                    // fraction.
                    remSwaraDrone[j]=(int)(0x800);

                }
                putptrSwara=0;
                init=0;
            }

            // Pitch factor from cents. Cents[1]+RightCents = 600 gives 1.0; 1800 gives 2.0, one
            // octave up.
            freqfac = (float)Math.pow(2,((double)(Cents[1]+RightCents-600))/(double)1200);
            for (j=0;j<4;j++)
            {
                // Step in 1/4096 sample units; 4096 advances one source sample per output frame.
                // DroneFreq scales each voice's pitch.
                freqSwaraDrone[j]=(int)(StdFac*2*freqfac*DroneFreq[j]);
            }

            // 0x1000 frames fill all 8192 interleaved L/R shorts of buffer.
            for (i=0;i<0x1000;i++)
            {
                dataSwara=0;
                for (j=0;j<4;j++)
                 {
                    // DroneVol 50 is unity gain; 0 silences that voice.
                    dataSwara+= (float)(Start[offset+ptrSwaraDrone[j]] )*(float)DroneVol[j]/50;
                }
                TremPhase+=AddTremPhase;
                if (TremPhase>=2*Math.PI) TremPhase-=2*Math.PI;
                // 2*PI*1000 is about 6283, so clamping to 6300 keeps the index inside SINE's 7000
                // entries.
                SineNum=(int)(TremPhase*1000);
                if (SineNum<0) SineNum=0;
                if (SineNum>6300) SineNum=6300;
                dataSwara= (int)(dataSwara*(0.9+SINE[SineNum]*0.1) );

                // atk 0 skips the envelope entirely. dec is an absolute frame count, not a length
                // after atk. With Inst 0 at frame 5000 the factor is 1-0.1*1000/2000 = 0.95.
                if (atk!=0)
                {
                    if (totalCount<atk)
                    {
                        dataSwara= (int)((double)dataSwara*((double)totalCount/(double)atk));
                    }
                    else if (totalCount<dec)
                    {
                        dataSwara= (int)((double)dataSwara*(1-((1-(double)sust)*(double)(totalCount-atk)/(double)(dec-atk))));
                    }
                    else
                    {
                        dataSwara=(int)(dataSwara*sust);
                    }
                }

                // One-pole low-pass. OdataSwara carries the filter state across calls.
                dataSwara=(int)(((double)dataSwara*(0.05))+(0.95*(double)OdataSwara));
                OdataSwara=dataSwara;
                dataSwara=(int)(((double)dataSwara)*(0.125)*LaharaVol);
                // Mono adds onto the left sample already in buffer, so this mixes with whatever
                // filled it earlier.
                if (Stereo!=true)
                {
                    dataSwara+=(int)buffer[i*2];
                }
                // Clamp to 16-bit range before the short cast so it cannot wrap.
                dataSwara=Math.max(-32768,Math.min(32767,dataSwara));
                if (Stereo!=true)
                {
                    if (ACCOMP==1)
                    {
                        buffer[i*2 ]=(short)dataSwara;
                        buffer[i*2 + 1]=(short)dataSwara;            /* same sample on L and R channels */
                    }

                }
                else
                {
                    // Stereo writes only the right channel and leaves the left untouched.
                    if (ACCOMP==1)
                    {
                        buffer[i*2 + 1]=(short)dataSwara;            /* R channel only */
                    }
                    else
                    {
                        buffer[i*2 + 1]=(short)0;    /* zero out R-channel only */
                    }

                }
                // advance each drone voice's fixed-point sample pointer, looping back within the sample
                for (j=0;j<4;j++)
                {
                    remSwaraDrone[j]+=freqSwaraDrone[j];
                    while (remSwaraDrone[j]>=0x1000)
                    {
                        remSwaraDrone[j]-=0x1000;
                        ptrSwaraDrone[j]++;
                        // The while loop handles steps over 4096. The pointer wraps back by
                        // LoopSize once it reaches SampSize.
                        if (ptrSwaraDrone[j]>=SampSize) ptrSwaraDrone[j]-=LoopSize;
                    }

                }
                totalCount++;
            }
        }

        public static     void FillBufferBeat()
        {
            if (init == 1) // Initialize when set...
            {
                 totalCount = 0;
                lVol = Emphasis[0];
                BeatnumL = 0;
                // tickCount counts frames down from iTempo, which must be 1..32767 to fit the
                // short. A beat lasts iTempo*BeatLen frames, e.g. 2*180 = 360.
                tickCount = (short)iTempo;
                CounterL = BeatLen;
                Start = ghungharoo;
                offset = 0;
                SampSize = 36000;
                LoopSize = 220;
                ptrSwara = 0;
                remSwara = 0x800;
                flags = true;
                // Matra must not exceed the 19 entries of Emphasis.
                Matra = pFile.Matra;
                OdataSwara = 0;

                init = 0;
            }
            for (i = 0; i < 0x800 * 2; i++) {
                if (flags!=false)
                {
                    // lVol/64 is the gain, so Emphasis 64 plays the first beat at full level and
                    // 32 plays the others at half.
                    dataSwara = (int)((double)(((double)(Start[offset + ptrSwara])) * 0.125 * LaharaVol) * ((double) ((double) lVol) / ((double) 64)));
                } else {
                    dataSwara = 0;
                }

                if (Stereo != true) {
                    dataSwara += buffer[i * 2];
                }
                dataSwara = Math.max(-32768, Math.min(32767, dataSwara));

                if (Stereo != true) {
                    if (ACCOMP == 1) {
                        buffer[i * 2] = (short)dataSwara;
                        buffer[i * 2 + 1] = (short)dataSwara;
                    }
                } else {
                    if (ACCOMP == 1) {
                        buffer[i * 2 + 1] = (short)dataSwara;
                    } else {
                        buffer[i * 2 + 1] = 0;
                    }
                }
                totalCount++;
                tickCount--;
                if (tickCount == 0) {
                    tickCount = (short)iTempo;
                    CounterL--;
                    if (CounterL == 0) {
                        CounterL = BeatLen;
                        BeatnumL++;
                        if (BeatnumL == Matra) BeatnumL = 0;
                        lVol = Emphasis[BeatnumL];
                        // Restarting the clip cuts off any remainder if the beat is shorter than
                        // SampSize.
                        ptrSwara=0;
                        flags = true;
                     }
                }
                if (flags) ptrSwara++;
                // After the clip ends, silence is written until the next beat.
                if (ptrSwara >=SampSize) flags = false;
             }

        }

      public static void FillBufferCount()
      {
          if (init == 1) // Initialize when set...
          {
               totalCount = 0;
              lVol = Emphasis[0];
              BeatnumL = 0;
              tickCount = (short)iTempo;
              CounterL = BeatLen;
              Start = numbers;
              offset = 0;
              SampSize = NumSize[0];
              // Playback starts at index 22 of each number clip.
              ptrSwara = 22;
              remSwara = 0x800;
              flags = true;
              // Matra must not exceed the 16 entries of NumPos and NumSize.
              Matra = pFile.Matra;
              OdataSwara = 0;

              init = 0;
          }
          for (i = 0; i < 0x800 * 2; i++) {
              if (flags!=false)
              {
                  dataSwara = (int)((double)(((double)(Start[offset + ptrSwara])) * 0.5 * LaharaVol) * ((double) ((double) lVol) / ((double) 64)));
              } else {
                  dataSwara = 0;
              }

              if (Stereo != true) {
                  dataSwara += buffer[i * 2];
              }
              dataSwara = Math.max(-32768, Math.min(32767, dataSwara));

              if (Stereo != true) {
                  if (ACCOMP == 1) {
                      buffer[i * 2] = (short)dataSwara;
                      buffer[i * 2 + 1] = (short)dataSwara;
                  }
              } else {
                  if (ACCOMP == 1) {
                      buffer[i * 2 + 1] = (short)dataSwara;
                  } else {
                      buffer[i * 2 + 1] = 0;
                  }
              }
              totalCount++;
              tickCount--;
              if (tickCount == 0) {
                  tickCount = (short)iTempo;
                  CounterL--;
                  if (CounterL == 0) {
                      CounterL = BeatLen;
                      BeatnumL++;
                      if (BeatnumL == Matra) BeatnumL = 0;
                      lVol = Emphasis[BeatnumL];
                      // Each beat selects its own clip. The last, 169000+12000 = 181000, stays
                      // inside numbers' 400000 entries.
                      offset=NumPos[BeatnumL];
                      SampSize = NumSize[BeatnumL];
                      ptrSwara=22;
                      flags = true;
                  }
              }
              if (flags) ptrSwara++;
              if (ptrSwara >=SampSize) flags = false;
          }

      }
    }
}

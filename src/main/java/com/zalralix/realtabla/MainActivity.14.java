package com.zalralix.realtabla;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;

import com.Tabla.FileDetail;

/**
 * Playback state lives in static fields shared by both fill methods, so the two must not run at
 * the same time.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    static boolean[] Flags;
    static int Remainder,div,lmult,ldiv,mult,beatnum,Matra;
    static short Beatnum;
    static long[] BeatPos;
    static int drumLength;
    static short Counter,tickCount,ErrorT;
    static float[] LineVol = { 1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f};
    static int drumCount,totalDrumLength,lineNum,Rem;
    static int TotalCount;
    static int prevLineNum;
    static short prevBeatnum;
    static boolean Stereo= false;
    static short[] echo5 = new short[16000];
    static short[] echo6 = new short[16000];
    static short Rep;
    static float[] freqDrums,CentsDrums,freqFac;
    static short[] dataDrums;
    static short BeatLen = 180;
    static double[] TrackVol;
    static int[] remDrums,ptr,Size,ptrDrums;
    static short dataL,dataR,OdataL,OdataR;
    static double dataOld,dataOld2,dataPre,dataPre2;
    static short value;
    static int Echo;
    static final float TablaFac,DholakFac;
    static float PercussionFac;
    static short[] buffer = new short[8192];

    static int iTempo,FineTempo,MaxFineTempo;
    static double TablaVol;
    static float bVolume[];

    static double[] Coeff = new double[3];
    static double[] Coeff2 = new double[3];

    static int PlayedLength=0;
    static short[] Volumes,Cents;
    static byte RightCents;

    static int MaxCells;

    double d;
    static byte init=0;

    static float[] ScaleFreq = new float[40];

    static FileDetail pFile = new FileDetail();

    static   short[][] AddressL = new short[ 4 ][];
    static short[][] AddressR = new short[ 10 ][];
    static  short[][] AddressL2 = new short[ 4 ][];
    static short[][] AddressR2 = new short[ 10 ][];

    static int[] SizeL = new int[ 4 ];
    static  int[] SizeR = new int[ 10 ];
    static  int[] SizeL2 = new int[ 4 ];
    static  int[] SizeR2 = new int[ 10 ];

    static byte PERCUSSION = 1;
    static byte TABLA = 1; // Tabla or Dholak
    static byte struckLeftBol = 0;
    static byte struckRightBol = 0;

    static int putptr1,putptr2;

    /**
     * Renders the next 4096 frames of the loaded composition into buffer.
     */
    public static void FillBufferTabla() {
        // This is the scale that the fractional tick carry in Remainder counts in.
        int remainder = 705600;

        if( init == 1 ) {
            lineNum = 0;
            prevLineNum = -1;
            beatnum = 0;
            Beatnum = 0;
            prevBeatnum = -1;
            TotalCount = 0;
            Remainder = 0;
            totalDrumLength = 0;
            OdataR = OdataL = 0;
            PlayedLength = 0;
            Counter = BeatLen;
            tickCount = (short) iTempo;

            if( TABLA == 1 )
                PercussionFac = TablaFac;
            else
                PercussionFac = DholakFac;

            TablaVol = 1.0;
            for( int i=0; i < 2; ++i ) {
                CentsDrums[i] = Cents[i];

                // Cents give a pitch ratio centred on 600: 600 gives 1.0, 1800 gives 2.0 and 0
                // gives about 0.707. The right drum also adds RightCents.
                if( i == 0 )
                    freqFac[i] = (float)Math.pow(2.0,((CentsDrums[i]-600.0f)/1200.0f));
                else
                    freqFac[i] = (float)Math.pow(2.0,((CentsDrums[i]+RightCents-600.0f)/1200.0f));

                freqDrums[i] = freqFac[i] * PercussionFac;
            }
            // LeftScale indexes the 40-entry ScaleFreq and retunes only the left drum.
            value = (short)( pFile.lineDetail[lineNum].beatDetail[beatnum].LeftScale );
            freqDrums[0] *= ScaleFreq[value];

            for( int i=0; i < 2; ++i )
                TrackVol[i] = (double)( ((short)Volumes[i])/256.0 );

            for( int i=0; i < 2; ++i ) {
                Flags[i] = false;
                // Starting the phase at 2048, half a step, makes the first advance come after half
                // the usual number of frames.
                remDrums[i] = 2048;
                ptr[i] = 0;
            }

            tickCount = (short) iTempo;
            ErrorT = 0;
            drumCount = 0;

            value = (short)( pFile.lineDetail[lineNum].beatDetail[beatnum].LeftBol );
            // Bols are 1-based indices into the sample tables, and 0 means no new stroke. Flags
            // were just cleared, so a 0 here leaves that drum silent.
            if( value != 0 ) {

                ptrDrums[0] = (short)( value-1 );
                if( TABLA == 1 )
                    Size[0] = (int)( SizeL[value-1] );
                else
                    Size[0] = (int)( SizeL2[value-1] );

                // Stroke volume is in 64ths, so 64 plays at full level.
                bVolume[0] = (float)( pFile.lineDetail[lineNum].beatDetail[beatnum].LeftVol/64.0 );

                ptr[0] = 22;
                Flags[0] = true;
            }

            value = (short)( pFile.lineDetail[lineNum].beatDetail[beatnum].RightBol );

            if( value != 0 ) {

                ptrDrums[1] = (short)( value-1 );
                if( TABLA == 1 )
                    Size[1] = (int)( SizeR[value-1] );
                else
                    Size[1] = (int)( SizeR2[value-1] );

                bVolume[1] = (float)( pFile.lineDetail[lineNum].beatDetail[beatnum].RightVol/64.0 );

                ptr[1] = 22;
                Flags[1] = true;
            }
            mult = pFile.lineDetail[lineNum].beatDetail[beatnum].BeatMultiplier;
            div = pFile.lineDetail[lineNum].beatDetail[beatnum].BeatDivisor;

            lmult = pFile.lineDetail[lineNum].LayaMultiplier;
            ldiv = pFile.lineDetail[lineNum].LayaDivisor;

            // The beat length in ticks is BeatLen scaled by ldiv*mult/(lmult*div). With BeatLen
            // 180, mult 1, div 2 and a laya of 1/1, a beat lasts 90 ticks. A zero lmult or div
            // throws ArithmeticException.
            drumLength = (BeatLen*ldiv*mult)/(lmult*div);

            // carry the fractional part of the beat length over to later beats
            Rem = ( BeatLen*ldiv*mult )%( lmult*div );
            // The fractional beat length is carried in units of 1/705600 of a tick, and once a
            // whole tick builds up the beat gets one extra tick. With BeatLen 180, div 7 and
            // everything else 1, the beat is 25 ticks with a rest of 5, adding 504000. The next
            // such beat reaches 1008000, so it lasts 26 ticks and 302400 is kept. Rem*705600 fits
            // in an int only while Rem stays below 3044.
            Remainder += ( Rem*remainder ) / (lmult*div);
            if( Remainder >= remainder ) {
                ++drumLength;
                Remainder -= remainder;
            }

            Rep = (short)( pFile.lineDetail[lineNum].Rep );

            totalDrumLength += drumLength;

            dataOld = dataOld2 = 0;
            dataPre = dataPre2 = 0;
            putptr1 = putptr2 = 0;
        }

        // buffer holds 4096 interleaved frames of two shorts each.
        for(int i=0;i<4096;i++) {

            for( int k=0; k < 2; ++k ) {
                // Voices stop 100 samples before Size. This keeps ptr inside the sample only while
                // one frame advances fewer than 100 samples, that is, while freqDrums stays below
                // 409600.
                if( ptr[k] >= (Size[k]-100) )
                    Flags[k] = false;
            }

            if( Flags[0] == false )
                dataDrums[0] = 0;
            else {
                // Volumes is in 256ths. The cast to short keeps only the low 16 bits, so gains
                // above unity can wrap instead of clipping.
                if( TABLA == 1 )
                    dataDrums[0] = (short)( AddressL[ptrDrums[0]][ptr[0]]*bVolume[0]*Volumes[0]/256.0f );

                else {
                    dataDrums[0] = (short)( (AddressL2[ptrDrums[0]][ptr[0]]^0x4020)*bVolume[0]*Volumes[0]/256.0f );

                }
            }

            if( Flags[1] == false )
                dataDrums[1] = 0;
            else {
                if( TABLA == 1 )
                    dataDrums[1] = (short)( AddressR[ptrDrums[1]][ptr[1]]*bVolume[1]*Volumes[1]/256.0f );
                else {
                    dataDrums[1] = (short)( (AddressR2[ptrDrums[1]][ptr[1]]^0x4020)*bVolume[1]*Volumes[1]/256.0f );
                }
            }
            // apply per line volume
            dataL = (short)( dataDrums[0] * LineVol[ lineNum ] );
            // LineVol has 20 entries, so lineNum must stay below 20.
            dataR = (short)( dataDrums[1] * LineVol[ lineNum ] );

            // recursive filter on each channel
            dataL = (short)( Coeff[0]*dataL + Coeff[1]*dataOld - Coeff[2]*dataPre );
            // The filter history holds the filtered value from before the echo is added. It
            // carries across calls until the next init.
            dataPre = dataOld;
            dataOld = dataL;

            dataR = (short)( Coeff2[0]*dataR + Coeff2[1]*dataOld2 - Coeff2[2]*dataPre2 );
            dataPre2 = dataOld2;
            dataOld2 = dataR;

            // echo taken from half the ring buffer back
            double r = 0.05d;
            echo5[ putptr1 ] = (short)dataL;
            // The slot read here was written 8000 frames earlier, which gives a fixed delay. An
            // Echo of 255 mixes it in at 5%. The += narrows the sum back to short.
            dataL += (Echo/255.0)*r*echo5[ ( putptr1 + 8000 ) % 16000 ];

            echo6[ putptr2 ] = (short)dataR;
            dataR += (Echo/255.0)*r*echo6[ ( putptr2 + 8000 ) % 16000 ];

            if( !Stereo ) {
                if( PERCUSSION == 1 ) {
                    buffer[2*i+1] = buffer[2*i] = (short)( (dataL+dataR)/2 );
                } else {
                    buffer[2*i+1] = buffer[2*i] = 0;
                }
            } else {
                // In stereo only the even slot of each frame is written, and the odd slots keep
                // whatever they already held.
                if( PERCUSSION == 1 )
                    buffer[2*i] = (short)( (dataL+dataR)/2 );
                else
                    buffer[2*i] = 0;
            }

            // advance the sample pointers by the pitch-scaled step
            for( int k=0; k < 2; ++k )  {

                if( Flags[k] ) {

                    // remDrums is a phase in 4096ths of a source sample. A freqDrums of 4096 plays
                    // at the recorded rate, and 6144 steps 1.5 samples per frame. The int += float
                    // assignment drops the fractional part every frame.
                    remDrums[k] += freqDrums[k];
                    while( remDrums[k] >= 4096 ) {
                        remDrums[k] -= 4096;
                        ++ptr[k];
                    }
                }
            }

            ++TotalCount;
            --tickCount;

            if( tickCount == 0 ) {

                ++drumCount;
                tickCount = (short) iTempo;

                // FineTempo/MaxFineTempo adds fractional frames per tick. With iTempo 100,
                // FineTempo 1 and MaxFineTempo 4, every fourth tick lasts 101 frames.
                ErrorT += FineTempo;
                if( ErrorT  >= MaxFineTempo ) {
                    ErrorT -= MaxFineTempo;
                    ++tickCount;
                }

                // Counter counts BeatLen ticks per matra. BeatPos records the frame count at each
                // matra, so it needs pFile.Matra entries.
                --Counter;
                if( Counter == 0 ) {
                    BeatPos[Beatnum] = TotalCount;

                    Counter = BeatLen;
                    ++Beatnum;
                    if( Beatnum == pFile.Matra )
                        Beatnum = 0;
                }
            }

            // update echo pointers
            putptr1 = ++putptr1 % 16000;
            // Each assignment overwrites its own increment, leaving (old+1) % 16000. putptr1 and
            // putptr2 are always reset and stepped together, so they stay equal.
            putptr2 = ++putptr2 % 16000;

            if( drumCount >= drumLength ) {

                ++beatnum;

                if( beatnum >= (pFile.lineDetail[lineNum].MaxCells) ) {

                    beatnum = 0;
                    // Each completed pass over the line's cells uses up one repeat, so a Rep of 0
                    // or 1 plays the line once.
                    --Rep;

                    if( Rep <= 0 ) {

                        ++lineNum;
                        if( lineNum > pFile.NumLines )
                            lineNum = 0;
                        Rep = (short)( pFile.lineDetail[lineNum].Rep );
                    }
                    // Laya is reloaded only at a line boundary, while the beat multiplier and
                    // divisor below change every beat.
                    lmult = pFile.lineDetail[lineNum].LayaMultiplier;
                    ldiv = pFile.lineDetail[lineNum].LayaDivisor;
                }

                drumCount = 0;
                for( int k=0; k < 2; ++k ) {
                    CentsDrums[k] = Cents[k];
                    if( k == 0 )
                        freqFac[k] = (float)Math.pow(2.0,((CentsDrums[k]-600.0f)/1200.0f));
                    else
                        freqFac[k] = (float)Math.pow(2.0,((CentsDrums[k]+RightCents-600.0f)/1200.0f));
                    freqDrums[k] = freqFac[k] * PercussionFac;
                }
                value = (short)( pFile.lineDetail[lineNum].beatDetail[beatnum].LeftScale );
                freqDrums[0] *= ScaleFreq[value];

                for( int k=0; k < 2; ++k )
                    TrackVol[k] = (double)( ((short)Volumes[k])/256.0 );

                value = (short)( pFile.lineDetail[lineNum].beatDetail[beatnum].LeftBol );

                // A bol of 0 leaves Flags untouched, so the previous stroke on that drum keeps
                // ringing into this beat.
                if( value != 0 ) {

                    ptrDrums[0] = (short)( value-1 );
                    if( TABLA == 1 )
                        Size[0] = (int)( SizeL[value-1] );
                    else
                        Size[0] = (int)( SizeL2[value-1] );
                    bVolume[0] = (float)( pFile.lineDetail[lineNum].beatDetail[beatnum].LeftVol/64.0 );

                    ptr[0] = 22;
                    Flags[0] = true;
                }
                value = (short)( pFile.lineDetail[lineNum].beatDetail[beatnum].RightBol );

                if( value != 0 ) {

                    ptrDrums[1] = (short)( value-1 );
                    if( TABLA == 1 )
                        Size[1] = (int)( SizeR[value-1] );
                    else
                        Size[1] = (int)( SizeR2[value-1] );
                    bVolume[1] = (float)( pFile.lineDetail[lineNum].beatDetail[beatnum].RightVol/64.0 );

                    ptr[1] = 22;
                    Flags[1] = true;
                }

                mult = pFile.lineDetail[lineNum].beatDetail[beatnum].BeatMultiplier;
                div = pFile.lineDetail[lineNum].beatDetail[beatnum].BeatDivisor;
                drumLength = (BeatLen*ldiv*mult)/(lmult*div);
                Rem = ( BeatLen*ldiv*mult )%( lmult*div );
                Remainder += ( Rem*remainder ) / (lmult*div);
                if( Remainder >= remainder ) {
                    ++drumLength;
                    Remainder -= remainder;
                }
                totalDrumLength += drumLength;
            }
        }
    }

    /**
     * Auditions one struck bol pair. It always uses the Tabla tables and TablaFac, plays each drum
     * at half level with a fixed 15% echo, and does no beat stepping. It clears init, so later
     * calls continue the same strokes and then output silence plus the echo tail once both voices
     * end.
     */
    public static void FillBufferComposeTabla() {

        if( init == 1 ) {

            OdataR = OdataL = 0;
            PlayedLength = 0;
            TablaVol = 1.0;
            for( int i=0; i < 2; ++i ) {
                CentsDrums[i] = Cents[i];

                if( i == 0 )
                    freqFac[i] = (float)Math.pow(2.0,((CentsDrums[i]-600.0f)/1200.0f));
                else
                    freqFac[i] = (float)Math.pow(2.0,((CentsDrums[i]+RightCents-600.0f)/1200.0f));

                freqDrums[i] = freqFac[i] * TablaFac;
            }
            for( int i=0; i < 2; ++i ) {
                TrackVol[i] = (double)( ((short)Volumes[i])/256.0 );
            }
            for( int i=0; i < 2; ++i ) {
                Flags[i] = false;
                remDrums[i] = 2048;
                ptr[i] = 0;
            }

            value = (short)( struckLeftBol );
            if( value != 0 ) {
                ptrDrums[0] = (short)( value-1 );
                Size[0] = (int)( SizeL[value-1] );
                bVolume[0] = 0.5f;
                ptr[0] = 22;
                Flags[0] = true;
            }

            value = (short)( struckRightBol );
            if( value != 0 ) {
                ptrDrums[1] = (short)( value-1 );
                Size[1] = (int)( SizeR[value-1] );
                bVolume[1] = 0.5f;
                ptr[1] = 22;
                Flags[1] = true;
            }

            dataOld = dataOld2 = 0;
            dataPre = dataPre2 = 0;
            init = 0;
            putptr1 = putptr2 = 0;
        }

        for(int i=0;i<4096;i++) {

            for( int k=0; k < 2; ++k ) {
                if( ptr[k] >= (Size[k]-100) )
                    Flags[k] = false;
            }

            if( Flags[0] == false )
                dataDrums[0] = 0;
            else {

                    dataDrums[0] = (short)( AddressL[ptrDrums[0]][ptr[0]]*bVolume[0] );

            }

            if( Flags[1] == false )
                dataDrums[1] = 0;
            else {

                    dataDrums[1] = (short)( AddressR[ptrDrums[1]][ptr[1]]*bVolume[1] );

            }

            dataL =  dataDrums[0];
            dataR =  dataDrums[1];

            // recursive filter on each channel
            dataL = (short)( Coeff[0]*dataL + Coeff[1]*dataOld - Coeff[2]*dataPre );
            dataPre = dataOld;
            dataOld = dataL;

            dataR = (short)( Coeff2[0]*dataR + Coeff2[1]*dataOld2 - Coeff2[2]*dataPre2 );
            dataPre2 = dataOld2;
            dataOld2 = dataR;

            // fixed-level echo taken from half the ring buffer back
            double r = 0.15d;
            echo5[ putptr1 ] = (short)dataL;
            dataL += (r)*echo5[ ( putptr1 + 8000 ) % 16000 ];

            echo6[ putptr1 ] = (short)dataR;
            dataR += (r)*echo6[ ( putptr2 + 8000 ) % 16000 ];

            buffer[2*i+1] = buffer[2*i] = (short)( (dataL+dataR)/2 );

            // advance the sample pointers by the pitch-scaled step
            for( int k=0; k < 2; ++k ) {

                if( Flags[k] ) {
                    remDrums[k] += freqDrums[k];
                    while( remDrums[k] >= 4096 ) {
                        remDrums[k] -= 4096;
                        ++ptr[k];
                    }
                }
            }

            // update echo pointers
            putptr1 = ++putptr1 % 16000;
            putptr2 = ++putptr2 % 16000;
        }
    }


}

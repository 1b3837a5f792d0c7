package com.zalralix.realtabla;

import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;

import com.Tabla.FileDetail;

/*
 * Tabla playback state, the buffer-filling routine that renders drum samples
 * with echo and filtering, and a nested swara mandal holder with its tuning constants.
 */
public class MainActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener {

	static short tickCount;
	static int PlayedLength = 0;
	static byte init = 0;
	static int SampleRate = 44100;

	static short[] buffer = new short[8192];
	double d;
	static double[] Coeff,Coeff2;
	static {Coeff = new double[3];
		Coeff2 = new double[3];
	}

	static FileDetail pFileCompose = new FileDetail();
	static short[][] AddressL = new short[4][];
	static short[][] AddressR = new short[10][];
	static int[] SizeL = new int[4],SizeR = new int[10];
	static byte[] Duration = {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
	static boolean Stereo = false;

	//for echo
	static short[] echo5 = new short[16000], echo6 = new short[16000];
	static int putptr1,putptr2;

	static short BeatLen = 180;
	static int iTempoTabla,FineTempo,MaxFineTempo,Echo;
	static short[] Volumes,Cents;
	static byte RightCents;
	static int MaxCells,Matra;
	static short RepTabla;
	static short  dataL,dataR,OdataL,OdataR;
	// Filter history for the left and right channels
	static double dataOld,dataPre,dataOld2,dataPre2;

	//Drum
	static float[] freqDrums,CentsDrums,freqFac;
	static short[] dataDrums;
	static double[] TrackVol;
	static int[] remDrums, ptrDrums;
	static double TablaVol;
	static float[] bVolume;
	static final float TablaFac;
	static int[] Size,ptr;
	static boolean[] Flags;
	static int beatnum,lineNum,prevLineNum;
	static short prevBeatnum;

	static int drumLength,totalDrumLength;

	static short value,Beatnum,Counter,ErrorT;
	static int mult,div,lmult,ldiv,TotalCount,Remainder,Rem,drumCount;

	public static void FillBufferDemoTabla(){int i,j;
		// Setting init to 1 resets all playback state once, and the reset clears it.
		if(init==1){
			lineNum=prevLineNum=beatnum=TotalCount=0;
			Beatnum=prevBeatnum=0;
			Counter = BeatLen;
			Remainder = 0;
			totalDrumLength = 0;
			OdataR = OdataL = 0;
			PlayedLength=0;

			//Initialize Drum Parameters
			tickCount = (short)iTempoTabla;
			TablaVol = 1.0;
			for(i=0;i<2;i++){
				CentsDrums[i] = Cents[i];
				if(i==0) freqFac[i] = (float)Math.pow(2.0,(CentsDrums[i]-600.0F)/1200.0F);
				else freqFac[i] = (float)Math.pow(2.0,(CentsDrums[i]+RightCents-600.0F)/1200.0F);
				freqDrums[i] = freqFac[i]*TablaFac;
			}
			for(i=0;i<2;i++)TrackVol[i] = (double)Volumes[i]/256.0;

			for(i=0;i<2;i++){Flags[i] = false;remDrums[i]=2048;ptr[i] = 0;}
			tickCount = (short)iTempoTabla;ErrorT=0;drumCount=0;
			value = (short)pFileCompose.lineDetail[lineNum].beatDetail[0].LeftBol;
			if(value!=0){ptrDrums[0] = (short)(value-1);Size[0] = SizeL[value-1];bVolume[0] = (float)pFileCompose.lineDetail[lineNum].beatDetail[beatnum].LeftVol/64.0F;ptr[0]=22;Flags[0]=true;}
			value = (short)pFileCompose.lineDetail[lineNum].beatDetail[0].RightBol;
			if(value!=0){ptrDrums[1] = (short)(value-1);Size[1] = SizeR[value-1];bVolume[1] = (float)pFileCompose.lineDetail[lineNum].beatDetail[beatnum].RightVol/64.0F;ptr[1]=22;Flags[1]=true;}
			mult = pFileCompose.lineDetail[lineNum].beatDetail[0].BeatMultiplier;div = pFileCompose.lineDetail[lineNum].beatDetail[0].BeatDivisor;lmult = pFileCompose.lineDetail[lineNum].LayaMultiplier;ldiv = pFileCompose.lineDetail[lineNum].LayaDivisor;
			// Beat length in ticks is BeatLen*ldiv*mult/(lmult*div), and the fraction left over is
			// carried in Remainder, scaled to 705600. Example: BeatLen 180, ldiv 1, mult 1, lmult
			// 1, div 7 gives 25 ticks with Rem 5, which adds 504000. The next such beat reaches
			// 1008000, so it gets 26 ticks and 302400 is carried on.
			drumLength = (int)BeatLen*ldiv*mult/(lmult*div);
			Rem = (int)BeatLen*ldiv*mult%(lmult*div);
			Remainder += Rem*705600/(lmult*div);
			if(Remainder>=705600){drumLength++;Remainder-=705600;}
			RepTabla = 1;
			totalDrumLength += drumLength;

			dataOld2 = dataOld = dataPre2 = dataPre = 0.0;
			init=0;

			putptr1 = putptr2 = 0;
		}



		// 4096 frames fill all 8192 shorts of buffer as interleaved left/right pairs.
		for(i=0;i<4096;i++){
			//Render Drums
			for(j=0;j<2;j++) if(ptr[j]>=(Size[j]-100))Flags[j]=false;

			if(!Flags[0])dataDrums[0]=0;
			else
			dataDrums[0] = (short)(AddressL[ptrDrums[0]][ptr[0]]*bVolume[0]*Volumes[0]/256.0f);
			if(!Flags[1])dataDrums[1]=0;
			else
			dataDrums[1] = (short)(AddressR[ptrDrums[1]][ptr[1]]*bVolume[1]*Volumes[1]/256.0f);
			dataL=dataDrums[0];dataR=dataDrums[1];
			// This is a two-pole recursive filter, and its history must carry over between calls.
			dataL = (short)(Coeff[0]*(double)dataL+
					Coeff[1]*dataOld-
					Coeff[2]*dataPre);
			dataPre = dataOld;dataOld = dataL;
			dataR = (short)(Coeff2[0]*(double)dataR+
					Coeff2[1]*dataOld2-
					Coeff2[2]*dataPre2);
			dataPre2 = dataOld2;dataOld2 = dataR;
			echo5[putptr1] = dataL;
			// This reads the slot written 8000 frames ago in the 16000-entry ring. At Echo 255 the
			// delayed sample is added at a gain of 0.05, and the compound assignment narrows the
			// result back to short.
			dataL+=(double)Echo / 255.0 * 0.05*echo5[(putptr1+8000)%16000];

			echo6[putptr2] = dataR;
			dataR+=(double)Echo / 255.0 * 0.05*echo6[(putptr2+8000)%16000];

			if(!Stereo){
				buffer[i*2+1]=buffer[i*2]=(short)((dataL+dataR)/2);
			}
			else{buffer[i*2]=dataL;buffer[i*2+1]=dataR;}

			for(j=0;j<2;j++){
				if(Flags[j]){
					// This is a fixed-point resampling step: each 4096 accumulated advances the
					// sample by one index. freqFac is 1 at 600 cents, so freqDrums equals TablaFac
					// there, and adding 1200 cents doubles the step. remDrums starts at 2048, half
					// a step.
					remDrums[j] +=freqDrums[j];
					while(remDrums[j]>=4096){
						remDrums[j]-=4096;
						ptr[j]++;
					}
				}
			}

			//Handle Music
			TotalCount++;
			tickCount--;
			if(tickCount==0){
				drumCount++;tickCount=(short)iTempoTabla;ErrorT+=FineTempo;
				// FineTempo accumulates per tick, and each time it reaches MaxFineTempo one tick
				// is lengthened by a sample. For example, 1 and 4 lengthen every fourth tick.
				if(ErrorT>=MaxFineTempo){ErrorT-=MaxFineTempo;tickCount++;}
				Counter--;
				if(Counter==0){Counter=BeatLen;Beatnum++;
					if(Beatnum==Matra){Beatnum=0;}
				}
			}


			putptr1 = (putptr1+1)%16000;
			putptr2 = (putptr2+1)%16000;



			if(drumCount>=drumLength){
				beatnum++;
				if(beatnum>=pFileCompose.lineDetail[lineNum].MaxCells){
					beatnum=0;
					RepTabla--;
					if(RepTabla<=0){
						lineNum++;
						// lineNum may equal NumLines before wrapping, so lineDetail needs
						// NumLines+1 entries.
						if(lineNum > pFileCompose.NumLines) lineNum=0;
						RepTabla = 1;
					}
					// The laya ratio is reloaded only when a line changes; within a line only the
					// beat ratio changes.
					lmult = pFileCompose.lineDetail[lineNum].LayaMultiplier;
					ldiv = pFileCompose.lineDetail[lineNum].LayaDivisor;
				}

				drumCount=0;
				for(j=0;j<2;j++){
					CentsDrums[j] =Cents[j];
					if(j==0) freqFac[j] = (float)Math.pow(2.0,(CentsDrums[j]-600.0F)/1200.0F);
					else freqFac[j] = (float)Math.pow(2.0,(CentsDrums[j]+RightCents-600.0F)/1200.0F);
					freqDrums[j] = freqFac[j]*TablaFac;
				}
				for(j=0;j<2;j++)TrackVol[j] = (double)Volumes[j]/256.0;

				value = (short)pFileCompose.lineDetail[lineNum].beatDetail[beatnum].LeftBol;
				// A zero bol leaves the previous sample sounding. A nonzero bol restarts playback
				// at index 22 of sample value-1.
				if(value!=0){ptrDrums[0] = (short)(value-1);Size[0] = SizeL[value-1];bVolume[0] = (float)pFileCompose.lineDetail[lineNum].beatDetail[beatnum].LeftVol/64.0F;ptr[0]=22;Flags[0]=true;}
				value = (short)pFileCompose.lineDetail[lineNum].beatDetail[beatnum].RightBol;
				if(value!=0){ptrDrums[1] = (short)(value-1);Size[1] = SizeR[value-1];bVolume[1] = (float)pFileCompose.lineDetail[lineNum].beatDetail[beatnum].RightVol/64.0F;ptr[1]=22;Flags[1]=true;}
				mult = pFileCompose.lineDetail[lineNum].beatDetail[beatnum].BeatMultiplier;div = pFileCompose.lineDetail[lineNum].beatDetail[beatnum].BeatDivisor;
				drumLength = (int)BeatLen*ldiv*mult/(lmult*div);
				Rem = (int)BeatLen*ldiv*mult%(lmult*div);
				Remainder += Rem*705600/(lmult*div);
				if(Remainder>=705600){drumLength++;Remainder-=705600;}
				totalDrumLength += drumLength;
			}
		}
	}

	static public class SMandal {
		static boolean[] SwarMandalNote = {true,true,false, false, true, false, false,true, false, true,false, false,  true, true, false, false, true, false, false,  true,  false, true,false, false, true};
		static int NumNotes;
		static int TotalCount, POLY = 40;
		static int [] freqSwara = new int[POLY];
		static int [] remSwara = new int[POLY];
		static short [][] ptrSwara = new short[POLY][];
		static int [] ptrs = new int[POLY], Duration = new int[POLY];
		static byte[] Note = new byte[POLY];
		static int beatnum,tickCount,Odata,NoteNum,NoteCount,NoteLength;
		static float StdFac = 57556.4f/(float)SampleRate*8192.0f,
				dampfac = (float)1.0;
		static float Error = 0.0f;
		static short CentsSwarMandal;
		static byte StrikeCount;
		static int [] revold = new int[8];
				static float rev_flt,dampCoeff;
		 static float freqFac = 1.0f;
		static float RevFlt = 0.9f, DampCoeff = 0.7f;
		static int count,putptr;
		static int RevLength = 4000;
		static byte Reverb = 100;
		static byte SwaraMandal=1;
		static short SwarMandalVolume = 10;
		static int SwarInterval = 3000;
		static int RepeatInterval = 100000;
		static int tempdata,pos,revdata,dataSwara,dataL,dataR;
}}

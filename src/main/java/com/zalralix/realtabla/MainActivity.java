package com.zalralix.realtabla;

import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{
	final String[] rname = {"na","ta", "tin", "tra", "ti", "re", "tun", "din", "dit","thapki"};
	final String[] lname2 = {"ga1_d","ga2_d", "ghe_d", "ka_d"};
	final String[] rname2 = {"na_d","ta_d","tin_d","tin_d", "te_d", "re_d","ring_d", "tin_d", "te_d","ta2_d"};

	/**
	 * Read once when the class loads, by the iTempo values and the final factors below, so
	 * changing SampleRate later leaves them at their 44100-based values. It must stay declared
	 * above them: a later declaration would be read as 0 during their initialization.
	 */
	static int SampleRate   = 44100;
	static int Bpm       = 180;
	static int BpmSynth  = 180;
	static int BpmTabla  = 180;
	/**
	 * Integer division truncates. At 180 bpm this is 44100 / 540 = 81, not 81.67. Like the two
	 * lines after it, it is computed only once, so later Bpm changes do not update it.
	 */
	static int iTempo       = SampleRate / (3 * Bpm);
	static int iTempoSynth  = SampleRate / (3 * BpmSynth);
	static int iTempoTabla  = SampleRate / (3 * BpmTabla);
	static int FineTempo    = 0;
	static int MaxFineTempo = 180;
	static int Echo         = 75;
	static float MasterVolume = 1.0f;
	static short[] Volumes = {150,200};
	static short[] Cents = {700, 700};
	static byte RightCents = 0;
	static int Instrument = 0;
	static int InstrumentSynth = 0;
	static int flag = 0;
	static byte beatMult = 1;
	static byte beatDiv = 1;
	static byte laharaBeatMult = 1;
	static byte laharaBeatDiv = 1;
	static int MaxCells     = 4;
	static int MaxCellsTabla= 16;
	static int MaxCellsEdit = 16;
	static int LayaMult = 1;
	static int LayaDiv  = 1;
	static int Matra   = 16;
	static short Rep    = 1;
	static short RepTabla = 1;
	static int LineNum    = 0;
	static int TotalLines = 0;

	static short sel_beat = 0;
	/**
	 * Every array in this group has length 2, so valid indices are 0 and 1 only.
	 */
	static float[] freqDrums= new float[2];
	static float[] CentsDrums= new float[2];
	static float[] freqFac  = new float[2];
	static short[] dataDrums= new short[2];
	static short[] dataOldT = new short[2];
	static short[] dataPreT = new short[2];
	static double[] TrackVol = new double[2];
	static  int[]  remDrums = new int[2];
	static  int[]  ptrDrums = new int[2];
	static int dB=40;
	static double TablaVol = 1.0;
	/**
	 * 10^0.4, about 2.512.
	 */
	static double  LaharaVol = Math.pow(10.0,(double) 0.400);

	static byte[] a = new byte[2];
	static float[] bVolume = new float[2];

	/**
	 * Float division, because the literal is a float. At 44100 this gives 1.30514 * 4096, about
	 * 5346.
	 */
	final static float StdFac  = 57556.4f / SampleRate * 4096;
	/**
	 * At the default rate this is exactly 3832. It scales in inverse proportion to SampleRate.
	 */
	final static float TablaFac   = 44100f / SampleRate * 3832 	 ; // for tabla
	/**
	 * The tabla factor times 1.1198502, about 4291.3 at 44100.
	 */
	final static float DholakFac= 44100f / SampleRate * 3832 * 1.1198502f  ; // for dholak
	/**
	 * Starts out equal to the tabla factor; it is not final, so it can be changed at runtime.
	 */
	static  float PercussionFac= TablaFac;
	static  int[]  Size = new int[42];
	static  int[]  ptr= new int[2];
	static  boolean[]  Flags= new boolean[2];
	static boolean bPlaying = false;
	static long[]  BeatPos = new long[32];

	/**
	 * Each Notes/NoteDurn pair is read by the same index, and NoteMax gives the count. When
	 * editing an entry, keep all three in step; here 11 notes with durations summing to 48.
	 */
	static byte[] Notes_06 ={8, 7, 8, 8, 7, 5, 7, 5, 4, 1, 0};
	static byte[] NoteDurn_06 ={8,4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
	static byte NoteMax_06 = 11;

	static byte[] Notes_06_1 ={5,5,3,5,7,7,5,7,8,8,7,5,3,5,1,0,1};
	static byte[] NoteDurn_06_1 ={4,4,2,2,4,4,2,2,4,4,2,2,2,4,2,2,2};
	static byte NoteMax_06_1 = 17;

	static byte[] Notes_06_2 ={7, 7, 8, 8, 7, 5, 7, 5, 3, 1, 0};
	static byte[] NoteDurn_06_2 ={8,4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
	static byte NoteMax_06_2 = 11;

	static byte[] Notes_07 ={8, 7, 5, 7, 4, 5, 1, 0, 4, 1, 4, 5};
	static byte[] NoteDurn_07 ={8,4, 4, 4, 4, 4, 8, 4, 4, 4, 4,4};
	static byte NoteMax_07 = 12;

	static byte[] Notes_07_1 ={12, 3, 5, 8, 11};
	static byte[] NoteDurn_07_1 ={12,4, 4, 4, 4};
	static byte NoteMax_07_1 = 5;

	static byte[] Notes_07_2 ={12, 9, 9, 12, 9, 7, 4, 7, 4, 2, 0, 0};
	static byte[] NoteDurn_07_2 ={8,4, 4, 4, 4, 4, 8, 4, 4, 4, 4,4};
	static byte NoteMax_07_2 = 12;

	static byte[] Notes_07_3 ={12, 12, 11, 9, 7, 9, 7, 5, 5, 4, 7, 9, 11};
	static byte[] NoteDurn_07_3 ={8,4, 4, 4, 4, 4, 4, 4, 4, 4, 4,4,4};
	static byte NoteMax_07_3 = 13;

	static byte[] Notes_07_4 ={7, 8, 7, 5, 7, 4, 1, 4, 1, 5, 4};
	static byte[] NoteDurn_07_4 ={4, 2, 2, 4, 6, 2, 4, 1,1,1,1};
	static byte NoteMax_07_4 = 11;

	static byte[] Notes_08 ={12, 8, 11, 5, 0, 3, 5, 3};
	static byte[] NoteDurn_08 ={4, 4, 4, 4, 4, 4, 4, 4};
	static byte NoteMax_08 = 8;

	static byte[] Notes_08_1 =  {0,1,1,3,3,1,1,0,0,1,1,3,3,1,1,0,0,1,1,3,3,6,3,6,3,8,6,6,3,3,1,1,0,8,6,6,3,3,1,1,0,13,15,15,16,16,15,15,13,12};
	static byte[] NoteDurn_08_1 =  {2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,16,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,48};
	static byte NoteMax_08_1 = 50;

	static byte[] Notes_08_2={5,7,5,4,5, 7, 9,10,9,7, 5 };
	static byte[]  NoteDurn_08_2={4, 4,4,4,8, 8, 4, 4,4,4 , 16};
	static byte  NoteMax_08_2 = 11;

	static byte[]  Notes_08_3={11,9,7, 5, 7,5,4 ,4 , 4,5, 7, 9, 12};
	static byte[]  NoteDurn_08_3={6,2, 2,2 ,2,2, 2, 2, 2, 2, 4, 2, 2};
	static byte  NoteMax_08_3 = 13;


	static byte[] Notes_09 ={12, 11, 8, 5,3, 0, 5, 8, 11};
	static byte[] NoteDurn_09 ={4,4,4, 4, 4, 4, 4, 4,4};
	static byte NoteMax_09 = 9;

	static byte[] Notes_10 ={12, 11, 8, 11, 12, 8, 5, 3, 5, 8, 11};
	static byte[] NoteDurn_10 ={8,4, 4, 2, 2, 4, 2, 2, 4, 4, 4};
	static byte NoteMax_10 = 11;

	static byte[] Notes_10_1 ={12, 14, 10, 9, 7, 9, 5, 4, 2, 5, 7, 10, 9, 5, 7, 10};
	/**
	 * The trailing comma is legal Java and adds no element, so this array still has 16 entries,
	 * matching NoteMax_10_1.
	 */
	static byte[] NoteDurn_10_1 ={8,4, 4, 4, 4, 4, 4, 4, 4, 8, 4, 4, 4, 8, 8, 4,};
	static byte NoteMax_10_1 = 16;

	static byte[] Notes_10_2 ={0, 0, 1, 8, 6, 4,1};
	static byte[] NoteDurn_10_2 ={4,4, 12, 4, 4, 4, 8};
	static byte NoteMax_10_2 = 7;

	static byte[] Notes_11 ={12,8, 11, 8,5,3, 0,5,8,11};
	static byte[] NoteDurn_11 ={8,4,4, 4,4,4, 4,4,4, 4};
	static byte NoteMax_11 = 10;

	static byte[] Notes_12 = {12,12,12,12,11,8,11,12,3,5,8,11 };
	static byte[] NoteDurn_12 = {4,4, 4,4,4,4,4,4, 4,4,4,4};
	static byte  NoteMax_12 =12 ;

	static byte[] Notes_12_1 = {12,10,9,5, 9,10,9,5,3,2,0 };
	static byte[] NoteDurn_12_1 = {8,4,4,4, 4,4,4,4,4,4 ,4};
	static byte  NoteMax_12_1 =11 ;

	static byte[] Notes_12_2 = {12,10,8,10,8,7,7,8,15,14 };
	static byte[] NoteDurn_12_2 = {8,4,4,4, 4,8,4,4,4,4};
	static byte  NoteMax_12_2 =10 ;

	static byte[] Notes_12_3 = {12,10,9,4,5,2,0,4,5,9,10 };
	static byte[] NoteDurn_12_3 = {8,4,4,4, 4,4,4,4,4,4 ,4};
	static byte  NoteMax_12_3 =11 ;

	static byte[] Notes_13 ={12, 11,8, 5,3, 0,3,5, 3, 5,8,11 };
	static byte[] NoteDurn_13 ={4, 4,4, 4,8, 4,4,4, 4,4,4,4 };
	static byte    NoteMax_13 = 12;

	static byte[] Notes_14 ={12,12,8,11,12,11, 5,8,0,3,5,3 };
	static byte[] NoteDurn_14 ={4, 8,4,4, 4,4, 4,8,4,4,4 ,4};
	static byte    NoteMax_14 = 12;

	static byte[] Notes_14_1 ={12,10,9,5,3,5,9,5,3,2,0};
	static byte[] NoteDurn_14_1 ={8, 4,8,8,4,4,4,4,4,4,4 };
	static byte    NoteMax_14_1 = 11;

	static byte[] Notes_14_2 ={12,8,7,7,5,7,8, 5,7,5,1,0 };
	static byte[] NoteDurn_14_2 ={8, 4,4,4,4,4,4, 4,4,4,8,4};
	static byte    NoteMax_14_2 = 12;

	static byte[] Notes_14_3 ={12,12,11,8,11,12,3,5,8,5,8,11 };
	static byte[] NoteDurn_14_3 ={8,8,4,4,4,4, 4,4,4,4,4 ,4};
	static byte    NoteMax_14_3 = 12;

	static byte[] Notes_15 ={12, 12,12,12,11,8,11, 12, 8,5,8,5,3,5,8,11};
	static byte[] NoteDurn_15 ={4, 4,2,2,4,4,4,4, 4,4,4,4,4,4,4,4};
	static byte    NoteMax_15 = 16;

	static byte[]  Notes_16 ={12,12,12,12,11,8,11,12,11,8,5,0,3,5,8,11};
	static byte[]  NoteDurn_16 ={4, 4,4,4, 4,4,4,4, 4,4,4,4,4,4,4,4};
	static byte    NoteMax_16 =16;

	static byte[]  Notes_16_1= {7,7,7,8,5,7,4,5,0,3,7,5,3,1,0};
	static byte[]  NoteDurn_16_1={4,4,4,4,4,4,4,4,4,4,4,4,4,4,8};
	static byte    NoteMax_16_1 =15;

	static byte[] Notes_16_2= {12,9,7,4,2,4,7,4,2,0,2,4,7,9};
	static byte[]  NoteDurn_16_2={8,4,4,4,4,4,4,4,4,4,4,4,8,4};
	static byte    NoteMax_16_2=14;

	static {
		// Like the entries above, these assignments run once at class load, in textual order after
		// the field initializers above them.
		Notes_16_3= new byte[]{11,12,7,11,12,14,10,9,7,9,5,7};
		NoteDurn_16_3= new byte[]{12,4,4,4,4,4,12,4,4,4,4,4};
		NoteMax_16_3=12;

		Notes_16_4= new byte[]{12,14,12,9,11,12,9,10,9,7,9,4,7,9,10};
		NoteDurn_16_4= new byte[]{8,4,4,4,4,4,4,4,4,4,4,4,4,4,4};
		NoteMax_16_4=15;

		Notes_16_5= new byte[]{12,11,8,11,12,14,8,7,5,4,5,8,12,11};
		NoteDurn_16_5= new byte[]{16,4,4,4,4,4,4,4,4,4,4,4,2,2};
		NoteMax_16_5=14;

		Notes_16_6= new byte[]{12,10,9,5,7,9,5,4,0,4,5,7,11};
		NoteDurn_16_6= new byte[]{8,4,8,4,4,4,4,8,4,4,4,4,4};
		NoteMax_16_6=13;

		Notes_16_7= new byte[]{12,11,13,11,8,4,6,8,11,12,8,4,6,4,1,0,4,6,8,6,8};
		NoteDurn_16_7= new byte[]{12,2,2,4,4,4,1,1,1,1,4,4,2,2,2,2,4,4,4,2,2};
		NoteMax_16_7=21;

		Notes_16_8= new byte[]{5,5,5,5,8,12,12,12,12,13,10,8,7,5,7,10,8,7,5,1,4};
		NoteDurn_16_8= new byte[]{4,4,4,2,2,4,4,4,2,2,4,2,2,4,2,2,4,2,2,4,4};
		NoteMax_16_8=21;

		Notes_16_9= new byte[]{12,12,12,14,12,11,9,7,9,10,9,7,4,7,11,9,11};
		NoteDurn_16_9= new byte[]{4,4,4,4,4,4,4,4,4,4,4,4,4,4,2,2,4};
		NoteMax_16_9=17;

		Notes_16_10= new byte[]{8,8,8,11,8,6,5,5,6,8,6,5,4,1,5,6};
		NoteDurn_16_10= new byte[]{4,4,4,4,4,4,4,4,4,4,4,4,4,4,4,4};
		NoteMax_16_10=16;

		Notes_16_11= new byte[]{9,9,5,9,10,12,14,12,8,8,7,5,7,4,5};
		NoteDurn_16_11= new byte[]{8,4,4,4,4,2,2,4,8,4,4,4,4,4,4};
		NoteMax_16_11=15;
	}

	final double CONV_FAC = 1.01246742252;

	boolean Fade = false;
	short ChannelSel = 0;

	public MainActivity() {
		// INV_TWO_PI on the next line divides by this value, so this assignment must come first.
		TWO_PI = 2.0 * Math.PI;
		INV_TWO_PI = 1.0/TWO_PI;
		Sargam = new float[13];
		UserStretch=50;
		Clippings = 0;
		// Unlike rname and rname2, which are set at declaration, this is assigned again each time
		// an instance is constructed.
		lname = new String[]{"ga","ga2", "ghe", "ka"};
	}

}

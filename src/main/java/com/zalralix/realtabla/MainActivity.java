package com.zalralix.realtabla;

import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import com.Tabla.FileDetail;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import android.graphics.Region;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.RadioGroup;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioTrack;
import android.net.Uri;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.util.Log;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;

// =============================================================================================================================================================
/*
 * Tabla playback state, the buffer-filling routine that renders drum samples
 * with echo and filtering, and a nested swara mandal holder with its tuning constants.
 */
/**
 * This activity holds the shared state as statics: the layout sizes computed from the screen, the
 * tempo limits, the duration tables and the loaded files. It also wires every control in onCreate.
 */
/**
 * Main screen of the player. Settings live in static fields, so every dialog edits shared state
 * directly and there is no separate apply step.
 */
/**
 * Hosts the tabla and lahara demo dialogs. They share static playback state (playing, PLAY_OPTION,
 * init, tempos and the two FileDetail objects) rather than per-dialog fields.
 */
/**
 * Activity hosting the tabla settings dialog, which edits pFileCompose.lineDetail[0] in place and
 * redraws a 4x4 beat grid.
 */
/**
 * Drawing state, sizes and compose position live in static fields that every dialog handler reads
 * and writes.
 */
/**
 * Main screen and audio engine state; most fields are static so the playback thread and the views
 * share one copy.
 */
/**
 * Playback state lives in static fields shared by both fill methods, so the two must not run at
 * the same time.
 */
/**
 * All playback state is kept in statics so the nested player classes and the audio callback can
 * share it without an instance.
 */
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
	static int Bpm       = 180; // Default value.
	static int BpmSynth  = 180;
	static int BpmTabla  = 180;
	/**
	 * Integer division truncates. At 180 bpm this is 44100 / 540 = 81, not 81.67. Like the two
	 * lines after it, it is computed only once, so later Bpm changes do not update it.
	 */
	static int iTempo       = SampleRate / (3 * Bpm); // inverted tempo
	static int iTempoSynth  = SampleRate / (3 * BpmSynth);
	static int iTempoTabla  = SampleRate / (3 * BpmTabla);
	static int FineTempo    = 0;
	static int MaxFineTempo = 180;
	static int Echo         = 75; // Slevel0_256
	static float MasterVolume = 1.0f;
	/**
	 * Volumes[0] is the left level and Volumes[1] is the right level, each 0..200.
	 */
	static short[] Volumes = {150,200};
	/**
	 * Cents[0] is the left pitch and Cents[1] is the right pitch. Both need at least two entries
	 * before the pitch dialog opens.
	 */
	static short[] Cents = {700, 700}; // 0 to 1200
	/**
	 * Fine offset for the right pitch, 0..100, set by sbRightCents and the minus and plus buttons.
	 */
	static byte RightCents = 0;
	static int Instrument = 0; // 0 = Synth, 1 = Flute, 2 = Clarinet, 3 = Tarang, 4 = Blow1, 5 = Blow2, 6 = Harmonica, 7 = Guitar1, 8 = Guitar2
	static int InstrumentSynth = 0; //current instrument
	static int flag = 0;
	/**
	 * Ratio that a tap writes onto a beat in Duration Mode. The buttons keep each part within
	 * 1..8.
	 */
	static byte beatMult = 1;
	static byte beatDiv = 1;
	/**
	 * The duration buttons keep laharaBeatMult in 1..8 and laharaBeatDiv in 1..4.
	 */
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
	/**
	 * Lahara level in the range -60..60, stored as the bar position minus 60.
	 */
	static int dB=40;
	static double TablaVol = 1.0;
	/**
	 * 10^0.4, about 2.512.
	 *
	 * Linear gain derived from dB in the volumes dialog.
	 */
	static double  LaharaVol = Math.pow(10.0, 0.4);

	static byte[] a = new byte[2];
	static float[] bVolume = new float[2];

	/**
	 * Float division, because the literal is a float. At 44100 this gives 1.30514 * 4096, about
	 * 5346.
	 *
	 * Scales ScaleFreq entries into the 1/4096 step units used by freqSwara.
	 */
	final static float StdFac  = 57556.4f / SampleRate * 4096; //frequency scaling parameter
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
	double TWO_PI, INV_TWO_PI;
	int UserStretch, Clippings;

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

    static int PianoWidth;

    static int ImageWidth;
    static int ImageHeightHarp;
    static int spacingH;
    static int spacingV;
    static int TablaWidth;
    static int TablaHeight;
    static int gridTablaWidth;
    static int gridTablaHeight;

    static int white;
    static int black;

    static int noteWidth;
    static int noteHeight;
    static int maxLength;

    static int bolWidth;
    static int bolHeight;
    static int fontSizeT;
    static int gridBolWidth;
    static int gridBolHeight;

    static int DisplayedLine = 0; // Which Line is displayed

    static TextView tvLineNum, tvBpm, tvMatra, tvBeatNum;
    static TextView[] tvBol = new TextView[8];
    static TextView[] tvBol2 = new TextView[8];
    static TextView tvRep1;
    static TextView fileName;

    static Button bLine;
    static Button bPlay;
    static Button bStop;
    static Button bFade;
    static Button tempoPlus;
    static Button tempoMinus;
    static Button btnLineMasterVol;
    static Button loadFile;

    static boolean Start;
    static SeekBar seekbar1;

    static Spinner spinner;
    static String prevSelect = "";

    static int totalDuration = 16;
    static int remDuration = 0;
    static int totalDurationTabla = 16;
    static int remDurationTabla = 0;

    static float[] COSINE = new float[7000];

    /* User Controllable */
    static boolean Stereo = false; // indicates whether stereo or mono ...

    static byte PlayCount = 0;

    //===========================================================
// Layout Variables
    static int deviceWidth;
    static int deviceHeight;

    // for the note display

    static int stringLength[] = new int[13];

    static TextView[] tvBeat = new TextView[8];
    static TextView[] tvBeat2 = new TextView[8];

    static InterstitialAd tabla_ad;

    static FileDetail pFile = new FileDetail();

    static FileDetail pFileEdit = new FileDetail();

    static TextView tvLineLaya1;

    /* Variables */
    static boolean multOption = false; // indicates whether tempo option is to multiply / divide by 2
    static boolean loaded = false;
    //======================================================

    static short MaxTempo = 360; // Limit the tempo.
    /**
     * Default and highest BPM of each taal, in the order of R.array.list (the spinner positions).
     */
    static short[] DefaultTempo = {180, 160, 180, 150, 160, 120, 120, 180};
    static short[] MaximumTempo = {360, 320, 360, 300, 320, 240, 240, 360};
    static int MaxBpm = 360;
    static int MinBpm = 20;


    double d;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // While ScreenOn is set, the display stays awake for as long as this window is visible.
        if (ScreenOn)
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.hideOverflowMenu();
        setSupportActionBar(toolbar);


        /* Admob ad*/

        // Prepare the Interstitial Ad
        tabla_ad = new InterstitialAd(MainActivity.this);
        tabla_ad.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Load ads into Interstitial Ads
        tabla_ad.loadAd(adRequest);

        // An interstitial can be shown only once per load, so a new ad is requested after each
        // close and is ready for the next show.
        tabla_ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                AdRequest adRequest2 = new AdRequest.Builder()
                        .build();
                tabla_ad.loadAd(adRequest2);
            }
        });

        Start = true;

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        prevSelect = "";

        bPlay = (Button) findViewById(R.id.button2);
        bStop = (Button) findViewById(R.id.button3);
        bFade = (Button) findViewById(R.id.button4);
        bLine = (Button) findViewById(R.id.buttonLine);

        tvBeat[0] = (TextView) findViewById(R.id.Txt1);
        tvBeat[1] = (TextView) findViewById(R.id.Txt2);
        tvBeat[2] = (TextView) findViewById(R.id.Txt3);
        tvBeat[3] = (TextView) findViewById(R.id.Txt4);
        tvBeat[4] = (TextView) findViewById(R.id.Txt5);
        tvBeat[5] = (TextView) findViewById(R.id.Txt6);
        tvBeat[6] = (TextView) findViewById(R.id.Txt7);
        tvBeat[7] = (TextView) findViewById(R.id.Txt8);

        tvBol[0] = (TextView) findViewById(R.id.Txtbol1);
        tvBol[1] = (TextView) findViewById(R.id.Txtbol2);
        tvBol[2] = (TextView) findViewById(R.id.Txtbol3);
        tvBol[3] = (TextView) findViewById(R.id.Txtbol4);
        tvBol[4] = (TextView) findViewById(R.id.Txtbol5);
        tvBol[5] = (TextView) findViewById(R.id.Txtbol6);
        tvBol[6] = (TextView) findViewById(R.id.Txtbol7);
        tvBol[7] = (TextView) findViewById(R.id.Txtbol8);

        //Second Line
        tvBeat2[0] = (TextView) findViewById(R.id.Txt21);
        tvBeat2[1] = (TextView) findViewById(R.id.Txt22);
        tvBeat2[2] = (TextView) findViewById(R.id.Txt23);
        tvBeat2[3] = (TextView) findViewById(R.id.Txt24);
        tvBeat2[4] = (TextView) findViewById(R.id.Txt25);
        tvBeat2[5] = (TextView) findViewById(R.id.Txt26);
        tvBeat2[6] = (TextView) findViewById(R.id.Txt27);
        tvBeat2[7] = (TextView) findViewById(R.id.Txt28);

        //Textview Bols
        tvBol2[0] = (TextView) findViewById(R.id.Txtbol21);
        tvBol2[1] = (TextView) findViewById(R.id.Txtbol22);
        tvBol2[2] = (TextView) findViewById(R.id.Txtbol23);
        tvBol2[3] = (TextView) findViewById(R.id.Txtbol24);
        tvBol2[4] = (TextView) findViewById(R.id.Txtbol25);
        tvBol2[5] = (TextView) findViewById(R.id.Txtbol26);
        tvBol2[6] = (TextView) findViewById(R.id.Txtbol27);
        tvBol2[7] = (TextView) findViewById(R.id.Txtbol28);

        tvLineLaya1 = (TextView) findViewById(R.id.TxtLineLaya);
        tvRep1 = (TextView) findViewById(R.id.TxtRep);
        tvLineNum = (TextView) findViewById(R.id.TxtLine);
        tvBpm = (TextView) findViewById(R.id.TxtBpm);
        tvMatra = (TextView) findViewById(R.id.TxtMatra);
        tvBeatNum = (TextView) findViewById(R.id.beatNum);
        fileName = (TextView) findViewById(R.id.FileName);
        DisplayMetrics displaymetrics = new DisplayMetrics();

        // Get the layout sizes based on the screen size.
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displaymetrics);

        deviceWidth = displaymetrics.widthPixels;
        deviceHeight = displaymetrics.heightPixels;

        // Swara Image width and height
        ImageWidth = deviceWidth - 100;
        PianoWidth = ImageWidth;
        PianoHeight = deviceHeight / 6;
        white = PianoWidth / 9;
        black = PianoWidth / 15;
        fontSize = PianoHeight / 8;
        noteWidth = PianoWidth / 9;
        noteHeight = PianoHeight / 4;
        maxLength = 2 * ImageWidth / 3;

        ImageHeightHarp = deviceHeight * 2 / 3;
        spacingV = ImageHeightHarp / 15;
        spacingH = ImageWidth / 16;

        TablaWidth = ImageWidth;
        TablaHeight = deviceHeight / 4;
        bolWidth = TablaWidth / 9;
        bolHeight = TablaHeight / 4;
        fontSizeT = TablaHeight / 8;

        gridTablaWidth = ImageWidth;
        gridTablaHeight = deviceHeight / 2;
        gridBolWidth = gridTablaWidth / 6;
        gridBolHeight = gridTablaHeight / 12;

        // Each of the 8 cells per line gets a ninth of the width, so a row spans 8/9 of the
        // screen.
        for (int i = 0; i < 8; i++) {
            tvBol[i].setWidth(deviceWidth / 9);
            tvBeat[i].setWidth(deviceWidth / 9);


            tvBol2[i].setWidth(deviceWidth / 9);
            tvBeat2[i].setWidth(deviceWidth / 9);
        }

        bPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback starts
                /*for trial version: every sixteenth press shows the demo alert instead*/
                PlayCount++;
                // PlayCount cycles through 0 to 15, so the byte never overflows. Every sixteenth
                // press shows the alert instead of playing.
                PlayCount = (byte) (PlayCount % 16);

                if (PlayCount == 0) {
                    showDemoVersionAlert();
                } else {
                    Matra = pFile.Matra;
                    tvMatra.setText("" + Matra);

                    try {
                        startPlaying();
                    } catch (Exception ex) {

                    }
                }

            }
        });
        bStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*Stop */
                try {
                    stop();
                } catch (Exception io) {
                }
            }
        });
        bFade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fade();
            }
        });
        bLine.setWidth(deviceWidth / 3);

        bLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Display next line, wrapping back to the first.

                DisplayedLine++;
                if (DisplayedLine > pFile.NumLines)
                    DisplayedLine = 0;

                // Both display lines are refreshed together so they always show the same
                // DisplayedLine.
                LineUpDateMatrix();
                LineUpDateMatrix2();

            }
        });

        chkPercussion = (CheckBox) findViewById(R.id.Percussion);
        chkAccomp = (CheckBox) findViewById(R.id.Accomp);
        chkStereo = (CheckBox) findViewById(R.id.Stereo);
        chkTempo = (CheckBox) findViewById(R.id.TempoMult);

        chkPercussion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // PERCUSSION is kept as 1 or 0 to mirror the checkbox.
                if (isChecked)
                {
                    PERCUSSION = 1;
                } else {
                    PERCUSSION = 0;
                }

            }
        });

        chkAccomp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // ACCOMP is kept as 1 or 0 to mirror the checkbox.
                if (isChecked) // set ACCOMP CONTROL
                {

                    ACCOMP = 1;
                } else {

                    ACCOMP = 0;

                }

            }
        });

        chkStereo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Stereo = true;

                } else {
                    Stereo = false;

                }

            }
        });

        chkTempo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The labels follow multOption, which switches the tempo buttons between stepping
                // by 1 and doubling or halving.
                if (isChecked) {
                    multOption = true;
                    Button b = (Button) findViewById(R.id.btnTempoDown);
                    b.setText("BPM / 2");
                    b = (Button) findViewById(R.id.btnTempoUp);
                    b.setText("BPM * 2");
                } else {
                    multOption = false;
                    Button b = (Button) findViewById(R.id.btnTempoDown);
                    b.setText("BPM - 1");
                    b = (Button) findViewById(R.id.btnTempoUp);
                    b.setText("BPM + 1");
                }

            }
        });

        seekbar1 = (SeekBar) findViewById(R.id.seekbar);
        // The bar covers 0 to 340, which maps to 20 to 360 BPM through Bpm = MinBpm + progress.
        seekbar1.setMax(MaxBpm - MinBpm);
        seekbar1.setProgress(Bpm - MinBpm); // set to BPM

        tvBpm.setText(Bpm + " BPM");

        seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar progress, int dProgress, boolean touch) {
                if (touch) {
                    Bpm = (MinBpm + dProgress);
                    // This clamp only takes effect if MaxTempo is set below MaxBpm. Writing the
                    // progress back keeps the thumb at the clamped value.
                    if (Bpm > MaxTempo) {
                        Bpm = MaxTempo;
                        progress.setProgress(Bpm-MinBpm);
                    }

                    /* Set the tempo*/
                    iTempo = SampleRate / (3 * Bpm);
                    tvBpm.setText(Bpm + " BPM");
                }

            }
        });

        tempoPlus = (Button) findViewById(R.id.btnTempoUp);
        tempoPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multOption) {
                    // Above half of MaxTempo, doubling would pass the limit, so the press is
                    // ignored. At 180 the result is exactly 360.
                    if (Bpm > MaxTempo / 2)
                        return;
                    Bpm *= 2;
                    Bpm = Math.min(MaxTempo, Bpm);
                } else {
                    Bpm += 1;
                    Bpm = Math.min(MaxTempo, Bpm);
                }

                /* Set the tempo*/
                iTempo = SampleRate / (3 * Bpm);
                tvBpm.setText(Bpm + " BPM");
                seekbar1.setProgress(Bpm-MinBpm);
            }
        });

        tempoMinus = (Button) findViewById(R.id.btnTempoDown);
        tempoMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multOption) {
                    // Below twice MinBpm, halving would fall under the floor, so the press is
                    // ignored. For example, 41 halves to 20.
                    if (Bpm < MinBpm * 2)
                        return;
                    Bpm /= 2;
                    Bpm = Math.max(MinBpm, Bpm);
                } else {
                    Bpm -= 1;
                    Bpm = Math.max(MinBpm, Bpm);
                }

                /* Set the tempo*/
                iTempo = SampleRate / (3 * Bpm);
                tvBpm.setText(Bpm + " BPM");
                seekbar1.setProgress(Bpm-MinBpm);
            }
        });


        btnLineMasterVol = (Button) findViewById(R.id.btnLineMasterVol);
        btnLineMasterVol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The volume dialog is not offered while playing.
                if (playing) {
                    return;
                }

                showLineMasterVolumeAlert();
            }
        });

        loadFile = (Button) findViewById(R.id.loadFile);
        loadFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Code for loading the files

                if (playing) {
                    return;
                }

                bPlay.setClickable(false);
                bLine.setEnabled(false);
                MainActivity.this.readFromResources();
                bPlay.setClickable(true);
                bLine.setEnabled(true);
            }
        });


        spinner = (Spinner) findViewById(R.id.spinner1);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.list, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // String lengths for one octave of semitones
        for (int j = 0 ; j < 13 ; j++) {
            // Each semitone shortens the string by a factor of 2^(1/12), and entry 12 is exactly
            // half, one octave up. With maxLength 600, entry 7 is 400 and entry 12 is 300.
            stringLength[j]= (int) (maxLength / Math.pow(2, j/12d));
        }

        pFileEdit.NumLines = 0;
        pFileEdit.lineDetail[0].MaxCells = 16;

        // The arrays are prepared before the resources are read into them, and the matrices are
        // drawn only after the files and guitar tables are filled.
        initArrays();
        readFromResources();

        loadLeftTablaFiles();
        loadRightTablaFiles();
        loadLeftDholakFiles();
        loadRightDholakFiles();
        loadGuitarFiles();
        loadGhungharooFiles();
        loadNumberFiles();

        Guitar.FillSwara();
        Guitar.Plucked();

        LineUpDateMatrix();
        LineUpDateMatrix2();

        SetCheckBoxes();
        SetRegions();

        SineTable();
        DefaultLahara();

        showMessageAlert();

        loaded = true;
    }

    public static void DefaultEmphasis() {
        // Only the first 16 entries are reset. Entries 16 to 18 of the 19-entry array keep
        // whatever they held.
        Emphasis[0] = 64; // Default amplitude.

        for (int i = 1; i < 16; i++)
            Emphasis[i] = 32;
    }

    public static void SineTable(){

        // 7000 steps of 0.001 rad cover 0 to 6.999 rad, just past one full turn of 2π (about
        // 6.283). Index 7000 or higher is out of bounds.
        for (int i = 0; i < 7000; i++) {
            // Sampled at steps of 0.001 radians.
            double x = i / 1000.0;

            SINE[i] = (float)Math.sin(x);
            COSINE[i] = (float)Math.cos(x);
        }
    }

    public boolean CheckSync(){
        // The two totals are in sync only when both are whole beats and the larger is a multiple
        // of the smaller. For example, 16 and 8 give true, and 16 and 12 give false.
        if(remDurationTabla==0 && remDuration==0)
        {
            int bigger=totalDurationTabla;
            int smaller=totalDuration;

            if(totalDurationTabla<totalDuration)
            {
                bigger=totalDuration;
                smaller=totalDurationTabla;
            }

            // If the smaller total is 0, this modulo divides by zero and throws
            // ArithmeticException.
            if(bigger%smaller==0)
                return true;
            else
                return false;
        }
        return false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets totalDuration to the whole beats in the first MaxCells cells and remDuration to the
     * leftover in 840ths of a beat.
     */
    public static void TotalDuration() {

        int t = 0;
        // Get the total duration as a whole number

        for (int i = 0; i < MaxCells; i++) {
            // Only the first MaxCells entries are read, so MaxCells must not exceed 16, the length
            // of Duration and DurationDiv. The static Numer and Denom are overwritten here and
            // keep the values of the last cell.
            Numer = Duration[i];
            Denom = DurationDiv[i];

            // 840 is divisible by every integer from 1 to 8, so any divisor up to 8 gives an exact
            // integer share. For example, a 1/3 cell adds 280, and three of them add 840, one
            // whole beat. Other divisors are truncated by the integer division. The byte values
            // are promoted to int, so 840 * Numer cannot overflow.
            t += ((840 * Numer) / Denom);

        }

        //Answer in Multiples of 840
        totalDuration = t / 840;
        // A nonzero remainder means the cells do not add up to a whole number of beats. For
        // example, 16 cells of 1/1 plus one cell of 1/2 give 16 with a remainder of 420.
        remDuration = t % 840;

    }

    /**
     * This is the same measure as TotalDuration, taken from the beat multipliers and divisors of
     * the composed tabla line.
     */
    public static void TotalDurationTabla() {

        int t = 0;
        // Get the total duration as a whole number

        for (int i = 0; i < MaxCellsTabla; i++) {
            // Only the first line of pFileCompose is measured. Numer and Denom are overwritten as
            // they are in TotalDuration.
            Numer = pFileCompose.lineDetail[0].beatDetail[i].BeatMultiplier;
            Denom = pFileCompose.lineDetail[0].beatDetail[i].BeatDivisor;

             t += ((840 * Numer) / Denom);

        }

        //Answer in Multiples of 840
        totalDurationTabla = t / 840;
        remDurationTabla = t % 840;

    }

    // =========================================================================================================================================================
    // handling piano keyboard ...

    static int PianoHeight;
    /**
     * These are the left edges of the five black keys, in units of white-key width. A black key
     * follows white keys 0, 1, 3, 4 and 5, but none follows 2 or 6. With white = 60 the first
     * black key starts at (int)(0.67 * 60) = 40.
     */
    static float[] BlackBeg = new float[]{0.67f, 1.67f, 3.67f, 4.67f,
            5.67f};

    static Region[] White = new Region[8];
    static Region[] Black = new Region[13];


    /**
     * Builds the key areas from white, black and PianoHeight, so those must be set first and this
     * must run again whenever they change. While they are still 0 every Region is empty. White and
     * Black must be filled before Key, because each Key is built from them.
     */
    public static void SetRegions() {
        int i;
        for (i = 0; i < 8; i++) {
            // These placeholder rectangles are replaced by set() below; the objects only need to
            // exist before set and op. Black has 13 slots, but only 0..4 are filled.
            White[i] = new Region(1, 1, 1, 1);
        }
        for (i = 0; i < 5; i++) {
            Black[i] = new Region(1, 1, 1, 1);
        }
        for (i = 0; i < 8; i++) {
            // The right edge of each white key equals the left edge of the next one. A Region
            // excludes its right edge, so neighbours share no pixel.
            White[i].set(white * i, 0, white * (i + 1),PianoHeight);
        }
        for (i = 0; i < 5; i++) {
            // Black keys cover only the top half. (int) PianoHeight / 2 is integer division, so a
            // height of 301 gives 150.
            Black[i].set((int) (BlackBeg[i] * white), 0,(int) (BlackBeg[i] * white) + black, (int) PianoHeight / 2);
        }
        // define keys ...
        Key[0] = new Region(White[0]);
        // A white key keeps only the part no black key covers, so Key[0..12] never overlap as long
        // as black is smaller than white, and a point falls in at most one of them. With white =
        // 60, black = 40 and PianoHeight = 300, Black[0] spans x 40..80 and y 0..150. Key[0] is
        // then x 0..40 at full height plus x 40..60 below y 150.
        Key[0].op(Black[0], Region.Op.DIFFERENCE);
        Key[1] = new Region(Black[0]);
        Key[2] = new Region(White[1]);
        Key[2].op(Black[0], Region.Op.DIFFERENCE);
        Key[2].op(Black[1], Region.Op.DIFFERENCE);
        Key[3] = new Region(Black[1]);
        // White[2] loses only Black[1], because no black key starts inside it. White[7], which
        // becomes Key[12], loses none.
        Key[4] = new Region(White[2]);
        Key[4].op(Black[1], Region.Op.DIFFERENCE);
        Key[5] = new Region(White[3]);
        Key[5].op(Black[2], Region.Op.DIFFERENCE);
        Key[6] = new Region(Black[2]);
        Key[7] = new Region(White[4]);
        Key[7].op(Black[2], Region.Op.DIFFERENCE);
        Key[7].op(Black[3], Region.Op.DIFFERENCE);
        Key[8] = new Region(Black[3]);
        Key[9] = new Region(White[5]);
        Key[9].op(Black[3], Region.Op.DIFFERENCE);
        Key[9].op(Black[4], Region.Op.DIFFERENCE);
        Key[10] = new Region(Black[4]);
        Key[11] = new Region(White[6]);
        Key[11].op(Black[4], Region.Op.DIFFERENCE);
        Key[12] = new Region(White[7]);

    }
    // =========================================================================================================================================================

    static CheckBox chkTempo, chkPercussion, chkAccomp, chkStereo;
    /**
     * Copies the static settings onto the checkboxes and tempo buttons. The four checkboxes must
     * already be assigned, and the layout holding btnTempoDown and btnTempoUp must already be set,
     * or these calls fail on null.
     */
    public void SetCheckBoxes() {
        if (PERCUSSION == 1)
            chkPercussion.setChecked(true);
        else
            chkPercussion.setChecked(false);
        if (ACCOMP == 1)
            chkAccomp.setChecked(true);
        else
            chkAccomp.setChecked(false);
        if (Stereo == true)
            chkStereo.setChecked(true);
        else
            chkStereo.setChecked(false);
        // The button labels follow multOption: halve and double the tempo, or step it by one BPM.
        if (multOption == true) {
            chkTempo.setChecked(true);
            Button btn = findViewById(R.id.btnTempoDown);
            btn.setText("BPM / 2");
            btn = findViewById(R.id.btnTempoUp);
            btn.setText("BPM * 2");
        } else {
            chkTempo.setChecked(false);
            Button btn = findViewById(R.id.btnTempoDown);
            btn.setText("BPM - 1");
            btn = findViewById(R.id.btnTempoUp);
            btn.setText("BPM + 1");
        }
    }


    // =====================================================================================================================================================
    // code for Piano ===================================================================================

    // =====================================================================================================================================================
    // common for entire program ...

    static FileDetail pFileCompose = new FileDetail(); //Initialize Tabla File Composition

    static FileDetail pFileLahara = new FileDetail();

    /**
     * 1 means on. SetCheckBoxes treats any other value as off.
     *
     * 1 enables writing the accompaniment into buffer.
     */
    static byte PERCUSSION = 1, ACCOMP = 1;


    /**
     * Resets lineDetail[0..15], which is 16 entries, and beatDetail[0..3] inside each, so both
     * arrays must hold at least that many. All 16 lines are reset regardless of NumLines.
     */
    public static void DefaultFile() {
        ComposeNumLines = 5;
        pFileCompose.NumLines = 5;
        for (int i = 0; i <= 15; i++) {
            pFileCompose.lineDetail[i].LayaMultiplier = 1;
            pFileCompose.lineDetail[i].LayaDivisor = 1;
            pFileCompose.lineDetail[i].MaxCells = 1;
            for (int j = 0; j < 4; j++) {
                pFileCompose.lineDetail[i].beatDetail[j].BeatMultiplier = 1;
                pFileCompose.lineDetail[i].beatDetail[j].BeatDivisor = 1;
                // Compose beats start at volume 64 with bol 0. Lahara beats start at 32 with bol
                // 12.
                pFileCompose.lineDetail[i].beatDetail[j].LeftVol = 64;
                pFileCompose.lineDetail[i].beatDetail[j].RightVol = 64;
                pFileCompose.lineDetail[i].beatDetail[j].LeftBol = 0;
                pFileCompose.lineDetail[i].beatDetail[j].RightBol = 0;
            }
        }
        pFileCompose.Matra = 6;
    }

    static byte laharaRag = 8;
    static byte laharaRag_7 = 0, laharaRag_8 = 0, laharaRag_6 = 0, laharaRag_12 = 0; // specific variations of ragas;

    static byte ComposeNumLines = 15;
    static byte LaharaNumLines = 15;

    /**
     * Same reset for the lahara file. NumLines is taken from LaharaNumLines so the two stay equal,
     * and Matra becomes 16 instead of 6.
     */
    public static void DefaultLahara() {
        LaharaNumLines = 15;
        pFileLahara.NumLines = LaharaNumLines;
        for (int i = 0; i <= 15; i++) {
            pFileLahara.lineDetail[i].LayaMultiplier = 1;
            pFileLahara.lineDetail[i].LayaDivisor = 1;
            pFileLahara.lineDetail[i].MaxCells = 1;
            for (int j = 0; j < 4; j++) {
                pFileLahara.lineDetail[i].beatDetail[j].BeatMultiplier = 1;
                pFileLahara.lineDetail[i].beatDetail[j].BeatDivisor = 1;
                pFileLahara.lineDetail[i].beatDetail[j].LeftVol = 32;
                pFileLahara.lineDetail[i].beatDetail[j].RightVol = 32;
                pFileLahara.lineDetail[i].beatDetail[j].LeftBol = 12;
                pFileLahara.lineDetail[i].beatDetail[j].RightBol = 12;
            }
        }
        pFileLahara.Matra = 16;
    }

    /**
     * Back first closes an open drawer instead of leaving the screen. In both cases a running
     * playback is stopped afterwards.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
        // if still playing stop it and go back ...
        if (playing) stop();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        int id = item.getItemId();

        // Returning false early leaves the drawer open and the item not shown as selected. The
        // volume, pitch, swar mandal, resonator, instrument and drone dialogs open even during
        // playback. The other items need playback stopped; the demo and edit items also need
        // loaded, and editing is blocked while Start is set.
        if (id == R.id.User_Pitch_Stretch) {
            showVolumesAlert();
        } else if (id == R.id.OSAMP) {
            showPitchAlert();
        } else if (id == R.id.SMandal) {
            showSwarMandalAlert();
        } else if (id == R.id.Resonator) {
            showResonatorAlert();
        } else if (id == R.id.DemoTabla) {
            if (!loaded) return false;
            if (playing) return false;
            showDemoTablaAlert();
        } else if (id == R.id.EditLine) {
            if (!loaded) return false;
            if (Start) return false;
            if (playing) return false;
            showEditLineAlert();
        } else if (id == R.id.EditLineVol) {
            if (!loaded) return false;
            if (Start) return false;
            if (playing) return false;
            showEditLineVolumeAlert();
        } else if (id == R.id.SetEmphasis) {
            if (!loaded) return false;
            if (playing) return false;
            showEmphasisAlert();
        } else if (id == R.id.instruments) {
            showInstrumentAlert();
        } else if (id == R.id.drone) {
            showDroneAlert();
        } else if (id == R.id.Raga) {
            if (playing) return false;
            showRagaAlert();
        } else if (id == R.id.Raga_7) {
            if (playing) return false;
            showRaga_7Alert();
        } else if (id == R.id.Raga_6) {
            if (playing) return false;
            showRaga_6Alert();
        } else if (id == R.id.Raga_10) {
            if (playing) return false;
            showRaga_10Alert();
        } else if (id == R.id.percussion) {
            if (playing) return false;
            showPercussionAlert();
        } else if (id == R.id.about) {
            if (playing) return false;
            showAboutAlert();
        } else if (id == R.id.recommend) {
            if (playing) return false;
            shareToGMail(new String[]{"feedback@mailbox.example"}, "Tabla Trainer",
                    "https://play.google.com/store/apps/details?id=com.zalralix.realtabla");
        } else if (id == R.id.contact) {
            // make sure we are not playing ...
            if (playing) return false;
            shareToGMail(new String[]{"feedback@mailbox.example"}, "Tabla Trainer","content");
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    // alert dialogs ...

    private void showAddAlert() {
        // Each call inflates a fresh view, so nothing on the dialog carries over from an earlier
        // opening.
        View alertView = LayoutInflater.from(this).inflate(R.layout.add_alert, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setView(alertView);
        final AlertDialog alertDialog = alert.create();
        alertDialog.show();

        Button closeBtn = alertView.findViewById(R.id.close_Btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.hide();
            }
        });
    }

    private void showInstrumentAlert() {
        View alertView = LayoutInflater.from(this).inflate(R.layout.instrument, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final RadioGroup Rgp = alertView.findViewById(R.id.radioInst);

        alert.setView(alertView);
        final AlertDialog alertDialog = alert.create();

        // Preselects the radio button matching Instrument; a value outside 0..8 leaves nothing
        // checked. This mapping and the one in the OK handler must both match the numbering listed
        // at Instrument.
        switch (Instrument) {
            case 0:
                Rgp.check(R.id.radioSynth);
                break;
            case 1:
                Rgp.check(R.id.radioFlute);
                break;
            case 2:
                Rgp.check(R.id.radioClarinet);
                break;
            case 3:
                Rgp.check(R.id.radioTarang);
                break;
            case 4:
                Rgp.check(R.id.radioBlow1);
                break;
            case 5:
                Rgp.check(R.id.radioBlow2);
                break;
            case 6:
                Rgp.check(R.id.radioHarmonica);
                break;
            case 7:
                Rgp.check(R.id.radioGuitar1);
                break;
            case 8:
                Rgp.check(R.id.radioGuitar2);
                break;
            default:
                break;
        }

        Button OK = alertView.findViewById(R.id.btnOK);
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing checked the id is -1, which falls to default and keeps Instrument
                // unchanged. Closing the dialog without OK also changes nothing.
                switch (Rgp.getCheckedRadioButtonId()) {
                    case R.id.radioSynth:
                        Instrument = 0;
                        break;
                    case R.id.radioFlute:
                        Instrument = 1;
                        break;
                    case R.id.radioClarinet:
                        Instrument = 2;
                        break;
                    case R.id.radioTarang:
                        Instrument = 3;
                        break;
                    case R.id.radioBlow1:
                        Instrument = 4;
                        break;
                    case R.id.radioBlow2:
                        Instrument = 5;
                        break;
                    case R.id.radioHarmonica:
                        Instrument = 6;
                        break;
                    case R.id.radioGuitar1:
                        Instrument = 7;
                        break;
                    case R.id.radioGuitar2:
                        Instrument = 8;
                        break;
                    default:
                        break;
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void showRagaAlert() {
        View alertView = LayoutInflater.from(this).inflate(R.layout.raga, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final RadioGroup Rgp = alertView.findViewById(R.id.radioRaga);

        alert.setView(alertView);
        final AlertDialog alertDialog = alert.create();

        // laharaRag starts at 8, so Kirvani is checked the first time. The numbers 0..11 apply to
        // laharaRag only, and each variant byte numbers its own list. For example, ChandraKauns is
        // 0 here but 1 in laharaRag_7.
        switch (laharaRag) {
            case 0:
                Rgp.check(R.id.radioChandraKauns);
                break;
            case 1:
                Rgp.check(R.id.radioBhairavi);
                break;
            case 2:
                Rgp.check(R.id.radioBhopali);
                break;
            case 3:
                Rgp.check(R.id.radioDesh);
                break;
            case 4:
                Rgp.check(R.id.radioJhinjhoti);
                break;
            case 5:
                Rgp.check(R.id.radioNatBhairav);
                break;
            case 6:
                Rgp.check(R.id.radioKhamaj);
                break;
            case 7:
                Rgp.check(R.id.radioPuria);
                break;
            case 8:
                Rgp.check(R.id.radioKirvani);
                break;
            case 9:
                Rgp.check(R.id.radioAlhaiya);
                break;
            case 10:
                Rgp.check(R.id.radioTodi);
                break;
            case 11:
                Rgp.check(R.id.radioPilu);
                break;
            default:
                break;
        }
        Button OK = alertView.findViewById(R.id.btnOK);
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids and numbers here must mirror the preselect switch above, or reopening
                // the dialog shows a different raga than the one stored.
                switch (Rgp.getCheckedRadioButtonId()) {
                    case R.id.radioChandraKauns:
                        laharaRag = 0;
                        break;
                    case R.id.radioBhairavi:
                        laharaRag = 1;
                        break;
                    case R.id.radioBhopali:
                        laharaRag = 2;
                        break;
                    case R.id.radioDesh:
                        laharaRag = 3;
                        break;
                    case R.id.radioJhinjhoti:
                        laharaRag = 4;
                        break;
                    case R.id.radioNatBhairav:
                        laharaRag = 5;
                        break;
                    case R.id.radioKhamaj:
                        laharaRag = 6;
                        break;
                    case R.id.radioPuria:
                        laharaRag = 7;
                        break;
                    case R.id.radioKirvani:
                        laharaRag = 8;
                        break;
                    case R.id.radioAlhaiya:
                        laharaRag = 9;
                        break;
                    case R.id.radioTodi:
                        laharaRag = 10;
                        break;
                    case R.id.radioPilu:
                        laharaRag = 11;
                        break;
                    default:
                        break;
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void showRaga_7Alert() {
        View alertView = LayoutInflater.from(this).inflate(R.layout.raga_7, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // One dialog edits two independent settings. Both groups are read on OK, and each keeps
        // its old value if nothing in it is checked.
        final RadioGroup Rgp7 = alertView.findViewById(R.id.radioRaga_7);
        final RadioGroup Rgp8 = alertView.findViewById(R.id.radioRaga_8);

        alert.setView(alertView);
        final AlertDialog alertDialog = alert.create();

        // The radio ids resolve inside this dialog's layout. An id name reused from the main raga
        // list, such as radioChandraKauns, maps to its own value here.
        switch (laharaRag_7) {
            case 0:
                Rgp7.check(R.id.radioBhairav);
                break;
            case 1:
                Rgp7.check(R.id.radioChandraKauns);
                break;
            case 2:
                Rgp7.check(R.id.radioDeshkaar);
                break;
            case 3:
                Rgp7.check(R.id.radioYaman);
                break;
            case 4:
                Rgp7.check(R.id.radioAmir);
                break;
            default:
                break;
        }
        switch (laharaRag_8) {
            case 0:
                Rgp8.check(R.id.radioSimple);
                break;
            case 1:
                Rgp8.check(R.id.radioBhangra);
                break;
            case 2:
                Rgp8.check(R.id.radioBilawal);
                break;
            case 3:
                Rgp8.check(R.id.radioKhamaj);
                break;
            default:
                break;
        }
        Button OK = alertView.findViewById(R.id.btnOK);
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Rgp7.getCheckedRadioButtonId()) {
                    case R.id.radioBhairav:
                        laharaRag_7 = 0;
                        break;
                    case R.id.radioChandraKauns:
                        laharaRag_7 = 1;
                        break;
                    case R.id.radioDeshkaar:
                        laharaRag_7 = 2;
                        break;
                    case R.id.radioYaman:
                        laharaRag_7 = 3;
                        break;
                    case R.id.radioAmir:
                        laharaRag_7 = 4;
                        break;
                    default:
                        break;
                }
                switch (Rgp8.getCheckedRadioButtonId()) {
                    case R.id.radioSimple:
                        laharaRag_8 = 0;
                        break;
                    case R.id.radioBhangra:
                        laharaRag_8 = 1;
                        break;
                    case R.id.radioBilawal:
                        laharaRag_8 = 2;
                        break;
                    case R.id.radioKhamaj:
                        laharaRag_8 = 3;
                        break;
                    default:
                        break;
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void showRaga_6Alert() {
        View alertView = LayoutInflater.from(this).inflate(R.layout.raga_6, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // The 6 and 12 variants share this dialog and are stored together on OK. Each keeps its
        // old value if its group has nothing checked.
        final RadioGroup Rgp6 = alertView.findViewById(R.id.radioRaga_6);
        final RadioGroup Rgp12 = alertView.findViewById(R.id.radioRaga_12);

        alert.setView(alertView);
        final AlertDialog alertDialog = alert.create();

        switch (laharaRag_6) {
            case 0:
                Rgp6.check(R.id.radioDefault);
                break;
            case 1:
                Rgp6.check(R.id.radioBhairavi1);
                break;
            case 2:
                Rgp6.check(R.id.radioBhairavi2);
                break;
            default:
                break;
        }
        switch (laharaRag_12) {
            case 0:
                Rgp12.check(R.id.radioChandraKauns);
                break;
            case 1:
                Rgp12.check(R.id.radioBageshri);
                break;
            case 2:
                Rgp12.check(R.id.radioJaunpuri);
                break;
            case 3:
                Rgp12.check(R.id.radioRageshri);
                break;
            default:
                break;
        }
        Button OK = alertView.findViewById(R.id.btnOK);
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Rgp6.getCheckedRadioButtonId()) {
                    case R.id.radioDefault:
                        laharaRag_6 = 0;
                        break;
                    case R.id.radioBhairavi1:
                        laharaRag_6 = 1;
                        break;
                    case R.id.radioBhairavi2:
                        laharaRag_6 = 2;
                        break;
                    default:
                        break;
                }
                switch (Rgp12.getCheckedRadioButtonId()) {
                    case R.id.radioChandraKauns:
                        laharaRag_12 = 0;
                        break;
                    case R.id.radioBageshri:
                        laharaRag_12 = 1;
                        break;
                    case R.id.radioJaunpuri:
                        laharaRag_12 = 2;
                        break;
                    case R.id.radioRageshri:
                        laharaRag_12 = 3;
                        break;
                    default:
                        break;
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    // ScaleNum indexes ScaleNames:
    // 0 = F3#  1=G3  2=G3#  3=A4  4=A4#  5=B4  6=C4  7=C4#
    // 8=D4  9=D4#  10=E4  11=F4  12=F4#
    static String ScaleNames[] = {"F3#","G3","G3#","A4","A4#","B4","C4","C4#","D4","D4#","E4","F4","F4#"};
    /**
     * Index into ScaleNames, kept within 0..12 by the pitch buttons.
     */
    static  byte ScaleNum = 0;


    /**
     * Resonator settings, 0..2000, applied through ResonatorL and ResonatorR.
     */
    static int ResoFreqL=1000;
    static int ResoFreqR=1000;

    // Sound_Set
    // PERCUSSION - TABLA, DHOLAK
    // Tabla or Dholak
    static byte
            TABLA = 1,
            DHOLAK = 0,
            ACCOMPANIMENT = 0; //LAHARA=0, SWARMANDAL=1, DRONE=2, BEAT=3, COUNT=4
    // ACCOMPANIMENT CHANGES
    static byte laharaRag_14 =0; // 0=DEEPCHANDI, 1=DHAMAR, 2=JHUMRA, 3=FARODAST
    static byte laharaRag_10 =0; // 0=DEFAULT, 1=DESH, 2=PURIA
    static boolean ScreenOn = true; // when true; screen stays on

    /**
     * Shows the current laharaRag_10 and laharaRag_14 choices and stores new ones only when OK is
     * pressed.
     */
    private void showRaga_10Alert() {

        View alertView= LayoutInflater.from(MainActivity.this).inflate(R.layout.raga_10,null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final RadioGroup raga10Group = (RadioGroup)alertView.findViewById(R.id.radioRaga_10);
        final RadioGroup raga14Group = (RadioGroup)alertView.findViewById(R.id.radioRaga_14);

        builder.setView(alertView);
        final AlertDialog alertDialog = builder.create();

        switch (laharaRag_10)
        {
            case 0:
                raga10Group.check(R.id.radioDefault);
                break;
            case 1:
                raga10Group.check(R.id.radioDesh);
                break;
            case 2:
                raga10Group.check(R.id.radioPuria);
                break;
        }

        switch (laharaRag_14)
        {
            case 0:
                raga14Group.check(R.id.radioDeepChandi);
                break;
            case 1:
                raga14Group.check(R.id.radioDhamar);
                break;
            case 2:
                raga14Group.check(R.id.radioJhumra);
                break;
            case 3:
                raga14Group.check(R.id.radioFarodast);
                break;
        }

        Button btnOK = (Button)alertView.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids map to the same numbers used when the dialog opens. A laharaRag value
                // outside the listed cases opens with no button checked and stays unchanged unless
                // one is picked.
                switch (raga10Group.getCheckedRadioButtonId())
                {
                    case R.id.radioDesh:
                        laharaRag_10 = 1;
                        break;
                    case R.id.radioPuria:
                        laharaRag_10 = 2;
                        break;
                    case R.id.radioDefault:
                        laharaRag_10 = 0;
                        break;
                }
                switch (raga14Group.getCheckedRadioButtonId())
                {
                    case R.id.radioDhamar:
                        laharaRag_14 = 1;
                        break;
                    case R.id.radioFarodast:
                        laharaRag_14 = 3;
                        break;
                    case R.id.radioJhumra:
                        laharaRag_14 = 2;
                        break;
                    case R.id.radioDeepChandi:
                        laharaRag_14 = 0;
                        break;
                }
                alertDialog.dismiss();
            }
        });
        
        alertDialog.show();
    }

    private void showPercussionAlert() {
        // The percussion and accompaniment choice cannot be opened while playing is true.
        if (playing) return;
        View alertView= LayoutInflater.from(MainActivity.this).inflate(R.layout.percussion,null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final RadioGroup PercussionGroup = (RadioGroup)alertView.findViewById(R.id.radioPerc);
        final RadioGroup AccompanimentGroup = (RadioGroup)alertView.findViewById(R.id.radioAccomp);
        final CheckBox chkScreen = (CheckBox) alertView.findViewById(R.id.chkScreen);
        if(ScreenOn){   chkScreen.setChecked(true); }
        else {  chkScreen.setChecked(false);   }

        chkScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // ScreenOn changes as soon as the box is toggled, not on OK. If the dialog is
                // dismissed without OK, this change still stands, but the radio choices are
                // dropped.
                if(isChecked) { ScreenOn = true;}
                else {  ScreenOn=false;}

             }
        });

        builder.setView(alertView);
        final AlertDialog alertDialog = builder.create();
        if(TABLA==1)
        {
            PercussionGroup.check(R.id.radioTabla);
        }
        else
            {
                PercussionGroup.check(R.id.radioDholak);
        }


        if(ACCOMPANIMENT==0) { AccompanimentGroup.check(R.id.radioLahara); }
        else if(ACCOMPANIMENT==1) { AccompanimentGroup.check(R.id.radioSwarMandal); }
        else if(ACCOMPANIMENT==2) { AccompanimentGroup.check(R.id.radioDrone); }
        else if(ACCOMPANIMENT==3) { AccompanimentGroup.check(R.id.radioBeat); }
        else if(ACCOMPANIMENT==4) { AccompanimentGroup.check(R.id.radioCount); }

        Button btnOK = (Button)alertView.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choices are committed only on OK. TABLA and DHOLAK are always set as a pair, one
                // to 1 and the other to 0. The dialog itself reads only TABLA.
                switch (PercussionGroup.getCheckedRadioButtonId())
                {
                    case R.id.radioDholak:
                        TABLA=0;
                        DHOLAK=1;
                        break;
                    case R.id.radioTabla:
                        TABLA=1;
                        DHOLAK=0;
                        break;
                }


                // If no button is checked, the id is -1, no case matches, and ACCOMPANIMENT keeps
                // its old value. A stored value outside 0..4 opens the dialog with nothing
                // checked.
                switch (AccompanimentGroup.getCheckedRadioButtonId())
                {
                    case R.id.radioDrone:
                        ACCOMPANIMENT = 2;
                        break;
                    case R.id.radioLahara:
                        ACCOMPANIMENT = 0;
                        break;
                    case R.id.radioSwarMandal:
                        ACCOMPANIMENT = 1;
                        break;
                    case R.id.radioBeat:
                        ACCOMPANIMENT = 3;
                        break;
                    case R.id.radioCount:
                        ACCOMPANIMENT = 4;
                        break;
                }
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * The volumes dialog writes Volumes, dB and LaharaVol as the bars move. The exit button only
     * closes the dialog.
     */
    private void showVolumesAlert() {

        View alertView= LayoutInflater.from(MainActivity.this).inflate(R.layout.volumes,null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertView);
        TextView tv = (TextView)alertView.findViewById(R.id.tv);
        SeekBar sbLeft = (SeekBar)alertView.findViewById(R.id.sbLeft);
        SeekBar sbRight = (SeekBar)alertView.findViewById(R.id.sbRight);
        SeekBar sbLahara = (SeekBar)alertView.findViewById(R.id.sbLahara);

        sbLeft.setMax(200);
        // Volumes must already hold at least two entries before this dialog opens. Both bars run
        // from 0 to 200.
        sbLeft.setProgress(Volumes[0]);
        sbLeft.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write back. The default buttons call setProgress, which also
                // fires this callback with fromUser false, so the stored value set just before
                // that call is left alone.
                if(fromUser)
                { Volumes[0] = (short) progress; }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbRight.setMax(200);
        sbRight.setProgress(Volumes[1]);

        sbRight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                { Volumes[1] = (short) progress; }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbLahara.setMax(120);
        // The bar shows dB shifted by 60, so its range 0..120 maps to dB -60..60. The gain is
        // LaharaVol = 10^(dB/100): dB -60 gives about 0.251, dB 0 gives 1.0, and dB 60 gives about
        // 3.98.
        sbLahara.setProgress(60+dB);
        sbLahara.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               if(fromUser)
                {
                    dB = progress-60;
                    LaharaVol = Math.pow(10,(double) dB/100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        Button dBtn = (Button)alertView.findViewById(R.id.defaultBtn);
        dBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Default levels are 150 on the left and 200 on the right, which is the top of the
                // right bar.
                Volumes[0]=150;
                Volumes[1]=200;
                dB = 40;
                LaharaVol = Math.pow(10,(double) dB/100);
                sbLeft.setProgress( Volumes[0] );
                sbRight.setProgress( Volumes[1] );
                // 100 is 60 + 40, the bar position for the default dB of 40. With fromUser false,
                // this call does not overwrite dB or LaharaVol, which were set just above to
                // 10^0.4, about 2.512.
                sbLahara.setProgress( 100 );
            }
        });

        // The dialog is built before the exit listener because that listener needs the dialog to
        // dismiss it.
        final AlertDialog alertDialog = builder.create();
        Button exitBtn = (Button)alertView.findViewById(R.id.exitBtn);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * The pitch dialog edits Cents, RightCents and Echo directly. Changes take effect as the
     * controls move, with no separate OK step.
     */
    private void showPitchAlert() {

        View alertView= LayoutInflater.from(MainActivity.this).inflate(R.layout.pitch,null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertView);
        TextView tv = (TextView)alertView.findViewById(R.id.tv);
        SeekBar sbLeft = (SeekBar)alertView.findViewById(R.id.sbLeftPitch);
        SeekBar sbRight = (SeekBar)alertView.findViewById(R.id.sbRightPitch);
        final SeekBar sbRightCents = (SeekBar)alertView.findViewById(R.id.sbRightCents);
        SeekBar sbReverb = (SeekBar)alertView.findViewById(R.id.sbReverb);
        final Button btnCentsMinus = (Button)alertView.findViewById(R.id.btnCentsMinus);
        final Button btnCentsPlus = (Button)alertView.findViewById(R.id.btnCentsPlus);
        final Button btnRightMinus = (Button)alertView.findViewById(R.id.btnRightMinus);
        final Button btnRightPlus = (Button)alertView.findViewById(R.id.btnRightPlus);
        final TextView TextCents = (TextView)alertView.findViewById(R.id.TxtCents);
        final TextView TextRight = (TextView)alertView.findViewById(R.id.TxtRight);
        TextCents.setText(""+RightCents);
        // ScaleNum is rebuilt from Cents[1] each time the dialog opens, so the right-hand name
        // always follows the stored pitch. Integer division drops cents below 100, so 750 gives
        // index 7. Cents[1] must stay within 0..1200 for the index to land inside ScaleNames.
        ScaleNum =(byte) (Cents[1]/100);
        Math.max(0,Math.min(12,ScaleNum));
        TextRight.setText(ScaleNames[ScaleNum]);
        btnCentsMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(RightCents>0) RightCents--;
                TextCents.setText(""+RightCents);
                sbRightCents.setProgress(RightCents);
            }
        });
        btnCentsPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // RightCents is kept within 0..100, the same range as sbRightCents. That fits in a
                // byte without wrapping.
                if(RightCents<100) RightCents++;
                TextCents.setText(""+RightCents);
                sbRightCents.setProgress(RightCents);
            }
        });
        btnRightMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ScaleNum>0) ScaleNum--;
                TextRight.setText(ScaleNames[ScaleNum]);
                sbRight.setProgress(ScaleNum);
                // Each step is a whole 100 cents, so Cents[1] stays a multiple of 100 and lines up
                // with the sbRight position.
                Cents[1]=(short) (ScaleNum*100);

            }
        });
        btnRightPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ScaleNum<12) ScaleNum++;
                TextRight.setText(ScaleNames[ScaleNum]);
                sbRight.setProgress(ScaleNum);
                Cents[1]=(short) (ScaleNum*100);

            }
        });
        sbLeft.setMax(12);
        // The left pitch bar works in steps of 100 cents, 0..12, so Cents[0] is stored as progress
        // * 100. For example, step 7 is 700.
        sbLeft.setProgress( Cents[0]/100 );
        sbLeft.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                { Cents[0] = (short) ( progress*100 ); }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbRight.setMax(12);
        sbRight.setProgress( Cents[1]/100 );

        sbRight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                {   Cents[1] = (short) (progress*100);
                    ScaleNum =(byte) (Cents[1]/100);
                    Math.max(0,Math.min(12,ScaleNum));
                    TextRight.setText(ScaleNames[ScaleNum]);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Echo runs from 0 to 256 on this bar, and the default button sets it to 75.
        sbReverb.setMax(256);
        sbReverb.setProgress(Echo);
        sbReverb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                { Echo = progress; }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbRightCents.setMax(100);
        sbRightCents.setProgress( RightCents );

        sbRightCents.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                { RightCents = (byte) progress;
                }
                // This text update sits outside the fromUser check, so the minus and plus buttons
                // and the default button also refresh the label when they move the bar.
                TextCents.setText(""+RightCents);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        Button dBtn = (Button)alertView.findViewById(R.id.defaultBtn);
        dBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Cents[0]=700;
                // 700 cents is index 7 in ScaleNames.
                Cents[1]=700; //5th
                RightCents=0;
                Echo = 75;
                // Seven steps of 100 cents gives 700, so ScaleNum 7 matches Cents[1] = 700 here.
                // The sbRight callback does not recompute ScaleNum, because fromUser is false for
                // this call.
                ScaleNum = 7;
                sbLeft.setProgress( Cents[0]/100 );
                sbRight.setProgress( Cents[1]/100 );
                sbReverb.setProgress( Echo );
                sbRightCents.setProgress( RightCents );
                TextCents.setText(""+RightCents);
                TextRight.setText(ScaleNames[ScaleNum]);
            }
        });

        final AlertDialog alertDialog = builder.create();
        Button exitBtn = (Button)alertView.findViewById(R.id.exitBtn);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Bar changes are stored at once, but they reach ResonatorL and ResonatorR only through Apply.
     */
    private void showResonatorAlert() {

        View alertView= LayoutInflater.from(MainActivity.this).inflate(R.layout.resonator,null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertView);
        TextView tv = (TextView)alertView.findViewById(R.id.tv);
        SeekBar sbLeft = (SeekBar)alertView.findViewById(R.id.sbResoL);
        SeekBar sbRight = (SeekBar)alertView.findViewById(R.id.sbResoR);


        // Both bars cover 0..2000, and the default of 1000 sits at the midpoint.
        sbLeft.setMax(2000);
        sbLeft.setProgress(ResoFreqL);
        sbLeft.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                { ResoFreqL= progress; }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbRight.setMax(2000);
        sbRight.setProgress(ResoFreqR);
        sbRight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                { ResoFreqR = progress; }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        Button btnDefault = (Button)alertView.findViewById(R.id.btnDefault);
        btnDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResoFreqL = 1000;
                ResoFreqR = 1000;
                sbLeft.setProgress(ResoFreqL);
                sbRight.setProgress(ResoFreqR);

            }
        });

        final AlertDialog alertDialog = builder.create();
        Button exitBtn = (Button)alertView.findViewById(R.id.btnExit);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        ((Button)alertView.findViewById(R.id.btnApply)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This is the only place here that calls ResonatorL and ResonatorR. Moving the
                // bars only changes ResoFreqL and ResoFreqR until Apply is pressed.
                ResonatorL();
                ResonatorR();
            }
        });

        alertDialog.show();
    }

    /**
     * Tune values are used as indexes into this table when the grid is drawn, so each entry must
     * stay in 0..12.
     */
    static String NoteNames[]={"Sa","re","Re","ga","Ga","ma","Ma","Pa","dha","Dha","ni","Ni","Sa2"};
    /**
     * Name of each stroke pair, indexed LeftBol*11 + RightBol: LeftBol 0 is no left stroke and 1..4
     * the strokes of lname; RightBol 0 is no right stroke and 1..10 the strokes of rname.
     */
    static String[] BolNames = {
            "-", "na", "ta", "tin", "tra", "ti", "re", "tun", "din", "dit", "thapki",
            "ga", "ga/na", "ga/ta", "ga/tin", "ga/tra", "ga/ti", "ga/re", "ga/tun", "ga/din", "ga/dit", "ga/thapki",
            "ga2", "ga2/na", "ga2/ta", "ga2/tin", "ga2/tra", "ga2/ti", "ga2/re", "ga2/tun", "ga2/din", "ga2/dit", "ga2/thapki",
            "ghe", "ghe/na", "ghe/ta", "ghe/tin", "ghe/tra", "ghe/ti", "ghe/re", "ghe/tun", "ghe/din", "ghe/dit", "ghe/thapki",
            "ka", "ka/na", "ka/ta", "ka/tin", "ka/tra", "ka/ti", "ka/re", "ka/tun", "ka/din", "ka/dit", "ka/thapki"};
    /**
     * Name of each lahara note 0..36: twelve per octave, the octave (0..2) written after the name.
     */
    static String[] LaharaNoteNames = {
            "Sa0", "re0", "Re0", "ga0", "Ga0", "ma0", "Ma0", "Pa0", "dha0", "Dha0", "ni0", "Ni0",
            "Sa1", "re1", "Re1", "ga1", "Ga1", "ma1", "Ma1", "Pa1", "dha1", "Dha1", "ni1", "Ni1",
            "Sa2", "re2", "Re2", "ga2", "Ga2", "ma2", "Ma2", "Pa2", "dha2", "Dha2", "ni2", "Ni2", "Sa3"};

    //Notation Grid - piano roll
    static int fontSize;

    static Bitmap bmap4,bmap5,bmap6;
    static Canvas canvasGrid,canvasNotes,canvasSel;

    static int xPos,yPos;


    static int downy=0;

    /**
     * The touch grid is 4 columns by 4 rows, so it can address cells 0..15. These three arrays
     * must keep at least MaxCells entries, and MaxCells must not go above 16.
     */
    static byte[] Tune=new byte[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0}; // Lahara/tabla  Tune
    static byte[] Duration=new byte[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1}; // Note Duration
    static byte[] DurationDiv=new byte[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1}; // Note Duration divisor
    /**
     * A prevCell of -1 means no earlier cell has been selected.
     *
     * Index of the selected grid cell, always below MaxCells after a resize.
     */
    static byte curCell=0,prevCell=-1; // Cursor position in Lahara Grid

    /**
     * smOctave is a slider position in 0..2 and smFilter is in 0..100, which fits in a byte.
     */
    static byte smOctave=1, smFilter=90; // Swar Mandal Octave, lowpass filter
    /**
     * These must stay in step with the byte values above. smOctaveFac is 2^(smOctave-1), giving
     * 0.5, 1 or 2. smFilterFac is smFilter/100, so 90 gives 0.9.
     */
    static float smOctaveFac=1,smFilterFac=0.9f; // Fractional Values
    /**
     * LineVol is indexed by DisplayedLine, so DisplayedLine must stay in 0..19.
     */
    static float[] LineVol=new float[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};

    /**
     * Order is lower Sa, Ma, Pa, upper Sa. Each value is in 0..100.
     */
    static int[] DroneVol=new int[]{50,0,50,50};

    /**
     * Drone mix dialog. Slider moves write straight into DroneVol, and Exit only closes the
     * dialog.
     */
    private void showDroneAlert() {
        final View view = LayoutInflater.from(this).inflate(R.layout.drone, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        TextView txt = view.findViewById(R.id.tv);
        SeekBar sbLowerSa = view.findViewById(R.id.sbLowerSa);
        SeekBar sbMa = view.findViewById(R.id.sbMa);
        SeekBar sbPa = view.findViewById(R.id.sbPa);
        SeekBar sbUpperSa = view.findViewById(R.id.sbUpperSa);

        sbLowerSa.setMax(100);
        sbLowerSa.setProgress(DroneVol[0]);
        sbLowerSa.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Only user drags are stored. setProgress calls from the preset buttons report
                // fromUser false, so the presets write DroneVol themselves.
                if (b) {
                    DroneVol[0] = i;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbMa.setMax(100);
        sbMa.setProgress(DroneVol[1]);
        sbMa.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                if (b) {
                    DroneVol[1] = i;

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbPa.setMax(100);
        sbPa.setProgress(DroneVol[2]);
        sbPa.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                if (b) {
                    DroneVol[2] = i;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbUpperSa.setMax(100);
        sbUpperSa.setProgress(DroneVol[3]);
        sbUpperSa.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                if (b) {
                    DroneVol[3] = i;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        Button btn = view.findViewById(R.id.defaultSaPaBtn);
        // Sa-Pa preset: Ma is silent, and both Sa and Pa are at half volume.
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DroneVol[0] = 50;
                DroneVol[1] = 0;
                DroneVol[2] = 50;
                DroneVol[3] = 50;
                sbLowerSa.setProgress(50);
                sbMa.setProgress(0);
                sbPa.setProgress(50);
                sbUpperSa.setProgress(50);
            }
        });

        // Sa-Ma preset: Pa is silent instead of Ma.
        btn = view.findViewById(R.id.defaultSaMaBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DroneVol[0] = 50;
                DroneVol[1] = 50;
                DroneVol[2] = 0;
                DroneVol[3] = 50;
                sbLowerSa.setProgress(50);
                sbMa.setProgress(50);
                sbPa.setProgress(0);
                sbUpperSa.setProgress(50);
            }
        });

        final AlertDialog alertDialog = builder.create();

        btn = view.findViewById(R.id.exitBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Edits the master volume of the line currently displayed. The slider runs 0..100 and maps to
     * a factor of 0.0..1.0.
     */
    private void showLineMasterVolumeAlert() {
        final View view = LayoutInflater.from(this).inflate(R.layout.line_master_volume, null);

        TextView txt=view.findViewById(R.id.txtLineNum);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        SeekBar sbLineMasterVolume = view.findViewById(R.id.sbLineMasterVolume);

        tempLineVol= (int) (LineVol[DisplayedLine]*100);
        // LineVol may be above 1.0, so progress is capped to the slider maximum of 100.
        tempLineVol=Math.min(100,tempLineVol);
        txt.setText("Line #" + (DisplayedLine + 1));
        sbLineMasterVolume.setMax(100);
        sbLineMasterVolume.setProgress(tempLineVol);
        sbLineMasterVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                if(b) {
                    // The index is read on each change, so the write goes to whichever line is
                    // displayed at that moment.
                    LineVol[DisplayedLine] = i / 100f;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        final AlertDialog alertDialog = builder.create();

        Button btn = view.findViewById(R.id.exitBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        alertDialog.show();
    }
    /**
     * Swar mandal dialog: volume 0..10, octave 0..2 and lowpass 0..100. The Default button
     * restores 10, 1 and 90.
     */
    private void showSwarMandalAlert() {
        final View view = LayoutInflater.from(this).inflate(R.layout.swar_mandal, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        TextView txt = view.findViewById(R.id.tv);
        SeekBar sbVolume = view.findViewById(R.id.sbVolume);
        SeekBar sbOctave = view.findViewById(R.id.sbOctave);
        SeekBar sbFilter = view.findViewById(R.id.sbFilter);


        sbVolume.setMax(10);
        sbVolume.setProgress(SMandal.SwarMandalVolume);
        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                if (b) {
                    SMandal.SwarMandalVolume = (short) i;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbOctave.setMax(2);
        sbOctave.setProgress(smOctave);
        sbOctave.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                if (b) {
                    smOctave = (byte) i;
                    // Keeps the factor in step with the byte. Position 0 gives 0.5, 1 gives 1 and
                    // 2 gives 2.
                    smOctaveFac= (float) Math.pow(2,smOctave-1);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbFilter.setMax(100);
        sbFilter.setProgress(smFilter);
        sbFilter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                if (b) {
                    smFilter = (byte) i;
                    smFilterFac= smFilter/100f;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        Button btn = view.findViewById(R.id.defaultBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SMandal.SwarMandalVolume = 10;
                smOctave = 1;
                // The factors are set directly because setProgress below is not user input, so the
                // listeners will not recompute them.
                smOctaveFac=1;
                smFilter = 90;
                smFilterFac=0.90f;

                sbVolume.setProgress(10);
                sbOctave.setProgress(1);
                sbFilter.setProgress(90);
            }
        });

        final AlertDialog alertDialog = builder.create();

        btn = view.findViewById(R.id.exitBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        alertDialog.show();
    }

    /**
     * Lahara grid editor. Playback is stopped first so the grid is not redrawn or changed while it
     * is being played. Any failure from stop is ignored.
     */
    private void showLaharaSettingsAlert() {

        try {
            stop();
        } catch (Exception ignored) {
        }

        final View view = LayoutInflater.from(this).inflate(R.layout.lahara_setting, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(view);

        final AlertDialog alertDialog = builder.create();

        // Paint is rebuilt on each open so the text size follows the current fontSize.
        paint=new Paint();
        paint.setColor(Color.parseColor("#FFFF00"));
        paint.setTextSize(fontSize);

        ImageView imvNotationGrid =  view.findViewById(R.id.notationGrid);

        // The view is sized to the bitmap so touch coordinates are bitmap pixels, which the touch
        // handler divides by the cell size.
        imvNotationGrid.setLayoutParams(new LinearLayout.LayoutParams(PianoWidth, PianoHeight));


        bmap4 = Bitmap.createBitmap(PianoWidth, PianoHeight, Bitmap.Config.ARGB_8888);
        canvasGrid = new Canvas(bmap4);

        // Cell tiles are 4 px narrower and 2 px shorter than a cell, so the grid background shows
        // as separator lines.
        bmap5 = Bitmap.createBitmap(noteWidth - 4, noteHeight - 2, Bitmap.Config.ARGB_8888);
        canvasNotes = new Canvas(bmap5);
        bmap6 = Bitmap.createBitmap(noteWidth - 4, noteHeight - 2, Bitmap.Config.ARGB_8888);
        canvasSel = new Canvas(bmap6);

        canvasGrid.drawRGB(100,20,20);
        canvasNotes.drawRGB(200,20,20);
        canvasSel.drawRGB(100,0,200);


        // The cursor goes back to the first cell on each open.
        curCell = 0;
        prevCell = -1;
        // Each cell k uses two columns: the note name in column 2*(k%4) and the duration in the
        // next one, on row k/4. For k=6 the name is at x=4*noteWidth and the duration at
        // x=5*noteWidth, with y=noteHeight. Text is drawn with its baseline fontSize below the
        // cell top.
        for (int k = 0; k < MaxCells; k++) {
            notenum = Tune[k];
            xPos = k % 4;
            yPos = k / 4;

            if (k == curCell) {
                canvasGrid.drawBitmap(bmap6, xPos * 2 * noteWidth, yPos * noteHeight, null);
            } else {
                canvasGrid.drawBitmap(bmap5, xPos * 2 * noteWidth, yPos * noteHeight, null);
            }

            canvasGrid.drawText(NoteNames[notenum], xPos * 2 * noteWidth, yPos * noteHeight+fontSize, paint);
            canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * noteWidth, yPos * noteHeight, null);
            canvasGrid.drawText(Duration[k] + "/" + DurationDiv[k], (xPos * 2 + 1) * noteWidth, yPos * noteHeight+fontSize, paint);
        }


        imvNotationGrid.setImageBitmap(bmap4);

        Button btnDurationPlus =  view.findViewById(R.id.btnDurationPlus);
        Button btnDurationMinus = view.findViewById(R.id.btnDurationMinus);
        Button btnDivisorPlus =  view.findViewById(R.id.btnDivisorPlus);
        Button btnDivisorMinus = view.findViewById(R.id.btnDivisorMinus);
        Button btnSettings =  view.findViewById(R.id.btnSettings);

        final TextView txtTotDur=view.findViewById(R.id.totalDurationTxt);
        final TextView txtLahBeat=view.findViewById(R.id.beatTxt);

        TotalDuration();
        // A non-zero remainder is shown as "++" after the whole beat count.
        if (remDuration == 0) {
            txtTotDur.setText(totalDuration + "  beats");
        } else {
            txtTotDur.setText(totalDuration + "++ beats");
        }
        txtLahBeat.setText(laharaBeatMult+"/ "+laharaBeatDiv);

        Button btn;
        alertDialog.show();
        // Back and outside touches are disabled, so OK is the only way out. OK stops playback and
        // resets PLAY_OPTION.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        btn=view.findViewById(R.id.okBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    stop();
                } catch (Exception ignored) {
                }
                PLAY_OPTION=0;
                alertDialog.dismiss();
            }
        });

        btn=view.findViewById(R.id.resetBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset is ignored during playback so the tune is not cleared while it is being
                // played.
                if(playing) return;

                curCell = 0;
                for (int k = 0; k < MaxCells; k++) {
                    Tune[k] = 0;
                    Duration[k] = 1;
                    DurationDiv[k] = 1;
                    xPos = k % 4;
                    yPos = k / 4;

                    if (k == curCell) {
                        canvasGrid.drawBitmap(bmap6, xPos * 2 * noteWidth, yPos * noteHeight, null);
                    } else {
                        canvasGrid.drawBitmap(bmap5, xPos * 2 * noteWidth, yPos * noteHeight, null);
                    }

                    canvasGrid.drawText(NoteNames[0], xPos * 2 * noteWidth, yPos * noteHeight+fontSize, paint);
                    canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * noteWidth, yPos * noteHeight, null);
                    canvasGrid.drawText(Duration[k] + "/" + DurationDiv[k], (xPos * 2 + 1) * noteWidth, yPos * noteHeight+fontSize, paint);
                }

                imvNotationGrid.invalidate();
                TotalDuration();
                if (remDuration == 0) {
                    txtTotDur.setText(totalDuration + "  beats");
                } else {
                    txtTotDur.setText(totalDuration + "++ beats");
                }


            }
        });

        btnDurationPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


              // Increment first, then clamp to 8.
              laharaBeatMult++;
                if(laharaBeatMult>8) laharaBeatMult=8;
                txtLahBeat.setText(laharaBeatMult+"/"+laharaBeatDiv);
            }
        });

        btnDurationMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                laharaBeatMult--;
                if(laharaBeatMult<1) laharaBeatMult=1;
                txtLahBeat.setText(laharaBeatMult+"/"+laharaBeatDiv);
            }
        });

        btnDivisorPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              // The divisor is kept in 1..4.
              laharaBeatDiv++;
                if(laharaBeatDiv>4) laharaBeatDiv=4;
                txtLahBeat.setText(laharaBeatMult+"/"+laharaBeatDiv);
            }
        });

        btnDivisorMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              laharaBeatDiv--;
                if(laharaBeatDiv<1) laharaBeatDiv=1;
                txtLahBeat.setText(laharaBeatMult+"/"+laharaBeatDiv);
            }
        });
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showSynthSettingAlert();
            }
        });

      imvNotationGrid.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press selects a cell. Returning true consumes every event, so moves and
                // releases do nothing further.
                if (event.getAction() == MotionEvent.ACTION_DOWN)// pressed
                {

                    if(!playing) {
                        downx= (int) event.getX();
                        downy= (int) event.getY();

                        // Each cell is two columns wide, so x is divided by 2*noteWidth. Both
                        // indexes are clamped to 0..3 for touches on the edge. With noteWidth=60,
                        // noteHeight=40 and a touch at (250, 90), the column is 2, the row is 2
                        // and curCell is 10.
                        xPos=downx/(noteWidth*2);
                        xPos= Math.min(xPos,3);
                        xPos= Math.max(0,xPos);
                        yPos=downy/noteHeight;
                        yPos= Math.min(yPos,3);
                        yPos= Math.max(0,yPos);
                        curCell=(byte)(xPos+yPos*4);

                        // A touch sets only the duration of the cell, from the current beat
                        // setting. The note in Tune is left unchanged.
                        Duration[curCell]=laharaBeatMult;
                        DurationDiv[curCell]=laharaBeatDiv;

                        for (int k = 0; k < MaxCells; k++) {
                            notenum = Tune[k];
                            xPos = k % 4;
                            yPos = k / 4;

                            if (k == curCell) {
                                canvasGrid.drawBitmap(bmap6, xPos * 2 * noteWidth, yPos * noteHeight, null);
                            } else {
                                canvasGrid.drawBitmap(bmap5, xPos * 2 * noteWidth, yPos * noteHeight, null);
                            }

                            canvasGrid.drawText(NoteNames[notenum], xPos * 2 * noteWidth, yPos * noteHeight+fontSize, paint);
                            canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * noteWidth, yPos * noteHeight, null);
                            canvasGrid.drawText(Duration[k] + "/" + DurationDiv[k], (xPos * 2 + 1) * noteWidth, yPos * noteHeight+fontSize, paint);
                        }

                    }
                   imvNotationGrid.invalidate();
                    TotalDuration();
                    if (remDuration == 0) {
                        txtTotDur.setText(totalDuration + "  beats");
                    } else {
                        txtTotDur.setText(totalDuration + "++ beats");
                    }

                }
                return true;
            }

        });
    }


    /**
     * Indexed by the note number, which reaches at most 36 here.
     */
    static float[] ScaleFreq = new float[40];


//Lahara Section

    /**
     * Last touch-down point, in grid image pixels.
     */
    static int downx = 0;

    static Bitmap bmap1, bmap2, bmap3;
    static Canvas canvas1, canvas3;

    /**
     * Kept in 0..2 by the octave buttons.
     */
    static byte OctaveLahara = 1;

    /**
     * Thirteen touch regions, indexed 0..12, each mapped to one semitone step of the keyboard.
     */
    static Region[] Key = new Region[13];

    /***************************** For Synth play */
    static double transposeFacSynth = 1.0; //re-init and frequency scaling parameters

    //Variables for Alert Dialog Box:


    /**
     * Holds the volume either as the displayed step count or as the stored value (steps * 8),
     * depending on where it is in a handler.
     */
    static int tempLineVol = 100;
    static byte LaharaLineNum = 0;

    /**
     * Opens the lahara compose dialog: a one-octave keyboard above a grid of up to four cells for
     * the current lahara line. Touching a key plays it, stores it in the selected cell and moves
     * the selection on.
     */
    private void showComposeLaharaAlert() {


        // Playback is stopped, switched to option 2 and restarted so piano touches sound while
        // composing. A failed stop is ignored.
        try {
            stop();
        } catch (Exception e) {
        }
        PLAY_OPTION = 2;
        try {
            startPlaying();

        } catch (Exception e) {
            e.printStackTrace();
        }

        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);

        View subView = inflater.inflate(R.layout.lahara_compose, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(subView);
        final AlertDialog alertDialog = builder.create();

        paint = new Paint();
        paint.setColor(Color.parseColor("#FFFF00"));
        paint.setTextSize(fontSize);

        ImageView img = (ImageView) subView.findViewById(R.id.Piano);
        img.setLayoutParams(new LinearLayout.LayoutParams(PianoWidth, PianoHeight));
        bmap2 = Bitmap.createBitmap(PianoWidth, PianoHeight, Bitmap.Config.ARGB_8888);
        canvas2 = new Canvas(bmap2);

        // White keys are 4 px narrower than their spacing, so the black background shows as a gap
        // between them.
        bmap1 = Bitmap.createBitmap(white - 4, PianoHeight, Bitmap.Config.ARGB_8888);
        canvas1 = new Canvas(bmap1);

        // Black keys are half the keyboard height and are drawn after the white keys so they
        // overlap them.
        bmap3 = Bitmap.createBitmap(black, PianoHeight / 2, Bitmap.Config.ARGB_8888);
        canvas3 = new Canvas(bmap3);


        final ImageView imgNote = (ImageView) subView.findViewById(R.id.notationGrid);
        imgNote.setLayoutParams(new LinearLayout.LayoutParams(PianoWidth, PianoHeight / 4));

        bmap4 = Bitmap.createBitmap(PianoWidth, PianoHeight / 4, Bitmap.Config.ARGB_8888);
        canvasGrid = new Canvas(bmap4);

        // Cell blocks are 4 px narrower and 2 px shorter than a cell, leaving a border of the grid
        // background around each one.
        bmap5 = Bitmap.createBitmap(noteWidth - 4, noteHeight - 2, Bitmap.Config.ARGB_8888);
        canvasNotes = new Canvas(bmap5);

        bmap6 = Bitmap.createBitmap(noteWidth - 4, noteHeight - 2, Bitmap.Config.ARGB_8888);
        canvasSel = new Canvas(bmap6);


        canvas2.drawRGB(0, 0, 0);
        canvas1.drawRGB(255, 255, 255);
        canvas3.drawRGB(0, 0, 0);

        canvasGrid.drawRGB(100, 20, 20);
        canvasNotes.drawRGB(200, 20, 20);
        canvasSel.drawRGB(100, 0, 200);

        for (int j = 0; j < 8; j++)
            canvas2.drawBitmap(bmap1, white * j, 0, null);

        // Black keys start at the BlackBeg fractions of a white-key width, e.g. 0.67 * white for
        // the first.
        for (int j = 0; j < 5; j++)
            canvas2.drawBitmap(bmap3, (int) (BlackBeg[j] * white), 0, null);

        curCell = 0;
        MaxCells = pFileLahara.lineDetail[LaharaLineNum].MaxCells;
        for (int j = 0; j < MaxCells; j++) {
            notenum = pFileLahara.lineDetail[LaharaLineNum].beatDetail[j].LeftBol;

            // Cell j sits in column j % 4 and row j / 4. Its note is drawn in the first half of a
            // two-note-wide slot and a blank block fills the second half. Cell 2 starts at x = 4 *
            // noteWidth. The current cell uses the highlighted bitmap.
            xPos = j % 4;
            yPos = j / 4;

            if (j == curCell) {
                canvasGrid.drawBitmap(bmap6, xPos * 2 * noteWidth, yPos * noteHeight, null);
            } else {
                canvasGrid.drawBitmap(bmap5, xPos * 2 * noteWidth, yPos * noteHeight, null);
            }
            // The text baseline is fontSize below the cell top, so the name sits inside the cell.
            canvasGrid.drawText(LaharaNoteNames[notenum], xPos * 2 * noteWidth, yPos * noteHeight + fontSize, paint);
            canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * noteWidth, yPos * noteHeight, null);
        }

        img.setImageBitmap(bmap2);
        imgNote.setImageBitmap(bmap4);
        Button btnOK = (Button) subView.findViewById(R.id.okBtn);

        Button btnAddCells = (Button) subView.findViewById(R.id.btnCellsPlus);
        Button btnRedCells = (Button) subView.findViewById(R.id.btnCellsMinus);

        Button btnCellVolPlus = (Button) subView.findViewById(R.id.btnCellVolPlus);
        Button btnCellVolMinus = (Button) subView.findViewById(R.id.btnCellVolMinus);

        //Select increase octave and decrease octave buttons
        Button btnOctPlus = (Button) subView.findViewById(R.id.btnOctPlus);
        Button btnOctMinus = (Button) subView.findViewById(R.id.btnOctMinus);
        Button btnPrevBeat = (Button) subView.findViewById(R.id.btnPrevBeat);
        Button btnNextBeat = (Button) subView.findViewById(R.id.btnNextBeat);

        //Text defined
        final TextView txtOct = (TextView) subView.findViewById(R.id.txtOct);
        final TextView txtCellVol = (TextView) subView.findViewById(R.id.txtCellVol);
        final TextView txtLaharaBeat = (TextView) subView.findViewById(R.id.txtLaharaBeat);

        //Text for Octave is set
        txtOct.setText("" + OctaveLahara);

        //Text for Beat is set:
        txtLaharaBeat.setText("" + (LaharaLineNum + 1));


        //Text for Volume set in first cell
        tempLineVol = pFileLahara.lineDetail[LaharaLineNum].beatDetail[0].LeftVol;
        // The count shown is the first cell's volume in steps of 8, not the current cell's.
        tempLineVol /= 8;
        txtCellVol.setText("" + tempLineVol);

        alertDialog.show();

        // Back and outside taps cannot close the dialog, so OK, which stops playback, is the only
        // exit.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        btnOctPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OctaveLahara++;
                if (OctaveLahara > 2) {
                    OctaveLahara = 2;
                }
                txtOct.setText("" + OctaveLahara);

            }
        });

        btnOctMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OctaveLahara--;
                if (OctaveLahara < 0) {
                    OctaveLahara = 0;
                }
                txtOct.setText("" + OctaveLahara);

            }
        });


        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    stop();
                } catch (Exception e) {
                }
                // Clearing the option stops piano touches from playing or storing notes.
                PLAY_OPTION = 0;
                try {
                    // Blocks the UI thread for one second after stopping, before the dialog
                    // closes.
                    Thread.sleep(1000);
                } catch (Exception e) {
                }

                alertDialog.dismiss();
            }
        });

        btnAddCells.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The cell count is clamped to 1..4, which fits one row of the grid.
                MaxCells += 1;
                if (MaxCells > 4)
                    MaxCells = 4;

                // The cell count also becomes the laya multiplier, with the divisor reset to 1, so
                // the line's subdivision follows the number of cells.
                pFileLahara.lineDetail[LaharaLineNum].MaxCells = (byte) MaxCells;
                pFileLahara.lineDetail[LaharaLineNum].LayaMultiplier = (byte) MaxCells;
                pFileLahara.lineDetail[LaharaLineNum].LayaDivisor = 1;

                canvasGrid.drawRGB(100, 20, 20);

                for (int j = 0; j < MaxCells; j++) {
                    notenum = pFileLahara.lineDetail[LaharaLineNum].beatDetail[j].LeftBol;

                    xPos = j % 4;
                    yPos = j / 4;

                    if (j == curCell) {
                        canvasGrid.drawBitmap(bmap6, xPos * 2 * noteWidth, yPos * noteHeight, null);
                    } else {
                        canvasGrid.drawBitmap(bmap5, xPos * 2 * noteWidth, yPos * noteHeight, null);
                    }


                    canvasGrid.drawText(LaharaNoteNames[notenum], xPos * 2 * noteWidth, yPos * noteHeight + fontSize, paint);
                    canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * noteWidth, yPos * noteHeight, null);
                }
                imgNote.invalidate();


            }
        });
        btnRedCells.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MaxCells -= 1;
                if (MaxCells < 1)
                    MaxCells = 1;

                // Pulls the selection back into range after the grid shrinks, so it never points
                // past the last cell.
                if (curCell > (MaxCells - 1))
                    curCell = (byte) (MaxCells - 1);

                pFileLahara.lineDetail[LaharaLineNum].MaxCells = (byte) MaxCells;
                pFileLahara.lineDetail[LaharaLineNum].LayaMultiplier = (byte) MaxCells;
                pFileLahara.lineDetail[LaharaLineNum].LayaDivisor = 1;

                canvasGrid.drawRGB(100, 20, 20);

                for (int j = 0; j < MaxCells; j++) {
                    notenum = pFileLahara.lineDetail[LaharaLineNum].beatDetail[j].LeftBol;

                    xPos = j % 4;
                    yPos = j / 4;

                    if (j == curCell) {
                        canvasGrid.drawBitmap(bmap6, xPos * 2 * noteWidth, yPos * noteHeight, null);
                    } else {
                        canvasGrid.drawBitmap(bmap5, xPos * 2 * noteWidth, yPos * noteHeight, null);
                    }


                    canvasGrid.drawText(LaharaNoteNames[notenum], xPos * 2 * noteWidth, yPos * noteHeight + fontSize, paint);
                    canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * noteWidth, yPos * noteHeight, null);
                }
                imgNote.invalidate();


            }
        });

        //Forward Lahara Line:
        btnNextBeat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                LaharaLineNum += 1;

                if (LaharaLineNum > LaharaNumLines) {
                    LaharaLineNum = LaharaNumLines;
                }

                txtLaharaBeat.setText("" + (LaharaLineNum + 1));

                // Each line keeps its own cell count. The selection restarts at the first cell
                // when moving between lines.
                MaxCells = pFileLahara.lineDetail[LaharaLineNum].MaxCells;
                canvasGrid.drawRGB(100, 20, 20);

                curCell = 0;
                for (int j = 0; j < MaxCells; j++) {
                    notenum = pFileLahara.lineDetail[LaharaLineNum].beatDetail[j].LeftBol;

                    xPos = j % 4;
                    yPos = j / 4;

                    if (j == curCell) {
                        canvasGrid.drawBitmap(bmap6, xPos * 2 * noteWidth, yPos * noteHeight, null);
                    } else {
                        canvasGrid.drawBitmap(bmap5, xPos * 2 * noteWidth, yPos * noteHeight, null);
                    }


                    canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * noteWidth, yPos * noteHeight, null);

                    canvasGrid.drawText(LaharaNoteNames[notenum], xPos * 2 * noteWidth, yPos * noteHeight + fontSize, paint);
                }

                imgNote.invalidate();
                tempLineVol = pFileLahara.lineDetail[LaharaLineNum].beatDetail[0].LeftVol;
                tempLineVol /= 8;
                txtCellVol.setText("" + tempLineVol);


            }
        });

        // Go back to previous Lahara Line
        btnPrevBeat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                LaharaLineNum -= 1;

                if (LaharaLineNum < 0) {
                    LaharaLineNum = 0;
                }

                txtLaharaBeat.setText("" + (LaharaLineNum + 1));
                MaxCells = pFileLahara.lineDetail[LaharaLineNum].MaxCells;
                canvasGrid.drawRGB(100, 20, 20);

                curCell = 0;
                for (int j = 0; j < MaxCells; j++) {
                    notenum = pFileLahara.lineDetail[LaharaLineNum].beatDetail[j].LeftBol;

                    xPos = j % 4;
                    yPos = j / 4;

                    if (j == curCell) {
                        canvasGrid.drawBitmap(bmap6, xPos * 2 * noteWidth, yPos * noteHeight, null);
                    } else {
                        canvasGrid.drawBitmap(bmap5, xPos * 2 * noteWidth, yPos * noteHeight, null);
                    }


                    canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * noteWidth, yPos * noteHeight, null);

                    canvasGrid.drawText(LaharaNoteNames[notenum], xPos * 2 * noteWidth, yPos * noteHeight + fontSize, paint);
                }

                imgNote.invalidate();
                tempLineVol = pFileLahara.lineDetail[LaharaLineNum].beatDetail[0].LeftVol;
                tempLineVol /= 8;
                txtCellVol.setText("" + tempLineVol);

            }
        });


        // Reduce Cell Volume Button Logic
        btnCellVolMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Volume is kept in steps of 8 and shown as LeftVol / 8, clamped to 0..8, so the
                // stored value is 0..64. LeftVol 40 shows 5, and one press of plus stores 48. Left
                // and right volumes are always written together.
                tempLineVol = pFileLahara.lineDetail[LaharaLineNum].beatDetail[curCell].LeftVol;
                tempLineVol /= 8;
                tempLineVol -= 1;
                tempLineVol = Math.max(0, tempLineVol);
                txtCellVol.setText("" + tempLineVol);
                tempLineVol *= 8;
                pFileLahara.lineDetail[LaharaLineNum].beatDetail[curCell].LeftVol = (byte) tempLineVol;
                pFileLahara.lineDetail[LaharaLineNum].beatDetail[curCell].RightVol = (byte) tempLineVol;

            }
        });
        // Increase Cell Volume Button Logic
        btnCellVolPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                tempLineVol = pFileLahara.lineDetail[LaharaLineNum].beatDetail[curCell].LeftVol;
                tempLineVol /= 8;
                tempLineVol += 1;
                tempLineVol = Math.min(8, tempLineVol);
                txtCellVol.setText("" + tempLineVol);
                tempLineVol *= 8;
                pFileLahara.lineDetail[LaharaLineNum].beatDetail[curCell].LeftVol = (byte) tempLineVol;
                pFileLahara.lineDetail[LaharaLineNum].beatDetail[curCell].RightVol = (byte) tempLineVol;

            }
        });

        // Piano key touch: plays the note and stores it in the current cell
        img.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                Guitar.TouchCount = 1;
                int action = event.getAction();


                if (action == MotionEvent.ACTION_DOWN) {
                    downx = (int) event.getX();
                    downy = (int) event.getY();
                    notenum = -1;
                    for (int i = 0; i < 13; i++) {
                        if (Key[i].contains(downx, downy)) {
                            notenum = i;
                            break;
                        }
                    }
                    // A touch outside every key region is consumed without playing or storing
                    // anything.
                    if (notenum == -1) return true;

                    notenum = Math.max(0, Math.min(12, notenum));
                    // The key index 0..12 is offset by twelve per octave. OctaveLahara is 0..2, so
                    // notenum is 0..36 and stays inside the 40 entries of ScaleFreq. Key 4 at
                    // octave 1 gives 16.
                    notenum += OctaveLahara * 12;

                    // Keys only sound and get stored while PLAY_OPTION is 2, which this dialog
                    // sets on opening and clears on OK.
                    if (PLAY_OPTION == 2) {
                        Guitar.Silence = false;

                        Guitar.ptrSwara = 0;
                        // The frequency is StdFac * ScaleFreq[notenum] * transposeFacSynth, halved
                        // and truncated to an int.
                        Guitar.freqSwara = (int) (StdFac * ScaleFreq[notenum] * transposeFacSynth / 2.0);
                        Guitar.remSwara = 2048;

                        Guitar.totalCount = 0;

                        pFileLahara.lineDetail[LaharaLineNum].beatDetail[curCell].LeftBol = (byte) notenum;
                        pFileLahara.lineDetail[LaharaLineNum].beatDetail[curCell].RightBol = (byte) notenum;

                        // Selection advances after each stored note and wraps to the first cell
                        // after the last. With MaxCells 3, cell 2 goes back to 0.
                        curCell += 1;
                        curCell = (byte) (curCell % MaxCells);


                        for (int j = 0; j < MaxCells; j++) {
                            notenum = pFileLahara.lineDetail[LaharaLineNum].beatDetail[j].LeftBol;

                            xPos = j % 4;
                            yPos = j / 4;

                            if (j == curCell) {
                                canvasGrid.drawBitmap(bmap6, xPos * 2 * noteWidth, yPos * noteHeight, null);
                            } else {
                                canvasGrid.drawBitmap(bmap5, xPos * 2 * noteWidth, yPos * noteHeight, null);
                            }


                            canvasGrid.drawText(LaharaNoteNames[notenum], xPos * 2 * noteWidth, yPos * noteHeight + fontSize, paint);
                            canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * noteWidth, yPos * noteHeight, null);
                        }
                        imgNote.invalidate();
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    // Releasing a key silences the synth, so a note lasts only while the key is
                    // held.
                    Guitar.Silence = true;
                }
                return true;

            }
        });
        // Notation grid touch: selects the current cell
        imgNote.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();


                if (action == MotionEvent.ACTION_DOWN) {

                    downx = (int) event.getX();
                    downy = (int) event.getY();

                    // Each cell is two note widths wide, so the column is x / (2 * noteWidth).
                    // With noteWidth 50, x = 230 gives column 2, and the result is clamped to
                    // the line's cells, 0..MaxCells-1.
                    xPos = downx / (2 * noteWidth);
                    xPos = Math.min(xPos, MaxCells - 1);
                    xPos = Math.max(0, xPos);
                    yPos = downy / noteHeight;
                    // The row is always forced to 0, so a tap picks only a column. curCell comes
                    // out as 0..MaxCells-1.
                    yPos = Math.max(0, Math.min(yPos, 0));

                    curCell = (byte) (yPos * 4 + xPos);

                    for (int j = 0; j < MaxCells; j++) {
                        notenum = pFileLahara.lineDetail[LaharaLineNum].beatDetail[j].LeftBol;

                        xPos = j % 4;
                        yPos = j / 4;

                        if (j == curCell) {
                            canvasGrid.drawBitmap(bmap6, xPos * 2 * noteWidth, yPos * noteHeight, null);
                        } else {
                            canvasGrid.drawBitmap(bmap5, xPos * 2 * noteWidth, yPos * noteHeight, null);
                        }


                        canvasGrid.drawText(LaharaNoteNames[notenum], xPos * 2 * noteWidth, yPos * noteHeight + fontSize, paint);
                        canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * noteWidth, yPos * noteHeight, null);
                    }

                    imgNote.invalidate();

                    tempLineVol = pFileLahara.lineDetail[LaharaLineNum].beatDetail[curCell].LeftVol;
                    tempLineVol /= 8;
                    txtCellVol.setText("" + tempLineVol);


                }

                return true;

            }
        });


    }
    /**
     * Plucked fills the first 480000 samples and never writes the entries after them.
     */
    static short[] guitar = new short[500000]; //Storage: int16
    //Primary Notes are these

    //Graphic items
    static Canvas canvas2;

    static int prevNotenum;
    static float struckPoint=0;


    //paint for text drawing
    //paint for vol lines drawing
    static Paint paint,paint2,paint3,paint4; // for lines, dots and text

    static boolean playing = false; //Playing is off on start

    static byte PLAY_OPTION = 0; //Mode of operation of playing


    //Change in pitch
    static double transposeFacHarp = 1.0;
    static int dampLevel = 0;
    //Variable for Harp
    static byte semitoneHarp=6;
    static byte centsHarp=0;
    static short volLevelHarp=50;
    static double volFacHarp = 1.0;

    //For damping Effect
    static double dampfac = 1.0;
    static double [] damper = new double[25];
    //For synthesizer

    static byte semitoneSynth=6;
    static byte centsSynth=0; //0-100
    static short volLevelSynth = 50;

    private void showSynthSettingAlert() {
        LayoutInflater factory = LayoutInflater.from(MainActivity.this);

        final View v = factory.inflate(R.layout.synth, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

        builder.setView(v);

        final TextView tv = (TextView) v.findViewById(R.id.tv);
        final SeekBar sbSemitone = (SeekBar) v.findViewById(R.id.sbSemitone);
        final SeekBar sbCents = (SeekBar) v.findViewById(R.id.sbCents);
        final SeekBar sbVolume = (SeekBar) v.findViewById(R.id.sbVolume);
        final SeekBar sbReverb = (SeekBar) v.findViewById(R.id.sbReverb);

        sbSemitone.setMax(12);
        sbSemitone.setProgress(semitoneSynth);

        sbSemitone.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    semitoneSynth = (byte) progress;
                    // Maps the bar to a pitch ratio 2^(cents/1200), where bar value 6 is no shift.
                    // Example: semitone 6 and cents 0 give 1.0, semitone 7 gives about 1.0595, and
                    // semitone 0 gives about 0.7071. Cents 0..100 add at most one more semitone.
                    transposeFacSynth = Math.pow(2.0, ((semitoneSynth - 6) * 100 + centsSynth) / 1200.0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbCents.setMax(100);
        sbCents.setProgress(centsSynth);

        sbCents.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    centsSynth = (byte) progress;
                    // Same formula as the semitone bar, so the ratio always reflects both current
                    // settings whichever bar moved last.
                    transposeFacSynth = Math.pow(2.0, ((semitoneSynth - 6) * 100 + centsSynth) / 1200.0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbVolume.setMax(100);
        sbVolume.setProgress(volLevelSynth);


        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                {
                    volLevelSynth = (short) progress;
                    // Volume factor 0.0..2.0, with 50 giving 1.0. Example: 75 gives 1.5.
                    volFacSynth = volLevelSynth / 50.0f;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbReverb.setMax(100);
        sbReverb.setProgress(reverbSynth);

        sbReverb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                {
                    reverbSynth = (byte)progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        final Button defaultBtn = (Button)v.findViewById(R.id.defaultBtn);

        //resetting to default settings
        defaultBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setProgress below reports fromUser as false, so the listeners do not recompute.
                // Every derived factor must therefore be reset here by hand to match the defaults.
                semitoneSynth=6;
                centsSynth=0;
                volLevelSynth=50;
                volFacSynth=1.0;
                reverbSynth = 100;
                transposeFacSynth= 1.0;

                sbSemitone.setProgress(semitoneSynth);
                sbCents.setProgress(centsSynth);
                sbVolume.setProgress( volLevelSynth);
                sbReverb.setProgress(reverbSynth);
            }
        });

        final AlertDialog alertDialog = builder.create();

        final Button exitBtn = (Button)v.findViewById(R.id.exitBtn);
        //Buttons for exit
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    private void showDemoSwarMandalAlert() {
        // Opening the dialog while playing is refused. Any leftover playback is stopped first, and
        // failures are ignored.
        if(playing) // ignore while already playing
            return;

        try
        {stop();}
        catch(Exception e)
        {
        }

        LayoutInflater factory = LayoutInflater.from(MainActivity.this);

        final View v = factory.inflate(R.layout.custom_swarmandal, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

        builder.setView(v);
        final AlertDialog alertDialog = builder.create();

        // Prepare paints
        paint = new Paint();
        paint2 = new Paint();
        paint3 = new Paint();
        paint4 = new Paint();

        final ImageView imgSwarMandal = (ImageView) v.findViewById(R.id.SwarMandal);
        // Strings are drawn at y = spacingV*(i+1). This layout must match the touch mapping in
        // onTouch.
        imgSwarMandal.setLayoutParams(new LinearLayout.LayoutParams(ImageWidth, ImageHeightHarp));

        // Prepare the canvas
        bmap2 = Bitmap.createBitmap(ImageWidth, ImageHeightHarp, Bitmap.Config.ARGB_8888);
        canvas2 = new Canvas(bmap2);
        canvas2.drawRGB(100, 20, 20);

        paint.setColor(Color.parseColor("#FFFF00"));  //YELLOW
        paint.setStrokeWidth(4);
        paint2.setColor(Color.parseColor("#FF0080"));  //PINK
        paint3.setColor(Color.parseColor("#FF0000"));  //RED
        paint4.setColor(Color.parseColor("#FFFFFF"));  //WHITE

        paint3.setTextSize(spacingV/2);

        // Draw each string with its dots and note name
        for (int i = 0; i < 13; i++) {
            // String i runs from x=20 to 20+stringLength[i]. The marker circle at
            // stringLength[0]+spacingH*2 shows live (pink) or not (white).
            canvas2.drawLine(20, spacingV+i*spacingV, 20+stringLength[i], spacingV+i*spacingV, paint);
            canvas2.drawCircle(stringLength[i]+spacingH,spacingV+i*spacingV,spacingV/6,paint2);
            canvas2.drawCircle(spacingH,spacingV+i*spacingV,spacingV/6,paint2);
            if(live[i]) {
                canvas2.drawCircle(stringLength[0] + spacingH*2,  spacingV+i*spacingV,spacingV/3,paint2);
            }
            else
            {
                canvas2.drawCircle(stringLength[0] + spacingH*2,  spacingV+i*spacingV,spacingV/3,paint4);
            }
            // The note name sits a quarter spacing above its string line.
            canvas2.drawText(NoteNames[i],(stringLength[12]/2),spacingV*3/4+spacingV*i,paint3);
        }

        imgSwarMandal.setImageBitmap(bmap2);
        final Button btnPlay = (Button)v.findViewById(R.id.btnPlay);
        final Button btnStop = (Button)v.findViewById(R.id.btnStop);
        btnPlay.setEnabled(true);
        btnStop.setEnabled(false);
        final Button btnDplus = (Button)v.findViewById(R.id.btnDplus);
        final Button btnDminus = (Button)v.findViewById(R.id.btnDminus);
        final Button btnSettings = (Button)v.findViewById(R.id.btnSettings);

        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        // The attributes are copied before show() but applied after it, so the dialog gets width
        // ImageWidth and full height.
        param.copyFrom(alertDialog.getWindow().getAttributes());
        param.width = ImageWidth;
        param.height = WindowManager.LayoutParams.MATCH_PARENT;

        alertDialog.show();

        // The dialog closes only through okBtn, and that button is disabled while playing. This
        // way playback is always stopped on exit.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.getWindow().setAttributes(param);

        final Button okBtn = (Button)v.findViewById(R.id.okBtn);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {stop();}
                catch(Exception e)
                {
                }
                try{
                    // Blocks the UI thread for one second so the player can finish stopping before
                    // PLAY_OPTION is cleared.
                    Thread.sleep(1000);
                }catch(Exception ex) {
                } // wait one second for the player to stop

                PLAY_OPTION = 0;

                alertDialog.dismiss();
            }
        });

        btnDplus.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v)
            {
                dampLevel++;
                if(dampLevel>10)
                    dampLevel=10;
                // The damping level stays within 0..10, giving a factor of 1.0 down to 0.9999
                // (0.00001 per step). It is written to SMandal.dampfac, not to this class's
                // dampfac.
                SMandal.dampfac = (1.0f) - dampLevel*0.00001f;
            }
        });

        btnDminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dampLevel--;
                if(dampLevel<0)
                    dampLevel=0;
                SMandal.dampfac = (1.0f) - dampLevel*0.00001f;
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                btnPlay.setEnabled(false);
                btnStop.setEnabled(true);
                okBtn.setEnabled(false);

                // The mode must be set before startPlaying(). Errors from starting are ignored.
                PLAY_OPTION = 1;
                try
                {
                    startPlaying();
                }
                catch(Exception e)
                {
                }
            }
        });

        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                btnPlay.setEnabled(true);
                okBtn.setEnabled(true);
                btnStop.setEnabled(false);
                stop();
                try{
                    // Blocks the UI thread for one second after stop.
                    Thread.sleep(1000);
                }catch(Exception ex) {
                } // wait one second
            }
        });

        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHarpSettingAlert();
            }
        });


        imgSwarMandal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downx = (int) event.getX();
                        downy = (int) event.getY();
                        // Rounds the touch to the nearest string, since string i lies at
                        // spacingV*(i+1). Example: spacingV=80 and y=200 give 2.5, which rounds to
                        // 3, minus 1 is note 2. The clamp keeps the index within the 13 strings,
                        // even for touches above the first string or below the last.
                        struckPoint = (float) downy / (float) spacingV;
                        notenum = (int) (struckPoint + 0.5f) - 1;
                        notenum = Math.max(0, Math.min(12, notenum));
                        // A string is plucked only if it is live and the touch lies left of that
                        // string's end. Plucking restarts its sample pointer at 0, sets the
                        // remaining count to 2048 and restores the damper to 1.0.
                        if(live[notenum]&&downx<stringLength[notenum]) {
                            SMandal.ptrSwara[notenum] = guitar;
                            // The frequency is truncated to int after transposition by the current
                            // harp ratio.
                            SMandal.freqSwara[notenum] = (int)(StdFac * ScaleFreq[notenum] * transposeFacHarp/1.0975);
                            SMandal.remSwara[notenum] = (1 << 11);
                            SMandal.ptrs[notenum] = 0;
                            prevNotenum = notenum;
                            damper[notenum] = 1.0;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        downx = (int) event.getX();
                        downy = (int) event.getY();
                        struckPoint = (float) downy / (float) spacingV;
                        notenum = (int) (struckPoint + 0.5f) - 1;
                        notenum = Math.max(0, Math.min(12, notenum));
                        // While dragging, a string is plucked only when the finger reaches a
                        // different string. Move events on the same string do not retrigger it.
                        // ACTION_DOWN always plucks, even on the same string again.
                        if(notenum!=prevNotenum&&live[notenum]&&downx<stringLength[notenum]) {
                            SMandal.ptrSwara[notenum] = guitar;
                            SMandal.freqSwara[notenum] = (int)(StdFac * ScaleFreq[notenum] * transposeFacHarp/1.0975);
                            SMandal.remSwara[notenum] = (1 << 11);
                            SMandal.ptrs[notenum] = 0;
                            prevNotenum = notenum;
                            damper[notenum] = 1.0;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        downx = (int) event.getX();
                        downy = (int) event.getY();
                        struckPoint = (float) downy / (float) spacingV;
                        notenum = (int) (struckPoint + 0.5f) - 1;
                        notenum = Math.max(0, Math.min(12, notenum));
                        // Lifting the finger right of stringLength[0], in the marker column,
                        // toggles that string's live state and redraws its marker.
                        if(downx>stringLength[0]) {
                            live[notenum] = !live[notenum];
                            if (live[notenum]) {
                                canvas2.drawCircle(stringLength[0] + spacingH * 2, spacingV + notenum * spacingV, spacingV / 3, paint2);
                            } else
                                canvas2.drawCircle(stringLength[0] + spacingH * 2, spacingV + notenum * spacingV, spacingV / 3, paint4);

                        }
                        // The bitmap was changed in place, so the view must be invalidated to show
                        // it.
                        imgSwarMandal.invalidate();
                        break;

                }
                // The touch is always consumed so that MOVE and UP events keep arriving after
                // DOWN.
                return true;
            }
        });

    }

    private void showHarpSettingAlert() {
        LayoutInflater factory = LayoutInflater.from(MainActivity.this);

        final View v = factory.inflate(R.layout.harp, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

        builder.setView(v);

        final TextView tv = (TextView) v.findViewById(R.id.tv);
        final SeekBar sbSemitone = (SeekBar) v.findViewById(R.id.sbSemitone);
        final SeekBar sbCents = (SeekBar) v.findViewById(R.id.sbCents);
        final SeekBar sbVolume = (SeekBar) v.findViewById(R.id.sbVolume);

        sbSemitone.setMax(12);
        // The settings are static, so the bars reopen at the last chosen values.
        sbSemitone.setProgress(semitoneHarp);

        sbSemitone.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    semitoneHarp = (byte) progress;
                    // Same ratio as the synth: 2^(((semitone-6)*100 + cents)/1200), and 6/0 gives
                    // 1.0. It feeds freqSwara on the next pluck, so strings already sounding keep
                    // their pitch.
                    transposeFacHarp = Math.pow(2.0, ((semitoneHarp - 6) * 100 + centsHarp) / 1200.0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbCents.setMax(100);
        sbCents.setProgress(centsHarp);

        sbCents.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    centsHarp = (byte) progress;
                    transposeFacHarp = Math.pow(2.0, ((semitoneHarp - 6) * 100 + centsHarp) / 1200.0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbVolume.setMax(100);
        sbVolume.setProgress(volLevelHarp);


        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                {
                    volLevelHarp = (short) progress;
                    // Harp volume factor 0.0..2.0, with 50 giving 1.0.
                    volFacHarp = volLevelHarp / 50.0f;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        final Button defaultBtn = (Button)v.findViewById(R.id.defaultBtn);

        //resetting to default settings
        defaultBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are reset directly because setProgress below does not trigger the
                // fromUser branch.
                semitoneHarp=6;
                centsHarp=0;
                volLevelHarp=50;
                volFacHarp=1.0;
                transposeFacHarp= 1.0;

                sbSemitone.setProgress(semitoneHarp);
                sbCents.setProgress(centsHarp);
                sbVolume.setProgress(volLevelHarp);
            }
        });

        final AlertDialog alertDialog = builder.create();

        final Button exitBtn = (Button)v.findViewById(R.id.exitBtn);
        //Buttons for exit
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Indexed by InstrumentSynth, so the 0..8 clamp in the instrument buttons depends on there
     * being nine names.
     */
    static String[] InstNames = { "Synth", "Flute", "Clarinet", "Taran", "Blow1",
            "Blow2", "Harmo", "Guitar1", "Guitar2" };


    static boolean USER_TAAL = false;

    static byte ComposeLineNum = 0;

    private void showDemoTablaAlert()
    {
        if (playing) return;

        try {
            stop();
        }
        catch( Exception x ) {}

        View v = LayoutInflater.from(this).inflate(R.layout.demo_tabla, null);
        AlertDialog.Builder demoBuilder = new AlertDialog.Builder(this);
        demoBuilder.setView(v);

        final AlertDialog alertDialog = demoBuilder.create();

        final Button btnCompose = (Button)v.findViewById(R.id.btnCompose);
        btnCompose.setEnabled( true );

        final Button btnLineMinus = (Button)v.findViewById(R.id.btnLineMinus);
        btnLineMinus.setEnabled( true );

        final Button btnLinePlus = (Button)v.findViewById(R.id.btnLinePlus);
        btnLinePlus.setEnabled( true );

        final TextView txtLineNum = (TextView)v.findViewById(R.id.txtLineNum);
        // When no user taal is loaded, the compose file is reset first, so the line count read
        // next comes from the defaults.
        if( !USER_TAAL ) DefaultFile();
        ComposeNumLines = pFileCompose.NumLines;
        // ComposeNumLines holds the index of the last line, so the display shows one more, e.g. 15
        // shows as 16. The "" prefix makes this a CharSequence, because setText(int) would be read
        // as a resource id.
        txtLineNum.setText( ""+(ComposeNumLines+1) );

        final TextView tempoTabla = (TextView)v.findViewById(R.id.tempoTabla);
        tempoTabla.setText("     "+BpmTabla+" BPM");

        final Button btnPlay = (Button)v.findViewById(R.id.btnPlay);
        btnPlay.setEnabled( true );

        final Button btnStop = (Button)v.findViewById(R.id.btnStop);
        btnStop.setEnabled( false );

        final Button btnDefaultSettings = (Button)v.findViewById(R.id.btnDefaultSettings);
        btnDefaultSettings.setEnabled( true );

        final SeekBar bar = (SeekBar) v.findViewById(R.id.seekbarTempo);

        // Cancel flags are set after show(). From then on, back or an outside touch cannot close
        // the dialog, so okBtn is the only way out and it resets PLAY_OPTION to 0.
        alertDialog.show();
        alertDialog.setCancelable( false );
        alertDialog.setCanceledOnTouchOutside(false);

        final Button okBtn = (Button)v.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    stop();
                }
                catch( Exception x ) {}

                // Blocks the UI thread for one second after stop() before the dialog is dismissed.
                try {
                    Thread.sleep(1000);
                }
                catch( Exception x ) {}

                PLAY_OPTION = 0;
                alertDialog.dismiss();
            }
        });

        btnDefaultSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( playing ) return;

                try {
                    stop();
                }
                catch( Exception x ) {}

                // The default tabla is 6 lines (index 5) with Matra 6, unity laya and beat ratios,
                // volume 64 and bol 0 on both hands.
                ComposeNumLines = 5;
                ComposeLineNum = 0;
                pFileCompose.NumLines = 5;
                // Resets all 16 lines (0..15) and 4 beats per line, so lineDetail must hold at
                // least 16 entries and beatDetail at least 4. Lines beyond NumLines are reset too.
                for(int k=0; k<=15; k++)
                {
                    pFileCompose.lineDetail[k].LayaMultiplier = 1;
                    pFileCompose.lineDetail[k].LayaDivisor = 1;
                    pFileCompose.lineDetail[k].MaxCells = 1;
                    for(int j=0; j<4; j++)
                    {
                        pFileCompose.lineDetail[k].beatDetail[j].BeatMultiplier = 1;
                        pFileCompose.lineDetail[k].beatDetail[j].BeatDivisor = 1;
                        pFileCompose.lineDetail[k].beatDetail[j].LeftVol = 64;
                        pFileCompose.lineDetail[k].beatDetail[j].RightVol = 64;
                        pFileCompose.lineDetail[k].beatDetail[j].LeftBol = 0;
                        pFileCompose.lineDetail[k].beatDetail[j].RightBol = 0;
                    }
                }
                txtLineNum.setText( ""+(ComposeNumLines+1) );
                pFileCompose.Matra = (byte)(ComposeNumLines+1);
                USER_TAAL = false;
            }
        });

        btnCompose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( playing ) return;

                try {
                    stop();
                }
                catch( Exception x ) {}

                showComposeTablaAlert();
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( playing ) return;

                // Everything except Stop is disabled while playing. The line, compose and default
                // handlers also return early when playing is true.
                btnCompose.setEnabled( false );
                btnPlay.setEnabled( false );
                btnDefaultSettings.setEnabled( false );
                btnLineMinus.setEnabled( false );
                btnLinePlus.setEnabled( false );
                btnStop.setEnabled( true );
                okBtn.setEnabled( false );

                // Tabla playback uses option 5 with init set to 1 before startPlaying(). Any
                // exception from starting is swallowed, so the buttons stay in the playing state.
                PLAY_OPTION = 5;
                init = 1;
                try {
                    startPlaying();
                }
                catch( Exception x ) {}
            }
        });

        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    stop();
                }
                catch( Exception x ) {}

                // Controls are re-enabled only after this one-second pause on the UI thread.
                try {
                    Thread.sleep(1000);
                }
                catch( Exception x ) {}

                btnCompose.setEnabled( true );
                btnPlay.setEnabled( true );
                btnDefaultSettings.setEnabled( true );
                btnLineMinus.setEnabled( true );
                btnLinePlus.setEnabled( true );
                okBtn.setEnabled( true );
                btnStop.setEnabled( false );
            }
        });

        btnLineMinus.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {

                if( playing ) return;

                ComposeNumLines--;
                // The byte first drops to 4 and is then clamped back to 5, so the shown count
                // never goes below 6. The cast is needed because Math.max returns int.
                ComposeNumLines = (byte)Math.max(5, ComposeNumLines);
                txtLineNum.setText( ""+(ComposeNumLines+1) );
                pFileCompose.NumLines = ComposeNumLines;
                pFileCompose.Matra = (byte)(ComposeNumLines+1);
            }
        });

        btnLinePlus.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {

                if( playing ) return;

                ComposeNumLines++;
                // Clamped at 15, so at most 16 lines are shown. This matches the 16 entries
                // (0..15) that the default loop initialises.
                ComposeNumLines = (byte)Math.min(15, ComposeNumLines);
                txtLineNum.setText( ""+(ComposeNumLines+1) );
                pFileCompose.NumLines = ComposeNumLines;
                pFileCompose.Matra = (byte)(ComposeNumLines+1);
            }
        });

        // The bar runs 0..340 and is offset by MinBpm, so progress 160 maps to 180 BPM. The
        // listener is attached after setProgress, so this initial position changes nothing.
        bar.setMax(MaxBpm - MinBpm);
        bar.setProgress(BpmTabla - MinBpm);

        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if( fromUser )
                {
                    BpmTabla = MinBpm + progress;
                    // Integer division over the chosen tempo, e.g. 44100 / (180*3) = 81; the range
                    // runs from 735 at 20 BPM down to 40 at 360 BPM. Only a user drag recomputes
                    // this, so before the first drag iTempoTabla keeps its earlier value.
                    iTempoTabla = SampleRate / (BpmTabla*3);
                    tempoTabla.setText("     "+BpmTabla+" BPM");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

    }

    private void showDemoLaharaAlert()
    {
        if( playing ) return;

        try {
            stop();
        }
        catch( Exception x ) {}

        View v = LayoutInflater.from(this).inflate(R.layout.demo_lahara, null);
        AlertDialog.Builder demoBuilder = new AlertDialog.Builder(this);
        demoBuilder.setView(v);

        final AlertDialog alertDialog = demoBuilder.create();

        final Button btnCompose = (Button)v.findViewById(R.id.btnCompose);
        btnCompose.setEnabled( true );

        final Button btnPlay = (Button)v.findViewById(R.id.btnPlay);
        btnPlay.setEnabled( true );

        final Button btnStop = (Button)v.findViewById(R.id.btnStop);
        btnStop.setEnabled( false );

        final Button btnLaharaBeatMinus = (Button)v.findViewById(R.id.btnLaharaBeatMinus);
        final Button btnLaharaBeatPlus = (Button)v.findViewById(R.id.btnLaharaBeatPlus);

        final Button btnDefaultSettings = (Button)v.findViewById(R.id.btnLaharaDefaultSettings);
        btnDefaultSettings.setEnabled( true );

        final Button btnInstrumentMinus = (Button)v.findViewById(R.id.btnInstrumentMinus);
        final Button btnInstrumentPlus = (Button)v.findViewById(R.id.btnInstrumentPlus);
        final TextView countText = (TextView)v.findViewById(R.id.countTxt);
        final TextView tempoSynth = (TextView)v.findViewById(R.id.tempoSynth);
        final TextView txtLaharaBeat = (TextView)v.findViewById(R.id.txtLaharaBeat);

        final SeekBar bar = (SeekBar) v.findViewById(R.id.seekbarTempo);
        tempoSynth.setText("    "+BpmSynth+" BPM");

        alertDialog.show();
        alertDialog.setCancelable( false );
        alertDialog.setCanceledOnTouchOutside(false);
        // InstrumentSynth must already be in 0..8 here; only the +/- handlers clamp it.
        countText.setText( InstNames[InstrumentSynth] );

        final Button okBtn = (Button)v.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    stop();
                }
                catch( Exception x ) {}

                try {
                    Thread.sleep(1000);
                }
                catch( Exception x ) {}

                PLAY_OPTION = 0;
                alertDialog.dismiss();
            }
        });

        btnLaharaBeatMinus.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {

                if( playing ) return;

                LaharaNumLines--;
                // Same 5..15 clamp as the tabla lines, so 6..16 beats are shown and Matra follows
                // as count + 1.
                LaharaNumLines = (byte)Math.max(5, LaharaNumLines);
                txtLaharaBeat.setText( ""+(LaharaNumLines+1) );
                pFileLahara.NumLines = LaharaNumLines;
                pFileLahara.Matra = (byte)(LaharaNumLines+1);
            }
        });

        btnLaharaBeatPlus.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {

                if( playing ) return;

                LaharaNumLines++;
                LaharaNumLines = (byte)Math.min(15, LaharaNumLines);
                txtLaharaBeat.setText( ""+(LaharaNumLines+1) );
                pFileLahara.NumLines = LaharaNumLines;
                pFileLahara.Matra = (byte)(LaharaNumLines+1);
            }
        });

        btnDefaultSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( playing ) return;

                try {
                    stop();
                }
                catch( Exception x ) {
                    x.printStackTrace();
                }

                // The default lahara is the full 16 lines with Matra 16, volume 32 and bol 12 on
                // both hands.
                LaharaNumLines = 15;

                pFileLahara.NumLines = LaharaNumLines;
                for(int k=0; k<=15; k++)
                {
                    pFileLahara.lineDetail[k].LayaMultiplier = 1;
                    pFileLahara.lineDetail[k].LayaDivisor = 1;
                    pFileLahara.lineDetail[k].MaxCells = 1;
                    for(int j=0; j<4; j++)
                    {
                        pFileLahara.lineDetail[k].beatDetail[j].BeatMultiplier = 1;
                        pFileLahara.lineDetail[k].beatDetail[j].BeatDivisor = 1;
                        pFileLahara.lineDetail[k].beatDetail[j].LeftVol = 32;
                        pFileLahara.lineDetail[k].beatDetail[j].RightVol = 32;
                        pFileLahara.lineDetail[k].beatDetail[j].LeftBol = 12;
                        pFileLahara.lineDetail[k].beatDetail[j].RightBol = 12;
                    }
                }
                txtLaharaBeat.setText( ""+(LaharaNumLines+1) );
                pFileLahara.Matra = 16;
            }
        });

        btnCompose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( playing ) return;

                try {
                    stop();
                }
                catch( Exception x ) {}

                showComposeLaharaAlert();
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( playing ) return;

                btnCompose.setEnabled( false );
                btnPlay.setEnabled( false );
                btnDefaultSettings.setEnabled( false );
                okBtn.setEnabled( false );
                btnStop.setEnabled( true );

                // Lahara playback uses option 3. The beat +/- and instrument buttons stay enabled
                // here, but the beat buttons ignore clicks while playing.
                PLAY_OPTION = 3;
                init = 1;
                try {
                    startPlaying();
                }
                catch( Exception x ) {}
            }
        });

        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    stop();
                }
                catch( Exception x ) {}

                // Unlike the tabla Stop handler, there is no pause before the controls are
                // re-enabled.
                btnCompose.setEnabled( true );
                btnPlay.setEnabled( true );
                btnDefaultSettings.setEnabled( true );
                btnStop.setEnabled( false );
                okBtn.setEnabled( true );
            }
        });

        btnInstrumentPlus.setOnClickListener( new View.OnClickListener(){
            public void onClick(View v){

                // init is set to 1 only when the current PLAY_OPTION is 2.
                if( PLAY_OPTION == 2 )
                    init = 1;

                InstrumentSynth++;
                // Clamped to 0..8, the nine entries of InstNames, so the lookup below stays in
                // range.
                if( InstrumentSynth > 8 )
                    InstrumentSynth = 8;
                countText.setText( InstNames[InstrumentSynth] );
            }
        });

        btnInstrumentMinus.setOnClickListener( new View.OnClickListener(){
            public void onClick(View v){

                if( PLAY_OPTION == 2 )
                    init = 1;

                InstrumentSynth--;
                if( InstrumentSynth < 0 )
                    InstrumentSynth = 0;
                countText.setText( InstNames[InstrumentSynth] );
            }
        });

        bar.setMax(MaxBpm - MinBpm);
        bar.setProgress(BpmSynth - MinBpm);

        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if( fromUser )
                {
                    BpmSynth = MinBpm + progress;
                    // Same tempo formula as the tabla bar, e.g. 44100 / (180*3) = 81. It is only
                    // recomputed on a user drag.
                    iTempoSynth = SampleRate / (BpmSynth*3);
                    tempoSynth.setText("    "+BpmSynth+" BPM");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

    }

    /**
     * Endpoints of the volume bar being drawn. Like xPos, yPos, notenum, Numer and Denom, these
     * are scratch values that every redraw loop overwrites.
     */
    static int xVol1, xVol2, yVol1, yVol2;

    static ImageButton b1;

    static byte MODE = 0; //MODE 0: Beat Duration, 1: Volume Level

    static byte Numer = 1, Denom = 1; //current cell No, multiplier and divisor

    /**
     * Opens the modal settings dialog and wires its controls. Playback is stopped first; a failure
     * there is only logged.
     */
    private void showTablaSettingsAlert() {
        try {
            stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.tabla_settings, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptsView);

        final AlertDialog alertD = alertDialogBuilder.create();

        paint = new Paint();
        paint.setColor(Color.parseColor("#FFFF00"));
        paint.setTextSize(fontSize);

        paint2 = new Paint();
        paint2.setColor(Color.parseColor("#00FF00"));
        // For example, bolHeight 40 gives a 10 px volume bar.
        paint2.setStrokeWidth(bolHeight/4);

        final ImageView img = (ImageView) promptsView
                .findViewById(R.id.notationGrid);
        // The view is sized to the bitmap so that touch x/y match the grid pixels the touch
        // handler divides by.
        img.setLayoutParams(new LinearLayout.LayoutParams(TablaWidth, TablaHeight));

        bmap4 = Bitmap.createBitmap(TablaWidth, TablaHeight, Bitmap.Config.ARGB_8888);
        canvasGrid = new Canvas(bmap4);

        // Tiles are 4 px narrower and 2 px shorter than a cell, so the grid background shows
        // between cells as borders. Drawing a tile also erases a cell's old text and bar.
        bmap5 = Bitmap.createBitmap(bolWidth-4, bolHeight-2, Bitmap.Config.ARGB_8888);
        canvasNotes = new Canvas(bmap5);

        bmap6 = Bitmap.createBitmap(bolWidth-4, bolHeight-2, Bitmap.Config.ARGB_8888);
        canvasSel = new Canvas(bmap6);

        canvasGrid.drawRGB(100, 20, 20);
        canvasNotes.drawRGB(200, 20, 20);
        canvasSel.drawRGB(100, 0, 200);

        // The selection always starts at cell 0 when the dialog opens.
        curCell = 0;
        for(int j = 0; j < MaxCellsTabla; j++) {

            // notenum indexes BolNames. LeftBol 2 and RightBol 3 give 25. Each pair only gets its
            // own index while RightBol stays below 11.
            notenum = (pFileCompose.lineDetail[0].beatDetail[j].LeftBol) * 11 +
                    (pFileCompose.lineDetail[0].beatDetail[j].RightBol);

            Numer =  (pFileCompose.lineDetail[0].beatDetail[j].BeatMultiplier);
            Denom =  (pFileCompose.lineDetail[0].beatDetail[j].BeatDivisor);

            // Each row holds 4 beats, and each beat takes two cells: the bol at column 2*xPos and
            // its ratio at 2*xPos+1. For example, j 5 is row 1, columns 2 and 3.
            xPos = ( j % 4); yPos = (j / 4);

            // Scales volume 0..64 onto the cell width less 4 px, multiplying before dividing to
            // keep integer precision. With bolWidth 80 and LeftVol 32 the bar is 36 px.
            xVol1 = xPos * 2 * bolWidth; xVol2 = xVol1 + (pFileCompose.lineDetail[0].beatDetail[j].LeftVol) * bolWidth/64 - 4;
            // The bar sits at 3/4 of the row height: bolHeight 40 puts it 30 px below the row top.
            yVol1 = yPos * bolHeight + bolHeight * 3/4 ; yVol2 = yPos * bolHeight + bolHeight * 3/4;

            // The tile must be drawn before the text and bar, or it would cover them.
            if (j == curCell)
                canvasGrid.drawBitmap(bmap6, xPos * 2 * bolWidth, yPos * bolHeight, null);
            else
                canvasGrid.drawBitmap(bmap5, xPos * 2 * bolWidth, yPos * bolHeight, null);
            canvasGrid.drawText(BolNames[notenum], xPos * 2 * bolWidth, yPos * bolHeight + fontSizeT, paint);

            canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * bolWidth, yPos * bolHeight, null);
            canvasGrid.drawText( (int)Numer + "/" + (int)Denom, (xPos * 2 +1) * bolWidth, yPos * bolHeight + fontSizeT, paint);

            canvasGrid.drawLine(xVol1, yVol1, xVol2, yVol2, paint2);

        }

        img.setImageBitmap(bmap4);


        Button btnDurationPlus = (Button) promptsView
                .findViewById(R.id.btnDurationPlus);

        Button btnDurationMinus = (Button) promptsView
                .findViewById(R.id.btnDurationMinus);

        Button btnDivisorPlus = (Button) promptsView
                .findViewById(R.id.btnDivisorPlus);

        Button btnDivisorMinus = (Button) promptsView
                .findViewById(R.id.btnDivisorMinus);

        SeekBar seekBarVol = (SeekBar) promptsView
                .findViewById(R.id.seekbarVol);

        final Button btnMode = (Button) promptsView
                .findViewById(R.id.btnMode);

        final TextView txtDuration = (TextView) promptsView
                .findViewById(R.id.totalDurationTxt);

        final TextView txtbeat = (TextView) promptsView
                .findViewById(R.id.beatTxt);

        TotalDurationTabla();

        // A nonzero remDurationTabla is shown with "++" after the count.
        if (remDurationTabla == 0)
            txtDuration.setText(totalDurationTabla + "  beats");
        else
            txtDuration.setText(totalDurationTabla + "++ beats");

        if (MODE == 0)
            btnMode.setText("Duration Mode");
        else
            btnMode.setText("Volume Mode");

        txtbeat.setText((int)beatMult + "/" + (int)beatDiv);

        WindowManager.LayoutParams lpAlertD = new WindowManager.LayoutParams();
        lpAlertD.copyFrom(alertD.getWindow().getAttributes());
        lpAlertD.width = ImageWidth;
        lpAlertD.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Attributes are applied after show(), so the dialog's own sizing at show time does not
        // replace the width.
        alertD.show();
        // The dialog is not cancelable; only OK closes it.
        alertD.setCancelable(false);
        alertD.setCanceledOnTouchOutside(false);
        alertD.getWindow().setAttributes(lpAlertD);

        Button btnOk = (Button) promptsView
                .findViewById(R.id.okBtn);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    stop();
                } catch (Exception e) {
                }

                // Exceptions from stop() are ignored here, and the play option goes back to 0.
                PLAY_OPTION = 0;

                alertD.dismiss();
            }
        });

        Button btnReset = (Button) promptsView
                .findViewById(R.id.resetBtn);

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset keeps every bol, sets each ratio to 1/1 and both volumes to 64, the
                // seekbar maximum.
                curCell = 0;

                for (int j = 0; j < MaxCellsTabla; j++) {

                    notenum = (pFileCompose.lineDetail[0].beatDetail[j].LeftBol) * 11 +
                            (pFileCompose.lineDetail[0].beatDetail[j].RightBol);

                    Numer = pFileCompose.lineDetail[0].beatDetail[j].BeatMultiplier = 1;
                    Denom = pFileCompose.lineDetail[0].beatDetail[j].BeatDivisor = 1;

                    xPos = (j % 4); yPos = (j / 4);

                    // yPos * 4 + xPos equals j here.
                    pFileCompose.lineDetail[0].beatDetail[yPos * 4 + xPos].LeftVol = 64;
                    pFileCompose.lineDetail[0].beatDetail[yPos * 4 + xPos].RightVol = 64;

                    xVol1 = xPos * 2 * bolWidth;
                    xVol2 = xVol1 + (pFileCompose.lineDetail[0].beatDetail[j].LeftVol) * bolWidth / 64 - 4;
                    yVol1 = yPos * bolHeight + bolHeight * 3 / 4;
                    yVol2 = yPos * bolHeight + bolHeight * 3 / 4;

                    if (j == curCell)
                        canvasGrid.drawBitmap(bmap6, xPos * 2 * bolWidth, yPos * bolHeight, null);
                    else
                        canvasGrid.drawBitmap(bmap5, xPos * 2 * bolWidth, yPos * bolHeight, null);
                    canvasGrid.drawText(BolNames[notenum], xPos * 2 * bolWidth, yPos * bolHeight + fontSizeT, paint);

                    canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * bolWidth, yPos * bolHeight, null);
                    canvasGrid.drawText((int) Numer + "/" + (int) Denom, (xPos * 2 + 1) * bolWidth, yPos * bolHeight + fontSizeT, paint);

                    canvasGrid.drawLine(xVol1, yVol1, xVol2, yVol2, paint2);
                }

                img.invalidate();

                TotalDurationTabla();

                if (remDurationTabla == 0)
                    txtDuration.setText(totalDurationTabla + "  beats");
                else
                    txtDuration.setText(totalDurationTabla + "++ beats");
            }

        });

        btnDurationPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A changed ratio only reaches a beat on the next tap in Duration Mode.
                beatMult++;
                if (beatMult > 8)
                    beatMult = 8;

                txtbeat.setText((int) beatMult + "/" + (int) beatDiv);

            }

        });

        btnDurationMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beatMult--;
                if (beatMult < 1)
                    beatMult = 1;

                txtbeat.setText((int) beatMult + "/" + (int) beatDiv);

            }

        });

        btnDivisorPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beatDiv++;
                if (beatDiv > 8)
                    beatDiv = 8;

                txtbeat.setText((int) beatMult + "/" + (int) beatDiv);

            }

        });

        btnDivisorMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beatDiv--;
                if (beatDiv < 1)
                    beatDiv = 1;

                txtbeat.setText((int) beatMult + "/" + (int) beatDiv);
            }

        });

        btnMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MODE == 0) {
                    MODE = 1;
                    btnMode.setText("Volume Mode");
                } else {
                    MODE = 0;
                    btnMode.setText("Duration Mode");
                }
            }
        });

        // The 0..64 range matches the bar scaling, so a full seekbar gives a full-width bar.
        seekBarVol.setMax(64);
        seekBarVol.setProgress(pFileCompose.lineDetail[0].beatDetail[curCell].LeftVol);

        seekBarVol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Only user drags in Volume Mode change data. setProgress from the touch handler
                // arrives with b false and writes nothing back.
                if (curCell >= 0 && curCell < MaxCellsTabla && MODE != 0 && b == true) {

                    // Left and right volumes are always set equal here.
                    pFileCompose.lineDetail[0].beatDetail[curCell].LeftVol =
                            pFileCompose.lineDetail[0].beatDetail[curCell].RightVol = (byte)i;

                    notenum = (pFileCompose.lineDetail[0].beatDetail[curCell].LeftBol) * 11 +
                            (pFileCompose.lineDetail[0].beatDetail[curCell].RightBol);

                    xPos = curCell % 4;
                    yPos = curCell / 4;

                    xVol1 = xPos * 2 * bolWidth;
                    xVol2 = xVol1 + i * bolWidth / 64 - 4;
                    yVol1 = yPos * bolHeight + bolHeight * 3 / 4;
                    yVol2 = yPos * bolHeight + bolHeight * 3 / 4;

                    // Only the bol cell of the selected beat is redrawn. The tile comes first so
                    // that a longer old bar is erased.
                    canvasGrid.drawBitmap(bmap6, xPos * 2 * bolWidth, yPos * bolHeight, null);
                    canvasGrid.drawLine(xVol1, yVol1, xVol2, yVol2, paint2);
                    canvasGrid.drawText(BolNames[notenum], xPos * 2 * bolWidth, yPos * bolHeight + fontSizeT, paint);
                    img.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    downx = (int)event.getX();
                    downy = (int)event.getY();

                    // X is divided by two cell widths because each beat spans two cells. Clamping
                    // to 0..3 keeps curCell within 0..15 even for touches outside the grid; the
                    // checks below guard against values at or above MaxCellsTabla.
                    xPos = (downx / (bolWidth * 2));
                    xPos = Math.max(0, Math.min(xPos, 3));
                    yPos = (downy / bolHeight);
                    yPos = Math.max(0, Math.min(yPos, 3));

                    // curCell must be computed before the loop, because the loop reuses xPos and
                    // yPos.
                    curCell = (byte)(yPos * 4 + xPos);

                    for (int j = 0; j < MaxCellsTabla; j++) {

                        notenum = (pFileCompose.lineDetail[0].beatDetail[j].LeftBol) * 11 +
                                (pFileCompose.lineDetail[0].beatDetail[j].RightBol);

                        // In Duration Mode a tap writes the current ratio onto the touched beat;
                        // in Volume Mode a tap only selects it.
                        if ((j == curCell) && (MODE == 0)) {
                            pFileCompose.lineDetail[0].beatDetail[j].BeatMultiplier = beatMult;
                            pFileCompose.lineDetail[0].beatDetail[j].BeatDivisor = beatDiv;
                        }
                        Numer = (pFileCompose.lineDetail[0].beatDetail[j].BeatMultiplier);
                        Denom = (pFileCompose.lineDetail[0].beatDetail[j].BeatDivisor);

                        xPos = (j % 4);
                        yPos = (j / 4);

                        xVol1 = xPos * 2 * bolWidth;
                        xVol2 = xVol1 + (pFileCompose.lineDetail[0].beatDetail[j].LeftVol) * bolWidth / 64 - 4;
                        yVol1 = yPos * bolHeight + bolHeight * 3 / 4;
                        yVol2 = yPos * bolHeight + bolHeight * 3 / 4;

                        if (j == curCell)
                            canvasGrid.drawBitmap(bmap6, xPos * 2 * bolWidth, yPos * bolHeight, null);
                        else
                            canvasGrid.drawBitmap(bmap5, xPos * 2 * bolWidth, yPos * bolHeight, null);
                        canvasGrid.drawText(BolNames[notenum], xPos * 2 * bolWidth, yPos * bolHeight + fontSizeT, paint);

                        canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * bolWidth, yPos * bolHeight, null);
                        canvasGrid.drawText((int) Numer + "/" + (int) Denom, (xPos * 2 + 1) * bolWidth, yPos * bolHeight + fontSizeT, paint);

                        canvasGrid.drawLine(xVol1, yVol1, xVol2, yVol2, paint2);

                    }

                    img.invalidate();

                    // Moves the seekbar to the selected beat's volume. Its listener ignores this
                    // because b is false.
                    if (curCell >= 0 && curCell < MaxCellsTabla && MODE == 1) {
                        seekBarVol.setProgress(pFileCompose.lineDetail[0].beatDetail[curCell].LeftVol);
                    }

                    TotalDurationTabla();

                    if (remDurationTabla == 0)
                        txtDuration.setText(totalDurationTabla + "  beats");
                    else
                        txtDuration.setText(totalDurationTabla + "++ beats");

                }
                // Returning true consumes the gesture, so its later events are delivered here too.
                return true;
            }
        });
    }

    // Per-matra emphasis volume: the first beat is stressed, the rest use half volume
    static byte[] Emphasis = {64, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32};

    private void showEditLineVolumeAlert()
    {
        // The editor does not open while playing.
        if (playing) {
            return;
        }
        // A failure to stop is only logged. The dialog still opens.
        try {
            stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Edits go to a copy in slot 0 of pFileEdit. The displayed line changes only when Apply
        // copies it back. Back leaves pFile untouched.
        pFileEdit.lineDetail[0].Copy(pFile.lineDetail[DisplayedLine]);
        // Loops and the slider guard use MaxCellsEdit, taken from the copy, as the number of
        // editable cells.
        MaxCellsEdit = pFileEdit.lineDetail[0].MaxCells;

        //get xml dialog layout file
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.edit_line_vol,
                null);

        //use builder to build up the dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setView(dialogLayout);
        final AlertDialog alertDialog = builder.create();


        paint = new Paint();
        paint.setColor(Color.parseColor("#FFFF00"));
        paint.setTextSize(fontSize);
        paint2 = new Paint();
        paint2.setColor(Color.parseColor("#00FF00"));
        // The stroke width makes the bar a quarter of a cell high.
        paint2.setStrokeWidth(bolHeight/4);

        final ImageView iv = (ImageView) dialogLayout.findViewById(R.id.notationGrid);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TablaWidth, TablaHeight);
        iv.setLayoutParams(params);


        bmap4 = Bitmap.createBitmap(TablaWidth, TablaHeight, Bitmap.Config.ARGB_8888);
        canvasGrid = new Canvas(bmap4);
        //Notes Stuff
        bmap5 = Bitmap.createBitmap(bolWidth - 4, bolHeight-2, Bitmap.Config.ARGB_8888);
        canvasNotes = new Canvas(bmap5);

        bmap6 = Bitmap.createBitmap(bolWidth-4, bolHeight-2, Bitmap.Config.ARGB_8888);
        canvasSel = new Canvas(bmap6);

        // Backgrounds are set here: the grid, a plain cell (bmap5) and the selected cell (bmap6).
        canvasGrid.drawRGB(100, 20, 20);
        canvasNotes.drawRGB(200, 20, 20);
        canvasSel.drawRGB(100, 0, 200);

        curCell = 0;

        for (int i=0; i<MaxCellsEdit; i++){
            // Left and right bols are combined as LeftBol*11+RightBol to index BolNames. For
            // example, LeftBol 2 and RightBol 3 give 25.
            notenum = pFileEdit.lineDetail[0].beatDetail[i].LeftBol*11+pFileEdit.lineDetail[0].beatDetail[i].RightBol;
            // Cell i sits in column i%4 and row i/4. For example, i=6 is column 2, row 1. The bar
            // is drawn three quarters down the cell.
            xPos = i%4;
            yPos = i/4;
            xVol1 = xPos * bolWidth*2;
            xVol2 = xPos * bolWidth*2 + pFileEdit.lineDetail[0].beatDetail[i].LeftVol*bolWidth/64-4;
            yVol1 = yPos * bolHeight + bolHeight*3/4;
            yVol2 = yPos * bolHeight + bolHeight*3/4;
            if (i==curCell) {
                canvasGrid.drawBitmap(bmap6, xPos * bolWidth*2, yPos * bolHeight, null);
            } else {
                canvasGrid.drawBitmap(bmap5, xPos * bolWidth*2, yPos * bolHeight, null);
            }
            canvasGrid.drawText(BolNames[notenum], xPos * bolWidth*2, yPos * bolHeight + fontSizeT, paint);
            canvasGrid.drawLine(xVol1, yVol1, xVol2, yVol2, paint2);
        }

        iv.setImageBitmap(bmap4);

        final SeekBar seekBarVol = (SeekBar) dialogLayout.findViewById(R.id.seekbarVol);

        alertDialog.show();

        // Set after show. Only the Back button closes the dialog, so Apply and Back are the only
        // exits.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        Button back = (Button) dialogLayout.findViewById(R.id.btnBack);
        Button apply = (Button) dialogLayout.findViewById(R.id.btnApply);
        final TextView statusTxt = (TextView) dialogLayout.findViewById(R.id.statusTxt);

        statusTxt.setText("");
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    stop();
                }
                catch (Exception e){}
                alertDialog.dismiss();
            }
        });

        apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pFile.lineDetail[DisplayedLine].Copy(pFileEdit.lineDetail[0]);
                statusTxt.setText("Done");
            }
        });

        // The range 0..64 matches the /64 scaling of the bar and fits in the byte cast on store.
        seekBarVol.setMax(64);
        seekBarVol.setProgress(pFileEdit.lineDetail[0].beatDetail[curCell].LeftVol);
        seekBarVol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Touch can select a cell beyond MaxCellsEdit. Such a cell has no beat to edit, so
                // drags are ignored until a real cell is picked.
                if (curCell<0 || curCell >= MaxCellsEdit) return;

                // setProgress called from the touch handler arrives with fromUser false. That
                // keeps selecting a cell from writing its old value back.
                if (fromUser) {

                    pFileEdit.lineDetail[0].beatDetail[curCell].LeftVol = (byte)progress;
                    // The slider sets both sides to the same value. The bar only shows LeftVol.
                    pFileEdit.lineDetail[0].beatDetail[curCell].RightVol = (byte)progress;
                    notenum = pFileEdit.lineDetail[0].beatDetail[curCell].LeftBol*11+pFileEdit.lineDetail[0].beatDetail[curCell].RightBol;
                    xPos = curCell%4;
                    yPos = curCell/4;
                    xVol1 = xPos * bolWidth*2;
                    // The bar grows with volume 0..64 across one bolWidth, minus 4 px. With
                    // bolWidth 100 and volume 32 it is 32*100/64-4 = 46 px. At 64 it is 96 px, the
                    // width of the cell bitmap.
                    xVol2 = xPos * bolWidth*2 + (progress * bolWidth)/64 - 4;
                    yVol1 = yPos * bolHeight + bolHeight*3/4;
                    yVol2 = yPos * bolHeight + bolHeight*3/4;

                    // Draw the selected-cell bitmap first so it covers the previous bar before the
                    // new, possibly shorter, bar and the label go on top.
                    canvasGrid.drawBitmap(bmap6, xPos * bolWidth*2, yPos * bolHeight, null);
                    canvasGrid.drawLine(xVol1, yVol1, xVol2, yVol2, paint2);
                    canvasGrid.drawText(BolNames[notenum], xPos * bolWidth*2, yPos * bolHeight + fontSizeT, paint);

                    iv.invalidate();
                }

            }
        });

        iv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    downx = (int) event.getX();
                    downy = (int) event.getY();
                    // Each cell is bolWidth*2 wide and bolHeight tall. Clamping keeps a touch on
                    // the border or outside the image inside columns and rows 0..3. For example,
                    // with bolWidth 50 a touch at x=250 gives column 2.
                    xPos = downx/(bolWidth*2);
                    xPos = Math.max(0, Math.min(xPos, 3));
                    yPos = downy / bolHeight;
                    yPos = Math.max(0, Math.min(yPos, 3));
                    // Work out the cell before the redraw loop, because the loop reuses xPos and
                    // yPos as scratch. A touch can select any of cells 0..15 of the 4 x 4 grid,
                    // even past the line's last cell.
                    curCell = (byte)(yPos*4+xPos);

                    // Redraw every cell so the previous selection returns to the plain cell
                    // background.
                    for (int i=0; i<MaxCellsEdit; i++){
                        notenum = pFileEdit.lineDetail[0].beatDetail[i].LeftBol*11+pFileEdit.lineDetail[0].beatDetail[i].RightBol;
                        xPos = i%4;
                        yPos = i/4;
                        xVol1 = xPos * bolWidth*2;
                        xVol2 = xPos * bolWidth*2 + (pFileEdit.lineDetail[0].beatDetail[i].LeftVol * bolWidth)/64 - 4;
                        yVol1 = yPos * bolHeight + bolHeight*3/4;
                        yVol2 = yPos * bolHeight + bolHeight*3/4;
                        if (i==curCell) {
                            canvasGrid.drawBitmap(bmap6, xPos * bolWidth*2, yPos * bolHeight, null);
                        } else {
                            canvasGrid.drawBitmap(bmap5, xPos * bolWidth*2, yPos * bolHeight, null);
                        }
                        canvasGrid.drawText(BolNames[notenum], xPos * bolWidth*2, yPos * bolHeight + fontSizeT, paint);
                        canvasGrid.drawLine(xVol1, yVol1, xVol2, yVol2, paint2);
                    }
                    iv.invalidate();
                    statusTxt.setText("");
                    // Outside the line the slider keeps its last value.
                    if (curCell>=0 && curCell < MaxCellsEdit) {
                        seekBarVol.setProgress(pFileEdit.lineDetail[0].beatDetail[curCell].LeftVol);
                    }

                }
                // The touch is always consumed so that later touches keep coming here. Only
                // ACTION_DOWN changes the selection.
                return true;
            }
        });

    }


    /**
     * Emphasis is edited in place in the static array, with no Apply step. Every change is live at
     * once.
     */
    private void showEmphasisAlert()
    {
        if (playing) {
            return;
        }
        try {
            stop();
        } catch (Exception e) {
        }

        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.emphasis,
                null);

        //use builder to build up the dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setView(dialogLayout);
        final AlertDialog alertDialog = builder.create();


        paint = new Paint();
        paint.setColor(Color.parseColor("#FFFF00"));
        paint.setTextSize(fontSize);
        paint2 = new Paint();
        paint2.setColor(Color.parseColor("#00FF00"));
        paint2.setStrokeWidth(bolHeight/4);

        final ImageView iv = (ImageView) dialogLayout.findViewById(R.id.emphasisGrid);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TablaWidth, TablaHeight);
        iv.setLayoutParams(params);


        bmap4 = Bitmap.createBitmap(TablaWidth, TablaHeight, Bitmap.Config.ARGB_8888);
        canvasGrid = new Canvas(bmap4);
        //Notes Stuff
        bmap5 = Bitmap.createBitmap(bolWidth - 4, bolHeight-2, Bitmap.Config.ARGB_8888);
        canvasNotes = new Canvas(bmap5);

        bmap6 = Bitmap.createBitmap(bolWidth-4, bolHeight-2, Bitmap.Config.ARGB_8888);
        canvasSel = new Canvas(bmap6);

        canvasGrid.drawRGB(100, 20, 20);
        canvasNotes.drawRGB(200, 20, 20);
        canvasSel.drawRGB(100, 0, 200);

        curCell = 0;

        // Emphasis has 19 entries, so Emphasis[i] needs Matra of at most 19. Touch can reach only
        // the first 16 cells.
        Matra = pFile.Matra;
        for (int i=0; i<Matra; i++){
            xPos = i%4;
            yPos = i/4;
            xVol1 = xPos * bolWidth*2;
            xVol2 = xPos * bolWidth*2 + Emphasis[i]*bolWidth/64-4;
            yVol1 = yPos * bolHeight + bolHeight*3/4;
            yVol2 = yPos * bolHeight + bolHeight*3/4;
            if (i==curCell) {
                canvasGrid.drawBitmap(bmap6, xPos * bolWidth*2, yPos * bolHeight, null);
            } else {
                canvasGrid.drawBitmap(bmap5, xPos * bolWidth*2, yPos * bolHeight, null);
            }
            // Cells are labelled by matra number starting at 1.
            canvasGrid.drawText(""+(i+1), xPos * bolWidth*2, yPos * bolHeight + fontSizeT, paint);
            canvasGrid.drawLine(xVol1, yVol1, xVol2, yVol2, paint2);
        }


        iv.setImageBitmap(bmap4);

        final SeekBar seekBarVol = (SeekBar) dialogLayout.findViewById(R.id.seekbarVol);

        alertDialog.show();

        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        Button back = (Button) dialogLayout.findViewById(R.id.btnBack);
        Button btnDefault = (Button) dialogLayout.findViewById(R.id.btnDefault);
        final TextView statusTxt = (TextView) dialogLayout.findViewById(R.id.statusTxt);

        statusTxt.setText("");

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    stop();
                }
                catch (Exception e){}

                alertDialog.dismiss();
            }
        });

        btnDefault.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After the defaults are restored the grid is redrawn with cell 0 selected.
                DefaultEmphasis();

                curCell = 0;
                Matra = pFile.Matra;
                for (int i=0; i<Matra; i++){
                    xPos = i%4;
                    yPos = i/4;
                    xVol1 = xPos * bolWidth*2;
                    xVol2 = xPos * bolWidth*2 + Emphasis[i]*bolWidth/64-4;
                    yVol1 = yPos * bolHeight + bolHeight*3/4;
                    yVol2 = yPos * bolHeight + bolHeight*3/4;
                    if (i==curCell) {
                        canvasGrid.drawBitmap(bmap6, xPos * bolWidth*2, yPos * bolHeight, null);
                    } else {
                        canvasGrid.drawBitmap(bmap5, xPos * bolWidth*2, yPos * bolHeight, null);
                    }
                    canvasGrid.drawText(""+(i+1), xPos * bolWidth*2, yPos * bolHeight + fontSizeT, paint);
                    canvasGrid.drawLine(xVol1, yVol1, xVol2, yVol2, paint2);
                }
                iv.invalidate();
            }
        });


        seekBarVol.setMax(64);
        seekBarVol.setProgress(Emphasis[curCell]);
        seekBarVol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // A touched cell at or beyond Matra has no emphasis entry, so drags are ignored.
                if (curCell<0 || curCell >= Matra) return;

                if (fromUser) {

                    Emphasis[curCell] = (byte)progress;
                    xPos = curCell%4;
                    yPos = curCell/4;
                    xVol1 = xPos * bolWidth*2;
                    xVol2 = xPos * bolWidth*2 + (progress * bolWidth)/64 - 4;
                    yVol1 = yPos * bolHeight + bolHeight*3/4;
                    yVol2 = yPos * bolHeight + bolHeight*3/4;

                    canvasGrid.drawBitmap(bmap6, xPos * bolWidth*2, yPos * bolHeight, null);
                    canvasGrid.drawLine(xVol1, yVol1, xVol2, yVol2, paint2);
                    canvasGrid.drawText(""+(curCell+1), xPos * bolWidth*2, yPos * bolHeight + fontSizeT, paint);

                    iv.invalidate();
                }

            }
        });

        iv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    downx = (int) event.getX();
                    downy = (int) event.getY();
                    xPos = downx/(bolWidth*2);
                    xPos = Math.max(0, Math.min(xPos, 3));
                    yPos = downy / bolHeight;
                    yPos = Math.max(0, Math.min(yPos, 3));
                    // Worked out before the loop, which overwrites xPos and yPos.
                    curCell = (byte)(yPos*4+xPos);

                    for (int i=0; i<Matra; i++){
                        xPos = i%4;
                        yPos = i/4;
                        xVol1 = xPos * bolWidth*2;
                        xVol2 = xPos * bolWidth*2 + (Emphasis[i] * bolWidth)/64 - 4;
                        yVol1 = yPos * bolHeight + bolHeight*3/4;
                        yVol2 = yPos * bolHeight + bolHeight*3/4;
                        if (i==curCell) {
                            canvasGrid.drawBitmap(bmap6, xPos * bolWidth*2, yPos * bolHeight, null);
                        } else {
                            canvasGrid.drawBitmap(bmap5, xPos * bolWidth*2, yPos * bolHeight, null);
                        }
                        canvasGrid.drawText(""+(i+1), xPos * bolWidth*2, yPos * bolHeight + fontSizeT, paint);
                        canvasGrid.drawLine(xVol1, yVol1, xVol2, yVol2, paint2);
                    }
                    iv.invalidate();
                    statusTxt.setText("");
                    // The slider follows the selected matra only when it lies within Matra.
                    if (curCell>=0 && curCell < Matra) {
                        seekBarVol.setProgress(Emphasis[curCell]);
                    }

                }
                return true;
            }
        });

    }

    static byte struckLeftBol = 0;
    static byte struckRightBol = 0;

    // Opens the tabla compose dialog: a bol picker grid and the notation grid of the current line.
    private void showComposeTablaAlert() {

        // Any playback already running is stopped first. Exceptions from stop and start are
        // swallowed so the dialog still opens.
        try {
            stop();
        } catch (Exception e) {

        }
        // The play option and the struck bols are set before startPlaying, and composing always
        // restarts at the first line.
        PLAY_OPTION = 4;
        struckLeftBol = 0;
        struckRightBol = 0;
        ComposeLineNum = 0;

        try {
            startPlaying();
            // The one-second sleep runs on the calling thread before the dialog is built.
            Thread.sleep(1000);
        } catch (Exception e) {

        }

        LayoutInflater li = LayoutInflater.from(MainActivity.this);
        final View promptsView = li.inflate(R.layout.tabla_compose, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        alertDialogBuilder.setView(promptsView);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        paint = new Paint();
        paint.setColor(Color.parseColor("#FFFF00"));
        paint.setTextSize(fontSizeT);
        paint2 = new Paint();
        paint2.setColor(Color.parseColor("#FF0000"));
        paint2.setTextSize(fontSizeT);

        final ImageView tablaGrid = (ImageView) promptsView.findViewById(R.id.tablaGrid);
        tablaGrid.setLayoutParams(new LinearLayout.LayoutParams(gridTablaWidth, gridTablaHeight));
        bmap1 = Bitmap.createBitmap(gridTablaWidth, gridTablaHeight, Bitmap.Config.ARGB_8888);
        canvas1 = new Canvas(bmap1);
        // The tiles are 4 px narrower and 2 px shorter than a cell, so the background colour shows
        // through as separator lines between them.
        bmap2 = Bitmap.createBitmap(gridBolWidth - 4, gridBolHeight - 2, Bitmap.Config.ARGB_8888);
        canvas2 = new Canvas(bmap2);

        final ImageView notationGrid = (ImageView) promptsView.findViewById(R.id.notationGrid);
        notationGrid.setLayoutParams(new LinearLayout.LayoutParams(TablaWidth, TablaHeight / 4));
        bmap4 = Bitmap.createBitmap(TablaWidth, TablaHeight / 4, Bitmap.Config.ARGB_8888);
        canvasGrid = new Canvas(bmap4);
        bmap5 = Bitmap.createBitmap(bolWidth - 4, bolHeight - 2, Bitmap.Config.ARGB_8888);
        canvasNotes = new Canvas(bmap5);
        bmap6 = Bitmap.createBitmap(bolWidth - 4, bolHeight - 2, Bitmap.Config.ARGB_8888);
        canvasSel = new Canvas(bmap6);

        canvas1.drawRGB(0, 255, 0);
        canvas2.drawRGB(0, 0, 0);
        canvasGrid.drawRGB(100, 20, 20);
        canvasNotes.drawRGB(200, 20, 20);
        canvasSel.drawRGB(100, 0, 200);

        curCell = 0;
        // The notation grid shows only the cells of the current line, and the first cell starts
        // highlighted.
        MaxCellsTabla = pFileCompose.lineDetail[ComposeLineNum].MaxCells;
        for (int cell = 0; cell < MaxCellsTabla; cell++) {

            // bol name index: left bol * 11 + right bol
            notenum = pFileCompose.lineDetail[ComposeLineNum].beatDetail[cell].LeftBol * 11 + pFileCompose.lineDetail[ComposeLineNum].beatDetail[cell].RightBol;
            // Each cell takes two bol widths: the bol drawn at column 2*x and a blank tile at
            // 2*x+1. For example, cell 1 starts at x = 2 * bolWidth, y = 0.
            xPos = cell % 4;
            yPos = cell / 4;
            if (cell == curCell) {
                canvasGrid.drawBitmap(bmap6, xPos * 2 * bolWidth, yPos * bolHeight, null);

            } else
                canvasGrid.drawBitmap(bmap5, xPos * 2 * bolWidth, yPos * bolHeight, null);
            canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * bolWidth, yPos * bolHeight, null);

            canvasGrid.drawText(BolNames[notenum], xPos * 2 * bolWidth, yPos * bolHeight + fontSizeT, paint);

        }
        // The picker grid is five columns of left bols by eleven rows of right bols. Each cell
        // shows the combined name.
        for (int left = 0; left < 5; left++) {
            for (int right = 0; right < 11; right++) {
                notenum = left * 11 + right;

                canvas1.drawBitmap(bmap2, left * gridBolWidth, right * gridBolHeight, null);
                canvas1.drawText("" + BolNames[notenum], left * gridBolWidth, right * gridBolHeight + fontSizeT, paint2);
            }
        }

        notationGrid.setImageBitmap(bmap4);
        tablaGrid.setImageBitmap(bmap1);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(alertDialog.getWindow().getAttributes());
        params.width = ImageWidth;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        alertDialog.show();
        // The dialog can only be closed with the OK button, not by back or an outside touch.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        // The attributes are set after show(), once the dialog window exists. Width follows
        // ImageWidth and height fills the parent.
        alertDialog.getWindow().setAttributes(params);

        Button btnTablaOk = (Button) promptsView.findViewById(R.id.okBtn);
        btnTablaOk.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Playback is stopped and given a second before USER_TAAL is set and the dialog is
                // dismissed.
                try {
                    stop();
                } catch (Exception e) {

                }
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {

                }
                USER_TAAL = true;
                alertDialog.dismiss();

            }
        });

        Button btnCellsPlus = (Button) promptsView.findViewById(R.id.btnCellsPlus);
        Button btnCellsMinus = (Button) promptsView.findViewById(R.id.btnCellsMinus);
        Button btnNextLine = (Button) promptsView.findViewById(R.id.btnNextLine);
        Button btnPrevLine = (Button) promptsView.findViewById(R.id.btnPrevLine);
        final TextView txtCurLine = (TextView) promptsView.findViewById(R.id.txtCurLine);
        txtCurLine.setText("" + (ComposeLineNum + 1));

        btnCellsPlus.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                MaxCellsTabla = pFileCompose.lineDetail[ComposeLineNum].MaxCells;
                MaxCellsTabla++;
                // A line holds at most four cells. The laya ratio follows the cell count, so 3
                // cells give 3 / 1.
                if (MaxCellsTabla > 4) MaxCellsTabla = 4;
                pFileCompose.lineDetail[ComposeLineNum].MaxCells = (byte) MaxCellsTabla;
                pFileCompose.lineDetail[ComposeLineNum].LayaMultiplier = (byte) MaxCellsTabla;
                pFileCompose.lineDetail[ComposeLineNum].LayaDivisor = 1;

                canvasGrid.drawRGB(100, 20, 20);
                for (int i = 0; i < MaxCellsTabla; i++) {
                    notenum = pFileCompose.lineDetail[ComposeLineNum].beatDetail[i].LeftBol * 11 + pFileCompose.lineDetail[ComposeLineNum].beatDetail[i].RightBol;
                    xPos = i % 4;
                    yPos = i / 4;
                    if (i == curCell) {
                        canvasGrid.drawBitmap(bmap6, xPos * 2 * bolWidth, yPos * bolHeight, null);

                    } else
                        canvasGrid.drawBitmap(bmap5, xPos * 2 * bolWidth, yPos * bolHeight, null);
                    canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * bolWidth, yPos * bolHeight, null);

                    canvasGrid.drawText(BolNames[notenum], xPos * 2 * bolWidth, yPos * bolHeight + fontSizeT, paint);

                }

                notationGrid.invalidate();
            }
        });

        btnCellsMinus.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                MaxCellsTabla = pFileCompose.lineDetail[ComposeLineNum].MaxCells;
                MaxCellsTabla--;
                // The floor of 1 keeps the modulo in the picker handler from dividing by zero.
                if (MaxCellsTabla < 1) MaxCellsTabla = 1;
                pFileCompose.lineDetail[ComposeLineNum].MaxCells = (byte) MaxCellsTabla;
                pFileCompose.lineDetail[ComposeLineNum].LayaMultiplier = (byte) MaxCellsTabla;
                pFileCompose.lineDetail[ComposeLineNum].LayaDivisor = 1;

                canvasGrid.drawRGB(100, 20, 20);
                // The selection is pulled back onto the last remaining cell so the highlight stays
                // on a drawn cell.
                if (curCell > MaxCellsTabla - 1) curCell = (byte) (MaxCellsTabla - 1);
                for (int i = 0; i < MaxCellsTabla; i++) {
                    notenum = pFileCompose.lineDetail[ComposeLineNum].beatDetail[i].LeftBol * 11 + pFileCompose.lineDetail[ComposeLineNum].beatDetail[i].RightBol;
                    xPos = i % 4;
                    yPos = i / 4;
                    if (i == curCell) {
                        canvasGrid.drawBitmap(bmap6, xPos * 2 * bolWidth, yPos * bolHeight, null);

                    } else
                        canvasGrid.drawBitmap(bmap5, xPos * 2 * bolWidth, yPos * bolHeight, null);
                    canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * bolWidth, yPos * bolHeight, null);

                    canvasGrid.drawText(BolNames[notenum], xPos * 2 * bolWidth, yPos * bolHeight + fontSizeT, paint);

                }

                notationGrid.invalidate();
            }
        });


        btnNextLine.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                ComposeLineNum++;
                // The line index is capped at ComposeNumLines, so lines run 0..15 and are shown as
                // 1..16.
                if (ComposeLineNum > ComposeNumLines) ComposeLineNum = ComposeNumLines;
                txtCurLine.setText("" + (ComposeLineNum + 1));
                MaxCellsTabla = pFileCompose.lineDetail[ComposeLineNum].MaxCells;

                canvasGrid.drawRGB(100, 20, 20);
                // Switching lines always starts the selection at the line's first cell.
                curCell = 0;
                for (int i = 0; i < MaxCellsTabla; i++) {
                    notenum = pFileCompose.lineDetail[ComposeLineNum].beatDetail[i].LeftBol * 11 + pFileCompose.lineDetail[ComposeLineNum].beatDetail[i].RightBol;
                    xPos = i % 4;
                    yPos = i / 4;
                    if (i == curCell) {
                        canvasGrid.drawBitmap(bmap6, xPos * 2 * bolWidth, yPos * bolHeight, null);

                    } else
                        canvasGrid.drawBitmap(bmap5, xPos * 2 * bolWidth, yPos * bolHeight, null);
                    canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * bolWidth, yPos * bolHeight, null);

                    canvasGrid.drawText(BolNames[notenum], xPos * 2 * bolWidth, yPos * bolHeight + fontSizeT, paint);

                }

                notationGrid.invalidate();
            }
        });

        btnPrevLine.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                ComposeLineNum--;
                // ComposeLineNum is a signed byte, so decrementing from 0 gives -1, which is then
                // clamped back to 0.
                if (ComposeLineNum < 0) ComposeLineNum = 0;
                txtCurLine.setText("" + (ComposeLineNum + 1));
                MaxCellsTabla = pFileCompose.lineDetail[ComposeLineNum].MaxCells;

                canvasGrid.drawRGB(100, 20, 20);
                curCell = 0;
                for (int i = 0; i < MaxCellsTabla; i++) {
                    notenum = pFileCompose.lineDetail[ComposeLineNum].beatDetail[i].LeftBol * 11 + pFileCompose.lineDetail[ComposeLineNum].beatDetail[i].RightBol;
                    xPos = i % 4;
                    yPos = i / 4;
                    if (i == curCell) {
                        canvasGrid.drawBitmap(bmap6, xPos * 2 * bolWidth, yPos * bolHeight, null);

                    } else
                        canvasGrid.drawBitmap(bmap5, xPos * 2 * bolWidth, yPos * bolHeight, null);
                    canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * bolWidth, yPos * bolHeight, null);

                    canvasGrid.drawText(BolNames[notenum], xPos * 2 * bolWidth, yPos * bolHeight + fontSizeT, paint);

                }

                notationGrid.invalidate();
            }
        });

        // Bol picker: the touched column sets the left bol, the row the right bol of the current cell.
        tablaGrid.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                MaxCellsTabla = pFileCompose.lineDetail[ComposeLineNum].MaxCells;
                Guitar.TouchCount = 1;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        downx = (int) event.getX();
                        downy = (int) event.getY();
                        // The touched column picks the left bol and the row picks the right bol.
                        // The clamps keep touches past the last column or row on 4 and 10. With
                        // gridBolWidth 100, x = 250 gives left bol 2.
                        notenum = downx / gridBolWidth;
                        notenum = Math.min(notenum, 4);
                        struckLeftBol = (byte) notenum;
                        // The picked bols are written straight into the composed line, so the
                        // change stands even if the dialog is left without further edits.
                        pFileCompose.lineDetail[ComposeLineNum].beatDetail[curCell].LeftBol = (byte) notenum;
                        notenum = downy / gridBolHeight;
                        notenum = Math.min(notenum, 10);
                        struckRightBol = (byte) notenum;
                        pFileCompose.lineDetail[ComposeLineNum].beatDetail[curCell].RightBol = (byte) notenum;
                        curCell++;
                        // Advancing and wrapping the current cell lets repeated taps fill cells in
                        // order. With 3 cells, a tap on cell 2 moves the selection back to 0. This
                        // needs MaxCells of at least 1; the minus button never stores less.
                        curCell %= MaxCellsTabla;

                        canvasGrid.drawRGB(100, 20, 20);
                        // The whole notation grid is cleared and redrawn after every change, with
                        // the current cell drawn on the highlight tile.
                        for (int i = 0; i < MaxCellsTabla; i++) {
                            notenum = pFileCompose.lineDetail[ComposeLineNum].beatDetail[i].LeftBol * 11 + pFileCompose.lineDetail[ComposeLineNum].beatDetail[i].RightBol;
                            xPos = i % 4;
                            yPos = i / 4;
                            if (i == curCell) {
                                canvasGrid.drawBitmap(bmap6, xPos * 2 * bolWidth, yPos * bolHeight, null);

                            } else
                                canvasGrid.drawBitmap(bmap5, xPos * 2 * bolWidth, yPos * bolHeight, null);
                            canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * bolWidth, yPos * bolHeight, null);

                            canvasGrid.drawText(BolNames[notenum], xPos * 2 * bolWidth, yPos * bolHeight + fontSizeT, paint);
                        }
                        notationGrid.invalidate();

                        init = 1;
                        break;
                }
                return true;
            }
        });

        // Notation grid: touching a cell selects it as the current cell.
        notationGrid.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        downx = (int) event.getX();
                        downy = (int) event.getY();
                        // One cell spans bolWidth * 2, so with bolWidth 50, x = 130 selects column
                        // 1. The column is clamped to the line's cells, 0..MaxCellsTabla-1.
                        xPos = downx / (bolWidth * 2);
                        xPos = Math.min(xPos, MaxCellsTabla - 1);
                        xPos = Math.max(0, xPos);
                        yPos = downy / bolHeight;
                        // Both clamps together leave yPos at 0, so a touch always selects a cell
                        // in the first row. With at most four cells per line, every cell lies in
                        // that row.
                        yPos = Math.min(yPos, 0);
                        yPos = Math.max(yPos, 0);
                        curCell = (byte) (yPos * 4 + xPos);
                        canvasGrid.drawRGB(100, 20, 20);
                        for (int i = 0; i < MaxCellsTabla; i++) {
                            notenum = pFileCompose.lineDetail[ComposeLineNum].beatDetail[i].LeftBol * 11 + pFileCompose.lineDetail[ComposeLineNum].beatDetail[i].RightBol;
                            xPos = i % 4;
                            yPos = i / 4;
                            if (i == curCell) {
                                canvasGrid.drawBitmap(bmap6, xPos * 2 * bolWidth, yPos * bolHeight, null);

                            } else
                                canvasGrid.drawBitmap(bmap5, xPos * 2 * bolWidth, yPos * bolHeight, null);
                            canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * bolWidth, yPos * bolHeight, null);

                            canvasGrid.drawText(BolNames[notenum], xPos * 2 * bolWidth, yPos * bolHeight + fontSizeT, paint);
                        }
                        notationGrid.invalidate();

                        break;
                }
                return true;
            }
        });
    }

    static AudioTrack audioTrack;
    static Listener MyListener;
    static PlayThread startplayThread;

    static boolean Fadeout = false;

    /**
     * Fills the first eight beat and bol labels of the displayed line. Labels at or past MaxCells
     * are blanked so nothing from a longer line is left behind.
     */
    public static void LineUpDateMatrix() {
        int i;
        byte MC = pFile.lineDetail[DisplayedLine].MaxCells;
        for(i=0; i<8; i++){
            if(i < MC) {
                byte BM = pFile.lineDetail[DisplayedLine].beatDetail[i].BeatMultiplier;
                byte BD = pFile.lineDetail[DisplayedLine].beatDetail[i].BeatDivisor;
                tvBeat[i].setText(BM + "/" + BD);
            }
            else
                tvBeat[i].setText("");
        }

        for(i = 0; i < 8; i++){
            if(i < MC) {
                // LeftBol (0..4) and RightBol (0..10) pack into one BolNames index, LeftBol*11 +
                // RightBol; for example LeftBol 2 and RightBol 3 give 25. The largest index is
                // 4*11 + 10 = 54.
                int notenum = pFile.lineDetail[DisplayedLine].beatDetail[i].LeftBol * 11 + pFile.lineDetail[DisplayedLine].beatDetail[i].RightBol;
                tvBol[i].setText(BolNames[notenum]);
            }
            else
                tvBol[i].setText("");
        }

        tvRep1.setText(""+pFile.lineDetail[DisplayedLine].Rep);
        byte LM = pFile.lineDetail[DisplayedLine].LayaMultiplier;
        byte LD = pFile.lineDetail[DisplayedLine].LayaDivisor;
        tvLineLaya1.setText(LM+"/"+LD);
        tvLineNum.setText(""+(DisplayedLine+1));
    }

    /**
     * Fills cells 8..15 into the second row of labels, so tvBeat2[0] shows cell 8.
     */
    public static void LineUpDateMatrix2() {
        int i;
        byte MC = pFile.lineDetail[DisplayedLine].MaxCells;

        for(i=8; i<16; i++){
            if(i < MC) {
                byte BM = pFile.lineDetail[DisplayedLine].beatDetail[i].BeatMultiplier;
                byte BD = pFile.lineDetail[DisplayedLine].beatDetail[i].BeatDivisor;
                tvBeat2[i-8].setText(BM + "/" + BD);
            }
            else
                tvBeat2[i-8].setText("");
        }

        for(i = 8; i < 16; i++){
            if(i < MC) {
                int notenum = pFile.lineDetail[DisplayedLine].beatDetail[i].LeftBol * 11 + pFile.lineDetail[DisplayedLine].beatDetail[i].RightBol;
                tvBol2[i-8].setText(BolNames[notenum]);
            }
            else
                tvBol2[i-8].setText("");
        }
    }

    /**
     * Only sets Fadeout and disables bFade, and only while playing. stop() clears the flag and
     * enables bFade again.
     */
    private static void fade() {
        if(!playing) return;
        Fadeout = true;
        bFade.setEnabled(false);
    }

    /**
     * The audio track is paused and flushed only while playing is true. Any exception is
     * swallowed. If a step throws, the steps after it are skipped, including resetting playing and
     * re-enabling the controls.
     */
    private static void stop() {
        try {
            if (audioTrack != null) {
                if (playing) {
                    audioTrack.pause();
                    audioTrack.flush();
                }
            }
            MyListener = null;
            startplayThread = null;
            Fadeout = false;

            bPlay.setClickable(true);
            bPlay.setSelected(false);
            bFade.setEnabled(true);
            bLine.setEnabled(true);

            chkTempo.setEnabled(true);
            loadFile.setEnabled(true);
            btnLineMasterVol.setEnabled(true);
            playing = false;
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing while playing. Otherwise it copies the displayed line into the edit buffer,
     * sets PLAY_OPTION to 4, starts playback and opens the editor.
     */
    private void showEditLineAlert(){
        if(playing){
            return;
        }

        try {
            stop();
        }catch(Exception e){}

        // Edits go to slot 0 of pFileEdit. The displayed line in pFile changes only when Apply
        // copies it back.
        pFileEdit.lineDetail[0].Copy(pFile.lineDetail[DisplayedLine]);
        MaxCellsEdit = pFileEdit.lineDetail[0].MaxCells;
        PLAY_OPTION = 4;
        // The last-picked bol starts at 0 each time the editor opens.
        struckLeftBol=0;
        struckRightBol = 0;
        try{
        startPlaying();
        Thread.sleep(1000);}
        catch(Exception e){

        }

        View alertView= LayoutInflater.from(this).inflate(R.layout.edit_line,null);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setView(alertView);
        final  AlertDialog alert=builder.create();

        paint = new Paint();
        paint.setColor(Color.parseColor("#FFFF00"));
        paint.setTextSize(fontSizeT);

        paint2 = new Paint();
        paint2.setColor(Color.parseColor("#FF0000"));
        paint2.setTextSize(fontSizeT);


        final ImageView tablaGrid = (ImageView) alertView.findViewById(R.id.tablaGrid);
        tablaGrid.setLayoutParams(new LinearLayout.LayoutParams(gridTablaWidth,gridTablaHeight));

            bmap1 = Bitmap.createBitmap(gridTablaWidth, (gridTablaHeight ),Bitmap.Config.ARGB_8888);

            canvas1 = new Canvas(bmap1);

            // The tiles are a few pixels smaller than their grid step, so the background colour
            // shows between them as separators.
            bmap2 = Bitmap.createBitmap(gridBolWidth-4, gridBolHeight-2,Bitmap.Config.ARGB_8888);
            canvas2 = new Canvas(bmap2);

            ///notes
            final ImageView notationGrid = (ImageView) alertView.findViewById(R.id.notationGrid);
            notationGrid.setLayoutParams(new LinearLayout.LayoutParams(TablaWidth, TablaHeight));

            bmap4 = Bitmap.createBitmap(TablaWidth, TablaHeight, Bitmap.Config.ARGB_8888);

            canvasGrid = new Canvas(bmap4);
            bmap5 = Bitmap.createBitmap(bolWidth-4,bolHeight-2,Bitmap.Config.ARGB_8888);
            canvasNotes = new Canvas(bmap5);
            bmap6 = Bitmap.createBitmap(bolWidth-4,bolHeight-2,Bitmap.Config.ARGB_8888);///for sel
            canvasSel = new Canvas(bmap6);


            canvas1.drawRGB(0, 255, 0);
            canvas2.drawRGB(0, 0, 0);
            canvasGrid.drawRGB(100,20,20);
            canvasNotes.drawRGB(200, 20, 20);
            canvasSel.drawRGB(100, 0, 200);
            curCell = 0;

            // Lays out cells four per row. The current cell's bol tile uses the selection bitmap,
            // and the next slot always gets a plain tile. Text is drawn fontSizeT below the cell
            // top so it sits inside the tile.
            for(int i=0; i< MaxCellsEdit; i++)
            {
                notenum = 11 *  pFileEdit.lineDetail[0].beatDetail[i].LeftBol+  pFileEdit.lineDetail[0].beatDetail[i].RightBol;

                xPos = i%4;
                yPos = i/4;
                if(i == curCell)
                {
                    canvasGrid.drawBitmap(bmap6,(xPos)*2*bolWidth,yPos*bolHeight, null);
                }else
                    canvasGrid.drawBitmap(bmap5,(xPos)*2*bolWidth,yPos*bolHeight, null);

                canvasGrid.drawBitmap(bmap5,(xPos*2+1)*bolWidth,yPos*bolHeight, null);
                canvasGrid.drawText(BolNames[notenum],(xPos)*2*bolWidth,yPos*bolHeight+fontSizeT, paint);
            }

            // Draws the palette as 5 columns by 11 rows. Index i*11 + j matches the LeftBol*11 +
            // RightBol encoding and the touch mapping on tablaGrid.
            for(int i=0; i<5; i++) {
                for (int j = 0; j < 11; j++) {

                    notenum = i * 11 + j;
                    canvas1.drawBitmap(bmap2, gridBolWidth * i, gridBolHeight * j, null);
                    canvas1.drawText("" + BolNames[notenum], gridBolWidth * i, gridBolHeight * (j) + fontSizeT, paint2);
                }}

            notationGrid.setImageBitmap(bmap4);
            tablaGrid.setImageBitmap(bmap1);

        WindowManager.LayoutParams lp=new  WindowManager.LayoutParams();
        lp.copyFrom(alert.getWindow().getAttributes());
        lp.width= ImageWidth;
        lp.height= WindowManager.LayoutParams.MATCH_PARENT;

        alert.show();
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        // The size is applied after show(). The dialog gets a fixed width of ImageWidth and the
        // full screen height.
        alert.getWindow().setAttributes(lp);

        final Button btnBack=(Button) alertView.findViewById(R.id.btnBack);
        final Button btnApply=(Button) alertView.findViewById(R.id.btnApply);
        final TextView statusTxt=(TextView) alertView.findViewById(R.id.statusTxt);
        statusTxt.setText("");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                try {
                    stop();}
                catch (Exception e)
                {

                }
                // Restores the play option that was changed to 4 when the editor opened.
                PLAY_OPTION = 0;
                try{
                    Thread.sleep(1000);}
                catch (Exception e)
                {

                }
                alert.dismiss();
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                // Copies the edit buffer back into the displayed line. The dialog stays open, so
                // further edits need another Apply.
                pFile.lineDetail[DisplayedLine].Copy(pFileEdit.lineDetail[0]);
                LineUpDateMatrix();
                LineUpDateMatrix2();
                statusTxt.setText("Done");
            }
        });

        // Picking a bol on the tabla grid writes it to the current cell and moves to the next cell
        tablaGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Guitar.TouchCount = 1;
                int i;
                if(event.getAction()==MotionEvent.ACTION_DOWN){

                    downx= (int)event.getX();
                    downy=(int)event.getY();
                    // A column of the palette picks LeftBol and a row picks RightBol, the same
                    // order as the i*11 + j drawing below. Values are capped at 4 and 10 so a
                    // touch on the far edge stays inside BolNames.
                    notenum = downx / gridBolWidth;
                    if(notenum>4) notenum = 4;
                    struckLeftBol = (byte) notenum;
                    pFileEdit.lineDetail[0].beatDetail[curCell].LeftBol = (byte) notenum;

                    notenum = downy/gridBolHeight;
                    if(notenum>10)
                        notenum = 10;
                    struckRightBol = (byte) notenum;
                    pFileEdit.lineDetail[0].beatDetail[curCell].RightBol = (byte) notenum;
                    curCell++;
                    // Moves to the next cell and wraps after the last one. With MaxCellsEdit 16,
                    // cell 15 goes back to 0. MaxCellsEdit must be non-zero, or the modulo throws.
                    curCell = (byte) (curCell % MaxCellsEdit);

                    canvasGrid.drawRGB(100,20,20);

                    for( i = 0; i < MaxCellsEdit; i++) {
                        notenum = 11 * pFileEdit.lineDetail[0].beatDetail[i].LeftBol + pFileEdit.lineDetail[0].beatDetail[i].RightBol;

                        xPos = i % 4;
                        yPos = i / 4;
                        if (i == curCell) {
                            canvasGrid.drawBitmap(bmap6, (xPos) * 2 * bolWidth, yPos * bolHeight, null);
                        } else {
                            canvasGrid.drawBitmap(bmap5, (xPos) * 2 * bolWidth, yPos * bolHeight, null);

                        }
                        canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * bolWidth, yPos * bolHeight, null);
                        canvasGrid.drawText(BolNames[notenum], (xPos) * 2 * bolWidth, yPos * bolHeight + fontSizeT, paint);
                    }


                    notationGrid.invalidate();
                    // Records that at least one bol has been entered in this editor.
                    init = 1;
                }

                return true;
            }
        });


        // Touching the notation grid selects the current cell
        notationGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                if(event.getAction()==MotionEvent.ACTION_DOWN){

                    downx= (int)event.getX();
                    downy=(int)event.getY();
                    // Each notation cell is two bol widths wide (the bol tile plus a blank tile),
                    // with four cells per row. For example x = 2.5*bolWidth and y = 1.2*bolHeight
                    // give column 1 and row 1, which is cell 5.
                    xPos = (downx)/(bolWidth*2);
                    xPos = Math.max(0, Math.min(xPos, 3));
                    yPos = (downy)/(bolHeight);
                    yPos = Math.max(0, Math.min(yPos, 3));

                    // Clamping to 0..3 on both axes limits the cell to 0..15, and a cell past
                    // the line's end selects its last cell, MaxCellsEdit - 1.
                    curCell =(byte) Math.min((yPos)*4+xPos, MaxCellsEdit - 1);

                    canvasGrid.drawRGB(100,20,20);

                    for(int i=0; i< MaxCellsEdit; i++)
                    {
                        notenum = 11 *  pFileEdit.lineDetail[0].beatDetail[i].LeftBol+  pFileEdit.lineDetail[0].beatDetail[i].RightBol;

                        xPos = i%4;
                        yPos = i/4;
                        if(i == curCell)
                        {
                            canvasGrid.drawBitmap(bmap6,(xPos)*2*bolWidth,yPos*bolHeight, null);
                        }else
                            canvasGrid.drawBitmap(bmap5,(xPos)*2*bolWidth,yPos*bolHeight, null);

                        canvasGrid.drawBitmap(bmap5,(xPos*2+1)*bolWidth,yPos*bolHeight, null);
                        canvasGrid.drawText(BolNames[notenum],(xPos)*2*bolWidth,yPos*bolHeight+fontSizeT, paint);
                    }


                    notationGrid.invalidate();
                    statusTxt.setText("");
                }

                return true;
            }
        });

    }

    public void showNoAdAlert(){
        View alertView= LayoutInflater.from(this).inflate(R.layout.ad,null);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setView(alertView);
        final AlertDialog alert=builder.create();

        Button btnOk=(Button) alertView.findViewById(R.id.okBtn);
        alert.show();
        alert.setCanceledOnTouchOutside(false);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(alert!=null)
                    alert.dismiss();
            }
        });
    }

    public void showDemoVersionAlert(){
        View alertView= LayoutInflater.from(this).inflate(R.layout.demo_version,null);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setView(alertView);
        final AlertDialog alert=builder.create();

        Button btnOk=(Button) alertView.findViewById(R.id.okBtn);
        alert.show();
        alert.setCanceledOnTouchOutside(false);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(alert!=null)
                    alert.dismiss();
            }
        });
    }

    public void showMessageAlert(){

        View alertView= LayoutInflater.from(this).inflate(R.layout.message,null);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setView(alertView);
        final  AlertDialog alert=builder.create();

        Button btnOk=(Button)alertView.findViewById(R.id.btnOk);

        alert.show();


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alert!=null)
                    alert.dismiss();
            }
        });
    }

    private void showRateAlert(){
        View alertView= LayoutInflater.from(this).inflate(R.layout.rate_alert,null);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setView(alertView);
        final AlertDialog alert=builder.create();
        alert.show();

        // These buttons use hide(), so the dialog is not dismissed.
        alertView.findViewById(R.id.rate_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.hide();
            }
        });

        // Opens the rating page after hiding the dialog.
        alertView.findViewById(R.id.resent_otpBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.hide();
                rateApp();
            }
        });

        alertView.findViewById(R.id.otp_submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.hide();
            }
        });
    }

    private void showAboutAlert(){
        View alertView= LayoutInflater.from(this).inflate(R.layout.about_alert,null);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setView(alertView);
        final AlertDialog alert=builder.create();
        alert.show();

        alertView.findViewById(R.id.about_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.hide();
            }
        });
    }

    // Prefers a Gmail activity when one is installed, otherwise the system chooses
    public void shareToGMail(String[] recipients, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, body);
        ResolveInfo best = null;
        // If several activities match, the last match wins. Without a match the intent stays
        // implicit, and startActivity throws ActivityNotFoundException when no handler exists,
        // since that call is not caught.
        for (ResolveInfo info : getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo.packageName.endsWith(".gm")
                    || info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info;
        }
        if (best != null)
            intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        startActivity(intent);
    }

    public void likeFb() {
        Uri uri = Uri.parse("https://fanpage.example/app-page/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // If no app can open the link, nothing happens.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from the application context rather than an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no app handles market: links, the exception is caught and nothing happens.
            getApplicationContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

  static int PlayedLength = 0;

  static double[] Coeff = new double[3];
  static double[] Coeff2 = new double[3];

  /**
   * Shared scratch buffer for every sample loader below, so no resource may exceed 1,000,000 bytes
   * and two loaders must not run at once.
   */
  static byte[] boldata = new byte[1000000];
  static short[][] AddressL = new short[4][];
  static short[][] AddressR = new short[10][];
  static short[][] AddressL2 = new short[4][];
  static short[][] AddressR2 = new short[10][];
  static int[] SizeL = new int[4];
  static int[] SizeR = new int[10];
  static int[] SizeL2 = new int[4];
  static int[] SizeR2 = new int[10];
  static int FilePos = 0;

  static short[] numbers=new short[400000];

  static short[] ghungharoo=new short[50000];

  double K;
  double a0,a1,a2;
  double b11, b12;
  double c;

  int LowCut = 2500;
  int HighCut = 300;
  int BandLow = 500;
  int BandWidth = 1500;
  int NotchFreq = 1000;
  float[] Sargam;

  void startPlaying(){
    if(playing) return;
    if(Start) Start = false;
    if(audioTrack==null) {
      // 65536 bytes is 16384 stereo 16-bit frames.
      audioTrack = new  AudioTrack(AudioManager.STREAM_MUSIC, SampleRate, AudioFormat.CHANNEL_OUT_STEREO,AudioFormat.ENCODING_PCM_16BIT, 65536, AudioTrack.MODE_STREAM);

      try{ Thread.sleep(100);
      } catch(Exception e){ }
      // A track that failed to build is dropped below so the next call can retry.
      if(audioTrack==null) return;

      if(audioTrack!=null) {
        // drop a track that failed to initialize so the next call retries
        if(audioTrack.getState() != AudioTrack.STATE_INITIALIZED){
          audioTrack = null;
          return;
        }
      }
    }
    if(audioTrack!=null)
      audioTrack.setPositionNotificationPeriod(4096);
    // Controls that change the loaded pattern stay locked while playback runs.
    bPlay.setClickable(false);
    bPlay.setSelected(true);
    bLine.setEnabled(false);
    loadFile.setEnabled(false);
    chkTempo.setEnabled(false);
    btnLineMasterVol.setEnabled(false);
    PlayedLength = 0;
    tvBeatNum.setText("     1");
    Fadeout = false;
    MasterVolume = 1.0f;
    // BeatPos must hold at least 16 entries.
    for(int i=0; i<16; i++) BeatPos[i] = -1;
    // Set before the thread starts so its first pass sees the reset state.
    init = 1;
    startplayThread = new PlayThread();
    startplayThread.start();
  }

  void ResonatorL(){
    double omega = 2*Math.PI/ SampleRate;
    // Two-pole resonator with pole radius 0.9 (1.81 = 1 + 0.81, 1.80 = 2*0.9). At 1000 Hz, omega*f
    // is about 0.1425 rad, so Coeff[1] is about 1.782. The left gain factor 0.2 is twice the right
    // one.
    Coeff[0] = (1 - 0.8)*Math.sqrt(1.81- 1.80*Math.cos(2*omega*ResoFreqL));
    Coeff[1] = 1.8*Math.cos(omega*ResoFreqL);
    Coeff[2] = 0.81;
  }

  void ResonatorR(){
    double omega = 2*Math.PI/ SampleRate;
    Coeff2[0] = (1 - 0.9)*Math.sqrt(1.81- 1.80*Math.cos(2*omega*ResoFreqR));
    Coeff2[1] = 1.8*Math.cos(omega*ResoFreqR);
    Coeff2[2] = 0.81;
  }
  void initArrays()
  {
    int i;
    // Equal-tempered ratios, one semitone per index; Sargam needs at least 13 slots and index 12
    // is 2.0.
    for(i = 0; i < 13; i++)
      Sargam[i] = (float)Math.pow(2.0, i/12.0);
    // 40 steps span 3.25 octaves; index 39 is about 9.51.
    for(i = 0; i < 40; i++)
      ScaleFreq[i] = (float)Math.pow(2.0, i/12.0);

    double omega = 2*Math.PI/ SampleRate;
    double rFreq = ResoFreqL;
    // Same formulas as ResonatorL and ResonatorR; keep them in step.
    Coeff[0] = (1 - 0.8)*Math.sqrt(1.81-  1.80*Math.cos(2*omega*rFreq));
    Coeff[1] =  1.8*Math.cos(omega*rFreq);
    Coeff[2] =  0.81;

    rFreq = ResoFreqR;
    Coeff2[0] =(1 - 0.9)*Math.sqrt(1.81- 1.80*Math.cos(2*omega*rFreq));
    Coeff2[1] = 1.8*Math.cos(omega*rFreq);
    Coeff2[2] = 0.81;
  }

  /**
   * Any eqtype outside -1..3 leaves the previous coefficients in place.
   */
  void Equalizers(int eqtype)
  {
    switch(eqtype){
      // Pass-through: output equals input.
      case -1:
        a0 = 1; a1 = 0; a2 = 0;
        b11 = 0; b12 = 0;
        break;
      case 0: //bandpass
        double t = Math.tan(Math.PI * BandLow / SampleRate) - 1;
        c = t / (Math.tan(Math.PI * BandLow / SampleRate) + 1);
        d = - Math.cos(Math.PI * BandWidth * 2 / SampleRate);
        a0 = (c + 1) * 0.5; a1 = 0;
        a2 = -a0;
        b11=  d * (1 - c);
        b12 = - c;
        break;
      case 1: //high pass
        // Second-order Butterworth with the bilinear tangent. At 300 Hz, K is about 0.0214.
        K = Math.tan(Math.PI * HighCut / SampleRate);
        c = 1 + Math.sqrt(2) * K + K * K;
        a0 = 1/c; a1 = -2 * a0; a2 = a0;
        b11=  2 * (K * K - 1) / c;
        b12 =  (1 - Math.sqrt(2) * K + K * K) / c;
        break;
      case 2: //low pass
        K = Math.tan(Math.PI * LowCut / SampleRate);
        c = 1 + Math.sqrt(2) * K + K * K;
        a0 = K * K / c; a1 = 2 * a0; a2 = a0;
        b11 =  2 * (K * K - 1) / c;
        b12 =  (1 - Math.sqrt(2) * K + K * K) / c;
        break;
      case 3: //notch
        K = Math.tan(Math.PI * NotchFreq / SampleRate);
        c = 1 + Math.sqrt(2) * K + K * K;
        a0 = (1 + K * K) / c; a1 = 2 * (K * K - 1) / c; a2 = a0;
        b11= a1;
        b12 = (1 - Math.sqrt(2) * K + K * K) / c;
        break;
    }
  }


  public  void readFromResources() {
    FilePos = spinner.getSelectedItemPosition();
    String fname = (String) spinner.getSelectedItem();
    // The composed pattern is copied rather than read from a resource.
    if (fname.equals("user_taal"))
      pFile.Copy(pFileCompose);
    else {
      try {
        InputStream readerFile = getResources()
              .openRawResource(getResources().getIdentifier(fname, "raw", getPackageName()));
        ObjectInputStream ois = new ObjectInputStream(readerFile);
        pFile = (FileDetail) ois.readObject();
        ois.close();
      } catch (Exception e) {
        Log.v("Serialization Error >> ", e.getMessage());
        e.printStackTrace();
      }
    }
    if (pFile != null) {
      Matra = pFile.Matra;
      tvMatra.setText("" + Matra);
      DisplayedLine = 0;
      LineUpDateMatrix();
      LineUpDateMatrix2();

      FilePos = spinner.getSelectedItemPosition();
      // Spinner positions index DefaultTempo and MaximumTempo, so their order must match.
      Bpm = DefaultTempo[FilePos];
      // Samples per third of a beat, truncated: 44100 / (180*3) = 81. Bpm must be nonzero.
      iTempo = SampleRate / (Bpm * 3);
      TextView tvBpm = (TextView) findViewById(R.id.TxtBpm);
      tvBpm.setText( Bpm  + " BPM"  );
      SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar);
      // The seek bar starts at MinBpm, so 180 BPM is progress 160.
      seekBar.setProgress( Bpm - MinBpm );
      MaxTempo = MaximumTempo[FilePos];

      fileName.setText(fname.substring(0, Math.min(12, fname.length())) + ".. " + "Max " + MaxTempo + " BPM");
      DefaultEmphasis();
      for (int k = 0; k < 20; k++) LineVol[k] = 1.0f;
      if(tabla_ad.isLoaded()) {
        tabla_ad.show();
      } else {
        if(!Start)
          showNoAdAlert();
      }
    }
  }

  final String[] lname;

  public void loadLeftTablaFiles(){
    // length is kept from the previous file if a read fails
    int len = 0;
    for (int i=0; i<4; i++) {
      try {
        InputStream inputStream = getResources().openRawResource(
              getResources().getIdentifier(lname[i], "raw", getPackageName()));
        len = inputStream.available();
        inputStream.read(boldata, 0, len);
      }
      catch(Exception e) {
        e.printStackTrace();
      }

      // One slot per stroke, sized to the decoded sample count; SizeL mirrors this length.
      AddressL[i]= new short[len / 2 ];
      for (int p = 0; p < len / 2; p++) {
        // Samples are 16-bit little-endian; each byte is made unsigned and then combined. Bytes
        // 0x34, 0xFF give 52 + 256*255 = 65332, which the short cast wraps to -204.
        int n1 = boldata[2*p];
        int n2 = boldata[2*p+1];
        if(n1 < 0) n1 += 256;
        if(n2 < 0) n2 += 256;
        AddressL[i][p] = (short)(n1 + 256*n2);
      }
      SizeL[i] = len / 2;
    }
  }

  public void loadLeftDholakFiles(){
    int len = 0;
    for (int i=0; i<4; i++) {
      try {
         InputStream inputStream = getResources().openRawResource(
              getResources().getIdentifier(lname2[i], "raw", getPackageName()));
        len = inputStream.available();
        inputStream.read(boldata, 0, len);
      } catch (Exception e) {
        e.printStackTrace();
      }
      AddressL2[i]= new short[len / 2 ];
      for (int p = 0; p < len / 2; p++) {
        int n1 = boldata[2*p];
        int n2 = boldata[2*p+1];
        if(n1 < 0) n1 += 256;
        if(n2 < 0) n2 += 256;
        AddressL2[i][p] = (short)(n1 + 256*n2);
      }
      SizeL2[i] = len / 2;
    }
  }
  public void loadRightTablaFiles(){
    int len = 0;
    for (int i = 0; i < 10; i++) {
      try {
        InputStream inputStream = getResources()
              .openRawResource(getResources().getIdentifier(
                    rname[i], "raw", getPackageName()));
        len = inputStream.available();
        inputStream.read(boldata, 0, len);
      } catch (Exception e) {
        e.printStackTrace();
      }

      AddressR[i]= new short[len / 2 ];
      for (int p = 0; p < len / 2; p++) {
        short n1 = (short)boldata[2*p];
        short n2 = (short)boldata[2*p+1];
        if(n1 < 0)n1 += 256;
        if(n2 < 0)n2 += 256;
        AddressR[i][p] = (short)(n1 + 256*n2);
      }
      SizeR[i] = len / 2;
    }
  }

  public void loadRightDholakFiles(){
    int len = 0;
    for (int i = 0; i < 10; i++) {
      try {
        InputStream inputStream = getResources()
              .openRawResource(getResources().getIdentifier(
                    rname2[i], "raw", getPackageName()));
        len = inputStream.available();
        inputStream.read(boldata, 0, len);
      } catch (Exception e) {
        e.printStackTrace();
      }

      AddressR2[i]= new short[len / 2 ];
      for (int p = 0; p < len / 2; p++) {
        short n1 = (short)boldata[2*p];
        short n2 = (short)boldata[2*p+1];
        if(n1 < 0)n1 += 256;
        if(n2 < 0)n2 += 256;
        AddressR2[i][p] = (short)(n1 + 256*n2);
      }
      SizeR2[i] = len / 2;
    }
  }

  public void loadGuitarFiles(){
    int len = 0;
    try {
      InputStream inputStream = getResources()
            .openRawResource(getResources().getIdentifier(
                  "a1", "raw", getPackageName()));
      len = inputStream.available();
      inputStream.read(boldata, 0, len);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Only the first len/2 entries are rewritten; a resource longer than twice the array length
    // overflows it.
    for (int p = 0; p < len/2; p++) {
      int n1 = boldata[2*p];
      int n2 = boldata[2*p+1];
      if(n1 < 0)n1 += 256;
      if(n2 < 0)n2 += 256;
      guitarNylon[p] = (short)(n1 + 256*n2);
    }
  }
  public void loadGhungharooFiles(){
    int len = 0;
    try {
      InputStream inputStream = getResources()
            .openRawResource(getResources().getIdentifier(
                  "ghungharoo", "raw", getPackageName()));
      len = inputStream.available();
      inputStream.read(boldata, 0, len);
    } catch (Exception e) {
      e.printStackTrace();
    }
    for (int p = 0; p < len / 2; p++) {
      int n1 = boldata[2 * p];
      int n2 = boldata[2 * p + 1];
      if (n1 < 0) n1 += 256;
      if (n2 < 0) n2 += 256;
      ghungharoo[p] = (short) (n1 + 256 * n2);
    }
  }

  public void loadNumberFiles(){
    int len = 0;
    try {
      InputStream inputStream = getResources()
            .openRawResource(getResources().getIdentifier(
                  "numbers", "raw", getPackageName()));
      len = inputStream.available();
      inputStream.read(boldata, 0, len);
    } catch (Exception e) {
      e.printStackTrace();
    }
    for (int p = 0; p < len / 2; p++) {
      int n1 = boldata[2 * p];
      int n2 = boldata[2 * p + 1];
      if (n1 < 0) { n1 += 256;	}
      if (n2 < 0) {  n2 += 256; }
      numbers[p] = (short) (n1 + 256 * n2);
    }
  }

  public void openNew(){
    // Resets the cursor along with the pattern so no stale line index remains.
    pFile.Initialize(); 	// blank file
    LineNum = 0;
    TotalLines = 0;
    sel_beat = 0;
  }


    static int Remainder, div, lmult, ldiv, mult;
    static short Beatnum;

    static int drumLength;
    static short Counter,tickCount,ErrorT;

    static int drumCount, totalDrumLength, Rem;

    static int prevLineNum;
    static short prevBeatnum;

    static short BeatLen = 180;


    static short dataL,dataR,OdataL,OdataR;

    static short value;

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
            echoL[ putptr1 ] = (short)dataL;
            // The slot read here was written 8000 frames earlier, which gives a fixed delay. An
            // Echo of 255 mixes it in at 5%. The += narrows the sum back to short.
            dataL += (Echo/255.0)*r*echoL[ ( putptr1 + 8000 ) % 16000 ];

            echoR[ putptr2 ] = (short)dataR;
            dataR += (Echo/255.0)*r*echoR[ ( putptr2 + 8000 ) % 16000 ];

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
            echoL[ putptr1 ] = (short)dataL;
            dataL += (r)*echoL[ ( putptr1 + 8000 ) % 16000 ];

            echoR[ putptr1 ] = (short)dataR;
            dataR += (r)*echoR[ ( putptr2 + 8000 ) % 16000 ];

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

	//for echo
	static short[] echoL = new short[16000], echoR = new short[16000];

	// Filter history for the left and right channels
	static double dataOld,dataPre,dataOld2,dataPre2;

	//Drum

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
			echoL[putptr1] = dataL;
			// This reads the slot written 8000 frames ago in the 16000-entry ring. At Echo 255 the
			// delayed sample is added at a gain of 0.05, and the compound assignment narrows the
			// result back to short.
			dataL+=(double)Echo / 255.0 * 0.05*echoL[(putptr1+8000)%16000];

			echoR[putptr2] = dataR;
			dataR+=(double)Echo / 255.0 * 0.05*echoR[(putptr2+8000)%16000];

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

	/**
	 * Static state shared by both fill routines: the note sequencer, fixed-point sample pointers
	 * and a 200000-sample echo ring.
	 */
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

        public static void FillBufferSwarMandal(){
            double d;

            d = (Cents[1] + RightCents - 600) ;
            // Cents to frequency ratio. d = 0 gives 1.0, d = 1200 gives 2.0 and d = -600 gives
            // about 0.707.
            freqFac = (float)Math.pow(2, d/1200);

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
                for (int i=0; i<12*2+1; i++){
                    // Flag i maps to scale index 24 - i, so earlier flags give higher notes. This
                    // pass reads all 25 flags, as the restart below does.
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
                    ptrSwara[beatnum] = guitarNylon;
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
                    if (ptrs[j]>=guitarNylon.length)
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
                }
                dataSwara=dataSwara+tempdata;
                if(SWARMANDAL==1){
                    // Mixes onto what buffer already holds instead of overwriting it, clipped to
                    // the 16-bit range.
                    buffer[i*2] = (short)Math.max(-32768, Math.min(32767, buffer[i*2]+dataSwara));
                    buffer[i*2+1] = (short)Math.max(-32768, Math.min(32767, buffer[i*2+1]+dataSwara));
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
                        // A note only sounds once ptrSwara points at the sample.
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
                freqFac = (float) (Math.pow(2, (CentsSwarMandal + RightCents - 600) / 1200.0) * biasFac / 1.0975f);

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
                    freqFac = (float) (Math.pow(2, (CentsSwarMandal + RightCents - 600) / 1200.0) * biasFac / 1.0975f);
                    freqSwara[Notes[NoteNum]] = (int) (StdFac * freqFac * ScaleFreq[Notes[NoteNum]]);
                    ptrSwara[Notes[NoteNum]] = guitarNylon;
                    damper[Notes[NoteNum]] = 1;
                }
            }

        }
    }

    static byte SWARMANDAL = 0;

    // Swarmandal related settings
    static boolean[] live = new boolean[]{true, false, false, true, false, true, false, false, true, false, false, true, true};

    static short[] echoSwaraMandal = new short[300000];

    static byte[] Notes;

    static float biasFac = 1f;
    /**
     * 2^(-5/12) ≈ 0.749, which lowers pitch by five equal-tempered semitones. Used as biasFac for
     * the variations that play lower.
     *
     * 2^(-5/12) is about 0.7492, which lowers a pitch by five equal-tempered semitones. Patterns
     * that use it as biasFac sound a fourth lower.
     */
    static float fiveDown = (float) Math.pow(2,-5/12.0);

    static byte[] NoteDurn;
    static byte NoteMax;

    static byte[] Notes_16_3;
    static byte[] NoteDurn_16_3;
    static byte NoteMax_16_3;

    static byte[] Notes_16_4;
    static byte[] NoteDurn_16_4;
    static byte NoteMax_16_4;

    static byte[] Notes_16_5;
    static byte[] NoteDurn_16_5;
    static byte NoteMax_16_5;

    static byte[] Notes_16_6;
    static byte[] NoteDurn_16_6;
    static byte NoteMax_16_6;

    static byte[] Notes_16_7;
    static byte[] NoteDurn_16_7;
    static byte NoteMax_16_7;

    static byte[] Notes_16_8;
    static byte[] NoteDurn_16_8;
    static byte NoteMax_16_8;

    static byte[] Notes_16_9;
    static byte[] NoteDurn_16_9;
    static byte NoteMax_16_9;

    static byte[] Notes_16_10;
    static byte[] NoteDurn_16_10;
    static byte NoteMax_16_10;

    static byte[] Notes_16_11;
    static byte[] NoteDurn_16_11;
    static byte NoteMax_16_11;

    /**
     * Source sample shared by all 21 voices. Its length bounds how far any voice may read.
     */
    static short[] guitarNylon = new short[250000];

    static short[] Swara = new short[5000];


    /**
     * All three fill methods share these static fields (Start, offset, SampSize, totalCount, the
     * pointers), so whichever one sees init==1 first resets them and clears init for the others.
     */
    public static class Guitar {
        static short Counter;
        static int NoteNum;
        static int NoteLength;
        static float divFac, freqfac, decayFac;
        static short tickCount;
        static float dampCoeff, rev_flt;
        static byte lVol, rVol, poly = 8;
        static int offset, pos, value, releasePoint;

        static byte oldInst = -1;
        static int i, tempdata, revdata, NoteSNo, TotalCountG;
        static short BeatCount;
        static int Count, NoteCount;
        static int atk;
        static int dec;
        static float sust;

        static int[] decay = {6000, 3000, 3000, 20000, 3000, 3000, 3000, 0, 0};
        static float[] sustain = {0.9f, 0.9f, 0.9f, 0, 0.7f, 0.7f, 0.7f, 0, 0};
        static short Error;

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

        static float DampCoeff = 0.7F;
        static int RevLength = 4000;
        static float[] Fract = {0.25f, 0.25f, 0.25f, 0.25f, 0.25f, 0.25f, 0.125f, 0.125f};

        static float[] TremoloFrequency = {0, 0, 0, 0, 0, 0, 7, 0, 0};


        static byte Inst = 0;
        static int totalCount;
        /**
         * Just-intonation ratios for the twelve semitones of one octave: 1, 16/15, 9/8, 6/5, 5/4,
         * 4/3, 45/32, 3/2, 8/5, 5/3, 9/5, 15/8.
         */
        static double[] temp = {1, (256.0 / 240.0), (9.0 / 8.0), (6.0 / 5.0), (5.0 / 4.0), (80.0 / 60.0), (45.0 / 32.0), 1.5, (128.0 / 80.0), (160.0 / 96.0), 1.8, (15.0 / 8.0)};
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
                    int samp = 0;
                    for (j = 0; j < 10; j = (short) (j + 1)) {
                        // 0.028545454 is 6.28/220, so with freqfactor 1 the fundamental completes
                        // about one cycle per 220 samples. A factor of 0.25 gives a quarter cycle
                        // and 2 gives two.
                        pos = (j + 1) * k * 0.028545454f * freqfactor[Ring]; //get angle for each harmonic
                        // The sum is kept in an int, and j*0.1 shifts the phase of each harmonic.
                        samp += mag * hrmnc_ampl[Ring][j] * Math.sin(pos + j * 0.1); //multiple tones added
                    }
                    // Ring r occupies Swara[r*220] through Swara[r*220+219], so the seven rings
                    // use the first 1540 entries. Sums past the 16-bit range are clipped.
                    Swara[k + Ring * 220] = (short) Math.max(-32768, Math.min(32767, samp));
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


        /**
         * Each call fills one 4096-frame block and resumes from the static state left by the
         * previous call. Cents, pFile and the pattern arrays must be set before the first call
         * with init 1.
         */
        public static void FillBufferSwara() {
            // Setting init to 1 makes the next call reset all playback state and reselect the
            // pattern. The flag is cleared at the end of the block, so the reset runs once.
            if (init == 1) {
                beatnum = 0;
                TotalCount = 0;
                totalCount = 0;
                tickCount = (short) iTempo;
                Counter = (short) BeatLen;

                Remainder = 0;
                OdataSwara = 0;
                NoteNum = 0;
                decayFac = 1;
                Inst = (byte) Instrument;
                {
                    sust = sustain[Inst];
                    atk = attack[Inst];
                    dec = decay[Inst];
                    VibPhase = 0f;
                    VibFreq = VibFrequency[Inst];
                    // Phase step per sample in radians. For example, 5 Hz gives 5 × 2π / 44100,
                    // about 0.000712.
                    AddVibPhase = (float) (2 * Math.PI * VibFreq / SampleRate);
                    VibAmp = VibAmplitude[Inst];
                    TremPhase = 0.0f;
                    TremFreq = TremoloFrequency[Inst];
                    AddTremPhase = (float) (2 * Math.PI * TremFreq / SampleRate);
                    // Rise time is in samples, so VibRise 10 means 10000 samples, about 0.23 s.
                    VibR = 1000 * VibRise[Inst];
                    divFac = DivFac[Inst];
                    // Inst 0..6 use 220-sample slices of Swara, and 7..8 use guitarNylon. Any
                    // other Inst keeps the previous Start, offset, SampSize and LoopSize.
                    switch (Inst) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            Start = Swara;
                            offset = Inst * 220;//Inst = 4, offset = 880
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
                }
                Matra = pFile.Matra;
                // A Matra or rag index with no case here keeps Notes, NoteDurn, NoteMax and
                // biasFac from the previous selection. Notes and NoteDurn must be chosen before
                // NoteLength is computed below.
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
                        // Matra 16 is keyed by laharaRag, not a laharaRag_16. Its default of 8
                        // selects a fiveDown pattern.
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
                ptrSwara = 0;
                remSwara = 0x800;
                tickCount = (short) iTempo;
                Error = 0;
                NoteCount = 0;
                // NoteDurn is in quarter beats and NoteLength is in ticks. For example, BeatLen
                // 180 and NoteDurn 4 give 180 ticks, with releasePoint 166. Integer division makes
                // NoteDurn 1 give 45 ticks.
                NoteLength = BeatLen * NoteDurn[NoteNum] / 4;
                releasePoint = (int) (NoteLength * 0.925);
                putptrSwara = 0;
                init = 0;
            }
            // cents offset from the reference pitch turned into a frequency factor
            freqfac = (float) Math.pow(2d, (Cents[1] + RightCents - 600) / 1200d);
            // Cents[1] + RightCents of 600 gives freqfac 1. A value of 700 gives 2^(100/1200),
            // about 1.0595, which is one semitone up. The cast to int truncates the step size.
            freqSwara = (int) (StdFac * ScaleFreq[Notes[NoteNum]] * freqfac * biasFac);

            i = 0;
            // buffer holds 4096 interleaved stereo frames, left at i << 1 and right at (i << 1) +
            // 1.
            while (i < 4096) {
                dataSwara = Start[offset + ptrSwara];
                // The first note of each pattern plays 1.5 times louder.
                if (NoteNum == 0) dataSwara *= 1.50d;
                // Past 92.5% of the note, each sample multiplies the level by 0.99. After 100
                // samples this leaves about 0.37.
                if (NoteCount > releasePoint) {
                    decayFac *= 0.99d;
                    dataSwara *= decayFac;
                }
                if (TremFreq != 0.0f) {
                    TremPhase += AddTremPhase;
                    if (TremPhase >= 2 * Math.PI) TremPhase -= 2 * Math.PI;

                    // SINE is indexed in thousandths of a radian. The phase stays below 2π (index
                    // up to 6283), and the clamp keeps it inside the 7000-entry table.
                    SineNum = (int) (TremPhase * 1000);
                    if (SineNum < 0) SineNum = 0;
                    if (SineNum > 6300) SineNum = 6300;
                    // With SINE values between -1 and 1, the tremolo gain swings between 0.6 and
                    // 1.0.
                    dataSwara = (int) (dataSwara * (0.8d + 0.2d * SINE[SineNum]));
                }
                // attack / decay / sustain envelope
                if (atk != 0) {
                    // With atk 0 the whole envelope is skipped, including the sustain scaling.
                    if (totalCount < atk)
                        dataSwara *= ((double) totalCount) * 1.0 / ((double) atk);

                    else if (totalCount < dec) {

                        // Gain falls linearly from 1 at atk to sust at dec. For example, atk 1000,
                        // dec 3000, sust 0.5 and totalCount 2000 give 0.75. This branch is only
                        // reached with atk <= totalCount < dec, so dec - atk is never zero here.
                        dataSwara *= (1.0 - (1.0 - sust) * ((double) (totalCount - atk)) / ((double) (dec - atk)));
                    } else {

                        dataSwara *= sust;
                    }
                }
                // one-pole low-pass smoothing
                dataSwara = (int) (0.2d * dataSwara + 0.80d * OdataSwara);
                OdataSwara = dataSwara;

                // vibrato fades in over VibR samples, starting 12000 samples into the note
                if (VibFreq != 0.0f) {
                    // Vibrato starts 12000 samples (about 0.27 s) into a note. Its depth then
                    // grows linearly over VibR samples up to VibAmp percent of the frequency.
                    if (totalCount > 12000 && totalCount < 12000 + VibR) {
                        VibPhase += AddVibPhase;
                        if (VibPhase >= 2 * Math.PI) VibPhase -= 2 * Math.PI;

                        SineNum = (int) (VibPhase * 1000);
                        if (SineNum < 0) SineNum = 0;
                        if (SineNum > 6300) SineNum = 6300;
                        freq_temp = (int) (freqSwara * (1.0d + 0.01d * VibAmp * ((double) (totalCount - 12000) / VibR) * SINE[SineNum]));
                    } else if (totalCount > 12000 + VibR) {
                        VibPhase += AddVibPhase;
                        if (VibPhase >= 2 * Math.PI) VibPhase -= 2 * Math.PI;

                        SineNum = (int) (VibPhase * 1000);
                        if (SineNum < 0) SineNum = 0;
                        if (SineNum > 6300) SineNum = 6300;
                        freq_temp = (int) (freqSwara * (1.0f + 0.01f * VibAmp * SINE[SineNum]));

                    } else freq_temp = freqSwara;

                } else freq_temp = freqSwara;
                dataSwara *= 0.125d * LaharaVol;
                // The dry voice is written before the delayed read, which lies 4000 slots away, so
                // it never reads the sample just written.
                echoSwara2[putptrSwara] = (short) dataSwara;
                if (Inst != 7 && Inst != 8)
                    dataSwara += (int) (Echo / 255f * echoSwara2[(putptrSwara + 12000) % 16000]);
                // In mono mode, the left-channel content already in buffer is mixed into this
                // voice before clipping.
                if (!Stereo)
                    dataSwara += buffer[i << 1];

                // Clamp to the 16-bit range before the cast to short, so loud mixes saturate
                // instead of wrapping.
                dataSwara = Math.max(-0x8000, Math.min(0x7FFF, dataSwara));

                // Mono writes the sum to both channels, and only when ACCOMP is 1; otherwise
                // buffer is left untouched. Stereo uses the right channel only and zeroes it when
                // ACCOMP is off.
                if (!Stereo) {
                    if (ACCOMP == 1)
                        buffer[i << 1] = buffer[(i << 1) + 1] = (short) dataSwara;
                } else {
                    if (ACCOMP == 1)
                        buffer[(i << 1) + 1] = (short) dataSwara;
                    else buffer[(i << 1) + 1] = 0;
                }
                // fixed-point sample position advance (4096 = one sample step)
                remSwara += freq_temp * 1.0d / divFac;
                // A loop rather than an if, because a step above 0x1000 must skip more than one
                // source sample per output sample.
                while (remSwara >= 0x1000) {
                    remSwara -= 0x1000;
                    ptrSwara++;
                    // Reaching SampSize jumps back LoopSize samples. Swara slices loop the whole
                    // 220-sample cycle. guitarNylon plays 150000 samples once, then repeats the
                    // last 400 (149600..149999). offset + ptrSwara therefore stays below 1540 in
                    // Swara and below 150022 in guitarNylon.
                    if (ptrSwara >= SampSize) ptrSwara -= LoopSize;
                }
                totalCount++;
                TotalCount++;
                tickCount--;
                // iTempo samples make one tick. FineTempo/MaxFineTempo is carried in Error and
                // adds one sample to some ticks. For example, iTempo 100, FineTempo 1 and
                // MaxFineTempo 4 make every fourth tick 101 samples long.
                if (tickCount == 0) {
                    NoteCount++;
                    tickCount = (short) iTempo;
                    Error += FineTempo;
                    if (Error >= MaxFineTempo) {
                        Error -= MaxFineTempo;
                        tickCount++;
                    }
                }
                // The echo ring wraps at 16000, so echoSwara2 slots 16000..19999 are never used.
                putptrSwara = (putptrSwara + 1) % 16000;
                // At a note boundary, the envelope, vibrato, tremolo and sample position restart.
                // Instrument is re-read only here, so an instrument change takes effect on the
                // next note.
                if (NoteCount >= NoteLength) {
                    // totalCount counts samples within the current note and drives the envelope
                    // and vibrato. TotalCount runs on from init.
                    totalCount = 0;
                    NoteCount = 0;
                    NoteNum++;
                    // NoteNum wraps at NoteMax, so the pattern loops. NoteMax is a byte, which
                    // limits a pattern to 127 notes.
                    if (NoteNum == NoteMax)
                        NoteNum = 0;

                    // The outgoing instrument is kept in oldInst before Inst is reloaded.
                    oldInst = Inst;
                    Inst = (byte) Instrument;

                    sust = sustain[Inst];
                    atk = attack[Inst];

                    dec = decay[Inst];

                    VibPhase = 0.0f;
                    VibFreq = VibFrequency[Inst];

                    AddVibPhase = (float) (2 * Math.PI * VibFreq / SampleRate);

                    VibAmp = VibAmplitude[Inst];


                    TremFreq = TremoloFrequency[Inst];
                    AddTremPhase = (float) (2 * Math.PI * TremFreq / SampleRate);


                    VibR = 1000 * VibRise[Inst];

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
                            offset = Inst * 220;//Inst = 4, offset = 880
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
                    TremPhase = 0.0f;
                    decayFac = 1.0f;
                    // Recomputed from the new note, in the same way as on init.
                    NoteLength = BeatLen * NoteDurn[NoteNum] / 4;
                    releasePoint = (int) (NoteLength * 0.925);
                    freqfac = (float) Math.pow(2d, (Cents[1] + RightCents - 600) / 1200d);
                    freqSwara = (int) (StdFac * ScaleFreq[Notes[NoteNum]] * freqfac * biasFac);
                }
                i++;
            }
        }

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
            freqfac = (float)Math.pow(2, (Cents[1]+RightCents-600)/1200.0);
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
                    dataSwara = (int) (Start[offset + ptrSwara] * 0.125 * LaharaVol * (lVol / 64.0));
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
                  dataSwara = (int) (Start[offset + ptrSwara] * 0.5 * LaharaVol * (lVol / 64.0));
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
 //all guitar parameters as static
        //all parameters related to timing of attack, decay, sustain, damping etc, as a envelope
        static boolean Silence = true;

        static float [] VibFrequency = {0.0f, 5.0f, 5.0f, 0.0f, 5.0f, 5.0f, 0.0f, 0, 0}; //smaller value--slower

        static float [] VibAmplitude = {0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 0}; //percent

        static byte [] VibRise = {0, 6, 6, 0, 30, 6, 0, 0, 0}; //in thousands of samples

        /**
         * The step through the sample is divided by this, so 0.5 plays twice as fast and 2.0 half
         * as fast.
         */
        static float [] DivFac = {1.0f, 0.5f, 1.0f, 1.0f, 2.0f, 1.0f, 1.0f, 1.0975f, 0.54875f}; //divide the sample step by this to allow for adjusting pitch to the key

        static int [] revold = new int [10]; //for reverb

        static float RevFlt = 0.95f; //reverb parameters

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

        /**
         * These per-instrument tables are indexed by Inst, so InstrumentSynth must stay within
         * 0..8.
         */
        static int[] attack = {4000, 2000, 2000, 100, 2000, 2000, 2000, 00, 0};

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
                AddVibPhase = (float) (2 * Math.PI * VibFreq / SampleRate);
                VibAmp = VibAmplitude[Inst];
                TremPhase = 0;
                TremFreq = TremoloFrequency[Inst];
                AddTremPhase = (float) (2 * Math.PI * TremFreq / SampleRate);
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
                    if ((TremPhase += AddTremPhase) >= 2 * Math.PI) TremPhase -= 2 * Math.PI;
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
                        if ((VibPhase += AddVibPhase) >= 2 * Math.PI) VibPhase -= 2 * Math.PI;
                        SineNum = (int) (VibPhase * 1000);
                        if (SineNum < 0) SineNum = 0;
                        if (SineNum > 6300) SineNum = 6300;
                        // vibrato depth rises linearly over VibR samples
                        freq_temp = (int) (freqSwara * (1 + 0.01 * VibAmp * ((double) (totalCount - 12000) / VibR) * SINE[SineNum]));
                    } else {
                        if (totalCount > (VibR + 12000)) {
                            if ((VibPhase += AddVibPhase) >= 2 * Math.PI) VibPhase -= 2 * Math.PI;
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
                    AddVibPhase = (float) (2 * Math.PI * VibFreq / SampleRate);
                    VibAmp = VibAmplitude[Inst];
                    TremFreq = TremoloFrequency[Inst];
                    AddTremPhase = (float) (2 * Math.PI * TremFreq / SampleRate);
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

    /**
     * Interleaved stereo, 8192 shorts = 4096 frames.
     *
     * 8192 shorts hold 4096 interleaved stereo frames, which is why each callback advances
     * TotalPlayedSamp by 4096.
     */
    static short[] buffer = new short[8192]; //interleaved stereo output

    /**
     * Echo delay line, used as a 16000-slot ring.
     */
    static short[] echoSwara2 = new short[20000];

    static boolean flags;


    static float[] DroneFreq={0.5f, 0.67f, 0.75f, 1.0f};

    static int[] NumPos={0, 10000, 20000, 33000, 43000, 54300, 65000, 79000, 85000, 99000, 110000, 123400, 135000,
            145500, 156500, 169000};
    static int[] NumSize={10000, 10000, 10000, 10000, 10000, 10000, 10000, 8000, 12000, 10000, 12000, 10000, 12000,
            12000, 12000, 12000};

    static short CounterL;
    static short BeatnumL;

    static byte init = 0; //1 requests a re-init of the synth on the next buffer fill

    static double volFacSynth = 1.0; //volume scaling parameter
    static byte reverbSynth = 100; //reverb scaling parameter

    /**
     * Indexed by phase in milliradians, so 2*pi maps to about 6283; callers clamp the index to
     * 6300.
     */
    static float [] SINE = new float [7000]; //sine wave for vibrato, tremolo etc
    static int SineNum = 0; //index into sine wave
    /**
     * Only the first 200000 entries are used, as a ring buffer of dry samples for the reverb taps.
     */
    static short [] echoSwara = new short [300000]; //temporary array for guitar string output

    static int beatnum = 0, lineNum = 0, TotalCount = 0, notenum = 0;

    static long TotalPlayedSamp;
    static short BeatNumPlayed;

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

                if (ACCOMPANIMENT == 0) Guitar.FillBufferSwara();
                else {
                    if (ACCOMPANIMENT == 1) SMandal.FillLaharaSwarMandal();
                    else {
                        if (ACCOMPANIMENT == 2)
                            Guitar.FillBufferDrone();
                        else if (ACCOMPANIMENT == 3)
                            Guitar.FillBufferBeat();
                        else
                            Guitar.FillBufferCount();
                    }
                }
            } else if (PLAY_OPTION == 1) {
                SMandal.FillBufferCustomSwarMandal();
            } else if (PLAY_OPTION == 2) {
                Guitar.FillBufferLahara();
            } else if (PLAY_OPTION == 3) {
                Guitar.FillBufferSynth();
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

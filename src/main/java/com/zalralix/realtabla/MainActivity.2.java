package com.zalralix.realtabla;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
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

/**
 * This activity holds the shared state as statics: the layout sizes computed from the screen, the
 * tempo limits, the duration tables and the loaded files. It also wires every control in onCreate.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    static int PianoWidth;
    static int PianoHeight;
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
    static int fontSize;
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
    static Button b2;
    static Button b3;
    static Button b4;
    static Button tempoPlus;
    static Button tempoMinus;
    static Button btnLineMasterVol;
    static Button loadFile;

    static boolean Start;
    static SeekBar seekbar1;

    static Spinner spinner;
    static String prevSelect = "";

    static boolean playing = false;

    static int SampleRate = 44100;

    static byte PERCUSSION = 1;
    static byte ACCOMP = 1;

    static byte[] Duration = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    static byte[] DurationDiv = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    static byte Numer = 1;
    static byte Denom = 1;
    static int totalDuration = 16;
    static int remDuration = 0;
    static int totalDurationTabla = 16;
    static int remDurationTabla = 0;

    static byte[] Emphasis = {64, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32};

    static float[] SINE = new float[7000];
    static float[] COSINE = new float[7000];

    static boolean ScreenOn = true;

    /* User Controllable */
    static boolean Stereo = false;

    static byte PlayCount = 0;
    static int Bpm = 180;        // Default value.
    static int iTempo; // inverted tempo

    //===========================================================
// Layout Variables
    static int deviceWidth;
    static int deviceHeight;

    // for the note display

    static int stringLength[] = new int[13];

    static TextView[] tvBeat = new TextView[8];
    static TextView[] tvBeat2 = new TextView[8];

    static CheckBox chkPercussion, chkAccomp, chkStereo, chkTempo;

    static InterstitialAd tabla_ad;

    static FileDetail pFile = new FileDetail();
    static FileDetail pFileCompose = new FileDetail();
    static FileDetail pFileEdit = new FileDetail();

    static TextView tvLineLaya1;

    /* Variables */
    static boolean multOption = false;
    static boolean loaded = false;
    //======================================================

    static int MaxCells;

    static int MaxCellsTabla;

    static short MaxTempo = 360; // Limit the tempo.
    static int MaxBpm = 360;
    static int MinBpm = 20;
    static int Matra;

    double d;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // While ScreenOn is set, the display stays awake for as long as this window is visible.
        if (ScreenOn)
            this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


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

        b2 = (Button) findViewById(R.id.button2);
        b3 = (Button) findViewById(R.id.button3);
        b4 = (Button) findViewById(R.id.button4);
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

        b2.setOnClickListener(new View.OnClickListener() {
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
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*Stop */
                try {
                    stop();
                } catch (Exception io) {
                }
            }
        });
        b4.setOnClickListener(new View.OnClickListener() {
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
                    iTempo = (int) SampleRate / (3 * Bpm);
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
                iTempo = (int) SampleRate / (3 * Bpm);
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
                iTempo = (int) SampleRate / (3 * Bpm);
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

                b2.setClickable(false);
                bLine.setEnabled(false);
                MainActivity.this.readFromResources();
                b2.setClickable(true);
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
}

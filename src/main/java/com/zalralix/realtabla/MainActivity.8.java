package com.zalralix.realtabla;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Tabla.FileDetail;

/**
 * Hosts the tabla and lahara demo dialogs. They share static playback state (playing, PLAY_OPTION,
 * init, tempos and the two FileDetail objects) rather than per-dialog fields.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Indexed by InstrumentSynth, so the 0..8 clamp in the instrument buttons depends on there
     * being nine names.
     */
    static String[] InstNames = { "Synth", "Flute", "Clarinet", "Taran", "Blow1",
            "Blow2", "Harmo", "Guitar1", "Guitar2" };

    static boolean playing = false;
    static boolean USER_TAAL = false;

    static byte init = 0;
    static int SampleRate = 44100;
    static FileDetail pFileCompose = new FileDetail();
    static FileDetail pFileLahara = new FileDetail();

    static byte PLAY_OPTION = 0;
    static byte ComposeNumLines = 15;
    static byte ComposeLineNum = 0;

    static byte LaharaNumLines = 15;
    static int MaxBpm = 360;
    static int MinBpm = 20;
    static int BpmSynth = 180;
    static int BpmTabla = 180;
    static int iTempoSynth;
    static int iTempoTabla;
    static int InstrumentSynth;
    static int MaxCells;
    static int Matra;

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

        AlertDialog.Builder builder = demoBuilder;
        final AlertDialog alertDialog = builder.create();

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
                final int NUM_DEFINED = 5;
                pFileCompose.NumLines = NUM_DEFINED;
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

        AlertDialog.Builder builder = demoBuilder;
        final AlertDialog alertDialog = builder.create();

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

}

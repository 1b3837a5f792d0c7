package com.zalralix.realtabla;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    static short[] guitar = new short[500000];               //Storage: int16
    //Primary Notes are these
    static String[] NoteNames = {"Sa","re","Re","ga","Ga","ma","Ma","Pa","dha","Dha","ni","Ni","Sa2"};
    //Graphic items
    static Canvas canvas2;
    static Bitmap bmap2;
    static int downx = 0;
    static int downy = 0;
    static int[] stringLength = new int[13];
    static int ImageWidth,spacingH,spacingV,ImageHeightHarp,prevNotenum;
    static float struckPoint=0;
    static int notenum;

    static Paint paint,paint2,paint3,paint4; // for lines, dots and text

    static boolean playing = false;   //Playing is off on start
    static float[] ScaleFreq = new float[40];
    static byte PLAY_OPTION = 0;     //Mode of operation of playing
    static boolean[] live = {true,false,false,true,false,true,false,
                            false,true,false,false,true,true};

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
    static double transposeFacSynth = 1.0;
    static byte semitoneSynth=6;
    static byte centsSynth=0; //0-100
    static short volLevelSynth = 50;
    static double volFacSynth = 1.0;
    static byte reverbSynth = 100;
    static final float StdFac;
    double d;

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
                    transposeFacSynth=(double)Math.pow(2.0,((double)((semitoneSynth-6)*100)
                            +(double)centsSynth)/1200.0);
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
                    transposeFacSynth=(double)Math.pow(2.0,((double)((semitoneSynth-6)*100)
                            +(double)centsSynth)/1200.0);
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
                    // The progress is 0..100, so the byte cast keeps it unchanged.
                    volLevelSynth = (short)(byte)progress;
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

        final ImageView im2 = (ImageView) v.findViewById(R.id.SwarMandal);
        // Strings are drawn at y = spacingV*(i+1). This layout must match the touch mapping in
        // onTouch.
        im2.setLayoutParams(new LinearLayout.LayoutParams(ImageWidth, ImageHeightHarp));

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

        im2.setImageBitmap(bmap2);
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


        im2.setOnTouchListener(new View.OnTouchListener() {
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
                        im2.invalidate();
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
                    transposeFacHarp=(double)Math.pow(2.0,((double)((semitoneHarp-6)*100)
                            +(double)centsHarp)/1200.0);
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
                    transposeFacHarp=(double)Math.pow(2.0,((double)((semitoneHarp-6)*100)
                            +(double)centsHarp)/1200.0);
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
                    volLevelHarp = (short)(byte)progress;
                    // Harp volume factor 0.0..2.0, with 50 giving 1.0.
                    volFacHarp = (double)(volLevelHarp / 50.0f);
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

}

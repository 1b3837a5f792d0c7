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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Main screen of the player. Settings live in static fields, so every dialog edits shared state
 * directly and there is no separate apply step.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Tune values are used as indexes into this table when the grid is drawn, so each entry must
     * stay in 0..12.
     */
    static String NoteNames[]={"Sa","re","Re","ga","Ga","ma","Ma","Pa","dha","Dha","ni","Ni","Sa2"};

    //Notation Grid - piano roll
    static int fontSize;
    static int noteWidth;
    static int noteHeight;
    static int PianoWidth;
    static int PianoHeight;
    static Bitmap bmap4,bmap5,bmap6;
    static Canvas canvasGrid,canvasNotes,canvasSel;
    static Paint paint;
    static int xPos,yPos;

    static int notenum;
    static int downx=0,downy=0;
    static int DisplayedLine=0;
    static boolean playing=false;
    static byte PLAY_OPTION=0;


    /**
     * The touch grid is 4 columns by 4 rows, so it can address cells 0..15. These three arrays
     * must keep at least MaxCells entries, and MaxCells must not go above 16.
     */
    static byte[] Tune=new byte[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0}; // Lahara/tabla  Tune
    static byte[] Duration=new byte[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1}; // Note Duration
    static byte[] DurationDiv=new byte[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1}; // Note Duration divisor
    /**
     * A prevCell of -1 means no earlier cell has been selected.
     */
    static byte curCell=0,prevCell=-1;         // Cursor position in Lahara Grid
    static int totalDuration=16;
    static int remDuration=0;
    static int totalDurationTabla=16;



    /**
     * smOctave is a slider position in 0..2 and smFilter is in 0..100, which fits in a byte.
     */
    static byte smOctave=1, smFilter=90;       // Swar Mandal Octave, lowpass filter
    /**
     * These must stay in step with the byte values above. smOctaveFac is 2^(smOctave-1), giving
     * 0.5, 1 or 2. smFilterFac is smFilter/100, so 90 gives 0.9.
     */
    static float smOctaveFac=1,smFilterFac=0.9f;      // Fractional Values
    /**
     * LineVol is indexed by DisplayedLine, so DisplayedLine must stay in 0..19.
     */
    static float[] LineVol=new float[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
    static int tempLineVol=100;
    /**
     * Order is lower Sa, Ma, Pa, upper Sa. Each value is in 0..100.
     */
    static int[] DroneVol=new int[]{50,0,50,50};
    /**
     * The duration buttons keep laharaBeatMult in 1..8 and laharaBeatDiv in 1..4.
     */
    static byte laharaBeatMult,laharaBeatDiv;
    static int MaxCells;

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

        final View vx = LayoutInflater.from(this).inflate(R.layout.lahara_setting, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(vx);

        final AlertDialog alertDialog = builder.create();

        // Paint is rebuilt on each open so the text size follows the current fontSize.
        paint=new Paint();
        paint.setColor(Color.parseColor("#FFFF00"));
        paint.setTextSize(fontSize);

        ImageView imvNotationGrid =  vx.findViewById(R.id.notationGrid);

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

            canvasGrid.drawText(NoteNames[(int) notenum], xPos * 2 * noteWidth, yPos * noteHeight+fontSize, paint);
            canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * noteWidth, yPos * noteHeight, null);
            canvasGrid.drawText(Duration[k] + "/" + DurationDiv[k], (xPos * 2 + 1) * noteWidth, yPos * noteHeight+fontSize, paint);
        }
        // The cursor goes back to the first cell on each open.
        curCell = 0;
        prevCell = -1;


        imvNotationGrid.setImageBitmap(bmap4);

        Button btnDurationPlus =  vx.findViewById(R.id.btnDurationPlus);
        Button btnDurationMinus = vx.findViewById(R.id.btnDurationMinus);
        Button btnDivisorPlus =  vx.findViewById(R.id.btnDivisorPlus);
        Button btnDivisorMinus = vx.findViewById(R.id.btnDivisorMinus);
        Button btnSettings =  vx.findViewById(R.id.btnSettings);

        final TextView txtTotDur=vx.findViewById(R.id.totalDurationTxt);
        final TextView txtLahBeat=vx.findViewById(R.id.beatTxt);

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

        btn=vx.findViewById(R.id.okBtn);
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

        btn=vx.findViewById(R.id.resetBtn);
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
                    txtTotDur.setText(totalDurationTabla + "  beats");
                } else {
                    txtTotDur.setText(totalDurationTabla + "++ beats");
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

                            canvasGrid.drawText(NoteNames[(int) notenum], xPos * 2 * noteWidth, yPos * noteHeight+fontSize, paint);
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

}

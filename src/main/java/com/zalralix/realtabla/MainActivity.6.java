package com.zalralix.realtabla;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Tabla.FileDetail;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    static final float StdFac;
    /**
     * Indexed by the note number, which reaches at most 36 here.
     */
    static float[] ScaleFreq = new float[40];


//Lahara Section

    static int downx = 0;
    static int downy = 0;
    static Bitmap bmap1, bmap2, bmap3, bmap4, bmap5, bmap6;
    static Canvas canvas1, canvas2, canvas3, canvasNotes, canvasSel, canvasGrid;
    static Paint paint;
    static FileDetail pFileLahara = new FileDetail();
    static int notenum;
    /**
     * Kept in 0..2 by the octave buttons.
     */
    static byte OctaveLahara = 1;
    static byte PLAY_OPTION = 0;
    static int noteWidth, noteHeight;
    static int fontSize, white, black, PianoWidth, PianoHeight;
    static int xPos, yPos;

    static float[] BlackBeg = {0.67f, 1.67f, 3.67f, 4.67f, 5.67f};
    /**
     * Thirteen touch regions, indexed 0..12, each mapped to one semitone step of the keyboard.
     */
    static Region[] Key = new Region[13];
    /**
     * Index of the selected grid cell, always below MaxCells after a resize.
     */
    static byte curCell = 0;

    static int bolWidth, bolHeight;


    /***************************** For Synth play */
    static double transposeFacSynth = 1.0;

    double d;

    //Variables for Alert Dialog Box:

    static int MaxCells;
    /**
     * Holds the volume either as the displayed step count or as the stored value (steps * 8),
     * depending on where it is in a handler.
     */
    static int tempLineVol = 100;
    static byte LaharaNumLines = 15, LaharaLineNum = 0;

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
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setView(subView);
        final android.support.v7.app.AlertDialog alertDialog = builder.create();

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
                        canvasGrid.drawBitmap(bmap6, xPos * 2 * bolWidth, yPos * bolHeight, null);
                    } else {
                        canvasGrid.drawBitmap(bmap5, xPos * 2 * bolWidth, yPos * bolHeight, null);
                    }


                    canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * bolWidth, yPos * bolHeight, null);

                    canvasGrid.drawText(LaharaNoteNames[notenum], xPos * 2 * bolWidth, yPos * bolHeight + fontSize, paint);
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
                        canvasGrid.drawBitmap(bmap6, xPos * 2 * bolWidth, yPos * bolHeight, null);
                    } else {
                        canvasGrid.drawBitmap(bmap5, xPos * 2 * bolWidth, yPos * bolHeight, null);
                    }


                    canvasGrid.drawBitmap(bmap5, (xPos * 2 + 1) * bolWidth, yPos * bolHeight, null);

                    canvasGrid.drawText(LaharaNoteNames[notenum], xPos * 2 * bolWidth, yPos * bolHeight + fontSize, paint);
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
                        double tmp = StdFac * ScaleFreq[notenum];
                        Guitar.freqSwara = (int) (tmp * transposeFacSynth / 2.0);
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
                    // 0..3.
                    xPos = downx / (2 * noteWidth);
                    xPos = Math.min(xPos, 3);
                    xPos = Math.max(0, xPos);
                    yPos = downy / noteHeight;
                    // The row is always forced to 0, so a tap picks only a column. curCell comes
                    // out as 0..3.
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

}

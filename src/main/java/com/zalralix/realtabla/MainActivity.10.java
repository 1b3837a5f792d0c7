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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Tabla.FileDetail;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    static ImageButton b1;
    static Bitmap bmap4, bmap5, bmap6;
    static Canvas canvasGrid, canvasNotes, canvasSel;
    static int TablaWidth, TablaHeight, bolWidth, bolHeight, fontSize, fontSizeT;
    static int Matra;
    static int downx=0, downy=0;
    static int DisplayedLine = 0;
    static boolean playing = false;
    static FileDetail pFile = new FileDetail();
    static FileDetail pFileEdit = new FileDetail();
    static byte curCell = 0;
    // Per-matra emphasis volume: the first beat is stressed, the rest use half volume
    static byte[] Emphasis = {64, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32};
    static int notenum, xPos, yPos, xVol1, xVol2, yVol1, yVol2;
    static Paint paint, paint2;
    static int MaxCells, MaxCellsEdit;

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
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(TablaWidth, TablaHeight);
        iv.setLayoutParams(params);


        bmap4 = Bitmap.createBitmap(TablaWidth, TablaHeight, Bitmap.Config.ARGB_8888);
        canvasGrid = new Canvas(bmap4);
        //Notes Stuff
        this.bmap5 = Bitmap.createBitmap(bolWidth - 4, bolHeight-2, Bitmap.Config.ARGB_8888);
        this.canvasNotes = new Canvas(bmap5);

        bmap6 = Bitmap.createBitmap(bolWidth-4, bolHeight-2, Bitmap.Config.ARGB_8888);
        this.canvasSel = new Canvas(bmap6);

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

        final SeekBar pan_vol_bar = (SeekBar) dialogLayout.findViewById(R.id.seekbarVol);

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
        pan_vol_bar.setMax(64);
        pan_vol_bar.setProgress(pFileEdit.lineDetail[0].beatDetail[curCell].LeftVol);
        pan_vol_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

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
                        pan_vol_bar.setProgress(pFileEdit.lineDetail[0].beatDetail[curCell].LeftVol);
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
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(TablaWidth, TablaHeight);
        iv.setLayoutParams(params);


        bmap4 = Bitmap.createBitmap(TablaWidth, TablaHeight, Bitmap.Config.ARGB_8888);
        canvasGrid = new Canvas(bmap4);
        //Notes Stuff
        this.bmap5 = Bitmap.createBitmap(bolWidth - 4, bolHeight-2, Bitmap.Config.ARGB_8888);
        this.canvasNotes = new Canvas(bmap5);

        bmap6 = Bitmap.createBitmap(bolWidth-4, bolHeight-2, Bitmap.Config.ARGB_8888);
        this.canvasSel = new Canvas(bmap6);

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

        final SeekBar pan_vol_bar = (SeekBar) dialogLayout.findViewById(R.id.seekbarVol);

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


        pan_vol_bar.setMax(64);
        pan_vol_bar.setProgress(Emphasis[curCell]);
        pan_vol_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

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
                        pan_vol_bar.setProgress(Emphasis[curCell]);
                    }

                }
                return true;
            }
        });

    }


}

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Tabla.FileDetail;

/**
 * Activity hosting the tabla settings dialog, which edits pFileCompose.lineDetail[0] in place and
 * redraws a 4x4 beat grid.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Last touch-down point, in grid image pixels.
     */
    static int downx = 0;
    static int downy = 0;

    /**
     * Endpoints of the volume bar being drawn. Like xPos, yPos, notenum, Numer and Denom, these
     * are scratch values that every redraw loop overwrites.
     */
    static int xVol1, xVol2, yVol1, yVol2;

    static ImageButton b1;

    static Canvas canvasGrid, canvasNotes, canvasSel;
    static Bitmap bmap4, bmap5, bmap6;

    static int TablaWidth, TablaHeight;
    static int ImageWidth;

    static int xPos, yPos;

    static int notenum;

    static Paint paint; //paint for text drawing
    static Paint paint2; //paint for vol lines drawing
    static int fontSize, fontSizeT;
    static int bolWidth;
    static int bolHeight;

    static FileDetail pFileCompose = new FileDetail(); //Initialize Tabla File Composition

    static byte MODE = 0, PLAY_OPTION = 0;   //MODE 0: Beat Duration, 1: Volume Level

    static byte curCell = 0, Numer = 1, Denom = 1;  //current cell No, multiplier and divisor

    static int totalDurationTabla = 16;
    static int remDurationTabla = 0;
    /**
     * Ratio that a tap writes onto a beat in Duration Mode. The buttons keep each part within
     * 1..8.
     */
    static byte beatMult, beatDiv;
    static int MaxCellsTabla;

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
                    canvasGrid.drawText((int) Numer + "/" + (int) Denom, (xPos * 2 + 1) * bolWidth, yPos * bolHeight + fontSize, paint);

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

}

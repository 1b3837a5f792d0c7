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
import android.widget.TextView;

import com.Tabla.FileDetail;

/**
 * Drawing state, sizes and compose position live in static fields that every dialog handler reads
 * and writes.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    static int ImageWidth;
    static int TablaHeight;
    static int TablaWidth;
    static Bitmap bmap1;
    static Bitmap bmap2;
    static Bitmap bmap4;
    static Bitmap bmap5;
    static Bitmap bmap6;
    static int bolHeight;
    static int bolWidth;
    static Canvas canvas1;
    static Canvas canvas2;
    static Canvas canvasGrid;
    static Canvas canvasNotes;
    static Canvas canvasSel;
    static int fontSizeT;
    static int gridBolHeight;
    static int gridBolWidth;
    static int gridTablaHeight;
    static int gridTablaWidth;
    static int notenum;
    static Paint paint;
    static Paint paint2;
    static int xPos;
    static int yPos;
    static int downx = 0;
    static int downy = 0;
    static boolean USER_TAAL = false;
    static byte init = 0;
    static FileDetail pFileCompose = new FileDetail();
    static byte PLAY_OPTION = 0;
    static byte curCell = 0;
    static byte struckLeftBol = 0;
    static byte struckRightBol = 0;
    static byte ComposeNumLines = 15;
    static byte ComposeLineNum = 0;
    static int MaxCells;
    static int MaxCellsTabla;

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

        final ImageView grid1 = (ImageView) promptsView.findViewById(R.id.tablaGrid);
        grid1.setLayoutParams(new LinearLayout.LayoutParams(gridTablaWidth, gridTablaHeight));
        bmap1 = Bitmap.createBitmap(gridTablaWidth, gridTablaHeight, Bitmap.Config.ARGB_8888);
        canvas1 = new Canvas(bmap1);
        // The tiles are 4 px narrower and 2 px shorter than a cell, so the background colour shows
        // through as separator lines between them.
        bmap2 = Bitmap.createBitmap(gridBolWidth - 4, gridBolHeight - 2, Bitmap.Config.ARGB_8888);
        canvas2 = new Canvas(bmap2);

        final ImageView grid2 = (ImageView) promptsView.findViewById(R.id.notationGrid);
        grid2.setLayoutParams(new LinearLayout.LayoutParams(TablaWidth, TablaHeight / 4));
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

        grid2.setImageBitmap(bmap4);
        grid1.setImageBitmap(bmap1);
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

                grid2.invalidate();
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

                grid2.invalidate();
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

                grid2.invalidate();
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

                grid2.invalidate();
            }
        });

        // Bol picker: the touched column sets the left bol, the row the right bol of the current cell.
        grid1.setOnTouchListener(new View.OnTouchListener() {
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
                        grid2.invalidate();

                        init = 1;
                        break;
                }
                return true;
            }
        });

        // Notation grid: touching a cell selects it as the current cell.
        grid2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        downx = (int) event.getX();
                        downy = (int) event.getY();
                        // One cell spans bolWidth * 2, so with bolWidth 50, x = 130 selects column
                        // 1. The column is clamped to 0..3.
                        xPos = downx / (bolWidth * 2);
                        xPos = Math.min(xPos, 3);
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
                        grid2.invalidate();

                        break;
                }
                return true;
            }
        });
    }
}

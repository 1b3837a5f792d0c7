package com.zalralix.realtabla;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioTrack;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Tabla.FileDetail;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    static Canvas canvasGrid, canvasNotes, canvasSel, canvas2, canvas1;
    static Bitmap bmap4, bmap5, bmap6, bmap2, bmap1;

    static byte init = 0;
    static byte curCell = 0;
    static int downx = 0, downy = 0, xPos, yPos;
    static int gridTablaWidth, gridTablaHeight, gridBolWidth, gridBolHeight;
    static TextView tvLineNum, tvLineLaya1, tvRep1;
    static int DisplayedLine = 0;
    static byte PLAY_OPTION = 0;
    static TextView[] tvBeat = new TextView[8], tvBeat2 = new TextView[8],
            tvBol = new TextView[8], tvBol2 = new TextView[8];

    static AudioTrack audioTrack;
    static Listener MyListener;
    static PlayThread startplayThread;
    static ImageButton b1;
    static Button b2, b4, bLine, loadFile;
    static boolean playing = false;
    static boolean Fadeout = false;
    static FileDetail pFile = new FileDetail();

    static  CheckBox chkTempo;
    static Button btnLineMasterVol;
    static FileDetail pFileEdit = new FileDetail();
    static byte struckLeftBol=0, struckRightBol = 0;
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
    static int MaxCells,MaxCellsEdit;
    static int notenum, ImageWidth, bolWidth, bolHeight, TablaHeight, TablaWidth;
    static int fontSizeT;
    static Paint paint, paint2;
    /**
     * Only sets Fadeout and disables b4, and only while playing. stop() clears the flag and
     * enables b4 again.
     */
    private static void fade() {
        if(!playing) return;
        Fadeout = true;
        b4.setEnabled(false);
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

            b2.setClickable(true);
            b2.setSelected(false);
            b4.setEnabled(true);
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


        final ImageView tablahd = (ImageView) alertView.findViewById(R.id.tablaGrid);
        tablahd.setLayoutParams(new LinearLayout.LayoutParams(gridTablaWidth,gridTablaHeight));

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
            // RightBol encoding and the touch mapping on tablahd.
            for(int i=0; i<5; i++) {
                for (int j = 0; j < 11; j++) {

                    notenum = i * 11 + j;
                    canvas1.drawBitmap(bmap2, gridBolWidth * i, gridBolHeight * j, null);
                    canvas1.drawText("" + BolNames[notenum], gridBolWidth * i, gridBolHeight * (j) + fontSizeT, paint2);
                }}

            notationGrid.setImageBitmap(bmap4);
            tablahd.setImageBitmap(bmap1);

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
                statusTxt.setText("Done");
            }
        });

        // Picking a bol on the tabla grid writes it to the current cell and moves to the next cell
        tablahd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {

                Guitar.TouchCount = 1;
                int i;
                if(arg1.getAction()==MotionEvent.ACTION_DOWN){

                    downx= (int)arg1.getX();
                    downy=(int)arg1.getY();
                    // A column of the palette picks LeftBol and a row picks RightBol, the same
                    // order as the i*11 + j drawing below. Values are capped at 4 and 10 so a
                    // touch on the far edge stays inside BolNames.
                    notenum = (int) (downx / gridBolWidth);
                    if(notenum>4) notenum = 4;
                    struckLeftBol = (byte) notenum;
                    pFileEdit.lineDetail[0].beatDetail[curCell].LeftBol = (byte) notenum;

                    notenum = (int) (downy/gridBolHeight);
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
            public boolean onTouch(View arg0, MotionEvent arg1) {


                if(arg1.getAction()==MotionEvent.ACTION_DOWN){

                    downx= (int)arg1.getX();
                    downy=(int)arg1.getY();
                    // Each notation cell is two bol widths wide (the bol tile plus a blank tile),
                    // with four cells per row. For example x = 2.5*bolWidth and y = 1.2*bolHeight
                    // give column 1 and row 1, which is cell 5.
                    xPos = (downx)/(bolWidth*2);
                    xPos = Math.max(0, Math.min(xPos, 3));
                    yPos = (downy)/(bolHeight);
                    yPos = Math.max(0, Math.min(yPos, 3));

                    // Clamping to 0..3 on both axes limits curCell to 0..15. That range can go
                    // past MaxCellsEdit - 1 on a shorter line.
                    curCell =(byte) ((yPos)*4+xPos);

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
}

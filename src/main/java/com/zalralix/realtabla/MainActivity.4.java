package com.zalralix.realtabla;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    // ScaleNum indexes ScaleNames:
    // 0 = F3#  1=G3  2=G3#  3=A4  4=A4#  5=B4  6=C4  7=C4#
    // 8=D4  9=D4#  10=E4  11=F4  12=F4#
    static String ScaleNames[] = {"F3#","G3","G3#","A4","A4#","B4","C4","C4#","D4","D4#","E4","F4","F4#"};
    /**
     * Index into ScaleNames, kept within 0..12 by the pitch buttons.
     */
    static  byte ScaleNum = 0;
    static boolean playing=false;

    /**
     * Resonator settings, 0..2000, applied through ResonatorL and ResonatorR.
     */
    static int ResoFreqL=1000;
    static int ResoFreqR=1000;

    // Sound_Set
    // PERCUSSION - TABLA, DHOLAK
    static byte
            TABLA = 1,
            DHOLAK = 0,
            ACCOMPANIMENT = 0; //LAHARA=0, SWARMANDAL=1, DRONE=2, BEAT=3, COUNT=4
    // ACCOMPANIMENT CHANGES
    static byte laharaRag_14 =0;       // 0=DEEPCHANDI, 1=DHAMAR, 2=JHUMRA, 3=FARODAST
    static byte laharaRag_10 =0;       // 0=DEFAULT, 1=DESH, 2=PURIA
    static boolean ScreenOn = true;             // when true; screen stays on

    static int Echo;            // Slevel0_256
    /**
     * Volumes[0] is the left level and Volumes[1] is the right level, each 0..200.
     */
    static short Volumes[];
    /**
     * Cents[0] is the left pitch and Cents[1] is the right pitch. Both need at least two entries
     * before the pitch dialog opens.
     */
    static short Cents[];       // 0 to 1200
    /**
     * Fine offset for the right pitch, 0..100, set by sbRightCents and the minus and plus buttons.
     */
    static byte RightCents;
    /**
     * Lahara level in the range -60..60, stored as the bar position minus 60.
     */
    static int dB;
    /**
     * Linear gain derived from dB in the volumes dialog.
     */
    static double LaharaVol;

    double d;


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
                final double dBv = 40;
                dB = (int)dBv;
                LaharaVol = Math.pow(10,(double) dBv/100);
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


}

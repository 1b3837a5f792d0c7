package com.zalralix.realtabla;

import android.graphics.Region;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.Tabla.FileDetail;

// =============================================================================================================================================================

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    // =========================================================================================================================================================
    // handling piano keyboard ...

    static int PianoHeight;
    /**
     * These are the left edges of the five black keys, in units of white-key width. A black key
     * follows white keys 0, 1, 3, 4 and 5, but none follows 2 or 6. With white = 60 the first
     * black key starts at (int)(0.67 * 60) = 40.
     */
    static float[] BlackBeg = new float[]{0.67f, 1.67f, 3.67f, 4.67f,
            5.67f};

    static Region[] White = new Region[8];
    static Region[] Black = new Region[13];
    static Region[] Key = new Region[13];

    /**
     * Builds the key areas from white, black and PianoHeight, so those must be set first and this
     * must run again whenever they change. While they are still 0 every Region is empty. White and
     * Black must be filled before Key, because each Key is built from them.
     */
    public static void SetRegions() {
        int i;
        for (i = 0; i < 8; i++) {
            // These placeholder rectangles are replaced by set() below; the objects only need to
            // exist before set and op. Black has 13 slots, but only 0..4 are filled.
            White[i] = new Region(1, 1, 1, 1);
        }
        for (i = 0; i < 5; i++) {
            Black[i] = new Region(1, 1, 1, 1);
        }
        for (i = 0; i < 8; i++) {
            // The right edge of each white key equals the left edge of the next one. A Region
            // excludes its right edge, so neighbours share no pixel.
            White[i].set(white * i, 0, white * (i + 1),PianoHeight);
        }
        for (i = 0; i < 5; i++) {
            // Black keys cover only the top half. (int) PianoHeight / 2 is integer division, so a
            // height of 301 gives 150.
            Black[i].set((int) (BlackBeg[i] * white), 0,(int) (BlackBeg[i] * white) + black, (int) PianoHeight / 2);
        }
        // define keys ...
        Key[0] = new Region(White[0]);
        // A white key keeps only the part no black key covers, so Key[0..12] never overlap as long
        // as black is smaller than white, and a point falls in at most one of them. With white =
        // 60, black = 40 and PianoHeight = 300, Black[0] spans x 40..80 and y 0..150. Key[0] is
        // then x 0..40 at full height plus x 40..60 below y 150.
        Key[0].op(Black[0], Region.Op.DIFFERENCE);
        Key[1] = new Region(Black[0]);
        Key[2] = new Region(White[1]);
        Key[2].op(Black[0], Region.Op.DIFFERENCE);
        Key[2].op(Black[1], Region.Op.DIFFERENCE);
        Key[3] = new Region(Black[1]);
        // White[2] loses only Black[1], because no black key starts inside it. White[7], which
        // becomes Key[12], loses none.
        Key[4] = new Region(White[2]);
        Key[4].op(Black[1], Region.Op.DIFFERENCE);
        Key[5] = new Region(White[3]);
        Key[5].op(Black[2], Region.Op.DIFFERENCE);
        Key[6] = new Region(Black[2]);
        Key[7] = new Region(White[4]);
        Key[7].op(Black[2], Region.Op.DIFFERENCE);
        Key[7].op(Black[3], Region.Op.DIFFERENCE);
        Key[8] = new Region(Black[3]);
        Key[9] = new Region(White[5]);
        Key[9].op(Black[3], Region.Op.DIFFERENCE);
        Key[9].op(Black[4], Region.Op.DIFFERENCE);
        Key[10] = new Region(Black[4]);
        Key[11] = new Region(White[6]);
        Key[11].op(Black[4], Region.Op.DIFFERENCE);
        Key[12] = new Region(White[7]);

    }
    // =========================================================================================================================================================

    static CheckBox chkTempo, chkPercussion, chkAccomp, chkStereo;
    /**
     * Copies the static settings onto the checkboxes and tempo buttons. The four checkboxes must
     * already be assigned, and the layout holding btnTempoDown and btnTempoUp must already be set,
     * or these calls fail on null.
     */
    public void SetCheckBoxes() {
        if (PERCUSSION == 1)
            chkPercussion.setChecked(true);
        else
            chkPercussion.setChecked(false);
        if (ACCOMP == 1)
            chkAccomp.setChecked(true);
        else
            chkAccomp.setChecked(false);
        if (Stereo == true)
            chkStereo.setChecked(true);
        else
            chkStereo.setChecked(false);
        // The button labels follow multOption: halve and double the tempo, or step it by one BPM.
        if (multOption == true) {
            chkTempo.setChecked(true);
            Button btn = findViewById(R.id.btnTempoDown);
            btn.setText("BPM / 2");
            btn = findViewById(R.id.btnTempoUp);
            btn.setText("BPM * 2");
        } else {
            chkTempo.setChecked(false);
            Button btn = findViewById(R.id.btnTempoDown);
            btn.setText("BPM - 1");
            btn = findViewById(R.id.btnTempoUp);
            btn.setText("BPM + 1");
        }
    }


    // =====================================================================================================================================================
    // code for Piano ===================================================================================

    static int Instrument;   // 0 = Synth, 1 = Flute, 2 = Clarinet, 3 = Tarang, 4 = Blow1, 5 = Blow2, 6 = Harmonica, 7 = Guitar1, 8 = Guitar2

    static int white;
    static int black;

    // =====================================================================================================================================================
    // common for entire program ...

    static FileDetail pFileCompose = new FileDetail();

    static FileDetail pFileLahara = new FileDetail();

    /**
     * 1 means on. SetCheckBoxes treats any other value as off.
     */
    static byte PERCUSSION = 1, ACCOMP = 1;


    /**
     * Resets lineDetail[0..15], which is 16 entries, and beatDetail[0..3] inside each, so both
     * arrays must hold at least that many. All 16 lines are reset regardless of NumLines.
     */
    public static void DefaultFile() {
        ComposeNumLines = 15;
        pFileCompose.NumLines = 5;
        for (int i = 0; i <= 15; i++) {
            pFileCompose.lineDetail[i].LayaMultiplier = 1;
            pFileCompose.lineDetail[i].LayaDivisor = 1;
            pFileCompose.lineDetail[i].MaxCells = 1;
            for (int j = 0; j < 4; j++) {
                pFileCompose.lineDetail[i].beatDetail[j].BeatMultiplier = 1;
                pFileCompose.lineDetail[i].beatDetail[j].BeatDivisor = 1;
                // Compose beats start at volume 64 with bol 0. Lahara beats start at 32 with bol
                // 12.
                pFileCompose.lineDetail[i].beatDetail[j].LeftVol = 64;
                pFileCompose.lineDetail[i].beatDetail[j].RightVol = 64;
                pFileCompose.lineDetail[i].beatDetail[j].LeftBol = 0;
                pFileCompose.lineDetail[i].beatDetail[j].RightBol = 0;
            }
        }
        pFileCompose.Matra = 6;
    }

    static byte laharaRag = 8;
    static byte laharaRag_7 = 0, laharaRag_8 = 0, laharaRag_6 = 0, laharaRag_12 = 0; // specific variations of ragas;
    static boolean loaded = false;
    static boolean playing = false;
    static boolean Start;
    static boolean Stereo = false; // indicates whether stereo or mono ...
    static boolean multOption = false; // indicates whether tempo option is to multiply / divide by 2
    static byte ComposeNumLines = 15;
    static byte LaharaNumLines = 15;

    /**
     * Same reset for the lahara file. NumLines is taken from LaharaNumLines so the two stay equal,
     * and Matra becomes 16 instead of 6.
     */
    public static void DefaultLahara() {
        LaharaNumLines = 15;
        pFileLahara.NumLines = LaharaNumLines;
        for (int i = 0; i <= 15; i++) {
            pFileLahara.lineDetail[i].LayaMultiplier = 1;
            pFileLahara.lineDetail[i].LayaDivisor = 1;
            pFileLahara.lineDetail[i].MaxCells = 1;
            for (int j = 0; j < 4; j++) {
                pFileLahara.lineDetail[i].beatDetail[j].BeatMultiplier = 1;
                pFileLahara.lineDetail[i].beatDetail[j].BeatDivisor = 1;
                pFileLahara.lineDetail[i].beatDetail[j].LeftVol = 32;
                pFileLahara.lineDetail[i].beatDetail[j].RightVol = 32;
                pFileLahara.lineDetail[i].beatDetail[j].LeftBol = 12;
                pFileLahara.lineDetail[i].beatDetail[j].RightBol = 12;
            }
        }
        pFileLahara.Matra = 16;
    }

    /**
     * Back first closes an open drawer instead of leaving the screen. In both cases a running
     * playback is stopped afterwards.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
        // if still playing stop it and go back ...
        if (playing) stop();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        int id = item.getItemId();

        // Returning false early leaves the drawer open and the item not shown as selected. The
        // volume, pitch, swar mandal, resonator, instrument and drone dialogs open even during
        // playback. The other items need playback stopped; the demo and edit items also need
        // loaded, and editing is blocked while Start is set.
        if (id == R.id.User_Pitch_Stretch) {
            showVolumesAlert();
        } else if (id == R.id.OSAMP) {
            showPitchAlert();
        } else if (id == R.id.SMandal) {
            showSwarMandalAlert();
        } else if (id == R.id.Resonator) {
            showResonatorAlert();
        } else if (id == R.id.DemoTabla) {
            if (!loaded) return false;
            if (playing) return false;
            showDemoTablaAlert();
        } else if (id == R.id.EditLine) {
            if (!loaded) return false;
            if (Start) return false;
            if (playing) return false;
            showEditLineAlert();
        } else if (id == R.id.EditLineVol) {
            if (!loaded) return false;
            if (Start) return false;
            if (playing) return false;
            showEditLineVolumeAlert();
        } else if (id == R.id.SetEmphasis) {
            if (!loaded) return false;
            if (playing) return false;
            showEmphasisAlert();
        } else if (id == R.id.instruments) {
            showInstrumentAlert();
        } else if (id == R.id.drone) {
            showDroneAlert();
        } else if (id == R.id.Raga) {
            if (playing) return false;
            showRagaAlert();
        } else if (id == R.id.Raga_7) {
            if (playing) return false;
            showRaga_7Alert();
        } else if (id == R.id.Raga_6) {
            if (playing) return false;
            showRaga_6Alert();
        } else if (id == R.id.Raga_10) {
            if (playing) return false;
            showRaga_10Alert();
        } else if (id == R.id.percussion) {
            if (playing) return false;
            showPercussionAlert();
        } else if (id == R.id.about) {
            if (playing) return false;
            showAboutAlert();
        } else if (id == R.id.recommend) {
            if (playing) return false;
            shareToGMail(new String[]{"feedback@mailbox.example"}, "Tabla Trainer",
                    "https://play.google.com/store/apps/details?id=com.zalralix.realtabla");
        } else if (id == R.id.contact) {
            // make sure we are not playing ...
            if (playing) return false;
            shareToGMail(new String[]{"feedback@mailbox.example"}, "Tabla Trainer","content");
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    // alert dialogs ...

    private void showAddAlert() {
        // Each call inflates a fresh view, so nothing on the dialog carries over from an earlier
        // opening.
        View alertView = LayoutInflater.from(this).inflate(R.layout.add_alert, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setView(alertView);
        final AlertDialog alertDialog = alert.create();
        alertDialog.show();

        Button closeBtn = alertView.findViewById(R.id.close_Btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.hide();
            }
        });
    }

    private void showInstrumentAlert() {
        View alertView = LayoutInflater.from(this).inflate(R.layout.instrument, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final RadioGroup Rgp = alertView.findViewById(R.id.radioInst);

        alert.setView(alertView);
        final AlertDialog alertDialog = alert.create();

        // Preselects the radio button matching Instrument; a value outside 0..8 leaves nothing
        // checked. This mapping and the one in the OK handler must both match the numbering listed
        // at Instrument.
        switch (Instrument) {
            case 0:
                Rgp.check(R.id.radioSynth);
                break;
            case 1:
                Rgp.check(R.id.radioFlute);
                break;
            case 2:
                Rgp.check(R.id.radioClarinet);
                break;
            case 3:
                Rgp.check(R.id.radioTarang);
                break;
            case 4:
                Rgp.check(R.id.radioBlow1);
                break;
            case 5:
                Rgp.check(R.id.radioBlow2);
                break;
            case 6:
                Rgp.check(R.id.radioHarmonica);
                break;
            case 7:
                Rgp.check(R.id.radioGuitar1);
                break;
            case 8:
                Rgp.check(R.id.radioGuitar2);
                break;
            default:
                break;
        }

        Button OK = alertView.findViewById(R.id.btnOK);
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing checked the id is -1, which falls to default and keeps Instrument
                // unchanged. Closing the dialog without OK also changes nothing.
                switch (Rgp.getCheckedRadioButtonId()) {
                    case R.id.radioSynth:
                        Instrument = 0;
                        break;
                    case R.id.radioFlute:
                        Instrument = 1;
                        break;
                    case R.id.radioClarinet:
                        Instrument = 2;
                        break;
                    case R.id.radioTarang:
                        Instrument = 3;
                        break;
                    case R.id.radioBlow1:
                        Instrument = 4;
                        break;
                    case R.id.radioBlow2:
                        Instrument = 5;
                        break;
                    case R.id.radioHarmonica:
                        Instrument = 6;
                        break;
                    case R.id.radioGuitar1:
                        Instrument = 7;
                        break;
                    case R.id.radioGuitar2:
                        Instrument = 8;
                        break;
                    default:
                        break;
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void showRagaAlert() {
        View alertView = LayoutInflater.from(this).inflate(R.layout.raga, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final RadioGroup Rgp = alertView.findViewById(R.id.radioRaga);

        alert.setView(alertView);
        final AlertDialog alertDialog = alert.create();

        // laharaRag starts at 8, so Kirvani is checked the first time. The numbers 0..11 apply to
        // laharaRag only, and each variant byte numbers its own list. For example, ChandraKauns is
        // 0 here but 1 in laharaRag_7.
        switch (laharaRag) {
            case 0:
                Rgp.check(R.id.radioChandraKauns);
                break;
            case 1:
                Rgp.check(R.id.radioBhairavi);
                break;
            case 2:
                Rgp.check(R.id.radioBhopali);
                break;
            case 3:
                Rgp.check(R.id.radioDesh);
                break;
            case 4:
                Rgp.check(R.id.radioJhinjhoti);
                break;
            case 5:
                Rgp.check(R.id.radioNatBhairav);
                break;
            case 6:
                Rgp.check(R.id.radioKhamaj);
                break;
            case 7:
                Rgp.check(R.id.radioPuria);
                break;
            case 8:
                Rgp.check(R.id.radioKirvani);
                break;
            case 9:
                Rgp.check(R.id.radioAlhaiya);
                break;
            case 10:
                Rgp.check(R.id.radioTodi);
                break;
            case 11:
                Rgp.check(R.id.radioPilu);
                break;
            default:
                break;
        }
        Button OK = alertView.findViewById(R.id.btnOK);
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids and numbers here must mirror the preselect switch above, or reopening
                // the dialog shows a different raga than the one stored.
                switch (Rgp.getCheckedRadioButtonId()) {
                    case R.id.radioChandraKauns:
                        laharaRag = 0;
                        break;
                    case R.id.radioBhairavi:
                        laharaRag = 1;
                        break;
                    case R.id.radioBhopali:
                        laharaRag = 2;
                        break;
                    case R.id.radioDesh:
                        laharaRag = 3;
                        break;
                    case R.id.radioJhinjhoti:
                        laharaRag = 4;
                        break;
                    case R.id.radioNatBhairav:
                        laharaRag = 5;
                        break;
                    case R.id.radioKhamaj:
                        laharaRag = 6;
                        break;
                    case R.id.radioPuria:
                        laharaRag = 7;
                        break;
                    case R.id.radioKirvani:
                        laharaRag = 8;
                        break;
                    case R.id.radioAlhaiya:
                        laharaRag = 9;
                        break;
                    case R.id.radioTodi:
                        laharaRag = 10;
                        break;
                    case R.id.radioPilu:
                        laharaRag = 11;
                        break;
                    default:
                        break;
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void showRaga_7Alert() {
        View alertView = LayoutInflater.from(this).inflate(R.layout.raga_7, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // One dialog edits two independent settings. Both groups are read on OK, and each keeps
        // its old value if nothing in it is checked.
        final RadioGroup Rgp7 = alertView.findViewById(R.id.radioRaga_7);
        final RadioGroup Rgp8 = alertView.findViewById(R.id.radioRaga_8);

        alert.setView(alertView);
        final AlertDialog alertDialog = alert.create();

        // The radio ids resolve inside this dialog's layout. An id name reused from the main raga
        // list, such as radioChandraKauns, maps to its own value here.
        switch (laharaRag_7) {
            case 0:
                Rgp7.check(R.id.radioBhairav);
                break;
            case 1:
                Rgp7.check(R.id.radioChandraKauns);
                break;
            case 2:
                Rgp7.check(R.id.radioDeshkaar);
                break;
            case 3:
                Rgp7.check(R.id.radioYaman);
                break;
            case 4:
                Rgp7.check(R.id.radioAmir);
                break;
            default:
                break;
        }
        switch (laharaRag_8) {
            case 0:
                Rgp8.check(R.id.radioSimple);
                break;
            case 1:
                Rgp8.check(R.id.radioBhangra);
                break;
            case 2:
                Rgp8.check(R.id.radioBilawal);
                break;
            case 3:
                Rgp8.check(R.id.radioKhamaj);
                break;
            default:
                break;
        }
        Button OK = alertView.findViewById(R.id.btnOK);
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Rgp7.getCheckedRadioButtonId()) {
                    case R.id.radioBhairav:
                        laharaRag_7 = 0;
                        break;
                    case R.id.radioChandraKauns:
                        laharaRag_7 = 1;
                        break;
                    case R.id.radioDeshkaar:
                        laharaRag_7 = 2;
                        break;
                    case R.id.radioYaman:
                        laharaRag_7 = 3;
                        break;
                    case R.id.radioAmir:
                        laharaRag_7 = 4;
                        break;
                    default:
                        break;
                }
                switch (Rgp8.getCheckedRadioButtonId()) {
                    case R.id.radioSimple:
                        laharaRag_8 = 0;
                        break;
                    case R.id.radioBhangra:
                        laharaRag_8 = 1;
                        break;
                    case R.id.radioBilawal:
                        laharaRag_8 = 2;
                        break;
                    case R.id.radioKhamaj:
                        laharaRag_8 = 3;
                        break;
                    default:
                        break;
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void showRaga_6Alert() {
        View alertView = LayoutInflater.from(this).inflate(R.layout.raga_6, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // The 6 and 12 variants share this dialog and are stored together on OK. Each keeps its
        // old value if its group has nothing checked.
        final RadioGroup Rgp6 = alertView.findViewById(R.id.radioRaga_6);
        final RadioGroup Rgp12 = alertView.findViewById(R.id.radioRaga_12);

        alert.setView(alertView);
        final AlertDialog alertDialog = alert.create();

        switch (laharaRag_6) {
            case 0:
                Rgp6.check(R.id.radioDefault);
                break;
            case 1:
                Rgp6.check(R.id.radioBhairavi1);
                break;
            case 2:
                Rgp6.check(R.id.radioBhairavi2);
                break;
            default:
                break;
        }
        switch (laharaRag_12) {
            case 0:
                Rgp12.check(R.id.radioChandraKauns);
                break;
            case 1:
                Rgp12.check(R.id.radioBageshri);
                break;
            case 2:
                Rgp12.check(R.id.radioJaunpuri);
                break;
            case 3:
                Rgp12.check(R.id.radioRageshri);
                break;
            default:
                break;
        }
        Button OK = alertView.findViewById(R.id.btnOK);
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Rgp6.getCheckedRadioButtonId()) {
                    case R.id.radioDefault:
                        laharaRag_6 = 0;
                        break;
                    case R.id.radioBhairavi1:
                        laharaRag_6 = 1;
                        break;
                    case R.id.radioBhairavi2:
                        laharaRag_6 = 2;
                        break;
                    default:
                        break;
                }
                switch (Rgp12.getCheckedRadioButtonId()) {
                    case R.id.radioChandraKauns:
                        laharaRag_12 = 0;
                        break;
                    case R.id.radioBageshri:
                        laharaRag_12 = 1;
                        break;
                    case R.id.radioJaunpuri:
                        laharaRag_12 = 2;
                        break;
                    case R.id.radioRageshri:
                        laharaRag_12 = 3;
                        break;
                    default:
                        break;
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

}

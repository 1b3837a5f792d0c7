/*
 * Tests of the settings dialogs that open from the navigation drawer, each on a fresh app from
 * App.start. A test opens a dialog with App.drawer, moves its seek bars with App.drag, checks
 * radio buttons through choose and presses its buttons. It then reads the MainActivity statics
 * those controls set. The raga and percussion tests go on to play and fill periods through
 * App.period, to check that the setting reaches what is written to the buffer.
 */
package com.zalralix.realtabla;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

/** The drawer's settings dialogs, driven through their own controls. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    MainActivity main;

    @Before
    public void startApp() {
        main = App.start();
    }

    /**
     * Checks a radio button by id within the given group of the dialog; the tests then press OK,
     * which stores the checked choice.
     */
    void choose(Dialog dialog, int groupId, int buttonId) {
        ((RadioGroup) dialog.findViewById(groupId)).check(buttonId);
    }

    @Test
    public void volumesSetLevelsAndDefault() {
        Dialog d = App.drawer(main, R.id.User_Pitch_Stretch);
        App.drag(d.findViewById(R.id.sbLeft), 80);
        App.drag(d.findViewById(R.id.sbRight), 120);
        App.drag(d.findViewById(R.id.sbLahara), 40);
        assertEquals(80, MainActivity.Volumes[0]);
        assertEquals(120, MainActivity.Volumes[1]);
        assertEquals(-20, MainActivity.dB);
        // At -20 dB the lahara level is 10 to the power -20/100, about 0.631.
        assertEquals(Math.pow(10, -0.2), MainActivity.LaharaVol, 1e-9);
        d.findViewById(R.id.defaultBtn).performClick();
        assertEquals(150, MainActivity.Volumes[0]);
        assertEquals(200, MainActivity.Volumes[1]);
        // Default resets the left and right bars to 150 and 200 and the lahara to 40 dB.
        assertEquals(40, MainActivity.dB);
        d.findViewById(R.id.exitBtn).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void pitchSetsCentsEchoAndNoteName() {
        Dialog d = App.drawer(main, R.id.OSAMP);
        App.drag(d.findViewById(R.id.sbLeftPitch), 5);
        // One step of a pitch bar is 100 cents, so step 5 gives 500.
        assertEquals(500, MainActivity.Cents[0]);
        App.drag(d.findViewById(R.id.sbRightPitch), 3);
        assertEquals(300, MainActivity.Cents[1]);
        assertEquals("A4", ((TextView) d.findViewById(R.id.TxtRight)).getText().toString());
        d.findViewById(R.id.btnRightPlus).performClick();
        assertEquals(400, MainActivity.Cents[1]);
        // The right note's name follows its cents: 300 reads A4, and one plus press to 400 reads
        // A4#.
        assertEquals("A4#", ((TextView) d.findViewById(R.id.TxtRight)).getText().toString());
        d.findViewById(R.id.btnCentsPlus).performClick();
        d.findViewById(R.id.btnCentsPlus).performClick();
        d.findViewById(R.id.btnCentsMinus).performClick();
        // Two plus presses and one minus press, a net +1, take the fine cents from 0 to 1.
        assertEquals(1, MainActivity.RightCents);
        App.drag(d.findViewById(R.id.sbRightCents), 30);
        // The cents bar sets the fine value directly, and its label shows that value.
        assertEquals("30", ((TextView) d.findViewById(R.id.TxtCents)).getText().toString());
        App.drag(d.findViewById(R.id.sbReverb), 200);
        assertEquals(200, MainActivity.Echo);
        d.findViewById(R.id.defaultBtn).performClick();
        assertArrayEquals(new short[]{700, 700}, MainActivity.Cents);
        assertEquals(0, MainActivity.RightCents);
        assertEquals(75, MainActivity.Echo);
        // Default sets both pitches to 700 cents, clears the fine cents, sets the echo to 75 and
        // names the right note C4#.
        assertEquals("C4#", ((TextView) d.findViewById(R.id.TxtRight)).getText().toString());
    }

    @Test
    public void swarMandalSetsVolumeOctaveFilter() {
        Dialog d = App.drawer(main, R.id.SMandal);
        App.drag(d.findViewById(R.id.sbVolume), 4);
        App.drag(d.findViewById(R.id.sbOctave), 2);
        App.drag(d.findViewById(R.id.sbFilter), 50);
        assertEquals(4, MainActivity.SMandal.SwarMandalVolume);
        assertEquals(2f, MainActivity.smOctaveFac, 0);
        // Octave step 2 gives a factor of 2. The filter factor is the bar value over 100, so 50
        // gives 0.5 and the default 90 gives 0.9.
        assertEquals(0.5f, MainActivity.smFilterFac, 1e-6);
        d.findViewById(R.id.defaultBtn).performClick();
        assertEquals(10, MainActivity.SMandal.SwarMandalVolume);
        assertEquals(1, MainActivity.smOctave);
        assertEquals(90, MainActivity.smFilter);
        assertEquals(0.9f, MainActivity.smFilterFac, 1e-6);
    }

    @Test
    public void resonatorAppliesItsFrequencies() {
        Dialog d = App.drawer(main, R.id.Resonator);
        App.drag(d.findViewById(R.id.sbResoL), 500);
        App.drag(d.findViewById(R.id.sbResoR), 1500);
        // This value is read after the drags but before Apply, and the last assert shows it
        // differs afterwards, so the drags alone do not set it.
        double before = MainActivity.Coeff[1];
        d.findViewById(R.id.btnApply).performClick();
        double omega = 2 * Math.PI / 44100;
        assertEquals(1.8 * Math.cos(omega * 500), MainActivity.Coeff[1], 1e-12);
        // Each coefficient is 1.8 cos(2π f / 44100) for its bar's frequency f. For 500 Hz that is
        // 1.8 cos(0.0712), about 1.795.
        assertEquals(1.8 * Math.cos(omega * 1500), MainActivity.Coeff2[1], 1e-12);
        assertTrue(before != MainActivity.Coeff[1]);
        d.findViewById(R.id.btnDefault).performClick();
        assertEquals(1000, MainActivity.ResoFreqL);
        // Default puts both frequencies back to 1000.
        assertEquals(1000, MainActivity.ResoFreqR);
    }

    @Test
    public void emphasisBarSetsTouchedBeatAndDefaultRestores() {
        Dialog d = App.drawer(main, R.id.SetEmphasis);
        // Second cell of the first row of the 4 x 4 grid.
        App.touch(d.findViewById(R.id.emphasisGrid), MainActivity.bolWidth * 2 + 1, 1);
        App.drag(d.findViewById(R.id.seekbarVol), 10);
        assertEquals(10, MainActivity.Emphasis[1]);
        // Only the touched beat changes, and beat 0 keeps 64.
        assertEquals(64, MainActivity.Emphasis[0]);
        d.findViewById(R.id.btnDefault).performClick();
        // Default gives beat 1 the value 32, not the 64 that beat 0 held.
        assertEquals(32, MainActivity.Emphasis[1]);
    }

    @Test
    public void instrumentOkStoresTheCheckedOne() {
        Dialog d = App.drawer(main, R.id.instruments);
        choose(d, R.id.radioInst, R.id.radioHarmonica);
        d.findViewById(R.id.btnOK).performClick();
        // Harmonica is stored as instrument 6.
        assertEquals(6, MainActivity.Instrument);
        assertFalse(d.isShowing());
        d = App.drawer(main, R.id.instruments);
        // Reopening the dialog checks the stored instrument again.
        assertEquals(R.id.radioHarmonica, ((RadioGroup) d.findViewById(R.id.radioInst)).getCheckedRadioButtonId());
    }

    @Test
    public void droneBarsAndPresets() {
        Dialog d = App.drawer(main, R.id.drone);
        App.drag(d.findViewById(R.id.sbLowerSa), 10);
        App.drag(d.findViewById(R.id.sbMa), 20);
        App.drag(d.findViewById(R.id.sbPa), 30);
        App.drag(d.findViewById(R.id.sbUpperSa), 40);
        // The four bars map, in order, to lower Sa, Ma, Pa and upper Sa.
        assertArrayEquals(new int[]{10, 20, 30, 40}, MainActivity.DroneVol);
        d.findViewById(R.id.defaultSaMaBtn).performClick();
        // Each preset sets all four volumes: Sa-Ma leaves Pa at 0, and Sa-Pa leaves Ma at 0.
        assertArrayEquals(new int[]{50, 50, 0, 50}, MainActivity.DroneVol);
        d.findViewById(R.id.defaultSaPaBtn).performClick();
        assertArrayEquals(new int[]{50, 0, 50, 50}, MainActivity.DroneVol);
    }

    @Test
    public void ragaChoicesSetTheLaharaOfTheirMatra() throws Exception {
        Dialog d = App.drawer(main, R.id.Raga);
        choose(d, R.id.radioRaga, R.id.radioTodi);
        d.findViewById(R.id.btnOK).performClick();
        d = App.drawer(main, R.id.Raga_7);
        choose(d, R.id.radioRaga_7, R.id.radioYaman);
        choose(d, R.id.radioRaga_8, R.id.radioBilawal);
        d.findViewById(R.id.btnOK).performClick();
        d = App.drawer(main, R.id.Raga_6);
        choose(d, R.id.radioRaga_6, R.id.radioBhairavi2);
        choose(d, R.id.radioRaga_12, R.id.radioJaunpuri);
        d.findViewById(R.id.btnOK).performClick();
        d = App.drawer(main, R.id.Raga_10);
        choose(d, R.id.radioRaga_10, R.id.radioPuria);
        choose(d, R.id.radioRaga_14, R.id.radioJhumra);
        d.findViewById(R.id.btnOK).performClick();
        // The first dialog sets laharaRag for 16 matras. Raga_7 sets laharaRag_7 and laharaRag_8,
        // Raga_6 sets _6 and _12, and Raga_10 sets _10 and _14.
        assertEquals(10, MainActivity.laharaRag);
        assertEquals(3, MainActivity.laharaRag_7);
        assertEquals(2, MainActivity.laharaRag_8);
        assertEquals(2, MainActivity.laharaRag_6);
        assertEquals(2, MainActivity.laharaRag_12);
        assertEquals(2, MainActivity.laharaRag_10);
        assertEquals(2, MainActivity.laharaRag_14);

        // One table per taal, in the spinner's matra order 16, 8, 6, 7, 10, 12, 14, each the table
        // for the raga number chosen above for that matra.
        byte[][] expected = {MainActivity.Notes_16_10, MainActivity.Notes_08_2, MainActivity.Notes_06_2,
                MainActivity.Notes_07_3, MainActivity.Notes_10_2, MainActivity.Notes_12_2, MainActivity.Notes_14_2};
        for (int taal = 0; taal < expected.length; taal++) {
            App.load(main, taal);
            App.play(main.findViewById(R.id.button2));
            App.period();
            // assertSame checks that playback picked that very array, not an equal copy; one
            // period is filled before the check.
            assertSame("taal " + taal, expected[taal], MainActivity.Notes);
            main.findViewById(R.id.button3).performClick();
        }
    }

    @Test
    public void percussionChoosesDrumAccompanimentAndScreen() throws Exception {
        Dialog d = App.drawer(main, R.id.percussion);
        choose(d, R.id.radioPerc, R.id.radioDholak);
        choose(d, R.id.radioAccomp, R.id.radioCount);
        ((CheckBox) d.findViewById(R.id.chkScreen)).setChecked(false);
        d.findViewById(R.id.btnOK).performClick();
        // Dholak sets the TABLA flag to 0.
        assertEquals(0, MainActivity.TABLA);
        // Counting is accompaniment 4, the last of the five in the loop below.
        assertEquals(4, MainActivity.ACCOMPANIMENT);
        assertFalse(MainActivity.ScreenOn);

        // With the tabla off, what each period writes comes from the chosen accompaniment alone.
        ((CheckBox) main.findViewById(R.id.Percussion)).setChecked(false);
        // Index i of this array is the ACCOMPANIMENT value its button sets, from Lahara at 0 to
        // Count at 4.
        int[] choices = {R.id.radioLahara, R.id.radioSwarMandal, R.id.radioDrone, R.id.radioBeat, R.id.radioCount};
        for (int i = 0; i < choices.length; i++) {
            d = App.drawer(main, R.id.percussion);
            choose(d, R.id.radioAccomp, choices[i]);
            d.findViewById(R.id.btnOK).performClick();
            assertEquals(i, MainActivity.ACCOMPANIMENT);
            App.play(main.findViewById(R.id.button2));
            boolean sound = false;
            // Up to eight periods are filled, stopping at the first one with a nonzero sample.
            for (int p = 0; p < 8 && !sound; p++) {
                App.period();
                sound = App.anySound();
            }
            assertTrue("accompaniment " + i, sound);
            // Stopping before the next choice makes each accompaniment start from its own play.
            main.findViewById(R.id.button3).performClick();
        }
    }

    @Test
    public void aboutOpensAndCloses() {
        Dialog d = App.drawer(main, R.id.about);
        assertTrue(d.isShowing());
        d.findViewById(R.id.about_close).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void recommendAndContactSendAnEmail() {
        for (int item : new int[]{R.id.recommend, R.id.contact}) {
            main.onNavigationItemSelected(new RoboMenuItem(item));
            // Each item starts an ACTION_SEND intent with the feedback address rather than opening
            // a dialog.
            Intent sent = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertArrayEquals(new String[]{"feedback@mailbox.example"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        }
    }
}

/*
 * Tests of the main screen, each on a fresh app from App.start: loading a taal, playing and
 * stopping, fading out, stepping lines, the tempo controls, the Percussion box, the line volume
 * dialog and Back. App.play presses a button and waits for the start thread. Audio is produced
 * only when a test calls App.period, so the number of periods filled sets how far playback has
 * moved. Beat and line positions are then read from the labels and from MainActivity statics.
 */
package com.zalralix.realtabla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's jobs: load, play, stop, fade, lines, tempo, the boxes and Back. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    MainActivity main;

    @Before
    public void startApp() {
        main = App.start();
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void loadReadsTheChosenTaal() throws Exception {
        App.load(main, 2);
        // Spinner position 2 is dadra, a taal of 6 matras. Loading shows its matra, its bols, its
        // default tempo and a file name that quotes the maximum tempo.
        assertEquals("6", text(R.id.TxtMatra));
        assertEquals("ga/na", text(R.id.Txtbol1));
        assertEquals("tun", text(R.id.Txtbol5));
        assertEquals(MainActivity.DefaultTempo[2] + " BPM", text(R.id.TxtBpm));
        // Loading sets the tempo ceiling from MaximumTempo for that taal.
        assertEquals(MainActivity.MaximumTempo[2], MainActivity.MaxTempo);
        assertEquals("dadra.. Max " + MainActivity.MaximumTempo[2] + " BPM", text(R.id.FileName));

        App.load(main, 7);
        // Position 7 is the user taal, which takes its matra and line count from pFileCompose.
        assertEquals(MainActivity.pFileCompose.Matra, MainActivity.pFile.Matra);
        assertEquals(MainActivity.pFileCompose.NumLines, MainActivity.pFile.NumLines);
    }

    @Test
    public void loadAfterFirstPlayShowsNoAdDialog() throws Exception {
        App.playAndStop(main);
        ShadowDialog.reset();
        main.findViewById(R.id.loadFile).performClick();
        Dialog noAd = ShadowDialog.getLatestDialog();
        // Once a play has happened, Load shows a dialog with an OK button.
        assertNotNull(noAd.findViewById(R.id.okBtn));
        assertTrue(noAd.isShowing());
    }

    @Test
    public void playFillsBufferAndFollowsBeatsAndLines() throws Exception {
        App.play(main.findViewById(R.id.button2));
        assertTrue(MainActivity.playing);
        App.period();
        assertTrue(App.anySound());
        // A matra is BeatLen ticks of iTempo frames; a period is 4096 frames.
        int periodsPerMatra = MainActivity.BeatLen * MainActivity.iTempo / 4096 + 1;
        for (int i = 0; i < periodsPerMatra; i++) App.period();
        // The beat label is right-aligned in six characters.
        assertEquals("     2", text(R.id.beatNum));
        for (int i = 0; i < 16 * periodsPerMatra; i++) App.period();
        assertEquals(1, MainActivity.DisplayedLine);
        // After 16 more matras the 16-matra first line has ended. DisplayedLine counts from 0 and
        // the label from 1.
        assertEquals("2", text(R.id.TxtLine));
    }

    @Test
    public void everySixteenthPlayShowsTheDemoVersionDialog() throws Exception {
        MainActivity.PlayCount = 15;
        ShadowDialog.reset();
        main.findViewById(R.id.button2).performClick();
        // With PlayCount at 15, the next press shows a dialog with an OK button instead of
        // starting playback.
        assertFalse(MainActivity.playing);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
    }

    @Test
    public void stopAndFadeEndPlayback() throws Exception {
        App.play(main.findViewById(R.id.button2));
        main.findViewById(R.id.button3).performClick();
        assertFalse(MainActivity.playing);
        assertTrue(main.findViewById(R.id.loadFile).isEnabled());
        // Stop enables Load and the line button again; Load stays disabled while playing.
        assertTrue(main.findViewById(R.id.buttonLine).isEnabled());

        App.play(main.findViewById(R.id.button2));
        assertFalse(main.findViewById(R.id.loadFile).isEnabled());
        main.findViewById(R.id.button4).performClick();
        App.period();
        // Fade takes effect on the next period, and after one period the master volume is 0.9.
        assertEquals(0.9f, MainActivity.MasterVolume, 1e-6);
        for (int i = 0; i < 60 && MainActivity.playing; i++) App.period();
        assertFalse(MainActivity.playing);
        // Playback ends by itself once the fade is done, within 60 periods, with the volume below
        // 0.01.
        assertTrue(MainActivity.MasterVolume < 0.01f);
    }

    @Test
    public void lineButtonStepsAndWraps() {
        main.findViewById(R.id.buttonLine).performClick();
        assertEquals("2", text(R.id.TxtLine));
        main.findViewById(R.id.buttonLine).performClick();
        // The line button steps through the file's lines and wraps from 2 back to 1.
        assertEquals("1", text(R.id.TxtLine));
    }

    @Test
    public void tempoControlsStayWithinLimits() {
        App.drag(main.findViewById(R.id.seekbar), 100);
        assertEquals(120, MainActivity.Bpm);
        // Bar value 100 gives 120 BPM and a tick of 44100 / 360 = 122 frames.
        assertEquals(44100 / 360, MainActivity.iTempo);
        main.findViewById(R.id.btnTempoUp).performClick();
        assertEquals("121 BPM", text(R.id.TxtBpm));
        main.findViewById(R.id.btnTempoDown).performClick();
        main.findViewById(R.id.btnTempoDown).performClick();
        // Plain up and down presses move 1 BPM at a time: 120, 121, 120, 119.
        assertEquals(119, MainActivity.Bpm);

        ((CheckBox) main.findViewById(R.id.TempoMult)).setChecked(true);
        assertEquals("BPM * 2", ((TextView) main.findViewById(R.id.btnTempoUp)).getText());
        main.findViewById(R.id.btnTempoUp).performClick();
        assertEquals(238, MainActivity.Bpm);
        main.findViewById(R.id.btnTempoUp).performClick();
        // Doubling 119 gives 238, and a second doubling to 476 is refused.
        assertEquals(238, MainActivity.Bpm);
        for (int i = 0; i < 4; i++) main.findViewById(R.id.btnTempoDown).performClick();
        // Down halves with integer division, 238 to 119 to 59 to 29, and the fourth press leaves
        // 29.
        assertEquals(29, MainActivity.Bpm);
        // The seek bar follows the buttons, with its progress equal to Bpm less MinBpm.
        assertEquals(29 - MainActivity.MinBpm, ((SeekBar) main.findViewById(R.id.seekbar)).getProgress());

        MainActivity.MaxTempo = 200;
        App.drag(main.findViewById(R.id.seekbar), 300);
        // A drag past MaxTempo stops at MaxTempo.
        assertEquals(200, MainActivity.Bpm);
    }

    @Test
    public void percussionBoxLeavesTheTablaOutOfTheMix() throws Exception {
        ((CheckBox) main.findViewById(R.id.Accomp)).setChecked(false);
        ((CheckBox) main.findViewById(R.id.Stereo)).setChecked(true);
        assertTrue(MainActivity.Stereo);
        ((CheckBox) main.findViewById(R.id.Stereo)).setChecked(false);
        ((CheckBox) main.findViewById(R.id.Percussion)).setChecked(false);
        assertEquals(0, MainActivity.PERCUSSION);
        // Unchecking Accomp cleared ACCOMP, and PERCUSSION follows the Percussion box.
        assertEquals(0, MainActivity.ACCOMP);
        App.play(main.findViewById(R.id.button2));
        App.period();
        // With both boxes off, the first period holds only zeros.
        assertFalse(App.anySound());
        ((CheckBox) main.findViewById(R.id.Percussion)).setChecked(true);
        App.period();
        // Checking the box during playback brings sound back in the next period, with no restart.
        assertTrue(App.anySound());
    }

    @Test
    public void lineMasterVolumeSetsTheDisplayedLine() throws Exception {
        main.findViewById(R.id.buttonLine).performClick();
        main.findViewById(R.id.btnLineMasterVol).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        App.drag(dialog.findViewById(R.id.sbLineMasterVolume), 40);
        // The dialog sets the volume of the displayed line, which is index 1 after one press of
        // the line button; bar 40 gives 0.4.
        assertEquals(0.4f, MainActivity.LineVol[1], 1e-6);
        dialog.findViewById(R.id.exitBtn).performClick();

        App.play(main.findViewById(R.id.button2));
        ShadowDialog.reset();
        main.findViewById(R.id.btnLineMasterVol).performClick();
        // While playing, the button opens no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backClosesAnOpenDrawerAndStopsPlayback() throws Exception {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        App.play(main.findViewById(R.id.button2));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // With the drawer open, Back closes it and stops playback but keeps the activity.
        assertFalse(MainActivity.playing);
        drawer.closeDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // With the drawer closed, Back finishes the activity.
        assertTrue(main.isFinishing());
    }
}

package com.zalralix.realtabla;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a user does; the tests play the audio system's part through the Listener. */
class App {
    /**
     * Opens the launcher and taps Tabla, as the start command does. The app keeps its settings in
     * statics, which outlive an activity: they are set back to a new process's values first.
     */
    static MainActivity start() {
        MainActivity.PlayCount = 0;
        MainActivity.playing = false;
        MainActivity.PERCUSSION = MainActivity.ACCOMP = MainActivity.TABLA = 1;
        MainActivity.ACCOMPANIMENT = 0;
        MainActivity.Stereo = MainActivity.multOption = false;
        Main2Activity launcher = Robolectric.buildActivity(Main2Activity.class).setup().get();
        launcher.findViewById(R.id.tabla).performClick();
        Intent intent = Shadows.shadowOf(launcher).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowDialog.getLatestDialog().dismiss();
        return main;
    }

    static Dialog drawer(MainActivity main, int itemId) {
        ShadowDialog.reset();
        main.onNavigationItemSelected(new RoboMenuItem(itemId));
        return ShadowDialog.getLatestDialog();
    }

    /** Moves a seek bar as a finger does. */
    static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    /** A finger put down on a view at (x, y). */
    static void touch(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** Presses a button that starts playback and waits until the track is playing. */
    static void play(View button) throws InterruptedException {
        button.performClick();
        if (MainActivity.startplayThread != null) MainActivity.startplayThread.join();
    }

    /** Play, then Stop: a first play is what Load's ad and the line editors wait for. */
    static void playAndStop(MainActivity main) throws InterruptedException {
        play(main.findViewById(R.id.button2));
        main.findViewById(R.id.button3).performClick();
    }

    /** Whether the last filled period holds any sound. */
    static boolean anySound() {
        for (short s : MainActivity.buffer) if (s != 0) return true;
        return false;
    }

    /** Picks a taal in the spinner and presses Load. */
    static void load(MainActivity main, int position) {
        ((Spinner) main.findViewById(R.id.spinner1)).setSelection(position);
        main.findViewById(R.id.loadFile).performClick();
    }

    /** One period of the audio system: the Listener fills the next 4096 frames. */
    static void period() {
        MainActivity.MyListener.onPeriodicNotification(MainActivity.audioTrack);
    }
}

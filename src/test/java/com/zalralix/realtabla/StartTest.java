/*
 * Clicks the launcher's tabla button under Robolectric, builds the main activity from the intent
 * that click fires, and checks the labels and bols it then shows.
 */
package com.zalralix.realtabla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as a user does: the launcher, its Tabla button, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void tablaButtonOpensMainScreenWithFirstTaal() {
        Main2Activity launcher = Robolectric.buildActivity(Main2Activity.class).setup().get();
        launcher.findViewById(R.id.tabla).performClick();
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // Reusing the captured intent gives the main activity whatever extras the launcher put on
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        StringBuilder screen = new StringBuilder();
        for (int id : new int[]{R.id.FileName, R.id.TxtBpm, R.id.TxtMatra}) {
            screen.append(((TextView) main.findViewById(id)).getText()).append('\n');
        }
        // Both bol rows are read from static fields on MainActivity, not from this instance.
        for (TextView bol : MainActivity.tvBol) screen.append(bol.getText()).append(' ');
        for (TextView bol : MainActivity.tvBol2) screen.append(bol.getText()).append(' ');
        System.out.println(screen);

        // The three labels come first, in the order FileName, BPM, matra, each ending in a
        // newline, so one startsWith checks all three.
        assertTrue(screen.toString().startsWith("teentaal.. Max 360 BPM\n180 BPM\n16\n"));
        assertTrue(screen.toString().contains("ga/na ga/tin ga/tin ga/na"));
        // getLatestDialog yields null when no dialog was created, so this fails unless the main
        // screen opened one.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

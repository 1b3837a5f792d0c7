/*
 * Tests of the Demo Tabla dialog, its composer, and the Edit Line and Edit Line Volume dialogs,
 * each on a fresh app from App.start. The composer writes straight into MainActivity.pFileCompose.
 * Both line editors write into the copy pFileEdit and change the playing file pFile only on Apply.
 * Bols are picked by tapping the palette grid and beats are selected by tapping the notation grid.
 * The line editors open only after a first play and stop, and not while playing, so those tests
 * call App.playAndStop first.
 */
package com.zalralix.realtabla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Demo tabla with its composer, and the line and line-volume editors. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {
    MainActivity main;

    @Before
    public void startApp() {
        main = App.start();
    }

    /** A tap on the bol palette: its column is the left bol, its row the right bol. */
    static void pickBol(View palette, int left, int right) {
        // The +1 puts the touch one pixel inside cell (left, right), so it does not sit on the
        // cell's top-left edge.
        App.touch(palette, MainActivity.gridBolWidth * left + 1, MainActivity.gridBolHeight * right + 1);
    }

    @Test
    public void demoTablaLinesTempoPlayStopAndComposer() throws Exception {
        Dialog d = App.drawer(main, R.id.DemoTabla);
        TextView lines = d.findViewById(R.id.txtLineNum);
        // The dialog shows the composed file's Matra here: after one plus press, both the text and
        // pFileCompose.Matra read 7.
        assertEquals("6", lines.getText().toString());
        d.findViewById(R.id.btnLinePlus).performClick();
        assertEquals("7", lines.getText().toString());
        assertEquals(7, MainActivity.pFileCompose.Matra);
        d.findViewById(R.id.btnLineMinus).performClick();
        // From 7, two minus presses end at 6, not 5.
        d.findViewById(R.id.btnLineMinus).performClick();
        assertEquals("6", lines.getText().toString());
        App.drag(d.findViewById(R.id.seekbarTempo), 100);
        assertEquals(120, MainActivity.BpmTabla);
        // Bar value 100 gives 120 BPM and a tick of 44100 / 360 = 122 frames, the same numbers the
        // main tempo bar gives in PlaybackTest.
        assertEquals(44100 / 360, MainActivity.iTempoTabla);

        d.findViewById(R.id.btnCompose).performClick();
        Dialog composer = ShadowDialog.getLatestDialog();
        pickBol(composer.findViewById(R.id.tablaGrid), 1, 3);
        assertEquals(1, MainActivity.pFileCompose.lineDetail[0].beatDetail[0].LeftBol);
        assertEquals(3, MainActivity.pFileCompose.lineDetail[0].beatDetail[0].RightBol);
        composer.findViewById(R.id.btnCellsPlus).performClick();
        pickBol(composer.findViewById(R.id.tablaGrid), 0, 2);
        // Once the line has two cells, the next two picks land on beats 0 and then 1, so each pick
        // moves the selection on to the next cell.
        pickBol(composer.findViewById(R.id.tablaGrid), 4, 10);
        assertEquals(2, MainActivity.pFileCompose.lineDetail[0].MaxCells);
        assertEquals(2, MainActivity.pFileCompose.lineDetail[0].beatDetail[0].RightBol);
        assertEquals(4, MainActivity.pFileCompose.lineDetail[0].beatDetail[1].LeftBol);
        assertEquals(10, MainActivity.pFileCompose.lineDetail[0].beatDetail[1].RightBol);
        // A touch past the line's last cell selects that last cell.
        App.touch(composer.findViewById(R.id.notationGrid), MainActivity.bolWidth * 6 + 1, 1);
        pickBol(composer.findViewById(R.id.tablaGrid), 2, 5);
        // The pick after that touch wrote to beat 1, the line's last cell.
        assertEquals(2, MainActivity.pFileCompose.lineDetail[0].beatDetail[1].LeftBol);
        composer.findViewById(R.id.btnNextLine).performClick();
        assertEquals("2", ((TextView) composer.findViewById(R.id.txtCurLine)).getText().toString());
        composer.findViewById(R.id.okBtn).performClick();
        assertTrue(MainActivity.USER_TAAL);

        d.findViewById(R.id.btnPlay).performClick();
        // Play starts on a separate thread, and joining it settles playing and PLAY_OPTION before
        // the asserts.
        MainActivity.startplayThread.join();
        assertEquals(5, MainActivity.PLAY_OPTION);
        assertTrue(MainActivity.playing);
        App.period();
        // The composed line must produce nonzero samples in the first period.
        assertTrue(App.anySound());
        d.findViewById(R.id.btnStop).performClick();
        assertFalse(MainActivity.playing);
        d.findViewById(R.id.okBtn).performClick();
        assertEquals(0, MainActivity.PLAY_OPTION);

        d = App.drawer(main, R.id.DemoTabla);
        d.findViewById(R.id.btnDefaultSettings).performClick();
        assertEquals(0, MainActivity.pFileCompose.lineDetail[0].beatDetail[0].LeftBol);
        // Default Settings blanks the composition and clears USER_TAAL.
        assertFalse(MainActivity.USER_TAAL);
    }

    @Test
    public void editLineWritesACopyThatApplyStores() throws Exception {
        // Before any play, the Edit Line item opens no dialog.
        assertNull(App.drawer(main, R.id.EditLine));
        App.playAndStop(main);
        Dialog d = App.drawer(main, R.id.EditLine);
        assertEquals(4, MainActivity.PLAY_OPTION);
        pickBol(d.findViewById(R.id.tablaGrid), 3, 0);
        pickBol(d.findViewById(R.id.tablaGrid), 0, 6);
        assertEquals(3, MainActivity.pFileEdit.lineDetail[0].beatDetail[0].LeftBol);
        assertEquals(0, MainActivity.pFileEdit.lineDetail[0].beatDetail[0].RightBol);
        assertEquals(6, MainActivity.pFileEdit.lineDetail[0].beatDetail[1].RightBol);
        // pFile still holds the loaded taal's bol, because only Apply copies pFileEdit into it.
        assertEquals(1, MainActivity.pFile.lineDetail[0].beatDetail[0].LeftBol);
        d.findViewById(R.id.btnApply).performClick();
        assertEquals(3, MainActivity.pFile.lineDetail[0].beatDetail[0].LeftBol);
        // Apply also refreshes the main screen, whose first bol label then shows BolNames entry
        // 33.
        assertEquals(MainActivity.BolNames[3 * 11], ((TextView) main.findViewById(R.id.Txtbol1)).getText().toString());
        d.findViewById(R.id.btnBack).performClick();
        assertFalse(MainActivity.playing);
        // Back stops playback and sets PLAY_OPTION back to 0.
        assertEquals(0, MainActivity.PLAY_OPTION);

        App.play(main.findViewById(R.id.button2));
        // While the track plays, Edit Line opens no dialog.
        assertNull(App.drawer(main, R.id.EditLine));
    }

    @Test
    public void editLineVolumeSetsTheSelectedBeatInTheCopy() throws Exception {
        App.playAndStop(main);
        Dialog d = App.drawer(main, R.id.EditLineVol);
        // A touch at x = 2 × bolWidth + 1 selects beat 1.
        App.touch(d.findViewById(R.id.notationGrid), MainActivity.bolWidth * 2 + 1, 1);
        App.drag(d.findViewById(R.id.seekbarVol), 20);
        assertEquals(20, MainActivity.pFileEdit.lineDetail[0].beatDetail[1].LeftVol);
        assertEquals(20, MainActivity.pFileEdit.lineDetail[0].beatDetail[1].RightVol);
        // The volume bar sets both drums of the selected beat in pFileEdit only, while pFile keeps
        // the blank value 64.
        assertEquals(64, MainActivity.pFile.lineDetail[0].beatDetail[1].LeftVol);
        d.findViewById(R.id.btnApply).performClick();
        assertEquals(20, MainActivity.pFile.lineDetail[0].beatDetail[1].LeftVol);
        // Apply copies only that change, and beat 0 keeps 64.
        assertEquals(64, MainActivity.pFile.lineDetail[0].beatDetail[0].LeftVol);
    }
}

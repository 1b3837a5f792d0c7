/*
 * Tests of the timing and data rules under playback, calling MainActivity's static methods
 * directly after App.start. Durations are counted as whole beats plus a remainder in 840ths of a
 * beat. The tabla fill tracks beats and lines in statics that the tests set up and read back.
 * Because the tests change BeatLen and iTempo, restoreTiming puts back 180 and 44100 / 540 after
 * each one. The last tests read FileDetail objects directly: deep copy, blank init and the
 * serialized taal files in res/raw.
 */
package com.zalralix.realtabla;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Tabla.FileDetail;

import java.io.ObjectInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the jobs rest on: durations, sync, beat lengths, line advance, taal files. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    MainActivity main;

    @Before
    public void startApp() {
        main = App.start();
    }

    @After
    public void restoreTiming() {
        MainActivity.BeatLen = 180;
        MainActivity.iTempo = 44100 / 540;
    }

    @Test
    public void totalDurationsCountIn840thsWithRemainder() {
        MainActivity.MaxCells = 3;
        MainActivity.Duration = new byte[]{1, 1, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        MainActivity.DurationDiv = new byte[]{1, 2, 4, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        MainActivity.TotalDuration();
        // Only the first MaxCells cells count: 1/1 + 1/2 + 3/4 = 2.25, that is 2 whole beats and
        // 0.25 × 840 = 210.
        assertEquals(2, MainActivity.totalDuration);
        assertEquals(210, MainActivity.remDuration);

        MainActivity.MaxCellsTabla = 3;
        for (int i = 0; i < 3; i++) {
            MainActivity.pFileCompose.lineDetail[0].beatDetail[i].BeatMultiplier = 1;
            MainActivity.pFileCompose.lineDetail[0].beatDetail[i].BeatDivisor = 3;
        }
        MainActivity.TotalDurationTabla();
        assertEquals(1, MainActivity.totalDurationTabla);
        // Three tabla beats of 1/3 add up to exactly 1 beat with no remainder.
        assertEquals(0, MainActivity.remDurationTabla);
    }

    @Test
    public void loudestWaveformIsClippedNotWrapped() {
        // Ring 4, which Plucked also reads, sums past the 16-bit range; one period has no jumps.
        for (int k = 880; k < 1099; k++) {
            // A wrapped sum would flip sign between neighbours, a jump far above 10000.
            assertTrue("sample " + k, Math.abs(MainActivity.Swara[k + 1] - MainActivity.Swara[k]) < 10000);
        }
    }

    @Test
    public void checkSyncNeedsWholeBeatsThatDivide() {
        MainActivity.remDuration = MainActivity.remDurationTabla = 0;
        MainActivity.totalDuration = 8;
        MainActivity.totalDurationTabla = 16;
        // Sync holds when both remainders are 0 and 16 is a whole multiple of 8.
        assertTrue(main.CheckSync());
        MainActivity.totalDuration = 12;
        // 16 is not a multiple of 12.
        assertFalse(main.CheckSync());
        MainActivity.totalDuration = 16;
        MainActivity.remDuration = 420;
        // A half-beat remainder, 420/840, fails even though the whole counts match.
        assertFalse(main.CheckSync());
    }

    @Test
    public void beatLengthCarriesTheFractionalTick() {
        FileDetail f = new FileDetail();
        for (FileDetail.BeatDetail beat : f.lineDetail[0].beatDetail) beat.BeatDivisor = 7;
        MainActivity.pFile = f;
        MainActivity.init = 1;
        MainActivity.FillBufferTabla();
        // 180/7 ticks: 25 with 5/7 carried, so the second beat gets the extra tick.
        assertEquals(1, MainActivity.beatnum);
        assertEquals(26, MainActivity.drumLength);
        assertEquals(302400, MainActivity.Remainder);
    }

    @Test
    public void lineRepeatsRepTimesAndWrapsAfterNumLines() {
        FileDetail f = new FileDetail();
        f.NumLines = 1;
        f.lineDetail[0].MaxCells = f.lineDetail[1].MaxCells = 1;
        f.lineDetail[0].Rep = 2;
        MainActivity.pFile = f;
        // One beat per 4096-frame fill: a tick of one frame, 4096 ticks a beat.
        MainActivity.iTempo = 1;
        MainActivity.BeatLen = 4096;
        MainActivity.init = 1;
        int[] lines = new int[4];
        for (int i = 0; i < lines.length; i++) {
            MainActivity.FillBufferTabla();
            // In playback the accompaniment's fill clears init after the first block.
            MainActivity.init = 0;
            lines[i] = MainActivity.lineNum;
        }
        // After line NumLines, lineNum goes back to 0.
        assertArrayEquals(new int[]{0, 1, 0, 0}, lines);
    }

    @Test
    public void fileDetailCopiesDeepAndInitializesBlank() {
        FileDetail source = new FileDetail();
        source.Matra = 7;
        source.NumLines = 2;
        source.lineDetail[2].Rep = 3;
        source.lineDetail[2].beatDetail[5].LeftBol = 4;
        FileDetail copy = new FileDetail();
        copy.Copy(source);
        // Changing the source after Copy leaves the copy's beat alone, so Copy copies each beat's
        // values rather than sharing the arrays.
        source.lineDetail[2].beatDetail[5].LeftBol = 1;
        assertEquals(7, copy.Matra);
        assertEquals(2, copy.NumLines);
        assertEquals(3, copy.lineDetail[2].Rep);
        assertEquals(4, copy.lineDetail[2].beatDetail[5].LeftBol);

        copy.Initialize();
        assertEquals(0, copy.NumLines);
        assertEquals(0, copy.lineDetail[2].beatDetail[5].LeftBol);
        assertEquals(64, copy.lineDetail[2].beatDetail[5].LeftVol);
        assertEquals(1, copy.lineDetail[2].LayaDivisor);
    }

    @Test
    public void taalFilesReadBackWithTheirMatra() throws Exception {
        String[] taals = main.getResources().getStringArray(R.array.list);
        int[] matras = {16, 8, 6, 7, 10, 12, 14};
        // The spinner list holds the seven taals and then user_taal at position 7. The first seven
        // names are also raw resource names.
        assertEquals("user_taal", taals[matras.length]);
        for (int i = 0; i < matras.length; i++) {
            int id = main.getResources().getIdentifier(taals[i], "raw", main.getPackageName());
            try (ObjectInputStream in = new ObjectInputStream(main.getResources().openRawResource(id))) {
                FileDetail taal = (FileDetail) in.readObject();
                assertEquals(taals[i], matras[i], taal.Matra);
                // The last line, at index NumLines, must have one cell per matra.
                assertEquals(matras[i], taal.lineDetail[taal.NumLines].MaxCells);
            }
        }
    }
}

/*
 * Pins down the grading in HealthMath with worked readings at and around band edges.
 */
package com.ralsadex.mhs.phone.diabetes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HealthMathTest {

    @Test
    public void bloodPressureGradeTakesTheHigherPressure() {
        assertEquals(0, HealthMath.getBpLevel(85, 70));
        assertEquals(1, HealthMath.getBpLevel(119, 79));
        // 119/79 grades 1, while a systolic of 120 alone is enough for grade 2.
        assertEquals(2, HealthMath.getBpLevel(120, 70));
        // Here the diastolic 100 sets the grade of 4, above what either reading's systolic gives
        // in the lines around it.
        assertEquals(4, HealthMath.getBpLevel(130, 100));
        assertEquals(5, HealthMath.getBpLevel(185, 80));
        // a low reading does not hide a high one
        assertEquals(3, HealthMath.getBpLevel(145, 55));
    }

    @Test
    public void glucoseAverageIsPlacedByTheFastingOrOtherBands() {
        // The same 7.0 average gives 7, 4 under type 1 but 0, 0 under type 3, so the first
        // argument chooses the band table.
        assertArrayEquals(new int[] { 9, 5 }, HealthMath.locateAverage(2, 7.5f));
        assertArrayEquals(new int[] { 7, 4 }, HealthMath.locateAverage(1, 7.0f));
        assertArrayEquals(new int[] { 1, 1 }, HealthMath.locateAverage(0, 15.5f));
        assertArrayEquals(new int[] { 0, 0 }, HealthMath.locateAverage(3, 7.0f));
    }
}

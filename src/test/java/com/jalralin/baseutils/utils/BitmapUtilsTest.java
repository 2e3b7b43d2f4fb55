package com.jalralin.baseutils.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitmapUtilsTest {
    /**
     * The sample size halves the image while both sides stay at least the requested size.
     */
    @Test
    public void sampleSizeKeepsTheRequestedSize() {
        assertEquals(2, BitmapUtils.calculateInSampleSize(1000, 1000, 4000, 3000));
        assertEquals(1, BitmapUtils.calculateInSampleSize(1080, 1920, 720, 1280));
    }
}

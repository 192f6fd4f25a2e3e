/*
 * Checks the buffer sizes for 48000 Hz. Ten milliseconds is 48000/100 = 480 frames, and at two
 * bytes per mono 16-bit sample that gives 960 bytes; the recorder buffer must hold at least four
 * such chunks.
 */
package com.vc.hwlib.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioSettingsTest {

    @Test
    public void buffersHoldTenMillisecondsOfMono16BitPcm() {
        AudioSettings settings = AudioSettings.getSettingsForRate(48000);
        assertEquals(480, settings.sampleSizeInFrames);
        assertEquals(960, settings.sampleSizeInBytes);
        assertTrue(settings.audioRecorderBufferSizeInBytes >= 4 * 960);
        // The two converters undo each other at this size.
        assertEquals(480, AudioSettings.getSamplesCountFromBufferSize(960));
        assertEquals(960, AudioSettings.getBufferSizeFromSamplesCount(480));
    }
}

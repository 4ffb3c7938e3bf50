/*
 * Writes a VideoInfo into a Parcel and reads it back through CREATOR, checking that the id,
 * language and bitrate survive the round trip.
 */
package com.lanvelor.model;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A VideoInfo travels in an Intent as a parcel. */
@RunWith(RobolectricTestRunner.class)
public class VideoInfoTest {

    @Test
    public void theBitrateTravelsInTheParcel() {
        VideoInfo video = new VideoInfo();
        video.setVideoid(1101);
        video.setLanguage("eng");
        video.setRatekbps(2500);
        Parcel parcel = Parcel.obtain();
        video.writeToParcel(parcel, 0);
        // Reading starts at the current position, so it is rewound to 0 after writing or
        // createFromParcel would start after the written data.
        parcel.setDataPosition(0);
        VideoInfo copy = VideoInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(1101, copy.getVideoid());
        assertEquals("eng", copy.getLanguage());
        assertEquals(2500, copy.getRatekbps());
    }
}

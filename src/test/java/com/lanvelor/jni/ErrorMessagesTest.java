package com.lanvelor.jni;

import android.content.Context;

import com.solvetia.ai.vod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The app's resources reach its code through R under Robolectric: the error texts of the codes. */
@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {

    @Test
    public void messageJoinsTheTextsAndTheCode() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals(c.getString(R.string.abnormal_network_communication) + ","
                + c.getString(R.string.repair_and_try_again) + "(103)", ErrorMessages.getErrorMessage(c, 103));
        assertEquals(c.getString(R.string.pwd_incorrect) + "(206)", ErrorMessages.getErrorMessage(c, 206));
        assertEquals("(10)", ErrorMessages.getErrorMessage(c, 10));
    }

    /** An empty native reply gives a null result, as the other VideoApi calls do, not a crash. */
    @Test
    public void emptyRepliesGiveNullResults() {
        VideoApi api = new VideoApi() {
            @Override
            public String keepalive() {
                return "";
            }

            @Override
            public String get_vod_drama_list(String data) {
                return "";
            }

            @Override
            public String get_vod_drama_filter_list(String data) {
                return "";
            }
        };
        assertNull(api.getKeepalive());
        assertNull(api.getVodDramaList(1, 0, 20, 1, "night"));
        assertNull(api.getVodDramaFilterList(1, 0, 0, 0, 1, 20));
    }
}

/*
 * Checks that AppInfo decodes the URL-encoded name, description and category exactly once, whether
 * they were set through setters or filled by Gson from JSON.
 */
package com.solvetia.ai.vod.model;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The app market sends name, description and category URL-encoded; each read gives the text once decoded. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @Test
    public void textsAreDecodedOnceHoweverOftenRead() {
        AppInfo set = new AppInfo();
        set.setName("Star%2BCine");
        set.setDescription("100%25+live");
        set.setCategory("Video+%26+TV");
        AppInfo sent = new Gson().fromJson(
                "{\"name\":\"Star%2BCine\",\"description\":\"100%25+live\",\"category\":\"Video+%26+TV\"}", AppInfo.class);
        for (AppInfo app : new AppInfo[]{set, sent}) {
            // Reading twice catches a getter that decodes its field in place: a second decode
            // would turn "Star+Cine" into "Star Cine".
            for (int i = 0; i < 2; i++) {
                assertEquals("Star+Cine", app.getName());
                assertEquals("100% live", app.getDescription());
                assertEquals("Video & TV", app.getCategory());
            }
        }
    }
}

/*
 * Tests the request parameters, signatures and URL encoding that UrlBuilder produces, and the
 * language names LauncherUtils gives, against the app's shared MyApplication state.
 */
package com.solvetia.ai.vod.util;

import com.common.util.CryptUtil;
import com.lanvelor.model.UserInfo;
import com.solvetia.ai.vod.MyApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The request parameters UrlBuilder builds and the language names LauncherUtils gives. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Undoes the layers on the other-app parameter in reverse order: URL decoding first, then
     * ifc_decrypt, then JSON parsing.
     */
    private static JSONObject otherAppParams(String pkgname) throws Exception {
        String content = UrlBuilder.getInstance().getOtherAppJsonSecretParam(pkgname);
        return new JSONObject(new CryptUtil().ifc_decrypt(URLDecoder.decode(content, "UTF-8")));
    }

    /** About asks for the companion app's parameters with the user signed in then; the app's own requests keep its own. */
    @Test
    public void otherAppParamsCarryItsPackageAndTheCurrentUser() throws Exception {
        // baseParamMap is cleared so that parameters cached by an earlier test are built afresh
        // for this one.
        ReflectionHelpers.setStaticField(UrlBuilder.class, "baseParamMap", null);
        String own = MyApplication.getInstance().getPackageName();
        assertEquals(own, new JSONObject(UrlBuilder.getInstance().getJsonSecretParam()).getString("pkgname"));
        UserInfo user = new UserInfo();
        user.setUsername("first");
        MyApplication.getInstance().setUserInfo(user);
        JSONObject other = otherAppParams("com.star.cine");
        assertEquals("com.star.cine", other.getString("pkgname"));
        assertEquals("first", other.getString("user"));
        // Replacing the signed-in user must change the next other-app parameters, so the user
        // cannot be cached with them.
        user = new UserInfo();
        user.setUsername("second");
        MyApplication.getInstance().setUserInfo(user);
        assertEquals("second", otherAppParams("com.star.cine").getString("user"));
        // Building another app's parameters must not leave its package in the app's own ones.
        assertEquals(own, new JSONObject(UrlBuilder.getInstance().getJsonSecretParam()).getString("pkgname"));
    }

    /** The signature of a URL's parameters is that of the same parameters as a map (names and values keep their case). */
    @Test
    public void urlSignatureKeepsCaseAndValuesAreEncoded() {
        Map<String, String> params = new HashMap<>();
        params.put("Model", "SM-901F");
        // Lower-casing either the name or the value would make the two signatures differ.
        assertEquals(UrlBuilder.getInstance().getSignature(new HashMap<>(params)),
                UrlBuilder.getInstance().getSignature("http://h/p?Model=SM-901F"));
        params.clear();
        params.put("q", "a b&c=d");
        // A space becomes '+', '&' becomes %26 and '=' becomes %3D, so the value cannot split into
        // further parameters.
        assertEquals("http://h/p?q=a+b%26c%3Dd", UrlBuilder.getInstance().getUrlByParams("http://h/p", params));
    }

    @Test
    public void threeLetterCodesShowTheNativeNameOfTheTwoLetterOnes() {
        // Each three-letter code must give the same name as its two-letter counterpart.
        assertEquals(LauncherUtils.getLauncher("lo"), LauncherUtils.getLauncher("lao"));
        assertEquals(LauncherUtils.getLauncher("ii"), LauncherUtils.getLauncher("iii"));
    }
}

/*
 * Checks the account screen (About) against the local server. openAbout starts the server,
 * prepares the device and launches MainActivity; toAbout then waits for Home and clicks its About
 * icon. The tests read the account fields, the password mask, the validity text and the QR code,
 * then unbind. assertLoginAsked checks the common end of unbind and logout: MainActivity with a
 * showing LoginDialog and no account bound to the device on the server. The server field is set by
 * openAbout or by the test itself before any helper uses it.
 */
package com.solvetia.ai.vod.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solvetia.ai.vod.Host;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.LoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J19: the account screen (About) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {
    /**
     * The device id under which the server records the bound account; boundAccount and
     * unbindDevice are queried with it.
     */
    private static final String DEVICE = "938f0a3e052ec59f";
    /**
     * Null until openAbout or a test calls Host.startServer, so assertLoginAsked may run only
     * after one of them.
     */
    private Server server;
    private final Host host = new Host();

    /** Starts the program as a user does and opens About from Home's status bar. */
    private Activity openAbout() throws Exception {
        server = Host.startServer();
        Host.prepareDevice();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        return toAbout();
    }

    private Activity toAbout() {
        // settleUntil waits as long as start-up takes, because the About icon exists only on Home.
        host.settleUntil(() -> host.top() instanceof HomeActivity);
        host.top().findViewById(R.id.iv_about).performClick();
        // Gives the click time to bring AboutActivity on top before it is returned.
        host.settle(1500);
        return host.top();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** After unbind or logout: the program starts again and asks for an account. */
    private void assertLoginAsked() {
        // Waits for the login dialog first; the assertions below then check where it shows and
        // that the server forgot the binding.
        host.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.boundAccount(DEVICE));
    }

    @Test
    public void aboutShowsTheAccountAndUnbindStartsAgainAtLogin() throws Exception {
        Activity about = openAbout();
        assertTrue(about instanceof AboutActivity);
        assertEquals("tv1001", text(about, R.id.txt_accountvalue));
        // The mask is twelve asterisks while the password "246810" has six characters, so the mask
        // does not reveal the length.
        assertEquals("************", text(about, R.id.txt_pwdvalue));
        about.findViewById(R.id.img_eye).performClick();
        assertEquals("246810", text(about, R.id.txt_pwdvalue));
        // A focus change away from the eye icon is enough to mask the password again.
        about.findViewById(R.id.btn_unbind).requestFocus(); // the user moves on: masked again
        assertEquals("************", text(about, R.id.txt_pwdvalue));
        assertEquals("365 days", text(about, R.id.txt_validitydayvalue));
        assertEquals("1.0", text(about, R.id.txt_appversionvalue));

        // The QR code carries the download address of com.star.cine from the server's app list.
        Bitmap qr = ((BitmapDrawable) ((ImageView) about.findViewById(R.id.iv_qrCode)).getDrawable()).getBitmap();
        // One int per pixel, width × height. getPixels fills it row by row with a stride of the
        // bitmap width, which is the layout RGBLuminanceSource expects.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells ZXing the image holds only the code, so it decodes without searching
        // for it.
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The decoded text is passed as the assertion message so a mismatch shows it. The port
        // comes from the running server, and the file name must end in 32 hex digits before
        // ".apk".
        assertTrue(content, content.matches("http://127\\.0\\.0\\.1:" + server.port()
                + "/apk/com\\.star\\.cine_2_[0-9a-f]{32}\\.apk\\?userId=.+&token=.+&timestamp=\\d+"));

        about.findViewById(R.id.btn_unbind).performClick();
        assertLoginAsked();
    }

    /** 1000 days or more read "Unlimited"; an account that may not unbind logs out instead. */
    @Test
    public void longAccountShowsUnlimitedAndLogsOutInsteadOfUnbinding() throws Exception {
        server = Host.startServer();
        Host.prepareDevice();
        // The device is unbound first so that the relaunch asks for an account and tv1004 can be
        // entered.
        server.unbindDevice(DEVICE);
        // The isReLogin extra is the path that opens the login dialog once the launch settles.
        host.launch(MainActivity.class, new Intent().putExtra("isReLogin", true));
        host.settle(3000);
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.username)).setText("tv1004");
        ((EditText) login.findViewById(R.id.userpwd)).setText("445566");
        // Submitting binds the device to tv1004 on the server, which is checked once About is
        // open.
        login.findViewById(R.id.bt_submit).performClick();
        Activity about = toAbout();
        assertEquals("tv1004", text(about, R.id.txt_accountvalue));
        assertEquals("Unlimited", text(about, R.id.txt_validitydayvalue));
        assertEquals("tv1004", server.boundAccount(DEVICE));

        // Same button as in the first test; for this account it ends in the same login prompt.
        about.findViewById(R.id.btn_unbind).performClick();
        assertLoginAsked();
    }

    /** A refused unbind shows the server's code and leaves the user where he is. */
    @Test
    public void refusedUnbindShowsTheCode() throws Exception {
        Activity about = openAbout();
        // The binding is removed on the server while About still shows it, so the unbind request
        // the button sends is refused.
        server.unbindDevice(DEVICE);
        about.findViewById(R.id.btn_unbind).performClick();
        host.settle(1500);
        // The toast text ends with the server's code in parentheses, as in "...(231)".
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("(231)"));
        // After the refusal the user is not sent back to login.
        assertTrue(host.top() instanceof AboutActivity);
    }
}

/*
 * Turns a numeric error code into a user-facing message built from Android string resources, and
 * every result ends with the code in parentheses. getErrorMessage checks three switch blocks in
 * turn and returns as soon as one yields text. If none matches, it falls back to an unknown-error
 * message. Most messages join a problem text and an advice text with a comma. The class also holds
 * public static state that any caller can read or overwrite: a host array, an IP array, a map of
 * image prefixes and the current host string.
 */
package com.lanvelor.jni;

import android.content.Context;

import com.solvetia.ai.vod.R;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {

    /**
     * Host names kept in a public static final array; final fixes only the reference, so any
     * caller can still replace either element.
     */
    public static final String[] HOSTS = new String[]{
            "api.host-one.example",
            "api.host-two.example"
    };
    /**
     * IP literals in a second two-element array, under the same rule as HOSTS: only the reference
     * is final.
     */
    public static final String[] IPS = new String[]{
            "203.0.113.1",
            "203.0.113.2"
    };
    /**
     * Starts empty and is a plain HashMap, so writes from several threads at once need outside
     * synchronization.
     */
    public static Map<Integer, String> imagePrefixByMtype = new HashMap<>();
    /**
     * Starts as an empty string rather than null, so a reader can call string methods on it before
     * anything assigns a host.
     */
    public static String currentHost = "";

    /**
     * Requires a non-null context, since every branch except code 10 reads its resources. The
     * result takes the form text,advice(code) or text(code). For example, 102 gives the
     * abnormal_network_communication text, a comma, the repair_and_try_again text, then (102).
     * Zero, negative and unlisted codes all reach the unknown-error fallback, so no call returns
     * without text.
     */
    public static String getErrorMessage(Context context, int error) {
        // The empty string also marks "not found yet", which the isEmpty checks after each switch
        // rely on.
        String msg = "";
        // 10 只返回错误码
        if (10 == error) {
            return msg + "(" + error + ")";
        }
        // First lookup covers network, device-identity, request and service codes. No code appears
        // in more than one of the three switches, so their order changes no result. A code added
        // to two switches would always take the earlier one's message.
        switch (error) {
            case 101:
                msg = context.getResources().getString(R.string.no_network_communication) + ","
                        + context.getResources().getString(R.string.repair_and_try_again);
                break;
            case 102:
            case 103:
                msg = context.getResources().getString(R.string.abnormal_network_communication) + ","
                        + context.getResources().getString(R.string.repair_and_try_again);
                break;
            case 104:
                msg = context.getResources().getString(R.string.interrupt_network_communication) + ","
                        + context.getResources().getString(R.string.repair_and_try_again);
                break;
            case 106:
                msg = context.getResources().getString(R.string.unrecognized_device_mac) + ","
                        + context.getResources().getString(R.string.contact_agent);
                break;
            case 107:
                msg = context.getResources().getString(R.string.unrecognized_device_wifimac) + ","
                        + context.getResources().getString(R.string.contact_agent);
                break;
            case 210:
                // Single-text cases like this carry no comma or advice part, so 210 yields the
                // test_account_limit text followed by (210).
                msg = context.getResources().getString(R.string.test_account_limit);
                break;
            case 221:
                msg = context.getResources().getString(R.string.request_denied) + ","
                        + context.getResources().getString(R.string.reopen_app_later);
                break;
            case 222:
                msg = context.getResources().getString(R.string.request_error) + ","
                        + context.getResources().getString(R.string.reopen_app_later);
                break;
            case 223:
                msg = context.getResources().getString(R.string.request_failed) + ","
                        + context.getResources().getString(R.string.reopen_app_later);
                break;
            case 224:
                msg = context.getResources().getString(R.string.version_low_to_upgrade);
                break;
            case 240:
                msg = context.getResources().getString(R.string.service_close);
                break;
            case 302:
                msg = context.getResources().getString(R.string.illegal_instruction) + ","
                        + context.getResources().getString(R.string.reopen_app_later);
                break;
            case 303:
                msg = context.getResources().getString(R.string.device_no_program_package) + ","
                        + context.getResources().getString(R.string.contact_agent);
                break;
            default:
                break;
        }

        // An empty msg here means the code was not in the first switch, so the lookup goes on.
        if (!msg.isEmpty()) {
            return msg + "(" + error + ")";
        }
        // Second lookup holds only 105 and 301, which map to the same initialization-failure
        // message that 401 gets in the third switch.
        switch (error) {
            case 105:
            case 301:
                msg = context.getResources().getString(R.string.initialization_failed) + ","
                        + context.getResources().getString(R.string.reopen_app_later);
                break;
            default:
                break;
        }

        if (!msg.isEmpty()) {
            return msg + "(" + error + ")";
        }
        // Third lookup covers account, device-binding and login-state codes. Paired cases such as
        // 111/112 and 202/212 fall through to one message.
        switch (error) {
            case 111:
            case 112:
                msg = context.getResources().getString(R.string.streaming_service_initialize_failed) + ","
                        + context.getResources().getString(R.string.contact_agent);
                break;
            case 201:
                msg = context.getResources().getString(R.string.device_disabled) + ","
                        + context.getResources().getString(R.string.contact_agent);
                break;
            case 202:
            case 212:
                msg = context.getResources().getString(R.string.account_bind_other_device);
                break;
            case 203:
                msg = context.getResources().getString(R.string.device_expired) + ","
                        + context.getResources().getString(R.string.contact_agent);
                break;
            case 204:
                msg = context.getResources().getString(R.string.account_disabled) + ","
                        + context.getResources().getString(R.string.contact_agent);
                break;
            case 205:
                msg = context.getResources().getString(R.string.account_expired);
                break;
            case 206:
                msg = context.getResources().getString(R.string.pwd_incorrect);
                break;
            case 207:
                msg = context.getResources().getString(R.string.auto_login_fail);
                break;
            case 208:
                msg = context.getResources().getString(R.string.device_account_unbind);
                break;
            case 209:
                msg = context.getResources().getString(R.string.device_account_no_match);
                break;
            case 211:
                msg = context.getResources().getString(R.string.device_information_update_failed) + ","
                        + context.getResources().getString(R.string.contact_agent);
                break;
            case 213:
                msg = context.getResources().getString(R.string.device_register_failed) + ","
                        + context.getResources().getString(R.string.contact_agent);
                break;
            case 215:
                msg = context.getResources().getString(R.string.account_information_update_failed) + ","
                        + context.getResources().getString(R.string.contact_agent);
                break;
            case 216:
                msg = context.getResources().getString(R.string.account_not_exist);
                break;
            case 217:
                msg = context.getResources().getString(R.string.area_limit) + ","
                        + context.getResources().getString(R.string.contact_agent);
                break;
            case 231:
                msg = context.getResources().getString(R.string.reopen_app_to_login);
                break;
            case 232:
                msg = context.getResources().getString(R.string.login_repeat);
                break;
            case 402:
                msg = context.getResources().getString(R.string.device_information_not_recognized) + ","
                        + context.getResources().getString(R.string.contact_agent);
                break;
            case 401:
                msg = context.getResources().getString(R.string.initialization_failed) + ","
                        + context.getResources().getString(R.string.reopen_app_later);
                break;
            default:
                break;
        }

        if (!msg.isEmpty()) {
            return msg + "(" + error + ")";
        }

        // Fallback for every code that no switch matched. For example, 999 yields the
        // unknown_error text, a comma, the contact_agent text and (999).
        msg = context.getResources().getString(R.string.unknown_error) + ","
                + context.getResources().getString(R.string.contact_agent);

        return msg + "(" + error + ")";
    }
}

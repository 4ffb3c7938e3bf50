// Stand-in for the account side of the backend behind the native ipljni library and the bosscms
// free/gift account URLs: accounts, device bindings and sessions, kept in memory, starting from
// accounts.json.
package standin.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Accounts {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** One account as in accounts.json; expires, givenTo and bindId are state. */
    static final class Account {
        String username;
        String pwd;
        int days;
        int usertype;
        int devtype;
        int svctype;
        int unbind_enable;
        /** cpuid of the device the account is bound to, or null. */
        String device;
        /** "free" or "gift" for accounts handed out by the account URLs, else null. */
        String pool;
        transient long expires;
        transient String givenTo;
        transient int bindId;
    }

    private static final class Session {
        final String username;
        long expires;

        Session(String username, long expires) {
            this.username = username;
            this.expires = expires;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** cpuid -> username of the account the device logs in with. */
    private final Map<String, String> bindings = new HashMap<>();
    /** cpuid -> open session. */
    private final Map<String, Session> sessions = new HashMap<>();
    private final long lifetime;
    private int handedOut;

    Accounts(JsonObject data, long now) {
        lifetime = data.get("sessionMinutes").getAsLong() * 60 * 1000;
        Gson gson = new Gson();
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            Account account = gson.fromJson(e, Account.class);
            // A pool account's time starts when it is handed out.
            account.expires = account.pool == null ? now + account.days * DAY : Long.MAX_VALUE;
            accounts.put(account.username, account);
            if (account.device != null) {
                bindings.put(account.device, account.username);
            }
        }
    }

    /** Logs the device in with its bound account: 10 without one, 205 when it has expired. */
    JsonObject login(String device, long now) {
        Account account = accounts.get(bindings.get(device));
        if (account == null) {
            return Replies.code(10);
        }
        if (account.expires <= now) {
            return Replies.code(205);
        }
        sessions.put(device, new Session(account.username, now + lifetime));
        return user(account, now);
    }

    /** Checks the credentials, binds the account to the device and opens a session. */
    JsonObject relogin(String device, String username, String pwd, long now) {
        Account account = username == null ? null : accounts.get(username);
        if (account == null) {
            return Replies.code(216);
        }
        if (!account.pwd.equals(pwd)) {
            return Replies.code(206);
        }
        if (account.expires <= now) {
            return Replies.code(205);
        }
        if (account.device != null && !account.device.equals(device)) {
            return Replies.code(202);
        }
        account.device = device;
        bindings.put(device, account.username);
        sessions.put(device, new Session(account.username, now + lifetime));
        return user(account, now);
    }

    JsonObject keepalive(String device, long now) {
        Account account = session(device, now);
        if (account == null) {
            return Replies.code(231);
        }
        if (account.expires <= now) {
            return Replies.code(205);
        }
        sessions.get(device).expires = now + lifetime;
        return user(account, now);
    }

    /** Ends the session and the device's binding; the account stays bound to the device. */
    int logout(String device, long now) {
        if (session(device, now) == null) {
            return 231;
        }
        sessions.remove(device);
        bindings.remove(device);
        return 0;
    }

    /** Like logout, and frees the account for another device; 221 where the account may not. */
    int unbind(String device, long now) {
        Account account = session(device, now);
        if (account == null) {
            return 231;
        }
        if (account.unbind_enable != 1) {
            return 221;
        }
        account.device = null;
        sessions.remove(device);
        bindings.remove(device);
        return 0;
    }

    /** Ends the session and keeps the binding. */
    int quit(String device) {
        sessions.remove(device);
        return 0;
    }

    /** The account of the device's open session, or null (no session, or it has expired). */
    Account session(String device, long now) {
        Session session = sessions.get(device);
        if (session == null || session.expires <= now) {
            sessions.remove(device);
            return null;
        }
        return accounts.get(session.username);
    }

    /** The pool account handed out to key: the one it got before, else the next free one, or null. */
    Account give(String pool, String key, long now) {
        Account next = null;
        for (Account account : accounts.values()) {
            if (pool.equals(account.pool)) {
                if (key.equals(account.givenTo)) {
                    return account;
                }
                if (next == null && account.givenTo == null) {
                    next = account;
                }
            }
        }
        if (next != null) {
            next.givenTo = key;
            next.bindId = ++handedOut;
            next.expires = now + next.days * DAY;
        }
        return next;
    }

    void expireSessions() {
        for (Session session : sessions.values()) {
            session.expires = 0;
        }
    }

    void unbindDevice(String device) {
        String username = bindings.remove(device);
        sessions.remove(device);
        for (Account account : accounts.values()) {
            if (device.equals(account.device) || account.username.equals(username)) {
                account.device = null;
            }
        }
    }

    /** Username of the account the device is bound to, or null. */
    String boundAccount(String device) {
        return bindings.get(device);
    }

    private static JsonObject user(Account account, long now) {
        JsonObject data = new JsonObject();
        data.addProperty("username", account.username);
        data.addProperty("pwd", account.pwd);
        data.addProperty("vdays", (int) ((account.expires - now + DAY - 1) / DAY));
        data.addProperty("usertype", account.usertype);
        data.addProperty("devtype", account.devtype);
        data.addProperty("svctype", account.svctype);
        data.addProperty("unbind_enable", account.unbind_enable);
        data.addProperty("AuthUrl", "");
        data.addProperty("DmSuffix", "");
        return Replies.ok(data);
    }
}

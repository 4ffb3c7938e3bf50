// Part of the stand-in server (standing in for the backend behind the native ipljni library): the
// {"ret_code":..,"data":..} envelope of every native reply.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Replies {

    private Replies() {
    }

    static JsonObject code(int retCode) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret_code", retCode);
        return reply;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject reply = code(0);
        reply.add("data", data);
        return reply;
    }
}

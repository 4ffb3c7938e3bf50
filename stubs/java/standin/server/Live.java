// Stand-in for the live-TV side of the backend behind the native ipljni library and the EPG file
// server: live categories and channels, the programme guide per channel and date (dates relative to
// the day of the request) and catch-up recordings of ended programmes, computed from live.json.
package standin.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Live {

    static final class Category {
        int cateid;
        String classify;
        int seq;
        String pwd;
        List<String> channels;
    }

    static final class Channel {
        String id;
        String dname;
        String alias;
        int pbid;
        int hd;
        String note;
        /** Titles of the guide, used in turn; null for a channel without a guide. */
        List<String> programmes;
        /** Names of the sources (HTTP, P2P) that send no data; null when all send. */
        List<String> down;
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final String LAST_END = "23:59:59";

    private final String base;
    /** host:port of this server, the "server" part of the p2p:// sources. */
    private final String p2pServer;
    private final List<Category> categories = new ArrayList<>();
    private final List<Channel> channels = new ArrayList<>();
    private final int daysFrom;
    private final int daysTo;
    private final List<String> slots = new ArrayList<>();

    Live(JsonObject data, String base, String p2pServer) {
        this.base = base;
        this.p2pServer = p2pServer;
        Gson gson = new Gson();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            categories.add(gson.fromJson(e, Category.class));
        }
        for (JsonElement e : data.getAsJsonArray("channels")) {
            channels.add(gson.fromJson(e, Channel.class));
        }
        JsonObject epg = data.getAsJsonObject("epg");
        daysFrom = epg.get("daysFrom").getAsInt();
        daysTo = epg.get("daysTo").getAsInt();
        for (JsonElement e : epg.getAsJsonArray("slots")) {
            slots.add(e.getAsString());
        }
    }

    /** get_live_tv_list: the categories with their channel ids, and every channel with its sources. */
    JsonObject tvList(JsonObject req) {
        if (Server.intOf(req, "mtype", -1) != 0) {
            return Replies.code(302);
        }
        JsonArray cateInfo = new JsonArray();
        for (Category category : categories) {
            JsonObject item = new JsonObject();
            item.addProperty("cateid", String.valueOf(category.cateid));
            item.addProperty("classify", category.classify);
            item.addProperty("seq", category.seq);
            item.addProperty("pwd", category.pwd);
            item.addProperty("icon", "");
            item.addProperty("dflag", 0);
            JsonArray list = new JsonArray();
            for (String id : category.channels) {
                JsonObject ref = new JsonObject();
                ref.addProperty("id", id);
                list.add(ref);
            }
            item.add("list", list);
            cateInfo.add(item);
        }
        JsonArray tvInfo = new JsonArray();
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", channel.id);
            item.addProperty("dname", channel.dname);
            item.addProperty("alias", channel.alias);
            item.addProperty("pbid", channel.pbid);
            item.addProperty("seq", String.valueOf(i + 1));
            item.addProperty("icon", base + "/img/ch/" + channel.id + ".png");
            item.addProperty("epgurl", "");
            item.addProperty("hd", channel.hd);
            item.addProperty("classifyId", firstCategory(channel));
            item.addProperty("note", channel.note);
            item.addProperty("type", "live");
            // A String holding the JSON array of sources: http first, p2p second.
            JsonArray urls = new JsonArray();
            urls.add(source("HTTP", base + "/live/" + channel.id + ".ts"));
            urls.add(source("P2P", "p2p://" + p2pServer + "/" + channel.id));
            item.addProperty("url", urls.toString());
            tvInfo.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("cate_info", cateInfo);
        data.add("tv_info", tvInfo);
        return Replies.ok(data);
    }

    /** The EPG file <alias>/<yyyyMMdd>.json, or null when there is no guide for that day. */
    JsonObject epg(String alias, String date, LocalDate today) {
        Channel channel = byAlias(alias);
        LocalDate day = guideDay(channel, date, today);
        if (day == null) {
            return null;
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < slots.size(); i++) {
            String title = title(channel, day, i);
            JsonObject item = new JsonObject();
            item.addProperty("time", slots.get(i) + "--" + end(i));
            item.addProperty("title", title);
            item.addProperty("desc", title + ", " + channel.dname + ", " + day + " " + slots.get(i).substring(0, 5));
            list.add(item);
        }
        JsonObject info = new JsonObject();
        info.addProperty("channelName", channel.dname);
        info.addProperty("id", channels.indexOf(channel) + 1);
        info.add("epgList", list);
        return info;
    }

    /** get_vod_pb_info: the recording of the programme at time on date of the channel whose pbid is cateid. */
    JsonObject playback(JsonObject req, LocalDateTime now) {
        int pbid = Server.intOf(req, "cateid", 0);
        String date = Server.stringOf(req, "date");
        String time = Server.stringOf(req, "time").trim();
        for (int i = 0; i < slots.size(); i++) {
            if (time.equals(slots.get(i) + "--" + end(i))) {
                return recording(pbid, date, i, now);
            }
        }
        return Replies.code(303);
    }

    /** The length in seconds of the recording /catchup/<pbid>/<date>/<HHmmss>.ts, -1 when there is none. */
    long recordingSeconds(int pbid, String date, String start, LocalDateTime now) {
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).replace(":", "").equals(start)) {
                return recording(pbid, date, i, now).get("ret_code").getAsInt() == 0
                        ? LocalTime.parse(end(i)).toSecondOfDay() - LocalTime.parse(slots.get(i)).toSecondOfDay() : -1;
            }
        }
        return -1;
    }

    boolean hasChannel(String id) {
        return byId(id) != null;
    }

    /** Whether the channel's stream at /live/ (its HTTP source) or /p2p/ (its P2P source) sends data. */
    boolean sends(String kind, String id) {
        Channel channel = byId(id);
        return channel != null && (channel.down == null || !channel.down.contains("live".equals(kind) ? "HTTP" : "P2P"));
    }

    private JsonObject recording(int pbid, String date, int slot, LocalDateTime now) {
        Channel channel = null;
        for (Channel c : channels) {
            if (pbid > 0 && c.pbid == pbid) {
                channel = c;
            }
        }
        LocalDate day = guideDay(channel, date, now.toLocalDate());
        // Only an ended programme has been recorded.
        if (day == null || !day.atTime(LocalTime.parse(end(slot))).isBefore(now)) {
            return Replies.code(303);
        }
        String start = slots.get(slot);
        JsonObject data = new JsonObject();
        data.addProperty("videoid", pbid * 100000 + day.getDayOfYear() * 100 + slot);
        data.addProperty("videoname", channel.dname + " " + start.substring(0, 5) + " " + title(channel, day, slot));
        data.addProperty("p2purl", base + "/catchup/" + pbid + "/" + date + "/" + start.replace(":", "") + ".ts");
        data.addProperty("subtitle", "");
        return Replies.ok(data);
    }

    /** The day date names when the channel has a guide for it, else null. */
    private LocalDate guideDay(Channel channel, String date, LocalDate today) {
        if (channel == null || channel.programmes == null || channel.programmes.isEmpty() || date == null) {
            return null;
        }
        try {
            LocalDate day = LocalDate.parse(date, DAY);
            return day.isBefore(today.plusDays(daysFrom)) || day.isAfter(today.plusDays(daysTo)) ? null : day;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private String title(Channel channel, LocalDate day, int slot) {
        return channel.programmes.get((int) ((slot + day.toEpochDay()) % channel.programmes.size()));
    }

    private String end(int slot) {
        return slot + 1 < slots.size() ? slots.get(slot + 1) : LAST_END;
    }

    private int firstCategory(Channel channel) {
        for (Category category : categories) {
            if (category.channels.contains(channel.id)) {
                return category.cateid;
            }
        }
        return 0;
    }

    private Channel byId(String id) {
        for (Channel channel : channels) {
            if (channel.id.equals(id)) {
                return channel;
            }
        }
        return null;
    }

    private Channel byAlias(String alias) {
        for (Channel channel : channels) {
            if (!channel.alias.isEmpty() && channel.alias.equals(alias)) {
                return channel;
            }
        }
        return null;
    }

    private static JsonObject source(String name, String path) {
        JsonObject source = new JsonObject();
        source.addProperty("name", name);
        source.addProperty("path", path);
        return source;
    }
}

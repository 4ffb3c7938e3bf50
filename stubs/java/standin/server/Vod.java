// Stand-in for the VOD side of the backend behind the native ipljni library: categories, dramas,
// seasons and episodes, paging, filters, keyword search, ratings and view counts, computed from
// vod.json and the votes and views of this server instance.
package standin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Vod {

    static final class Category {
        int cateid;
        String catename;
        int mtype;
        int seq;
        /** Only for the home page's recommend categories: "views" or "rating". */
        String rule;
    }

    static final class Drama {
        int did;
        String dname;
        int mtype;
        List<Integer> cates;
        int region;
        int year;
        String duration;
        String director;
        String actors;
        String desc;
        /** The versions of a movie. */
        List<String> languages;
        /** Episode count per season of a series or anime. */
        List<Integer> seasons;
        /** Vote counts for 1..4 stars before the votes made here. */
        int[] stars;
        int views;
        /** Whether its videos are served through the P2P engine (p2p://server/videoid). */
        boolean p2p;
        /** Languages (ISO 639-2) of the audio and of the subtitle tracks its streams carry. */
        List<String> audio = List.of();
        List<String> subtitles = List.of();
    }

    private static final int[] TYPES = {1, 2, 4};
    private static final String[] TYPE_NAMES = {"movies", "series", "animes"};
    private static final Pattern DURATION = Pattern.compile("(?:(\\d+)\\s*h)?\\s*(?:(\\d+)\\s*m)?.*");

    private final String base;
    private final int homePageSize;
    private final int recommendSize;
    private final Map<Integer, String> regions = new LinkedHashMap<>();
    private final List<Category> categories = new ArrayList<>();
    private final List<Category> recommend = new ArrayList<>();
    private final Map<Integer, Drama> dramas = new LinkedHashMap<>();
    /** username -> did -> stars of that account's vote. */
    private final Map<String, Map<Integer, Integer>> votes = new HashMap<>();

    Vod(JsonObject data, String base) {
        this.base = base;
        Gson gson = new Gson();
        homePageSize = data.get("homePageSize").getAsInt();
        recommendSize = data.get("recommendSize").getAsInt();
        for (JsonElement e : data.getAsJsonArray("regions")) {
            regions.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("categories")) {
            categories.add(gson.fromJson(e, Category.class));
        }
        for (JsonElement e : data.getAsJsonArray("recommend")) {
            recommend.add(gson.fromJson(e, Category.class));
        }
        for (JsonElement e : data.getAsJsonArray("dramas")) {
            Drama drama = gson.fromJson(e, Drama.class);
            dramas.put(drama.did, drama);
        }
    }

    // ---- native calls -------------------------------------------------------------------

    /** get_vod_hp_recmd_hpinfo_list: the recommend categories, then page 1 of every category per type. */
    JsonObject homePage() {
        JsonArray sections = new JsonArray();
        JsonArray recommended = new JsonArray();
        for (Category category : recommend) {
            recommended.add(cateInfo(category, ranked(category.rule, 0), recommendSize));
        }
        sections.add(section("recommend", recommended));
        for (int i = 0; i < TYPES.length; i++) {
            sections.add(section(TYPE_NAMES[i], cateInfos(TYPES[i])));
        }
        JsonObject data = new JsonObject();
        data.add("all_drama_list", sections);
        return Replies.ok(data);
    }

    /** get_vod_hp_recmd_list: the most viewed dramas per type. */
    JsonObject hottest() {
        JsonObject data = new JsonObject();
        data.addProperty("type_dm", "");
        for (int i = 0; i < TYPES.length; i++) {
            JsonObject section = new JsonObject();
            section.add("hottest", briefs(ranked("views", TYPES[i]), 0, recommendSize));
            data.add(TYPE_NAMES[i], section);
        }
        return Replies.ok(data);
    }

    /** get_vod_dms_list: page 1 of every category of the type. */
    JsonObject typeCategories(JsonObject req) {
        int mtype = Server.intOf(req, "mtype", -1);
        if (!isType(mtype)) {
            return Replies.code(302);
        }
        JsonObject data = new JsonObject();
        data.addProperty("type_dm", "");
        data.add("all_drama_list", cateInfos(mtype));
        return Replies.ok(data);
    }

    /** get_vod_cate_list: the categories of the type. */
    JsonObject categoryList(JsonObject req) {
        int mtype = Server.intOf(req, "mtype", -1);
        if (!isType(mtype)) {
            return Replies.code(302);
        }
        JsonArray list = new JsonArray();
        for (Category category : categories) {
            if (category.mtype == mtype) {
                JsonObject item = new JsonObject();
                item.addProperty("cateid", category.cateid);
                item.addProperty("catename", category.catename);
                item.addProperty("seq", category.seq);
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("cate_list", list);
        return Replies.ok(data);
    }

    /** get_vod_drama_list: a page of a category (0 = all) of the type, matching skeyword in the title. */
    JsonObject dramaList(JsonObject req) {
        int mtype = Server.intOf(req, "mtype", -1);
        int cateid = Server.intOf(req, "cateid", 0);
        String keyword = Server.stringOf(req, "skeyword").trim().toLowerCase(Locale.ROOT);
        Category ranking = recommendCategory(cateid);
        List<Drama> found = ranking != null ? ranked(ranking.rule, 0) : select(d ->
                (!isType(mtype) || d.mtype == mtype)
                        && (cateid == 0 || d.cates.contains(cateid))
                        && (keyword.isEmpty() || d.dname.toLowerCase(Locale.ROOT).contains(keyword)));
        return page(found, req);
    }

    /** get_vod_drama_filter: the categories of the type and the regions and years its dramas have. */
    JsonObject filterOptions(JsonObject req) {
        int mtype = Server.intOf(req, "mtype", -1);
        if (!isType(mtype)) {
            return Replies.code(302);
        }
        JsonArray category = new JsonArray();
        for (Category c : categories) {
            if (c.mtype == mtype) {
                JsonObject item = new JsonObject();
                item.addProperty("cateid", c.cateid);
                item.addProperty("catename", c.catename);
                category.add(item);
            }
        }
        TreeSet<Integer> regionIds = new TreeSet<>();
        TreeSet<Integer> years = new TreeSet<>(Comparator.reverseOrder());
        for (Drama drama : select(d -> d.mtype == mtype)) {
            regionIds.add(drama.region);
            years.add(drama.year);
        }
        JsonArray region = new JsonArray();
        for (int id : regionIds) {
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("name", regions.get(id));
            region.add(item);
        }
        JsonArray rdate = new JsonArray();
        for (int year : years) {
            JsonObject item = new JsonObject();
            item.addProperty("id", year);
            item.addProperty("year", String.valueOf(year));
            rdate.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("category", category);
        data.add("region", region);
        data.add("rdate", rdate);
        return Replies.ok(data);
    }

    /** get_vod_drama_filter_list: a page of the dramas of the type matching every non-zero filter. */
    JsonObject filterList(JsonObject req) {
        int mtype = Server.intOf(req, "mtype", -1);
        int cateid = Server.intOf(req, "cateid", 0);
        int regionid = Server.intOf(req, "regionid", 0);
        int rdateid = Server.intOf(req, "rdateid", 0);
        if (!isType(mtype)) {
            return Replies.code(302);
        }
        return page(select(d -> d.mtype == mtype
                && (cateid == 0 || d.cates.contains(cateid))
                && (regionid == 0 || d.region == regionid)
                && (rdateid == 0 || d.year == rdateid)), req);
    }

    /**
     * get_vod_drama_recmd_list (withRelated) and get_vod_drama_info: the details of a drama, its
     * versions or episodes, and the other dramas of its categories.
     */
    JsonObject details(JsonObject req, boolean withRelated) {
        Drama drama = dramas.get(Server.intOf(req, "dramaid", -1));
        if (drama == null) {
            return Replies.code(303);
        }
        JsonObject data = new JsonObject();
        data.addProperty("type_dm", "");
        data.addProperty("dramaid", drama.did);
        data.addProperty("dname", drama.dname);
        data.addProperty("mtype", drama.mtype);
        data.addProperty("desc", drama.desc);
        data.addProperty("rdate", String.valueOf(drama.year));
        data.addProperty("duration", drama.duration);
        data.addProperty("director", drama.director);
        data.addProperty("country", regions.get(drama.region));
        data.addProperty("catename", categoryNames(drama));
        data.addProperty("actors", drama.actors);
        data.addProperty("rtval", rating(drama));
        data.add("stars", stars(drama));
        JsonArray videos = new JsonArray();
        for (JsonObject video : videos(drama)) {
            videos.add(video);
        }
        data.add("drama_info", videos);
        if (withRelated) {
            List<Drama> related = new ArrayList<>();
            for (Drama other : ranked("views", drama.mtype)) {
                if (other != drama && shareCategory(drama, other)) {
                    related.add(other);
                }
            }
            JsonObject recmd = new JsonObject();
            recmd.addProperty("type_dm", "");
            recmd.add("drama_list", briefs(related, 0, recommendSize));
            data.add("drama_recmd_info", recmd);
        }
        return Replies.ok(data);
    }

    /** get_vod_video_info: one version or episode by videoid. */
    JsonObject videoInfo(JsonObject req) {
        JsonObject video = video(Server.intOf(req, "videoid", -1));
        return video == null ? Replies.code(303) : Replies.ok(video);
    }

    /** set_vod_drama_rating: records (or replaces) the account's vote of 1..4 stars. */
    JsonObject rate(JsonObject req, String username) {
        Drama drama = dramas.get(Server.intOf(req, "dramaid", -1));
        int stars = Server.intOf(req, "stars", 0);
        if (stars < 1 || stars > 4) {
            return Replies.code(302);
        }
        if (drama == null) {
            return Replies.code(303);
        }
        votes.computeIfAbsent(username, u -> new HashMap<>()).put(drama.did, stars);
        JsonObject data = new JsonObject();
        data.addProperty("dramaid", drama.did);
        data.addProperty("ratingval", rating(drama));
        data.add("stars", stars(drama));
        return Replies.ok(data);
    }

    /** set_vod_drama_view: counts one view. */
    JsonObject view(JsonObject req) {
        Drama drama = dramas.get(Server.intOf(req, "dramaid", -1));
        if (drama == null) {
            return Replies.code(303);
        }
        drama.views++;
        JsonObject data = new JsonObject();
        data.addProperty("dramaid", drama.did);
        data.addProperty("views", drama.views);
        return Replies.ok(data);
    }

    // ---- lookups for the HTTP side ------------------------------------------------------

    boolean hasDrama(int did) {
        return dramas.containsKey(did);
    }

    /** Views counted so far. */
    int views(int did) {
        return dramas.get(did).views;
    }

    /** Length in seconds of a video of the drama videos() gives it to, from "1h 52m" or "45 min"; 0 if none. */
    long seconds(int videoid) {
        String duration = dramas.get(videoid / 1000).duration;
        Matcher m = DURATION.matcher(duration == null ? "" : duration);
        m.matches();
        return (m.group(1) == null ? 0 : Long.parseLong(m.group(1)) * 3600) + (m.group(2) == null ? 0 : Long.parseLong(m.group(2)) * 60);
    }

    /** Audio track languages of a video's stream. */
    List<String> audio(int videoid) {
        return dramas.get(videoid / 1000).audio;
    }

    /** Subtitle track languages of a video's stream. */
    List<String> subtitles(int videoid) {
        return dramas.get(videoid / 1000).subtitles;
    }

    /** A version or an episode, by the videoid videos() gives it, or null. */
    JsonObject video(int videoid) {
        Drama drama = dramas.get(videoid / 1000);
        if (drama != null) {
            for (JsonObject video : videos(drama)) {
                if (video.get("videoid").getAsInt() == videoid) {
                    return video;
                }
            }
        }
        return null;
    }

    // ---- helpers ------------------------------------------------------------------------

    private static boolean isType(int mtype) {
        return mtype == 1 || mtype == 2 || mtype == 4;
    }

    private List<Drama> select(Predicate<Drama> filter) {
        List<Drama> list = new ArrayList<>();
        for (Drama drama : dramas.values()) {
            if (filter.test(drama)) {
                list.add(drama);
            }
        }
        return list;
    }

    /** Dramas of the type (0 = all) by views or by rating, highest first; ties keep data order. */
    private List<Drama> ranked(String rule, int mtype) {
        List<Drama> list = select(d -> mtype == 0 || d.mtype == mtype);
        if ("rating".equals(rule)) {
            list.sort(Comparator.comparingDouble((Drama d) -> score(counts(d))).reversed());
        } else {
            list.sort(Comparator.comparingInt((Drama d) -> d.views).reversed());
        }
        return list;
    }

    private Category recommendCategory(int cateid) {
        for (Category category : recommend) {
            if (category.cateid == cateid) {
                return category;
            }
        }
        return null;
    }

    private JsonObject page(List<Drama> found, JsonObject req) {
        int pageidx = Server.intOf(req, "pageidx", 0);
        int pagesize = Server.intOf(req, "pagesize", 0);
        if (pageidx < 1 || pagesize < 1) {
            return Replies.code(302);
        }
        JsonObject data = new JsonObject();
        data.addProperty("type_dm", "");
        data.add("drama_list", briefs(found, (long) (pageidx - 1) * pagesize, pagesize));
        return Replies.ok(data);
    }

    private static JsonObject section(String name, JsonArray cateInfos) {
        JsonObject section = new JsonObject();
        section.addProperty("type_name", name);
        section.addProperty("type_dm", "");
        section.addProperty("type_dmnum", cateInfos.size());
        section.add("type_cate_list", cateInfos);
        return section;
    }

    private JsonArray cateInfos(int mtype) {
        JsonArray list = new JsonArray();
        for (Category category : categories) {
            if (category.mtype == mtype) {
                list.add(cateInfo(category, select(d -> d.cates.contains(category.cateid)), homePageSize));
            }
        }
        return list;
    }

    private JsonObject cateInfo(Category category, List<Drama> list, int size) {
        JsonObject info = new JsonObject();
        info.addProperty("cateid", category.cateid);
        info.addProperty("catename", category.catename);
        info.addProperty("seq", category.seq);
        info.addProperty("image", "");
        info.add("drama_list", briefs(list, 0, size));
        return info;
    }

    private JsonArray briefs(List<Drama> list, long from, int size) {
        JsonArray array = new JsonArray();
        for (long i = from; i < list.size() && i < from + size; i++) {
            Drama drama = list.get((int) i);
            JsonObject brief = new JsonObject();
            brief.addProperty("did", drama.did);
            brief.addProperty("dname", drama.dname);
            brief.addProperty("image", base + "/img/poster/" + drama.did + ".png");
            brief.addProperty("mtype", drama.mtype);
            brief.addProperty("rtval", rating(drama));
            array.add(brief);
        }
        return array;
    }

    /** Versions (movie) or episodes; videoid = did * 1000 + season * 100 + episode. */
    private List<JsonObject> videos(Drama drama) {
        List<JsonObject> list = new ArrayList<>();
        if (drama.languages != null) {
            for (int i = 0; i < drama.languages.size(); i++) {
                String language = drama.languages.get(i);
                list.add(video(drama, 1, i + 1, drama.dname + " (" + language + ")", language));
            }
        } else if (drama.seasons != null) {
            for (int s = 0; s < drama.seasons.size(); s++) {
                for (int e = 1; e <= drama.seasons.get(s); e++) {
                    list.add(video(drama, s + 1, e, drama.dname + " S" + (s + 1) + "E" + e, ""));
                }
            }
        }
        return list;
    }

    private JsonObject video(Drama drama, int season, int episode, String name, String language) {
        int videoid = drama.did * 1000 + season * 100 + episode;
        JsonObject video = new JsonObject();
        video.addProperty("videoid", videoid);
        video.addProperty("videoname", name);
        video.addProperty("dramaid", drama.did);
        video.addProperty("season", season);
        video.addProperty("episode", episode);
        video.addProperty("p2purl", drama.p2p ? "p2p://" + base.substring("http://".length()) + "/" + videoid
                : base + "/vod/" + videoid + ".ts");
        video.addProperty("subtitle", "");
        video.addProperty("prograss", 0);
        video.addProperty("language", language);
        video.addProperty("ratekbps", 2500);
        return video;
    }

    private String categoryNames(Drama drama) {
        StringBuilder names = new StringBuilder();
        for (Category category : categories) {
            if (drama.cates.contains(category.cateid)) {
                names.append(names.length() == 0 ? "" : ", ").append(category.catename);
            }
        }
        return names.toString();
    }

    private static boolean shareCategory(Drama a, Drama b) {
        for (int cateid : a.cates) {
            if (b.cates.contains(cateid)) {
                return true;
            }
        }
        return false;
    }

    /** The data's counts plus the votes of every account. */
    private int[] counts(Drama drama) {
        int[] counts = drama.stars == null ? new int[4] : drama.stars.clone();
        for (Map<Integer, Integer> byAccount : votes.values()) {
            Integer stars = byAccount.get(drama.did);
            if (stars != null) {
                counts[stars - 1]++;
            }
        }
        return counts;
    }

    /** Mean stars on a 0..10 scale (4 stars = 10); 0 without votes. */
    private static double score(int[] counts) {
        int total = 0;
        int sum = 0;
        for (int i = 0; i < 4; i++) {
            total += counts[i];
            sum += (i + 1) * counts[i];
        }
        return total == 0 ? 0 : 2.5 * sum / total;
    }

    private String rating(Drama drama) {
        return String.format(Locale.US, "%.1f", score(counts(drama)));
    }

    private JsonObject stars(Drama drama) {
        int[] counts = counts(drama);
        JsonObject stars = new JsonObject();
        for (int i = 0; i < 4; i++) {
            stars.addProperty("stars" + (i + 1), counts[i]);
        }
        return stars;
    }
}

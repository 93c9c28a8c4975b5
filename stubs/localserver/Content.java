/*
 * The local content server's data and rules (see LocalServer for the paths): the templates by category, hot feed,
 * albums and picture-in-picture lists, music, opening clips and the video feed (built in code), and the state it
 * keeps and reset() restores: users, comments and replies, view/like/download counters, follows, template use
 * counts, the ad switch and the newest app version. JSON field names are those of the app's model/* classes.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Content {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int PAGE = 20;
    static final String FILES = "http://rs1.media.example/";
    /** Suggested keywords of getSreach_key.php by type: templates, picture-in-picture, music. */
    static final String[] KEYWORDS = {"生日", "生日", "画中画", "钢琴"};
    private static final String[][] CATEGORIES = {{"1", "生日祝福", "Birthday", "生日快乐"},
            {"2", "浪漫爱情", "Love", "爱情告白"}, {"3", "旅行记忆", "Travel", "旅行日记"}};
    private static final String[][] MUSIC = {{"钢琴曲", "piano"}, {"轻快节奏", "beat"}, {"温柔吉他", "guitar"}};
    private static final Pattern ALBUM = Pattern.compile("(\\d)_direction_(\\d)_ressimple\\.svga$");

    /** A template: its file, cover and slot images live under FILES + "tpl/" + key + "/". */
    static final class Tpl {
        String key;
        String kind; // svga, pag, pip, album
        String name;
        int id;
        int w = 360;
        int h = 640;
        int direction;
        int color;
        int frames = 30;
        int isFree;
        String music;
        final List<Slot> slots = new ArrayList<>();
    }

    /** One replaceable part of a template: an image (type 0, or the video of a PIP template) or a text (type 1). */
    static final class Slot {
        String name;
        int type;
        boolean video;
        int x;
        int y;
        int w;
        int h;
        String text;
        String file;
    }

    private static final class User {
        String openId;
        String phone = "";
        String password = "";
        String nickname;
        String image;
        String sex = "1";
    }

    private final MediaFiles media;
    final Map<String, Tpl> templates = new LinkedHashMap<>();
    private final List<List<Tpl>> categories = new ArrayList<>();
    private final List<Tpl> hot = new ArrayList<>();
    private final List<Tpl> albums = new ArrayList<>();
    private final List<Tpl> pips = new ArrayList<>();
    private final List<Map<String, Object>> tracks = new ArrayList<>();
    private final List<Map<String, Object>> clips = new ArrayList<>();
    private final List<String> videoIds = new ArrayList<>();

    // state that reset() restores
    volatile boolean adsOn;
    volatile int newestVersion;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> comments = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> replies = new LinkedHashMap<>();
    private final Map<String, int[]> counters = new LinkedHashMap<>();
    private final Set<String> follows = new HashSet<>();
    private final Map<Integer, Integer> uses = new LinkedHashMap<>();
    private int nextId;

    Content(MediaFiles media) {
        this.media = media;
        for (String[] c : CATEGORIES) {
            List<Tpl> list = new ArrayList<>();
            for (int i = 0; i < 26; i++) {
                int id = Integer.parseInt(c[0]) * 100 + i + 1;
                list.add(template(i % 3 == 2 ? "pag" : "svga", id, c[3] + " " + two(i + 1), i % 5 == 4 ? 1 : 0,
                        1 + i % 3, i % 2 == 0 ? c[3] : null, i % 4 == 3 ? 1 : 0));
            }
            categories.add(list);
        }
        for (int i = 0; i < 15; i++) {
            for (List<Tpl> list : categories) {
                hot.add(list.get(i));
            }
        }
        for (int n = 2; n <= 9; n++) {
            albums.add(template("album", 900 + n, "动感相册 " + n + "张", 0, n, null, 0));
        }
        for (int i = 0; i < 25; i++) {
            pips.add(template("pip", 500 + i + 1, "画中画 " + two(i + 1), i % 5 == 4 ? 1 : 0, 1, "画中画", i % 4 == 3 ? 1 : 0));
        }
        for (int i = 0; i < 45; i++) {
            String[] m = MUSIC[i % 3];
            String file = m[1] + "_" + two(i / 3 + 1);
            tracks.add(map("id", String.valueOf(i + 1), "name", m[0] + " " + two(i / 3 + 1), "title", m[0],
                    "musicpath", FILES + "music/" + file + ".mp3", "image", FILES + "music/" + file + ".jpg",
                    "time_size", "3"));
        }
        for (int i = 0; i < 25; i++) {
            String file = "start/clip_" + two(i + 1);
            clips.add(map("id", String.valueOf(i + 1), "title", "开场 " + two(i + 1), "name", "开场 " + two(i + 1),
                    "image", FILES + file + ".jpg", "path", FILES + file + ".mp4", "time_size", "2"));
        }
        for (int i = 1; i <= 45; i++) {
            videoIds.add(String.valueOf(i));
        }
        reset();
    }

    private Tpl template(String kind, int id, String name, int direction, int images, String text, int isFree) {
        Tpl t = new Tpl();
        t.kind = kind;
        t.id = id;
        t.key = kind + "_" + id;
        t.name = name;
        t.direction = direction;
        t.isFree = isFree;
        t.color = 0xFF202020 | (id * 0x9E3779B1 >>> 8) & 0x9F9F9F;
        t.music = FILES + "music/" + MUSIC[id % 3][1] + "_" + two(id % 15 + 1) + ".mp3";
        if (direction == 1) {
            t.w = 640;
            t.h = 360;
        }
        boolean pag = kind.equals("pag");
        if (kind.equals("album")) {
            t.frames = 8 * images;
            for (int k = 0; k < images; k++) {
                t.slots.add(slot("img" + (k + 1), 0, 40, 130, 280, 380));
            }
            templates.put(t.key, t);
            return t;
        }
        if (kind.equals("pip")) {
            Slot v = slot("video1", 0, t.w / 12, t.h / 8, t.w * 5 / 6, t.h / 2);
            v.video = true;
            t.slots.add(v);
            t.slots.add(slot("img1", 0, t.w / 12, t.h * 5 / 8 + 8, t.h / 5, t.h / 5));
        } else {
            for (int k = 0; k < images; k++) {
                Slot s = direction == 1 ? slot("img" + (k + 1), 0, 40 + k * 560 / images, 40, 560 / images - 20, 220)
                        : slot("img" + (k + 1), 0, 60, 50 + k * 480 / images, 240, 480 / images - 20);
                if (pag) {
                    s.name = String.valueOf(k);
                    s.file = "image_" + k;
                }
                t.slots.add(s);
            }
        }
        if (text != null) {
            Slot s = slot(pag ? "0" : "txt1", 1, t.w / 12, t.h - t.h / 10 - 10, t.w * 5 / 6, t.h / 10);
            s.text = text;
            if (pag) {
                s.file = "text_0";
            }
            t.slots.add(s);
        }
        templates.put(t.key, t);
        return t;
    }

    private static Slot slot(String name, int type, int x, int y, int w, int h) {
        Slot s = new Slot();
        s.name = name;
        s.file = name;
        s.type = type;
        s.x = x;
        s.y = y;
        s.w = w;
        s.h = h;
        return s;
    }

    /** Restores the state: seed users, comments and counters, no follows or uses, ads on, newest version 1. */
    synchronized void reset() {
        adsOn = true;
        newestVersion = 1;
        users.clear();
        comments.clear();
        replies.clear();
        counters.clear();
        follows.clear();
        uses.clear();
        nextId = 1;
        User demo = user(Base64.getMimeEncoder().encodeToString("13800138000".getBytes(StandardCharsets.UTF_8)) + "\n",
                "演示用户");
        demo.phone = "13800138000";
        demo.password = "123456";
        String[] authors = {"小鹿", "阿杰", "米粒"};
        for (int i = 0; i < authors.length; i++) {
            user("author_" + (i + 1), authors[i]).sex = i == 1 ? "1" : "0";
        }
        for (String id : videoIds) {
            int n = Integer.parseInt(id);
            counters.put(id, new int[]{100 + n * 7, n * 3, n});
        }
        Map<String, Object> first = addComment("1", "动态壁纸 01", "author_2", encode("这个壁纸真好看"));
        addComment("1", "动态壁纸 01", "author_3", encode("已经设成桌面了"));
        addReply(first, "author_1", encode("谢谢喜欢"));
    }

    private User user(String openId, String nickname) {
        User u = new User();
        u.openId = openId;
        u.nickname = nickname;
        u.image = FILES + "avatar/" + Math.abs(openId.hashCode() % 100) + ".png";
        users.put(openId, u);
        return u;
    }

    // ---- dispatch ----

    LocalServer.Response handle(LocalServer.Request r, String range) {
        String path = r.path;
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.endsWith(".php")) {
            Object answer = api(name, r);
            if (answer != null) {
                return LocalServer.Response.json(answer);
            }
        }
        return media.file(this, path, name, range);
    }

    private Object api(String name, LocalServer.Request r) {
        int page = number(r.param("page"), 0);
        switch (name) {
            case "getapp_adview_isdisplay.php":
                return map("J_return", !adsOn, "J_data", new ArrayList<>());
            case "kyHomeResDate.php":
                List<Object> cats = new ArrayList<>();
                for (int i = 0; i < CATEGORIES.length; i++) {
                    cats.add(category(Integer.parseInt(CATEGORIES[i][0]), CATEGORIES[i][1], CATEGORIES[i][2],
                            categories.get(i).subList(0, 6)));
                }
                return map("isRequest", true, "data", cats);
            case "kyHomeCenterResData.php":
                return categoryPage(hot, page, 0);
            case "v3_getTypeResData.php": {
                int type = number(r.param("type"), -1);
                return categoryPage(type >= 1 && type <= categories.size() ? categories.get(type - 1) : hot, page, type);
            }
            case "sreach_v1_dynamicResData.php":
                return categoryPage(byName(allTemplates(), r.param("key")), page, 0);
            case "getSreach_key.php":
                return map("isRequest", true, "data", KEYWORDS[Math.max(0, Math.min(3, number(r.param("type"), 1)))]);
            case "v3_getMusicPhotoData.php":
                return map("isRequest", true, "data", List.of(category(9, "动感相册", "Album", albums)));
            case "getPipResVideoData.php":
                return categoryPage(pips, page, number(r.param("type"), -1));
            case "sreach_v1_coverResData.php":
                return categoryPage(byName(pips, r.param("key")), page, 0);
            case "getmusic_data.php":
                return itemPage(tracks, page);
            case "getSearchMusic_V3.php": {
                List<Map<String, Object>> found = new ArrayList<>();
                String key = r.param("temp") == null ? "" : r.param("temp");
                for (Map<String, Object> t : tracks) {
                    if (((String) t.get("name")).contains(key)) {
                        found.add(t);
                    }
                }
                return itemPage(found, page);
            }
            case "video_akugetStartvideoData.php":
                return itemPage(clips, page);
            case "getVideoDataV3.php":
                return videoPage(page, r.param("userid"));
            case "getTxtPngList.php": {
                List<Object> stickers = new ArrayList<>();
                for (int i = 1; i <= 6; i++) {
                    stickers.add(map("videoid", String.valueOf(i), "title", "文字贴纸 " + i, "name", "txt_" + i,
                            "bigimage", FILES + "sticker/txt_" + i + ".png", "imgpath", FILES + "sticker/txt_" + i + ".png"));
                }
                return map("J_return", true, "J_data", "", "data", stickers);
            }
            default:
                return stateApi(name, r, page);
        }
    }

    private synchronized Object stateApi(String name, LocalServer.Request r, int page) {
        if (name.endsWith("cm_getComment.php")) {
            return map("J_return", true, "J_data", GSON.toJson(page(newestFirst(comments.get(r.param("videoid"))), page)));
        }
        if (name.endsWith("cm_getReplyComment.php")) {
            return map("J_return", true, "J_data", GSON.toJson(page(newestFirst(replies.get(r.param("commentid"))), page)));
        }
        if (name.endsWith("cm_publishi.php") || name.endsWith("cm_replycm.php")) {
            String from = r.param("from_uid");
            String text = r.param("content");
            if (empty(from)) {
                return answer(false, 0, "请先登录", null);
            }
            if (empty(text)) {
                return answer(false, 0, "请输入回复内容", null);
            }
            if (name.endsWith("cm_publishi.php")) {
                addComment(r.param("topic_id"), r.param("toppic_title"), from, text);
                return answer(true, 1, "评论成功", null);
            }
            for (List<Map<String, Object>> list : comments.values()) {
                for (Map<String, Object> c : list) {
                    if (c.get("id").equals(r.param("comment_id"))) {
                        addReply(c, from, text);
                        return answer(true, 1, "回复成功", null);
                    }
                }
            }
            return answer(false, 0, "评论不存在", null);
        }
        if (name.endsWith("cm_addlook.php") || name.endsWith("cm_addgood.php") || name.endsWith("cm_adddown.php")) {
            int[] c = counters.get(r.param("videoId"));
            if (c == null) {
                return answer(false, 0, "视频不存在", null);
            }
            c[name.endsWith("cm_addlook.php") ? 0 : name.endsWith("cm_addgood.php") ? 1 : 2]++;
            return answer(true, 1, "成功", null);
        }
        if (name.endsWith("user_addfollow.php")) {
            String from = r.param("f_Id");
            String to = r.param("t_Id");
            if (empty(from)) {
                return answer(false, 0, "请先登录", null);
            }
            if (from.equals(to)) {
                return answer(false, 0, "自己不能关注自己", null);
            }
            follows.add(key(from) + "|" + key(to));
            return answer(true, 1, "关注成功", null);
        }
        if (name.endsWith("phone_load.php") || name.endsWith("phone_reg.php")) {
            String phone = decode(r.param("phone"));
            String password = decode(r.param("password"));
            User u = find(phone);
            if (name.endsWith("phone_reg.php")) {
                if (empty(phone) || empty(password)) {
                    return answer(false, 0, "请输入电话号码和密码", null);
                }
                if (u != null) {
                    return answer(false, 0, "该手机号已注册", null);
                }
                u = user(r.param("phone"), empty(r.param("nickname"))
                        ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : r.param("nickname"));
                u.phone = phone;
                u.password = password;
                return answer(true, 1, "注册成功", info(u));
            }
            if (u == null) {
                return answer(false, 0, "该手机号未注册", null);
            }
            if (!u.password.equals(password)) {
                return answer(false, 0, "密码错误", null);
            }
            return answer(true, 1, "登录成功", info(u));
        }
        if (name.endsWith("user_load.php")) {
            String openId = r.param("openId");
            if (empty(openId)) {
                return answer(false, 0, "登录失败", null);
            }
            User u = users.containsKey(openId) ? users.get(openId) : user(openId, r.param("nickname"));
            u.nickname = empty(r.param("nickname")) ? u.nickname : r.param("nickname");
            u.image = empty(r.param("image")) ? u.image : r.param("image");
            u.sex = empty(r.param("sex")) ? u.sex : r.param("sex");
            return answer(true, 1, "登录成功", info(u));
        }
        if (name.endsWith("adduserCount.php")) {
            int id = number(r.param("ResId"), 0);
            uses.merge(id, 1, Integer::sum);
            return map("J_return", true);
        }
        if (name.endsWith("app_version.php")) {
            int code = versionCode(r);
            return map("J_return", newestVersion > code, "J_data", map("app_packName", packName(r),
                    "app_versionCode", newestVersion, "app_versionName", "1.0." + newestVersion,
                    "app_downUrl", "http://files.example/apk/navku_" + newestVersion + ".apk",
                    "app_updateMsg", "新版本 1.0." + newestVersion + "：修复已知问题"));
        }
        return null;
    }

    // ---- lists ----

    private List<Tpl> allTemplates() {
        List<Tpl> all = new ArrayList<>();
        for (List<Tpl> list : categories) {
            all.addAll(list);
        }
        return all;
    }

    private static List<Tpl> byName(List<Tpl> list, String key) {
        List<Tpl> found = new ArrayList<>();
        for (Tpl t : list) {
            if (key != null && !key.isEmpty() && t.name.contains(key)) {
                found.add(t);
            }
        }
        return found;
    }

    private Object categoryPage(List<Tpl> list, int page, int type) {
        return map("isRequest", true, "data", List.of(category(0, "", "", type, page(list, page))));
    }

    private Map<String, Object> category(int type, String name, String eName, List<Tpl> list) {
        return category(type, name, eName, type, list);
    }

    private Map<String, Object> category(int id, String name, String eName, int type, List<Tpl> list) {
        List<Object> items = new ArrayList<>();
        for (Tpl t : list) {
            items.add(item(t));
        }
        return map("id", id, "name", name, "e_name", eName, "type", type, "arrData", items);
    }

    /** A template as model.WallpaperItem, its slots as model.ResourceInfo. */
    private synchronized Map<String, Object> item(Tpl t) {
        String base = FILES + "tpl/" + t.key + "/";
        String file = t.kind.equals("pag") ? t.key + ".pag"
                : t.kind.equals("album") ? "photo_" + t.slots.size() + "_direction_1_ressimple.svga" : t.key + ".svga";
        List<Object> slots = new ArrayList<>();
        int images = 0;
        boolean text = false;
        for (Slot s : t.slots) {
            slots.add(map("type", s.type, "name", s.name, "imgPath", base + s.file + ".png", "size", s.type == 1 ? 40 : 0,
                    "text", s.text, "color", s.type == 1 ? "ffffff" : null, "isVideoCover", s.video ? 1 : 0));
            images += s.type == 0 ? 1 : 0;
            text |= s.type == 1;
        }
        return map("id", t.id, "resid", t.id, "imgname", t.name, "respath", base + file, "sn_img_path", base + "cover.jpg",
                "userCount", String.valueOf(1000 + t.id * 97 + uses.getOrDefault(t.id, 0)), "imgNum", images,
                "creatTime", "2024-05-20 10:30:00", "musicpath", t.music, "direction", t.direction, "isFree", t.isFree,
                "_isTxt", text ? 1 : 0, "isPag", t.kind.equals("pag") ? 1 : 0, "Jres_arr", slots);
    }

    private static Object itemPage(List<Map<String, Object>> list, int page) {
        List<Map<String, Object>> items = page(list, page);
        return map("J_return", !items.isEmpty(), "J_data", items);
    }

    /** A page of model.FeedItem (paths relative to the file hosts), counters and follows as kept. */
    private synchronized Object videoPage(int page, String userId) {
        String[] tags = {"风景", "动漫", "可爱"};
        List<Object> items = new ArrayList<>();
        for (String id : page(videoIds, page)) {
            int n = Integer.parseInt(id);
            int[] c = counters.get(id);
            User author = users.get("author_" + (n % 3 + 1));
            String file = "video/wall_" + two(n) + (n % 7 == 6 ? "_land" : "");
            items.add(map("videoid", id, "title", "动态壁纸 " + two(n), "image", file + ".jpg", "path", file + ".mp4",
                    "type", tags[n % 3], "lable", "高清、" + (n % 7 == 6 ? "横屏" : "竖屏"), "king", n % 5 == 0 ? "1" : "0",
                    "filetime", "2000", "filesize", String.valueOf(media.mp4Size(n % 7 == 6)),
                    "_time", String.valueOf(1700000000L + n * 3600L), "status", "1", "msgnum", commentCount(id),
                    "content", "动态壁纸 " + two(n), "share_url", "http://app.example/share/" + id, "share_code", id,
                    "isFollow", userId != null && follows.contains(key(userId) + "|" + author.openId),
                    "user", info(author), "videodef", map("look", String.valueOf(c[0]), "good", String.valueOf(c[1]),
                            "down", String.valueOf(c[2]), "msg", String.valueOf(commentCount(id)))));
        }
        return map("J_return", !items.isEmpty(), "J_data", items);
    }

    private static <T> List<T> page(List<T> list, int page) {
        if (list == null || page < 0 || page * PAGE >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(page * PAGE, Math.min(list.size(), page * PAGE + PAGE)));
    }

    // ---- comments and users ----

    private Map<String, Object> addComment(String videoId, String title, String from, String content) {
        Map<String, Object> c = comment(videoId, title, from, content);
        comments.computeIfAbsent(String.valueOf(videoId), k -> new ArrayList<>()).add(c);
        return c;
    }

    private void addReply(Map<String, Object> to, String from, String content) {
        Map<String, Object> c = comment((String) to.get("topic_id"), (String) to.get("toppic_title"), from, content);
        replies.computeIfAbsent((String) to.get("id"), k -> new ArrayList<>()).add(c);
        to.put("replynum", replies.get(to.get("id")).size());
    }

    /** A model.CommentInfo; the user's openId is the one posted, so the app knows its own comments. */
    private Map<String, Object> comment(String videoId, String title, String from, String content) {
        User u = find(from);
        Map<String, Object> user = info(u != null ? u : user(from, "用户" + Math.abs(from.hashCode() % 10000)));
        user.put("openId", from);
        return map("id", String.valueOf(nextId++), "topic_id", videoId, "toppic_title", title, "content", content,
                "_time", String.valueOf(System.currentTimeMillis() / 1000 - 1000 + nextId), "user", user,
                "replynum", 0, "monye", "0", "ip", "127.0.0.1", "ipstr", "本地", "tablename", "comment",
                "paystatus", 0, "reviewStatus", 1, "reviewMsg", "");
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                out.add(list.get(i));
            }
        }
        return out;
    }

    private int commentCount(String videoId) {
        List<Map<String, Object>> list = comments.get(videoId);
        return list == null ? 0 : list.size();
    }

    /** A user by openId as posted, or by the phone number (plain or Base64) it stands for. */
    private User find(String idOrPhone) {
        if (empty(idOrPhone)) {
            return null;
        }
        if (users.containsKey(idOrPhone)) {
            return users.get(idOrPhone);
        }
        String phone = idOrPhone.matches("\\d+") ? idOrPhone : decode(idOrPhone);
        for (User u : users.values()) {
            if (!u.phone.isEmpty() && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private String key(String openId) {
        User u = find(openId);
        return u != null ? u.openId : openId;
    }

    /** A model.UserInfo (phone in Base64, as RegActivity decodes it). */
    private Map<String, Object> info(User u) {
        int fans = 0;
        int follow = 0;
        for (String f : follows) {
            fans += f.endsWith("|" + u.openId) ? 1 : 0;
            follow += f.startsWith(u.openId + "|") ? 1 : 0;
        }
        return map("openId", u.openId, "phone", u.phone.isEmpty() ? "" : encode(u.phone), "nickname", u.nickname,
                "image", u.image, "sex", u.sex, "king", "0", "monye", "0", "fans", fans, "follow", follow);
    }

    private static Object answer(boolean ok, int code, String msg, Object user) {
        return map("J_return", ok, "J_data", map("code", code, "msg", msg, "user", user));
    }

    private static int versionCode(LocalServer.Request r) {
        String code = r.param("app_versionCode");
        if (code != null) {
            return number(code, 0);
        }
        for (String v : candidates(r)) {
            try {
                JsonObject o = JsonParser.parseString(v).getAsJsonObject();
                if (o.has("app_versionCode")) {
                    return o.get("app_versionCode").getAsInt();
                }
            } catch (Exception ignored) {
                // not the JSON of the request
            }
        }
        return 0;
    }

    private static String packName(LocalServer.Request r) {
        for (String v : candidates(r)) {
            try {
                return JsonParser.parseString(v).getAsJsonObject().get("app_packName").getAsString();
            } catch (Exception ignored) {
                // not the JSON of the request
            }
        }
        return r.param("app_packName");
    }

    private static List<String> candidates(LocalServer.Request r) {
        List<String> all = new ArrayList<>();
        all.add(r.body);
        all.addAll(r.form.values());
        all.addAll(r.query.values());
        return all;
    }

    // ---- helpers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String two(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    private static String encode(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String s) {
        try {
            return new String(Base64.getMimeDecoder().decode(s.trim()), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return s == null ? "" : s.trim();
        }
    }

    /** The template a file path under tpl/ names, and the slide direction of an album file (0 otherwise). */
    Tpl templateOf(String path) {
        String[] parts = path.split("/");
        for (int i = 0; i + 1 < parts.length; i++) {
            if (parts[i].equals("tpl")) {
                return templates.get(parts[i + 1]);
            }
        }
        return null;
    }

    static int albumDirection(String name) {
        Matcher m = ALBUM.matcher(name);
        return m.find() ? Integer.parseInt(m.group(2)) : 0;
    }
}

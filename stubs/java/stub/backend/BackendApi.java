// Backend stand-in state and endpoints: users, sessions, SMS codes, schools, home feeds, courses, material trees, books, pictures, voice notes, notices, collections, shares and Qiniu-style uploads, kept in memory and seeded from stubs/seed.json.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tencent.imsdk.LocalIMService;
import com.tencent.imsdk.TIMConversationType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Every endpoint of HttpApi that the app calls, answered from the in-memory state. Replies are
 * {"code","desc","data"}: 0 ok, 4001 missing or unknown token, 37/70 password must be reset, 1 any
 * refused request (with the reason in desc).
 */
class BackendApi {
    /**
     * Page length page() falls back on when the request has no positive pageSize; with pages
     * counted from 1, page 2 holds items 10 to 19 of the filtered list.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Ten minutes in milliseconds. smsender stores now plus this as the code's expiry, and
     * checkSms refuses the code once the clock has passed it.
     */
    private static final long SMS_TTL_MS = 10 * 60 * 1000;

    private final String h5Host;
    private final String forkH5Host;
    /**
     * A format string with one slot for the bucket: url() fills it with the bucket and appends "/"
     * and the key, and collectImageUrls fills it with "" to get the common start of seeded image
     * addresses.
     */
    private final String dmPrefix;
    /**
     * Maps an upload type to a bucket name; bucketFor falls back on the entry under the key "".
     */
    private final JsonObject buckets;
    private final String accessKey;
    /**
     * The secret key signs upload tokens in upToken, verifies them in upload, and derives the IM
     * sign in userSig, so changing it voids every token already issued.
     */
    private final String secretKey;
    /**
     * Mutable release entry. publishApp writes into it and both readers hand out deep copies, so
     * callers never hold a live reference.
     */
    private final JsonObject app;

    /**
     * Keyed by uid in seed order, so byMobile returns the first seeded user with a given mobile.
     * The user objects are changed in place by password, avatar and ticket updates.
     */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<Long, JsonObject> schools = new LinkedHashMap<>();
    /**
     * Weekly templates from the seed; makeCourseDays expands them into dated copies in courseDays,
     * which is what every course endpoint reads.
     */
    private final List<JsonObject> courses = new ArrayList<>();
    private final List<JsonObject> courseDays = new ArrayList<>();
    /**
     * Folder records of every school and document type, linked by parentId; tree(), treePath and
     * under() walk them.
     */
    private final List<JsonObject> trees = new ArrayList<>();
    private final List<JsonObject> books = new ArrayList<>();
    /**
     * Pictures, books and voice notes are appended when created, so the list endpoints walk these
     * lists backwards to show the newest first.
     */
    private final List<JsonObject> pictures = new ArrayList<>();
    private final List<JsonObject> voices = new ArrayList<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final List<JsonObject> applications = new ArrayList<>();
    private final List<JsonObject> shares = new ArrayList<>();
    /**
     * Only read by home(), to count how often a user bought a shop item.
     */
    private final List<JsonObject> purchases = new ArrayList<>();         // {uid, goodsId}

    /**
     * Filled only by a normal login and never emptied, so a session token stays valid for the life
     * of the process.
     */
    private final Map<String, String> sessions = new HashMap<>();       // token -> uid
    /**
     * One entry per mobile: asking for a new code replaces the previous code and its token.
     */
    private final Map<String, JsonObject> smsCodes = new HashMap<>();   // mobile -> {code, token, type, expires}
    /**
     * Keyed by uid and businessId, so collecting the same item again replaces the record instead
     * of adding a second one.
     */
    private final Map<String, JsonObject> collects = new LinkedHashMap<>(); // uid|businessId -> record
    private final Set<String> readNotices = new HashSet<>();            // uid|noticeId
    /**
     * The key holds the courseId string as the client sent it, while remind() checks it against
     * the day id printed as a plain number, so only an id sent in plain digits mutes the reminder.
     */
    private final Set<String> mutedReminds = new HashSet<>();           // uid|courseId (a course day)

    /**
     * Seeded text files, uploaded files and lazily drawn images all live here under "bucket/key",
     * the path file() is asked with.
     */
    private final Map<String, byte[]> files = new HashMap<>();          // bucket/key -> bytes
    /**
     * Seeded image paths with no stored bytes, mapped to the text drawImage paints; file() turns
     * an entry into PNG bytes on first request.
     */
    private final Map<String, String> drawable = new HashMap<>();       // bucket/key of a seeded image -> label
    /**
     * Used only for SMS codes.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * One counter shared by new pictures, books, pages, voice notes, media and shares, so ids are
     * unique across all of them; the constructor lifts it above every seeded id.
     */
    private long nextId = 5000;

    /**
     * Order matters here: the course templates must be loaded before makeCourseDays, and seeded
     * text files must be stored before noteDrawable, which skips any path that already has bytes.
     */
    BackendApi(JsonObject seed) {
        h5Host = s(seed, "h5Host");
        forkH5Host = s(seed, "forkH5Host");
        dmPrefix = s(seed, "dmPrefix");
        buckets = seed.getAsJsonObject("buckets");
        accessKey = s(seed.getAsJsonObject("qiniu"), "accessKey");
        secretKey = s(seed.getAsJsonObject("qiniu"), "secretKey");
        app = seed.getAsJsonObject("app");
        // A repeated uid in the seed keeps the later user, as put() replaces the earlier one.
        for (JsonElement e : a(seed, "users")) users.put(s(e.getAsJsonObject(), "uid"), e.getAsJsonObject());
        for (JsonElement e : a(seed, "schools")) schools.put(l(e.getAsJsonObject(), "cid"), e.getAsJsonObject());
        addAll(courses, a(seed, "courses"));
        addAll(trees, a(seed, "trees"));
        addAll(books, a(seed, "books"));
        addAll(pictures, a(seed, "pictures"));
        addAll(voices, a(seed, "voices"));
        addAll(notices, a(seed, "notices"));
        addAll(purchases, a(seed, "purchases"));
        for (JsonElement e : a(seed, "devices")) devices.put(s(e.getAsJsonObject(), "devId"), e.getAsJsonObject());
        makeCourseDays();
        // Seeded files: text ones as given, images drawn when first asked for, voice clips made now.
        if (seed.has("files")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
                // A seeded file's content is the UTF-8 bytes of its JSON string value.
                files.put(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // Registers every seeded string that looks like an image address under the data prefix,
        // wherever it sits in the seed, so it can be drawn on request.
        collectImageUrls(seed);
        for (JsonObject p : pictures) noteDrawable(s(p, "bucket"), s(p, "fileAddr"));
        for (JsonObject b : books) for (JsonElement pg : a(b, "pages")) noteDrawable(s(pg.getAsJsonObject(), "bucket"), s(pg.getAsJsonObject(), "fileAddr"));
        for (JsonObject v : voices) {
            for (JsonElement me : a(v, "media")) {
                JsonObject m = me.getAsJsonObject();
                // Voice clips are made now from playTime in milliseconds: for example 3000 ms
                // gives 24000 samples, a WAV of 24044 bytes; every other medium is an image to
                // draw.
                if ("Voice".equals(s(m, "fileType"))) files.put(s(m, "bucket") + "/" + s(m, "fileAddr"), wav(l(m, "playTime")));
                else noteDrawable(s(m, "bucket"), s(m, "fileAddr"));
            }
        }
        // New ids start above every seeded one.
        for (List<JsonObject> list : java.util.Arrays.asList(books, pictures, voices)) {
            for (JsonObject o : list) {
                // A record without an id reads as -1 through l(), so it yields 0 and never raises
                // the counter.
                nextId = Math.max(nextId, l(o, "id") + 1);
                for (JsonElement sub : a(o, "pages")) nextId = Math.max(nextId, l(sub.getAsJsonObject(), "id") + 1);
                for (JsonElement sub : a(o, "media")) nextId = Math.max(nextId, l(sub.getAsJsonObject(), "id") + 1);
            }
        }
    }

    /** Publishes another release: the given fields replace those of the app entry; answers the entry. */
    synchronized JsonObject publishApp(JsonObject changes) {
        // Given keys replace existing ones; keys not given keep their old values.
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) app.add(e.getKey(), e.getValue());
        return app.deepCopy();
    }

    // ------------------------------------------------------------------ dispatch

    synchronized JsonObject call(String path, JsonObject p, String token) {
        // Paths under "unauth/" skip the session check entirely; all other paths need a token
        // found in sessions.
        if (path.startsWith("unauth/")) return unauth(path, p);
        // An unknown token finds no uid, and a null uid finds no user, so both a missing and an
        // unknown token end in 4001.
        JsonObject user = token == null ? null : users.get(sessions.get(token));
        if (user == null) return reply(4001, "登录已失效，请重新登录", null);
        String uid = s(user, "uid");
        // A school id in either field must belong to the caller. A value that is not a number
        // reads as -1 through l(), which no membership carries, so it is refused too.
        for (String key : new String[]{"cid", "companyId"}) {
            if (!s(p, key).isEmpty() && member(user, l(p, key)) == null) {
                return reply(1, "您不是该学校的成员", null);
            }
        }
        // cid wins over companyId; with neither present l() gives -1, so any lookup by school
        // finds nothing.
        long cid = p.has("cid") ? l(p, "cid") : l(p, "companyId");
        switch (path) {
            case "mobile/common/getuptoken":
                JsonObject t = new JsonObject();
                // The request's type picks the bucket, and the token is signed for that bucket
                // alone.
                t.addProperty("token", upToken(bucketFor(s(p, "type"))));
                return reply(0, "ok", t);
            case "mobile/users/getLatestInfo":
                return reply(0, "ok", userInfo(user, token));
            case "mobile/users/update/avatar":
                if (s(p, "avatar").isEmpty()) return reply(1, "头像地址不能为空", null);
                user.addProperty("avatar", s(p, "avatar"));
                return reply(0, "头像已更新", null);
            case "mobile/users/update/telephone":
                // Accepts 5 to 20 characters of digits, plus, minus and space.
                if (!s(p, "telephone").matches("[0-9+\\- ]{5,20}")) return reply(1, "电话号码格式不正确", null);
                if (!schools.containsKey(cid)) return reply(1, "学校不存在", null);
                schools.get(cid).addProperty("telephone", s(p, "telephone"));
                return reply(0, "修改成功", null);
            case "mobile/users/update/password":
                return changeOwnPassword(user, p);
            case "mobile/users/schoolmaster/statistic":
                return statistic(user, cid);
            case "mobile/common/library/avaliable":
                JsonObject av = new JsonObject();
                av.addProperty("avaliable", schools.containsKey(cid) && b(schools.get(cid), "libraryAvaliable"));
                return reply(0, "ok", av);
            case "mobile/common/home":
                return home(uid, cid);
            case "mobile/course/getTimeCourseListForApp":
                return courseList(user, p);
            case "mobile/course/getNotRollCallRemind":
                return remind(user);
            case "mobile/course/cancelRollCallRemindToday":
                if (s(p, "courseId").isEmpty()) return reply(1, "缺少课程", null);
                // Stored without checking that the course day exists.
                mutedReminds.add(uid + "|" + s(p, "courseId"));
                return reply(0, "今日不再提醒", null);
            case "mobile/tree/getList":
                return treeList(cid, s(p, "docType"));
            case "mobile/img/getImgList":
                return pictureList(user, cid, p);
            case "mobile/img/addBatchImg":
                return addPictures(cid, p);
            case "mobile/img/moveImg":
                return move(pictures, cid, "Img", p);
            case "mobile/img/delImg":
                return delete(pictures, cid, p);
            case "mobile/img/renameImg":
                return rename(pictures, cid, p);
            case "mobile/book/getBookList":
                return bookList(user, cid, p);
            case "mobile/book/getBookListChild":
                return bookPages(user, cid, p);
            case "mobile/book/addBatchBook":
                return addBook(cid, p);
            case "mobile/book/moveBook":
                return move(books, cid, "Book", p);
            case "mobile/book/delBook":
                return delete(books, cid, p);
            case "mobile/book/renameBook":
                return rename(books, cid, p);
            case "mobile/book/addBatchBookChild":
                return addPages(cid, p);
            case "mobile/book/delBookChild":
                return deletePages(cid, p);
            case "mobile/book/renameBookChild":
                return renamePage(cid, p);
            case "mobile/collect/addCollectFile":
                // For a single collect the request body itself is the one record.
                return collect(uid, cid, Collections.singletonList(p));
            case "mobile/collect/addBatchCollectFile":
                return collect(uid, cid, objects(a(p, "collectList")));
            case "mobile/collect/cancelBatchCollectFile":
                int removed = 0;
                for (JsonObject c : objects(a(p, "collectList"))) {
                    // Counts only records that existed, so cancelling items that were never
                    // collected is refused.
                    if (collects.remove(uid + "|" + s(c, "businessId")) != null) removed++;
                }
                return removed == 0 ? reply(1, "未收藏", null) : reply(0, "已取消收藏", null);
            case "mobile/common/sharefile":
                return share(user, cid, p);
            case "mobile/voice/getVoiceList":
                return voiceList(cid, p);
            case "mobile/voice/note/details":
                return voiceDetails(cid, l(p, "Id"));
            case "mobile/voice/addBatchVoice":
                return addVoice(user, cid, p);
            case "mobile/voice/delVoice":
                return deleteVoices(user, p);
            case "mobile/voice/delVoiceChild":
                return deleteVoiceMedia(user, p);
            case "mobile/group/getUnreadNoticeList":
                JsonArray unread = new JsonArray();
                for (JsonObject n : notices) {
                    // A notice is unread when it belongs to the given school and group and this
                    // user has no read mark for it.
                    if (l(n, "cid") == cid && s(n, "groupId").equals(s(p, "groupId")) && !readNotices.contains(uid + "|" + s(n, "noticeId"))) {
                        unread.add(pick(n, "noticeId", "title", "detailUri", "groupId"));
                    }
                }
                return reply(0, "ok", unread);
            case "mobile/group/readCurrentNotice":
                for (JsonObject n : notices) {
                    // Finds the notice by id alone, without the school and group filter of the
                    // unread list, and marks it read for this caller only.
                    if (s(n, "noticeId").equals(s(p, "noticeId"))) {
                        readNotices.add(uid + "|" + s(n, "noticeId"));
                        return reply(0, "ok", new JsonPrimitive(s(n, "noticeId")));
                    }
                }
                return reply(1, "公告不存在", null);
            default:
                // The 404 goes in the reply's code field, not the HTTP status.
                return reply(404, "no such endpoint: " + path, null);
        }
    }

    // ------------------------------------------------------------------ login, SMS, passwords

    private JsonObject unauth(String path, JsonObject p) {
        switch (path) {
            case "unauth/user/login": {
                // An unknown mobile and a wrong password give the same message.
                JsonObject u = byMobile(s(p, "mobile"));
                if (u == null || !s(u, "password").equals(s(p, "password"))) return reply(1, "账号或密码错误", null);
                // The device record from localInfo is tagged with the user and replaces any
                // earlier record of the same devId; a record without devId is dropped.
                if (p.has("localInfo") && p.get("localInfo").isJsonObject()) {
                    JsonObject dev = p.getAsJsonObject("localInfo").deepCopy();
                    dev.addProperty("uid", s(u, "uid"));
                    if (!s(dev, "devId").isEmpty()) devices.put(s(dev, "devId"), dev);
                }
                // When both flags are set the expired code 70 wins over 37.
                if (b(u, "mustResetPwd") || b(u, "pwdExpired")) {
                    // Not a session: it only goes with the ticket to the reset screen.
                    String resetToken = newToken();
                    // Stored on the user and demanded by resetpwd; a later login replaces it, so
                    // only the newest reset screen can finish the reset.
                    String ticket = newToken();
                    u.addProperty("ticket", ticket);
                    JsonObject d = new JsonObject();
                    d.addProperty("token", resetToken);
                    d.addProperty("ticket", ticket);
                    return b(u, "pwdExpired") ? reply(70, "密码已过期，请重新设置密码", d) : reply(37, "首次登录，请修改初始密码", d);
                }
                String token = newToken();
                // Only this branch opens a session.
                sessions.put(token, s(u, "uid"));
                return reply(0, "登录成功", userInfo(u, token));
            }
            case "unauth/device/info": {
                // Every device gets its record when first asked about; isSub is 1 once it has sent a school application.
                JsonObject dev = pick(devices.computeIfAbsent(s(p, "devId"), k -> pick(p, "devId")), "devId", "modelNo", "OS", "osver");
                int isSub = 0;
                // Any application carrying this devId sets isSub, whatever its outcome.
                for (JsonObject appl : applications) if (s(appl, "devId").equals(s(p, "devId"))) isSub = 1;
                dev.addProperty("isSub", isSub);
                return reply(0, "ok", dev);
            }
            case "unauth/school/submit": {
                if (s(p, "name").trim().isEmpty()) return reply(1, "请填写学校名称", null);
                if (!s(p, "telephone").matches("[0-9+\\- ]{5,20}")) return reply(1, "请填写正确的联系电话", null);
                JsonObject appl = pick(p, "name", "telephone", "devId");
                applications.add(appl);
                // A new device record is made only when none exists; an existing one is left
                // unchanged.
                if (!s(p, "devId").isEmpty() && !devices.containsKey(s(p, "devId"))) devices.put(s(p, "devId"), pick(p, "devId"));
                System.out.println("[backend] school application: " + appl);
                return reply(0, "提交成功", new JsonPrimitive("提交成功"));
            }
            case "unauth/cmp/smsender": {
                String mobile = s(p, "mobile");
                if (byMobile(mobile) == null) return reply(1, "该手机号未注册", null);
                // Six digits with leading zeros kept, for example 42 becomes "000042".
                String code = String.format("%06d", random.nextInt(1000000));
                JsonObject sms = new JsonObject();
                sms.addProperty("code", code);
                // The app must send this token back with the code; checkSms compares both.
                sms.addProperty("token", newToken());
                sms.addProperty("type", s(p, "type"));
                sms.addProperty("expires", System.currentTimeMillis() + SMS_TTL_MS);
                smsCodes.put(mobile, sms);
                // The code goes only to standard output, which is where a tester reads it.
                System.out.println("[backend] SMS code for " + mobile + " (type " + s(p, "type") + "): " + code);
                return reply(0, "验证码已发送", pick(sms, "token"));
            }
            case "unauth/user/resetpwd": {
                JsonObject u = byMobile(s(p, "mobile"));
                if (u == null) return reply(1, "该手机号未注册", null);
                // Checks run in order: SMS code, reset ticket, old password, then the new password
                // rules. The SMS entry is removed only on success, so a failed attempt can be
                // retried with the same code.
                String bad = checkSms(s(p, "mobile"), s(p, "code"), s(p, "token"));
                if (bad != null) return reply(1, bad, null);
                // A user holding no ticket skips this check.
                if (u.has("ticket") && !s(u, "ticket").equals(s(p, "ticket"))) return reply(1, "重置凭证已失效，请重新登录", null);
                if (!s(u, "password").equals(s(p, "oldpassword"))) return reply(1, "原密码错误", null);
                bad = checkNewPassword(s(p, "password"), s(p, "confirmpwd"), s(u, "password"));
                if (bad != null) return reply(1, bad, null);
                setPassword(u, s(p, "password"));
                smsCodes.remove(s(p, "mobile"));
                return reply(0, "密码已重置", null);
            }
            case "unauth/user/updatepwd": {
                JsonObject u = byMobile(s(p, "mobile"));
                if (u == null) return reply(1, "该手机号未注册", null);
                String bad = checkSms(s(p, "mobile"), s(p, "code"), s(p, "token"));
                // Passing null as the old password skips the not-the-same-as-before rule, since no
                // string equals null.
                if (bad == null) bad = checkNewPassword(s(p, "password"), s(p, "confirmpwd"), null);
                if (bad != null) return reply(1, bad, null);
                setPassword(u, s(p, "password"));
                smsCodes.remove(s(p, "mobile"));
                return reply(0, "密码已修改", null);
            }
            case "unauth/device/android/update":
                return reply(0, "ok", app.deepCopy());
            default:
                return reply(404, "no such endpoint: " + path, null);
        }
    }

    /**
     * Reports the first failing check: missing or expired entry, then wrong code, then wrong
     * token; a right code with a stale token still fails.
     */
    private String checkSms(String mobile, String code, String token) {
        JsonObject sms = smsCodes.get(mobile);
        if (sms == null || l(sms, "expires") < System.currentTimeMillis()) return "验证码已过期，请重新获取";
        if (!s(sms, "code").equals(code)) return "验证码错误";
        if (!s(sms, "token").equals(token)) return "验证凭证无效，请重新获取验证码";
        return null;
    }

    /**
     * Rules are checked in order, so "abc12" is refused for its length before the confirmation is
     * compared.
     */
    private static String checkNewPassword(String pwd, String confirm, String old) {
        if (pwd.length() < 6) return "密码至少6位";
        if (!pwd.equals(confirm)) return "两次输入的密码不一致";
        if (pwd.equals(old)) return "新密码不能与原密码相同";
        return null;
    }

    /**
     * Clears every flag that makes login ask for a reset, and the ticket, so the next login opens
     * a session.
     */
    private void setPassword(JsonObject u, String pwd) {
        u.addProperty("password", pwd);
        u.addProperty("mustResetPwd", false);
        u.addProperty("pwdExpired", false);
        u.addProperty("unsafePwd", false);
        u.remove("ticket");
    }

    /**
     * Unlike the unauth endpoints this reads camel-case fields and needs no SMS code.
     */
    private JsonObject changeOwnPassword(JsonObject u, JsonObject p) {
        if (!s(u, "password").equals(s(p, "oldPassword"))) return reply(1, "原密码错误", null);
        String bad = checkNewPassword(s(p, "newPassword"), s(p, "confirmPassword"), s(u, "password"));
        if (bad != null) return reply(1, bad, null);
        setPassword(u, s(p, "newPassword"));
        return reply(0, "密码修改成功", null);
    }

    /**
     * Builds the session reply shared by login and getLatestInfo: user fields, hosts, the IM sign
     * and one entry per school the user belongs to.
     */
    private JsonObject userInfo(JsonObject u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", s(u, "uid"));
        o.addProperty("imToken", userSig(s(u, "uid")));
        o.addProperty("token", token);
        o.addProperty("mobile", s(u, "mobile"));
        o.addProperty("avatar", s(u, "avatar"));
        o.addProperty("h5Host", h5Host);
        o.addProperty("forkH5Host", forkH5Host);
        o.addProperty("unsafePwd", b(u, "unsafePwd"));
        JsonObject customs = new JsonObject();
        customs.addProperty("dmPrefix", dmPrefix);
        o.add("customs", customs);
        JsonObject currentMember = currentSchool(u);
        // A user with no schools falls back on the currentCid field, which reads -1 when absent.
        long current = currentMember == null ? l(u, "currentCid") : l(currentMember, "cid");
        o.addProperty("cid", String.valueOf(current));
        JsonArray cmpInfo = new JsonArray();
        for (JsonObject m : objects(a(u, "schools"))) {
            JsonObject school = schools.get(l(m, "cid"));
            JsonObject c = new JsonObject();
            c.addProperty("cid", l(m, "cid"));
            c.addProperty("cname", s(school, "cname"));
            c.addProperty("cmpLogo", s(school, "cmpLogo"));
            c.addProperty("appLogo", s(school, "appLogo"));
            c.addProperty("resTopBg", s(school, "resTopBg"));
            c.addProperty("telephone", s(school, "telephone"));
            c.addProperty("uname", s(m, "uname"));
            c.addProperty("currentRole", s(m, "currentRole"));
            c.add("roleList", a(m, "roles").deepCopy());
            // Exactly the current school's entry is active, and a copy of it is also given as
            // currentCmpInfo.
            c.addProperty("active", l(m, "cid") == current);
            c.addProperty("canUpload", b(m, "canUpload"));
            cmpInfo.add(c);
            if (l(m, "cid") == current) o.add("currentCmpInfo", c.deepCopy());
        }
        o.add("cmpInfo", cmpInfo);
        return o;
    }

    /** The IM sign of a user: non-empty and stable, as the IM stand-in wants. */
    private String userSig(String uid) {
        // Deterministic: the same uid and secret key always yield the same 16 hex characters of
        // the HMAC.
        return "usersig-" + uid + "-" + hex(hmac(secretKey, "im:" + uid)).substring(0, 16);
    }

    /**
     * Only a member with the president role gets numbers. Teachers and students are counted over
     * all users, and a member holding both roles counts in both.
     */
    private JsonObject statistic(JsonObject u, long cid) {
        JsonObject m = member(u, cid);
        if (m == null || !contains(a(m, "roles"), "president")) return reply(1, "只有校长可以查看", null);
        JsonObject school = schools.get(cid);
        JsonObject st = school.has("stats") ? school.getAsJsonObject("stats") : new JsonObject();
        int teachers = 0, students = 0;
        for (JsonObject other : users.values()) {
            JsonObject om = member(other, cid);
            if (om == null) continue;
            if (contains(a(om, "roles"), "teacher")) teachers++;
            if (contains(a(om, "roles"), "student")) students++;
        }
        // Enrolments this week: the students planned in this week's course days of the school.
        LocalDate monday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() - 1);
        int enrolled = 0;
        for (JsonObject d : courseDays) {
            LocalDate date = LocalDate.parse(s(d, "date"));
            if (l(d, "cid") == cid && !date.isBefore(monday) && date.isBefore(monday.plusDays(7))) enrolled += (int) l(d, "planStuCount");
        }
        JsonObject o = new JsonObject();
        // Income figures come as seeded strings under stats; a school without them gives empty
        // strings.
        o.addProperty("allIncome", s(st, "allIncome"));
        o.addProperty("offlineIncome", s(st, "offlineIncome"));
        o.addProperty("costCourse", s(st, "costCourse"));
        o.addProperty("enrollCount", String.valueOf(enrolled));
        o.addProperty("teacherCount", String.valueOf(teachers));
        o.addProperty("studentCount", String.valueOf(students));
        return reply(0, "ok", o);
    }

    private JsonObject home(String uid, long cid) {
        JsonObject school = schools.get(cid);
        if (school == null) return reply(1, "学校不存在", null);
        // Works on a copy so userBuyCount is never written into the seeded home data.
        JsonObject o = school.has("home") ? school.getAsJsonObject("home").deepCopy() : new JsonObject();
        // userBuyCount: how many times the asking user bought the goods.
        for (JsonObject group : objects(a(o, "shoplist"))) {
            for (JsonObject item : objects(a(group, "items"))) {
                int bought = 0;
                // Goods ids are compared as strings.
                for (JsonObject buy : purchases) if (s(buy, "uid").equals(uid) && s(buy, "goodsId").equals(s(item, "id"))) bought++;
                item.addProperty("userBuyCount", bought);
            }
        }
        // resBanners always comes from the school's own list, replacing any set inside home.
        o.add("resBanners", a(school, "resBanners").deepCopy());
        return reply(0, "ok", o);
    }

    // ------------------------------------------------------------------ courses

    /** Course days of the previous, the current and the next month, made from the weekly templates. */
    private void makeCourseDays() {
        // Covers the first day of the previous month through the last day of the next: a day in
        // the middle of month M gives the first of M-1 to the end of M+1.
        LocalDate today = LocalDate.now();
        LocalDate from = today.minusMonths(1).withDayOfMonth(1);
        LocalDate to = today.plusMonths(1);
        to = to.withDayOfMonth(to.lengthOfMonth());
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            for (JsonObject t : courses) {
                // weekdays holds ISO day numbers, 1 for Monday to 7 for Sunday, matched as strings
                // or as numbers by contains().
                if (!contains(a(t, "weekdays"), String.valueOf(d.getDayOfWeek().getValue()))) continue;
                JsonObject day = t.deepCopy();
                // Template id times 100000000 plus year, month and day as one yyyymmdd number:
                // template 3 on the 7th of May of year Y gives 300000000 + Y*10000 + 507, unique
                // per template and day.
                day.addProperty("id", l(t, "id") * 100000000L + d.getYear() * 10000L + d.getMonthValue() * 100 + d.getDayOfMonth());
                day.addProperty("date", d.toString());
                int plan = (int) l(t, "planStuCount");
                boolean past = d.isBefore(today);
                day.addProperty("rolled", past);
                // Past days lose day-of-month mod 3 students, never below 0: a plan of 10 on the
                // 8th gives 8. Today and later days show 0.
                day.addProperty("actualStuCount", past ? Math.max(0, plan - d.getDayOfMonth() % 3) : 0);
                day.addProperty("opusHomeworkCount", past ? d.getDayOfMonth() % 4 : 0);
                // Only past even days carry a comment id, for example 7012 on the 12th.
                day.addProperty("opusCommentId", past && d.getDayOfMonth() % 2 == 0 ? 7000 + d.getDayOfMonth() : 0);
                courseDays.add(day);
            }
        }
        // ISO dates and HH:mm times sort as text in time order, so the list runs from earliest to
        // latest; remind() relies on this to pick the first course.
        courseDays.sort((x, y) -> (s(x, "date") + s(x, "begin")).compareTo(s(y, "date") + s(y, "begin")));
    }

    /**
     * "0" before the start, "1" from start to end with both ends included, "2" after the end.
     */
    private String courseStatus(JsonObject day) {
        LocalDate date = LocalDate.parse(s(day, "date"));
        // System property stub.backend.time ("HH:mm", JVM-wide) fixes today's time of day for tests.
        String fixed = System.getProperty("stub.backend.time");
        // A fixed time such as "09:30" means today at 09:30, and it is compared against the begin
        // and end of every day, not only today's.
        LocalDateTime now = fixed == null ? LocalDateTime.now() : LocalDate.now().atTime(LocalTime.parse(fixed));
        if (now.isBefore(LocalDateTime.of(date, LocalTime.parse(s(day, "begin"))))) return "0";
        if (!now.isAfter(LocalDateTime.of(date, LocalTime.parse(s(day, "end"))))) return "1";
        return "2";
    }

    /**
     * Past days were marked rolled when made, and future days give "0", so "2" appears only for
     * today's courses that have started.
     */
    private String rollCallStatus(JsonObject day) {
        if (b(day, "rolled")) return "1";
        return "0".equals(courseStatus(day)) ? "0" : "2";
    }

    /** Whether the user sees this course day, and as its teacher or not; null = not the user's course. */
    private Boolean asTeacher(JsonObject u, JsonObject day) {
        String uid = s(u, "uid");
        if (contains(a(day, "teachers"), uid)) return true;
        if (contains(a(day, "students"), uid)) return false;
        for (JsonElement child : a(u, "children")) if (contains(a(day, "students"), child.getAsString())) return false;
        return null;
    }

    private JsonObject courseList(JsonObject u, JsonObject p) {
        // Asking for another user is refused, and so is an unknown userId, since its lookup gives
        // null, which is not the caller.
        JsonObject target = s(p, "userId").isEmpty() ? u : users.get(s(p, "userId"));
        if (target != u) return reply(1, "无权查看该用户的课表", null);
        LocalDate from, to;
        try {
            // Both bounds are ISO dates and both are included.
            from = LocalDate.parse(s(p, "courseBeginDate"));
            to = LocalDate.parse(s(p, "courseEndDate"));
        } catch (Exception e) {
            return reply(1, "日期格式错误，应为 yyyy-MM-dd", null);
        }
        // A TreeMap keeps the reply's keys in date order; days without a course of the user are
        // left out.
        Map<String, JsonArray> byDate = new TreeMap<>();
        for (JsonObject day : courseDays) {
            LocalDate date = LocalDate.parse(s(day, "date"));
            if (date.isBefore(from) || date.isAfter(to)) continue;
            Boolean teacher = asTeacher(u, day);
            if (teacher == null) continue;
            byDate.computeIfAbsent(s(day, "date"), k -> new JsonArray()).add(courseJson(day, teacher));
        }
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonArray> e : byDate.entrySet()) data.add(e.getKey(), e.getValue());
        return reply(0, "ok", data);
    }

    /** One course day; ids and counts go as strings, as the timetable reads them back through a map. */
    private JsonObject courseJson(JsonObject day, boolean teacher) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(l(day, "id")));
        o.addProperty("companyId", String.valueOf(l(day, "cid")));
        o.addProperty("classId", String.valueOf(l(day, "classId")));
        o.addProperty("courseName", s(day, "courseName"));
        o.addProperty("className", s(day, "className"));
        o.addProperty("courseDate", s(day, "date"));
        o.addProperty("courseBeginTime", s(day, "begin"));
        o.addProperty("courseEndTime", s(day, "end"));
        List<String> names = new ArrayList<>();
        for (JsonElement t : a(day, "teachers")) {
            // A teacher shows under their name in this school, or under their raw uid when they
            // are not a member.
            JsonObject m = users.containsKey(t.getAsString()) ? member(users.get(t.getAsString()), l(day, "cid")) : null;
            names.add(m == null ? t.getAsString() : s(m, "uname"));
        }
        o.addProperty("teacherNames", String.join("、", names));
        o.addProperty("teacher", teacher);
        o.addProperty("courseStatus", courseStatus(day));
        o.addProperty("rollCallStatus", rollCallStatus(day));
        o.addProperty("actualStuCount", String.valueOf(l(day, "actualStuCount")));
        o.addProperty("planStuCount", String.valueOf(l(day, "planStuCount")));
        o.addProperty("opusHomeworkCount", String.valueOf(l(day, "opusHomeworkCount")));
        // Teachers always get 0 here.
        o.addProperty("opusCommentId", String.valueOf(teacher ? 0 : l(day, "opusCommentId")));
        return o;
    }

    /** Today's first course of the teacher that has begun, has no roll call yet and was not muted today. */
    private JsonObject remind(JsonObject u) {
        // Returns the first of today's days, in the order makeCourseDays sorted them, where the
        // caller teaches, the course has started without a roll call and it was not muted;
        // otherwise remind is false.
        String today = LocalDate.now().toString();
        for (JsonObject day : courseDays) {
            if (!today.equals(s(day, "date")) || !Boolean.TRUE.equals(asTeacher(u, day))) continue;
            if (!"2".equals(rollCallStatus(day)) || mutedReminds.contains(s(u, "uid") + "|" + l(day, "id"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("remind", true);
            o.addProperty("cid", String.valueOf(l(day, "cid")));
            o.addProperty("classId", String.valueOf(l(day, "classId")));
            o.addProperty("courseId", String.valueOf(l(day, "id")));
            o.addProperty("courseName", s(day, "courseName"));
            o.addProperty("className", s(day, "className"));
            o.addProperty("courseBeginTime", s(day, "begin"));
            o.addProperty("courseEndTime", s(day, "end"));
            o.addProperty("rollCallStatus", rollCallStatus(day));
            return reply(0, "ok", o);
        }
        JsonObject none = new JsonObject();
        none.addProperty("remind", false);
        return reply(0, "ok", none);
    }

    // ------------------------------------------------------------------ material trees

    private JsonObject tree(long cid, String docType, long treeId) {
        // Folders are matched on school, document type and id together, so equal treeIds in other
        // schools or types never mix.
        for (JsonObject t : trees) {
            if (l(t, "cid") == cid && s(t, "docType").equals(docType) && l(t, "treeId") == treeId) return t;
        }
        return null;
    }

    private String treePath(JsonObject t) {
        // Builds the chain from the root down, for example 5 under 3 under the root gives
        // "/0/3/5/". The seen set stops a parentId cycle and a missing parent ends the walk early.
        String path = l(t, "treeId") + "/";
        Set<Long> seen = new HashSet<>();
        JsonObject cur = t;
        while (l(cur, "parentId") != 0 && seen.add(l(cur, "parentId"))) {
            // Lookups use the starting folder's school and type, so the chain never leaves them.
            cur = tree(l(t, "cid"), s(t, "docType"), l(cur, "parentId"));
            if (cur == null) break;
            path = l(cur, "treeId") + "/" + path;
        }
        return "/0/" + path;
    }

    private JsonObject treeList(long cid, String docType) {
        JsonArray list = new JsonArray();
        for (JsonObject t : trees) {
            if (l(t, "cid") != cid || !s(t, "docType").equals(docType)) continue;
            JsonObject o = pick(t, "treeId", "parentId", "treeName", "docType");
            String path = treePath(t);
            o.addProperty("path", path);
            // Splitting "/0/3/5/" gives "", "0", "3" and "5", as trailing empty parts are dropped,
            // so depth is 4 - 2 = 2; a top-level folder gets 1.
            o.addProperty("deepth", path.split("/").length - 2);
            list.add(o);
        }
        return reply(0, "ok", list);
    }

    /** An item is under a folder when it sits in it or in one of its sub-folders; "" and "0" mean all. */
    private boolean under(long cid, String docType, JsonObject item, String folder) {
        // Compares ids as strings, so "03" is not "3". Example: with folder 3, an item in folder 5
        // whose path is "/0/3/5/" matches on "/3/".
        if (folder.isEmpty() || "0".equals(folder)) return true;
        if (s(item, "treeId").equals(folder)) return true;
        JsonObject t = tree(cid, docType, l(item, "treeId"));
        return t != null && treePath(t).contains("/" + folder + "/");
    }

    // ------------------------------------------------------------------ pictures and books

    private String url(String bucket, String key) {
        // An empty key gives an empty address rather than a bare prefix.
        return key.isEmpty() ? "" : String.format(dmPrefix, bucket) + "/" + key;
    }

    private static String baseName(String key) {
        // Takes the text after the last '/', or the whole key when it has none.
        return key.substring(key.lastIndexOf('/') + 1);
    }

    private JsonObject fileInfo(String title, JsonObject f) {
        // Builds the file part of a reply; the name falls back on the key's last part.
        JsonObject c = new JsonObject();
        c.addProperty("title", title);
        c.addProperty("bucket", s(f, "bucket"));
        c.addProperty("suffix", s(f, "suffix"));
        c.addProperty("fileAddr", s(f, "fileAddr"));
        c.addProperty("fileName", s(f, "fileName").isEmpty() ? baseName(s(f, "fileAddr")) : s(f, "fileName"));
        return c;
    }

    /** A picture or a book page as ImageInfo: its own file fields and the same ones under coverInfo. */
    private JsonObject imageJson(long cid, JsonObject item, JsonObject file, String uid) {
        // A book without pages passes a null file, giving empty addresses and file fields. img and
        // thumb are the same address, and collect is set by this caller's collect records.
        JsonObject o = new JsonObject();
        o.addProperty("id", l(item, "id"));
        o.addProperty("companyId", cid);
        if (item.has("treeId")) o.addProperty("treeId", l(item, "treeId"));
        o.addProperty("title", s(item, "title"));
        String u = file == null ? "" : url(s(file, "bucket"), s(file, "fileAddr"));
        o.addProperty("img", u);
        o.addProperty("thumb", u);
        JsonObject info = fileInfo(s(item, "title"), file == null ? new JsonObject() : file);
        for (String k : new String[]{"bucket", "suffix", "fileAddr", "fileName"}) o.add(k, info.get(k));
        o.addProperty("collect", collects.containsKey(uid + "|" + l(item, "id")));
        o.add("coverInfo", info);
        return o;
    }

    private JsonObject page(List<JsonObject> all, JsonObject p) {
        // The page number comes from pageNo, else pageNum, and is at least 1. With 23 items and
        // size 10, page 3 covers 20 to 23 and hasNextPage is false; a page past the end gives an
        // empty list.
        int pageNo = (int) Math.max(1, p.has("pageNo") ? l(p, "pageNo") : p.has("pageNum") ? l(p, "pageNum") : 1);
        int size = (int) (p.has("pageSize") && l(p, "pageSize") > 0 ? l(p, "pageSize") : PAGE_SIZE);
        int from = Math.min(all.size(), (pageNo - 1) * size);
        int to = Math.min(all.size(), from + size);
        JsonArray list = new JsonArray();
        for (JsonObject o : all.subList(from, to)) list.add(o);
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("hasNextPage", to < all.size());
        o.addProperty("total", all.size());
        o.addProperty("pageNum", pageNo);
        o.addProperty("pageSize", size);
        return reply(0, "ok", o);
    }

    private boolean matches(JsonObject item, String uid, JsonObject p) {
        // name, else keyword, must occur in the title, with case counted; isCollect also requires
        // this caller's collect record.
        String name = p.has("name") ? s(p, "name") : s(p, "keyword");
        if (!name.isEmpty() && !s(item, "title").contains(name)) return false;
        return !(b(p, "isCollect") && !collects.containsKey(uid + "|" + l(item, "id")));
    }

    private JsonObject pictureList(JsonObject u, long cid, JsonObject p) {
        List<JsonObject> found = new ArrayList<>();
        // Walks backwards so the newest pictures come first.
        for (int i = pictures.size() - 1; i >= 0; i--) {
            JsonObject pic = pictures.get(i);
            if (l(pic, "cid") == cid && under(cid, "Img", pic, s(p, "treeId")) && matches(pic, s(u, "uid"), p)) {
                found.add(imageJson(cid, pic, pic, s(u, "uid")));
            }
        }
        return page(found, p);
    }

    private JsonObject addPictures(long cid, JsonObject p) {
        long treeId = l(p, "treeId");
        // treeId 0 is the root and needs no folder; any other value must be a picture folder of
        // this school.
        if (treeId != 0 && tree(cid, "Img", treeId) == null) return reply(1, "目录不存在", null);
        List<JsonObject> list = objects(a(p, "list"));
        if (list.isEmpty()) return reply(1, "没有要保存的图片", null);
        JsonArray ids = new JsonArray();
        // Every item is checked before any is stored, so one bad item leaves nothing added.
        for (JsonObject item : list) {
            if (s(item, "img").isEmpty()) return reply(1, "图片地址不能为空", null);
        }
        for (JsonObject item : list) {
            JsonObject pic = fileFrom(item, "img");
            pic.addProperty("cid", cid);
            pic.addProperty("treeId", treeId);
            pictures.add(pic);
            ids.add(l(pic, "id"));
        }
        return reply(0, "保存成功", ids);
    }

    /** A stored picture or page made from a BatchPicture/BatchBook item, whose Qiniu key is under keyField. */
    private JsonObject fileFrom(JsonObject item, String keyField) {
        JsonObject f = new JsonObject();
        // Takes an id from the shared counter; an empty title or file name falls back on the key's
        // last part, and size fields are kept as strings.
        f.addProperty("id", nextId++);
        String key = s(item, keyField);
        f.addProperty("title", s(item, "title").isEmpty() ? baseName(key) : s(item, "title"));
        f.addProperty("bucket", s(item, "bucket"));
        f.addProperty("fileAddr", key);
        f.addProperty("suffix", s(item, "suffix"));
        f.addProperty("fileName", s(item, "fileName").isEmpty() ? baseName(key) : s(item, "fileName"));
        for (String k : new String[]{"wide", "high", "volume", "sort"}) f.addProperty(k, s(item, k));
        f.addProperty("cover", b(item, "cover"));
        return f;
    }

    private JsonObject move(List<JsonObject> items, long cid, String docType, JsonObject p) {
        // A missing moveTreeId reads as -1 and is refused like any negative value; 0 moves to the
        // root.
        long target = l(p, "moveTreeId");
        if (target < 0 || (target != 0 && tree(cid, docType, target) == null)) return reply(1, "目标目录不存在", null);
        int n = 0;
        for (JsonObject it : items) {
            // Ids are matched by contains(), so "7" and "7.0" both select id 7, and items of other
            // schools are never touched.
            if (l(it, "cid") == cid && contains(a(p, "Ids"), String.valueOf(l(it, "id")))) {
                it.addProperty("treeId", target);
                n++;
            }
        }
        return n == 0 ? reply(1, "没有找到要移动的文件", null) : reply(0, "已移动" + n + "个", null);
    }

    private JsonObject delete(List<JsonObject> items, long cid, JsonObject p) {
        int n = 0;
        // Removed through the iterator so the list can shrink while it is walked; stored file
        // bytes stay in files.
        for (Iterator<JsonObject> it = items.iterator(); it.hasNext(); ) {
            JsonObject o = it.next();
            if (l(o, "cid") == cid && contains(a(p, "Ids"), String.valueOf(l(o, "id")))) {
                it.remove();
                n++;
            }
        }
        return n == 0 ? reply(1, "没有找到要删除的文件", null) : reply(0, "已删除" + n + "个", null);
    }

    private JsonObject rename(List<JsonObject> items, long cid, JsonObject p) {
        // The trimmed name is stored, and only the first item of this school with the id is
        // renamed.
        if (s(p, "name").trim().isEmpty()) return reply(1, "名称不能为空", null);
        for (JsonObject o : items) {
            if (l(o, "cid") == cid && l(o, "id") == l(p, "Id")) {
                o.addProperty("title", s(p, "name").trim());
                return reply(0, "重命名成功", null);
            }
        }
        return reply(1, "文件不存在", null);
    }

    private JsonObject coverPage(JsonObject book) {
        // The first page flagged cover, else the first page, else null for a book without pages.
        List<JsonObject> pages = objects(a(book, "pages"));
        for (JsonObject pg : pages) if (b(pg, "cover")) return pg;
        return pages.isEmpty() ? null : pages.get(0);
    }

    private JsonObject bookList(JsonObject u, long cid, JsonObject p) {
        List<JsonObject> found = new ArrayList<>();
        for (int i = books.size() - 1; i >= 0; i--) {
            JsonObject book = books.get(i);
            if (l(book, "cid") == cid && under(cid, "Book", book, s(p, "treeId")) && matches(book, s(u, "uid"), p)) {
                JsonObject o = imageJson(cid, book, coverPage(book), s(u, "uid"));
                // pageCount is added on top of the ImageInfo fields.
                o.addProperty("pageCount", a(book, "pages").size());
                found.add(o);
            }
        }
        return page(found, p);
    }

    private JsonObject book(long cid, long id) {
        // A book of another school is not found, even with the right id.
        for (JsonObject b : books) if (l(b, "cid") == cid && l(b, "id") == id) return b;
        return null;
    }

    private JsonObject bookPages(JsonObject u, long cid, JsonObject p) {
        JsonObject book = book(cid, l(p, "Id"));
        if (book == null) return reply(1, "书籍不存在", null);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject pg : objects(a(book, "pages"))) {
            // Pages are paged like the other lists, each with its own cover flag.
            JsonObject o = imageJson(cid, pg, pg, s(u, "uid"));
            o.addProperty("cover", b(pg, "cover"));
            found.add(o);
        }
        return page(found, p);
    }

    private JsonObject addBook(long cid, JsonObject p) {
        long treeId = l(p, "treeId");
        // treeId 0 is the root, any other value must be a book folder of this school.
        if (treeId != 0 && tree(cid, "Book", treeId) == null) return reply(1, "目录不存在", null);
        List<JsonObject> list = objects(a(p, "list"));
        if (list.isEmpty()) return reply(1, "没有要保存的内容", null);
        JsonObject book = new JsonObject();
        book.addProperty("id", nextId++);
        book.addProperty("cid", cid);
        book.addProperty("treeId", treeId);
        JsonArray pages = new JsonArray();
        String title = "";
        // The title is the first page's, replaced by any later page flagged cover: pages A, B
        // (cover), C give "B", and with two cover pages the last wins.
        for (JsonObject item : list) {
            JsonObject pg = fileFrom(item, "img");
            if (title.isEmpty() || b(item, "cover")) title = s(pg, "title");
            pages.add(pg);
        }
        book.addProperty("title", title);
        book.add("pages", pages);
        books.add(book);
        JsonObject d = new JsonObject();
        d.addProperty("id", l(book, "id"));
        return reply(0, "保存成功", d);
    }

    private JsonObject addPages(long cid, JsonObject p) {
        JsonObject book = book(cid, l(p, "Id"));
        if (book == null) return reply(1, "书籍不存在", null);
        List<JsonObject> list = objects(a(p, "childList"));
        if (list.isEmpty()) return reply(1, "没有要保存的图片", null);
        // Returns the book's own array when present, else a fresh detached one, which is why it is
        // put back on the book afterwards.
        JsonArray pages = a(book, "pages");
        for (JsonObject item : list) {
            JsonObject pg = fileFrom(item, "img");
            // A new cover page clears the flag of every page already in the array, including pages
            // added earlier in this batch.
            if (b(pg, "cover")) for (JsonElement old : pages) old.getAsJsonObject().addProperty("cover", false);
            pages.add(pg);
        }
        book.add("pages", pages);
        return reply(0, "保存成功", null);
    }

    private JsonObject deletePages(long cid, JsonObject p) {
        int n = 0;
        // Looks through every book of the school, so one call may remove pages from several books.
        for (JsonObject book : books) {
            if (l(book, "cid") != cid) continue;
            JsonArray kept = new JsonArray();
            for (JsonObject pg : objects(a(book, "pages"))) {
                if (contains(a(p, "Ids"), String.valueOf(l(pg, "id")))) n++;
                else kept.add(pg);
            }
            book.add("pages", kept);
        }
        return n == 0 ? reply(1, "没有找到要删除的图片", null) : reply(0, "已删除" + n + "个", null);
    }

    private JsonObject renamePage(long cid, JsonObject p) {
        if (s(p, "name").trim().isEmpty()) return reply(1, "名称不能为空", null);
        for (JsonObject book : books) {
            if (l(book, "cid") != cid) continue;
            // Renames the first page of this school with the id.
            for (JsonObject pg : objects(a(book, "pages"))) {
                if (l(pg, "id") == l(p, "Id")) {
                    pg.addProperty("title", s(p, "name").trim());
                    return reply(0, "重命名成功", null);
                }
            }
        }
        return reply(1, "图片不存在", null);
    }

    // ------------------------------------------------------------------ collections and shares

    private JsonObject collect(String uid, long cid, List<JsonObject> list) {
        // All records are checked before any is stored, so a missing businessId leaves nothing
        // collected.
        if (list.isEmpty()) return reply(1, "没有要收藏的文件", null);
        for (JsonObject c : list) if (s(c, "businessId").isEmpty()) return reply(1, "缺少收藏对象", null);
        for (JsonObject c : list) {
            JsonObject rec = pick(c, "businessId", "fileType", "collectFrom", "outerAddress");
            rec.addProperty("cid", cid);
            // Collecting again replaces the record and so renews its time.
            rec.addProperty("time", System.currentTimeMillis());
            collects.put(uid + "|" + s(c, "businessId"), rec);
        }
        return reply(0, "收藏成功", null);
    }

    private JsonObject share(JsonObject u, long cid, JsonObject p) {
        // Both files and targets must be non-empty before anything is stored or sent.
        if (a(p, "files").size() == 0) return reply(1, "没有要分享的文件", null);
        if (a(p, "target").size() == 0) return reply(1, "请选择分享对象", null);
        JsonObject rec = pick(p, "type", "files", "target", "words");
        rec.addProperty("shareId", nextId++);
        rec.addProperty("uid", s(u, "uid"));
        rec.addProperty("cid", cid);
        shares.add(rec);
        System.out.println("[backend] share " + s(p, "type") + " by " + s(u, "uid") + ": " + a(p, "files").size() + " file(s) to " + a(p, "target").size() + " target(s)");
        // Each file reaches each user or group from the sharer through the IM stand-in, as a chat card.
        for (JsonObject t : objects(a(p, "target"))) {
            for (JsonObject f : objects(a(p, "files"))) {
                // One message per target and file, so 2 targets and 3 files give 6 sends; a target
                // of type "group" goes to a group conversation, any other to a one-to-one chat.
                LocalIMService.get().sendCustom(s(u, "uid"), "group".equals(s(t, "type")) ? TIMConversationType.Group : TIMConversationType.C2C,
                        s(t, "id"), card(s(p, "type"), f, s(p, "words")).toString());
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("shareId", l(rec, "shareId"));
        return reply(0, "分享成功", d);
    }

    /**
     * The card the chat draws for a shared file: the words (or the file's name) over the name and
     * the cover; a tap opens the book or voice note by id, other kinds by the file's address.
     */
    private JsonObject card(String type, JsonObject f, String words) {
        // The shared file's address comes from its key field, not fileAddr, and is empty when the
        // key is.
        String uri = url(s(f, "bucket"), s(f, "key"));
        JsonObject data = new JsonObject();
        data.addProperty("ext", s(f, "ext"));
        if ("book".equals(type)) data.addProperty("bookId", s(f, "id"));
        else if ("voiceNote".equals(type)) data.addProperty("voiceNoteId", s(f, "id"));
        else data.addProperty("uri", uri);
        JsonObject c = new JsonObject();
        // Empty words fall back on the file's name.
        c.addProperty("title", words.isEmpty() ? s(f, "name") : words);
        c.addProperty("name", s(f, "name"));
        c.addProperty("cover", uri);
        c.addProperty("msgType", type);
        c.add("customData", data);
        return c;
    }

    // ------------------------------------------------------------------ voice notes

    private JsonObject voice(long id) {
        // Searches every school; callers that need it check the school themselves.
        for (JsonObject v : voices) if (l(v, "id") == id) return v;
        return null;
    }

    private JsonObject voiceCover(JsonObject v) {
        // Prefers an image flagged as cover, then any image, then the first medium, and gives an
        // empty object when there is none.
        List<JsonObject> media = objects(a(v, "media"));
        for (JsonObject m : media) if ("Img".equals(s(m, "fileType")) && "1".equals(s(m, "isCover"))) return m;
        for (JsonObject m : media) if ("Img".equals(s(m, "fileType"))) return m;
        return media.isEmpty() ? new JsonObject() : media.get(0);
    }

    private JsonObject voiceList(long cid, JsonObject p) {
        // Not paged: every matching note of the school is returned, newest first, filtered by name
        // in the title only.
        JsonArray list = new JsonArray();
        for (int i = voices.size() - 1; i >= 0; i--) {
            JsonObject v = voices.get(i);
            if (l(v, "cid") != cid || !under(cid, "Voice", v, s(p, "treeId"))) continue;
            if (!s(p, "name").isEmpty() && !s(v, "title").contains(s(p, "name"))) continue;
            JsonObject o = pick(v, "id", "title", "treeId", "uid");
            o.addProperty("companyId", cid);
            o.add("coverInfo", fileInfo(s(v, "title"), voiceCover(v)));
            o.addProperty("mediaCount", a(v, "media").size());
            list.add(o);
        }
        return reply(0, "ok", list);
    }

    private JsonObject voiceDetails(long cid, long id) {
        JsonObject v = voice(id);
        // A note of another school is reported as missing.
        if (v == null || l(v, "cid") != cid) return reply(1, "笔记不存在", null);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", s(v, "title"));
        o.addProperty("companyId", cid);
        o.addProperty("treeId", l(v, "treeId"));
        JsonArray media = new JsonArray();
        for (JsonObject m : objects(a(v, "media"))) {
            JsonObject mo = new JsonObject();
            mo.addProperty("id", l(m, "id"));
            mo.addProperty("fileType", s(m, "fileType"));
            String u = url(s(m, "bucket"), s(m, "fileAddr"));
            mo.addProperty("uri", u);
            mo.addProperty("thumb", "Img".equals(s(m, "fileType")) ? u : "");
            // A missing playTime reads as -1 and is shown as 0.
            mo.addProperty("playTime", Math.max(0, l(m, "playTime")));
            mo.addProperty("isCover", s(m, "isCover"));
            media.add(mo);
        }
        o.add("mediaList", media);
        return reply(0, "ok", o);
    }

    private JsonObject addVoice(JsonObject u, long cid, JsonObject p) {
        // Title, folder and the item list are checked before the item loop.
        if (s(p, "title").trim().isEmpty()) return reply(1, "请填写笔记标题", null);
        long treeId = l(p, "treeId");
        if (treeId != 0 && tree(cid, "Voice", treeId) == null) return reply(1, "目录不存在", null);
        List<JsonObject> list = objects(a(p, "list"));
        if (list.isEmpty()) return reply(1, "请添加图片或录音", null);
        JsonArray media = new JsonArray();
        for (JsonObject item : list) {
            // An item without fileAddr stops the call before the note is stored; ids already taken
            // for earlier items are not handed out again.
            if (s(item, "fileAddr").isEmpty()) return reply(1, "文件地址不能为空", null);
            JsonObject m = pick(item, "fileName", "fileAddr", "bucket", "wide", "high", "volume", "suffix", "isCover", "sort");
            m.addProperty("id", nextId++);
            // "1" or "Voice" makes a voice clip, anything else an image.
            m.addProperty("fileType", "1".equals(s(item, "fileType")) || "Voice".equals(s(item, "fileType")) ? "Voice" : "Img");
            m.addProperty("playTime", Math.max(0, l(item, "playTime")));
            media.add(m);
        }
        JsonObject v = new JsonObject();
        // The note's id is taken after its media ids, so it is higher than all of them.
        v.addProperty("id", nextId++);
        v.addProperty("cid", cid);
        v.addProperty("treeId", treeId);
        v.addProperty("uid", s(u, "uid"));
        v.addProperty("title", s(p, "title").trim());
        v.add("media", media);
        voices.add(v);
        JsonObject d = new JsonObject();
        d.addProperty("voiceId", l(v, "id"));
        d.add("coverInfo", fileInfo(s(v, "title"), voiceCover(v)));
        return reply(0, "保存成功", d);
    }

    private boolean mayEdit(JsonObject u, JsonObject v) {
        // The note's author, or a president of the note's school; && binds tighter than ||.
        return s(v, "uid").equals(s(u, "uid")) || member(u, l(v, "cid")) != null && contains(a(member(u, l(v, "cid")), "roles"), "president");
    }

    private JsonObject deleteVoices(JsonObject u, JsonObject p) {
        int n = 0;
        for (Iterator<JsonObject> it = voices.iterator(); it.hasNext(); ) {
            JsonObject v = it.next();
            // Notes the caller may not edit are kept silently, so only editable matches count.
            if (contains(a(p, "Ids"), String.valueOf(l(v, "id"))) && mayEdit(u, v)) {
                it.remove();
                n++;
            }
        }
        return n == 0 ? reply(1, "没有可删除的笔记", null) : reply(0, "已删除" + n + "个", null);
    }

    private JsonObject deleteVoiceMedia(JsonObject u, JsonObject p) {
        int n = 0;
        // Looks through every editable note, so one call may remove media from several notes.
        for (JsonObject v : voices) {
            if (!mayEdit(u, v)) continue;
            JsonArray kept = new JsonArray();
            for (JsonObject m : objects(a(v, "media"))) {
                if (contains(a(p, "Ids"), String.valueOf(l(m, "id")))) n++;
                else kept.add(m);
            }
            v.add("media", kept);
        }
        return n == 0 ? reply(1, "没有可删除的内容", null) : reply(0, "已删除" + n + "个", null);
    }

    // ------------------------------------------------------------------ Qiniu stand-in and files

    private String bucketFor(String type) {
        // A type without a bucket falls back on the "" entry, and then on "" when that is missing
        // too.
        return buckets.has(type) ? s(buckets, type) : s(buckets, "");
    }

    /** An upload token in Qiniu's form: accessKey:sign:base64(policy), signed with the secret key. */
    private String upToken(String bucket) {
        JsonObject policy = new JsonObject();
        // The policy holds the bucket and an expiry one hour ahead, in seconds.
        policy.addProperty("scope", bucket);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = b64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return accessKey + ":" + b64(hmac(secretKey, encoded)) + ":" + encoded;
    }

    /** Form upload: checks the token (and crc32 when sent), stores the file, answers what the app reads. */
    synchronized Object[] upload(Map<String, String> fields, String fileName, byte[] data) {
        // Answers {HTTP status, JSON body}. Checks in order: token shape and signature, expiry,
        // file present, crc32 when sent, key against scope.
        String[] parts = fields.getOrDefault("token", "").split(":");
        // The signature is recomputed over the policy part exactly as sent.
        if (parts.length != 3 || !parts[0].equals(accessKey) || !parts[1].equals(b64(hmac(secretKey, parts[2])))) {
            return new Object[]{401, error("bad token")};
        }
        // The policy is read back with the URL-safe decoder, matching b64().
        JsonObject policy = new com.google.gson.JsonParser().parse(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (l(policy, "deadline") < System.currentTimeMillis() / 1000) return new Object[]{401, error("token out of date")};
        if (data == null) return new Object[]{400, error("file is not specified in multipart")};
        if (fields.containsKey("crc32")) {
            CRC32 crc = new CRC32();
            crc.update(data);
            // The crc32 field must be the unsigned decimal value of CRC32 over the bytes.
            if (!String.valueOf(crc.getValue()).equals(fields.get("crc32"))) return new Object[]{406, error("crc32 not match")};
        }
        // Scope is "bucket" or "bucket:key"; with a key the upload must use exactly that key.
        String[] scope = s(policy, "scope").split(":", 2);
        String bucket = scope[0];
        String hash = etag(data);
        // Without a key field the file is stored under its etag.
        String key = fields.containsKey("key") ? fields.get("key") : hash;
        if (scope.length == 2 && !scope[1].equals(key)) return new Object[]{403, error("key doesn't match with scope")};
        // An upload to an existing path replaces its bytes.
        files.put(bucket + "/" + key, data);
        String name = fileName == null ? baseName(key) : fileName;
        // The extension comes from the key when it has a dot, else from the file name,
        // lower-cased: key "a/b.JPG" gives "jpg".
        String from = key.contains(".") ? key : name;
        String ext = from.contains(".") ? from.substring(from.lastIndexOf('.') + 1).toLowerCase() : "";
        JsonObject r = new JsonObject();
        r.addProperty("key", key);
        r.addProperty("hash", hash);
        r.addProperty("bucket", bucket);
        r.addProperty("fsize", data.length);
        r.addProperty("fname", name);
        r.addProperty("ext", ext);
        // Only the part before any ';' parameter is kept.
        r.addProperty("mimeType", BackendServer.mime(from).split(";")[0]);
        if (ext.matches("png|jpe?g|gif|bmp|webp")) {
            // Width and height stay 0 when ImageIO can't read the bytes.
            int w = 0, h = 0;
            try {
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
                if (img != null) {
                    w = img.getWidth();
                    h = img.getHeight();
                }
            } catch (Exception ignored) {
            }
            JsonObject info = new JsonObject();
            info.addProperty("width", w);
            info.addProperty("height", h);
            info.addProperty("size", data.length);
            info.addProperty("format", ext);
            r.add("imgInfo", info);
        }
        if (ext.matches("mp3|wav|amr|aac|m4a|ogg|mp4|3gp")) {
            JsonObject format = new JsonObject();
            // Three decimals in the root locale; duration() gives 0 for formats it can't measure.
            format.addProperty("duration", String.format(java.util.Locale.ROOT, "%.3f", duration(data)));
            format.addProperty("size", String.valueOf(data.length));
            format.addProperty("format_name", ext);
            JsonObject avInfo = new JsonObject();
            avInfo.add("format", format);
            r.add("avInfo", avInfo);
        }
        return new Object[]{200, r};
    }

    /** A stored file by bucket/key; seeded images are drawn on first use. */
    synchronized byte[] file(String path) {
        // A seeded image is drawn once, then served from files.
        byte[] data = files.get(path);
        if (data == null && drawable.containsKey(path)) {
            data = drawImage(drawable.get(path));
            files.put(path, data);
        }
        return data;
    }

    private void collectImageUrls(JsonElement e) {
        // Strings starting with the prefix filled with an empty bucket are taken as seeded images,
        // and the rest of the string becomes the key, so when the bucket slot ends the prefix the
        // key has the "bucket/key" form file() is asked with.
        String base = String.format(dmPrefix, "");
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) collectImageUrls(m.getValue());
        else if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) collectImageUrls(x);
        else if (e.isJsonPrimitive() && e.getAsString().startsWith(base) && isImage(e.getAsString())) {
            String key = e.getAsString().substring(base.length());
            drawable.put(key, baseName(key));
        }
    }

    private void noteDrawable(String bucket, String key) {
        // The label is the full path; a path already in files is never drawn.
        if (isImage(key) && !files.containsKey(bucket + "/" + key)) drawable.put(bucket + "/" + key, bucket + "/" + key);
    }

    private static boolean isImage(String name) {
        // png, jpg, jpeg or gif by name, ignoring case.
        return name.toLowerCase().matches(".*\\.(png|jpe?g|gif)$");
    }

    private static byte[] drawImage(String label) {
        // AWT is switched to headless before drawing, unless the property was set already.
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        // A 480 by 320 PNG whose colour comes from the label's hash, so the same label always
        // gives the same colour.
        int w = 480, h = 320;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // The low 16 bits of the hash, divided by 65535, give a hue from 0 to 1.
        g.setColor(Color.getHSBColor((label.hashCode() & 0xffff) / 65535f, 0.35f, 0.95f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.DARK_GRAY);
        g.setStroke(new BasicStroke(6));
        g.drawRect(3, 3, w - 7, h - 7);
        try {
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
            g.drawString(label, 20, h / 2);
        } catch (Throwable ignored) {
            // no font on this machine: the coloured frame still tells the images apart
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A mono 8 kHz 8-bit WAV with a soft tone, as long as the seeded clip says. */
    private static byte[] wav(long ms) {
        // Eight samples per millisecond at 8000 Hz, at least one: 1000 ms gives 8000 data bytes
        // after a 44-byte header.
        int n = (int) Math.max(1, ms * 8);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + n);
        out.write('R'); out.write('I'); out.write('F'); out.write('F');
        // The RIFF size counts everything after its own field: 36 header bytes plus the data.
        le(out, 36 + n, 4);
        for (char c : "WAVEfmt ".toCharArray()) out.write(c);
        // Format chunk of 16 bytes: PCM, one channel, 8000 Hz, 8000 bytes a second, 1 byte a
        // frame, 8 bits.
        le(out, 16, 4); le(out, 1, 2); le(out, 1, 2); le(out, 8000, 4); le(out, 8000, 4); le(out, 1, 2); le(out, 8, 2);
        for (char c : "data".toCharArray()) out.write(c);
        le(out, n, 4);
        // Unsigned 8-bit samples centred on 128 with amplitude 40, so values run from 88 to 168 as
        // a 440 Hz sine.
        for (int i = 0; i < n; i++) out.write(128 + (int) (40 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        // Writes the lowest byte first.
        for (int i = 0; i < bytes; i++) out.write((v >> (8 * i)) & 0xff);
    }

    /** Seconds of an audio file: exact for WAV/AIFF, from the first frame's bitrate for MP3, else 0. */
    private static double duration(byte[] d) {
        // Tries Java Sound first; any failure or unknown length falls through to the MP3 scan.
        try (AudioInputStream in = AudioSystem.getAudioInputStream(new ByteArrayInputStream(d))) {
            if (in.getFrameLength() > 0 && in.getFormat().getFrameRate() > 0) return in.getFrameLength() / in.getFormat().getFrameRate();
        } catch (Exception ignored) {
        }
        int i = 0;
        if (d.length > 10 && d[0] == 'I' && d[1] == 'D' && d[2] == '3') {
            // Skips an ID3v2 tag, whose size is four 7-bit bytes plus the 10-byte header: size
            // bytes 0, 0, 2, 1 give 2*128 + 1 = 257, so the scan starts at 267.
            i = 10 + ((d[6] & 0x7f) << 21 | (d[7] & 0x7f) << 14 | (d[8] & 0x7f) << 7 | (d[9] & 0x7f));
        }
        int[] v1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int[] v2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
        for (; i + 2 < d.length; i++) {
            if ((d[i] & 0xff) == 0xff && (d[i + 1] & 0xe6) == 0xe2) { // frame sync, layer III
                int idx = (d[i + 2] & 0xf0) >> 4;
                // Bitrate indexes 0 and 15 give no usable rate, so the scan moves on.
                if (idx == 0 || idx == 15) continue;
                // The first table is used when both version bits of the second header byte are
                // set, the second otherwise.
                int kbps = (d[i + 1] & 0x18) == 0x18 ? v1[idx] : v2[idx];
                // Assumes a constant bitrate from the first frame: 160000 bytes left at 128 kbps
                // give 160000*8/128000 = 10 seconds.
                return (d.length - i) * 8.0 / (kbps * 1000.0);
            }
        }
        return 0;
    }

    /** Qiniu's etag: 0x16 + sha1 for one 4 MB block, else 0x96 + sha1 of the blocks' sha1s. */
    private static String etag(byte[] data) {
        try {
            // A file of exactly 4 MB still counts as one block; 10 MB gives three blocks, the last
            // one 2 MB.
            int block = 4 * 1024 * 1024;
            if (data.length <= block) {
                byte[] sha = MessageDigest.getInstance("SHA-1").digest(data);
                return b64(concat((byte) 0x16, sha));
            }
            MessageDigest all = MessageDigest.getInstance("SHA-1");
            for (int off = 0; off < data.length; off += block) {
                MessageDigest one = MessageDigest.getInstance("SHA-1");
                one.update(data, off, Math.min(block, data.length - off));
                all.update(one.digest());
            }
            return b64(concat((byte) 0x96, all.digest()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] concat(byte head, byte[] rest) {
        // Returns a new array one byte longer, with head at index 0.
        byte[] r = new byte[rest.length + 1];
        r[0] = head;
        System.arraycopy(rest, 0, r, 1, rest.length);
        return r;
    }

    private static JsonObject error(String msg) {
        // Error body of the upload endpoint, sent with a non-200 status.
        JsonObject o = new JsonObject();
        o.addProperty("error", msg);
        return o;
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject byMobile(String mobile) {
        // An empty mobile never matches, even a user stored without one.
        for (JsonObject u : users.values()) if (s(u, "mobile").equals(mobile) && !mobile.isEmpty()) return u;
        return null;
    }

    /** The user's entry of their current school: currentCid's if they belong to it, else their first school; null with none. */
    static JsonObject currentSchool(JsonObject u) {
        // A currentCid the user no longer belongs to falls back on their first school.
        JsonObject m = member(u, l(u, "currentCid"));
        return m != null || a(u, "schools").size() == 0 ? m : a(u, "schools").get(0).getAsJsonObject();
    }

    private static JsonObject member(JsonObject u, long cid) {
        // Returns the user's own membership entry, with its roles and name in that school.
        for (JsonElement m : a(u, "schools")) if (l(m.getAsJsonObject(), "cid") == cid) return m.getAsJsonObject();
        return null;
    }

    private String newToken() {
        // 32 lower-case hex characters from a random UUID.
        return UUID.randomUUID().toString().replace("-", "");
    }

    static JsonObject reply(int code, String desc, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("desc", desc);
        // A null data is sent as JSON null so the field is always present.
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        // Missing keys are skipped, and values are deep copies, so later edits to either object
        // don't reach the other.
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k).deepCopy());
        return o;
    }

    static String s(JsonObject o, String k) {
        // Missing, null or a null object gives ""; arrays and objects come back as their JSON
        // text.
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k) {
        try {
            // Reads through BigDecimal, so "12.9" gives 12 and " 7 " gives 7; anything unreadable,
            // "" included, gives -1, a value many callers rely on as "absent".
            return new BigDecimal(s(o, k).trim()).longValue();
        } catch (Exception e) {
            return -1;
        }
    }

    static boolean b(JsonObject o, String k) {
        // Only "true" in any case or "1" is true; "yes" or "2" are false.
        String v = s(o, k);
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    static JsonArray a(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        // Anything but an array gives a new empty array that is not attached to o, so adding to it
        // changes nothing stored.
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static List<JsonObject> objects(JsonArray arr) {
        List<JsonObject> r = new ArrayList<>();
        // Non-object elements are skipped.
        for (JsonElement e : arr) if (e.isJsonObject()) r.add(e.getAsJsonObject());
        return r;
    }

    private static void addAll(List<JsonObject> to, JsonArray from) {
        to.addAll(objects(from));
    }

    private static boolean contains(JsonArray arr, String value) {
        for (JsonElement e : arr) {
            if (!e.isJsonPrimitive()) continue;
            String v = e.getAsString();
            // Numeric strings match by value, so "05" and "5.0" both match "5"; other values must
            // be equal as text.
            if (v.equals(value) || isNumber(v) && isNumber(value) && new BigDecimal(v).compareTo(new BigDecimal(value)) == 0) return true;
        }
        return false;
    }

    private static boolean isNumber(String v) {
        // Plain decimals only: an optional minus, digits and an optional fraction, with no plus
        // sign or exponent.
        return v.matches("-?\\d+(\\.\\d+)?");
    }

    private static byte[] hmac(String key, String text) {
        try {
            // HMAC-SHA1 over the UTF-8 text with the UTF-8 key.
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] data) {
        // URL-safe alphabet with padding, the same in tokens, signatures and etags.
        return Base64.getUrlEncoder().encodeToString(data);
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        // Two lower-case hex digits per byte.
        for (byte x : data) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}

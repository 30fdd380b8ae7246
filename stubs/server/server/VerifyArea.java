/*
 * Backend stand-in: the shipper verification paths (real name and ID number, the ID card check,
 * the company verification with its pictures and the audit result) and the pictures that web pages
 * upload (served back at their url). What a user submitted is kept
 * here by user id; the states that home and the user centre read go to Accounts.User
 * (isAuthenticate for the ID number, numberAuthenticate for the company: 2 under review, 1 passed,
 * -1 failed). The audit itself is the server's staff: review() plays it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class VerifyArea implements BackendServer.Area {

    /**
     * Audit states as the user centre reads them: none yet; started (the ID card check passed, the
     * rest is to submit: "立即提交"); passed; under review (no action); failed ("重新提交").
     */
    public static final int NONE = 0;
    public static final int STARTED = 1;
    public static final int PASSED = 2;
    public static final int REVIEWING = 3;
    public static final int FAILED = -1;

    private static final Map<BackendServer, VerifyArea> AREAS = new WeakHashMap<>();

    /** One user's company verification. */
    public static class Submission {
        public int auditStatus = NONE;
        public String failureMsg = "";
        /** The VerifyBean as the app sent it (userName, idCard, companyName, ..., picParams). */
        public JsonObject info;
        /** The id of the verification video, once handed in. */
        public String videoFileId;
    }

    private final Map<Long, Submission> submissions = new ConcurrentHashMap<>();
    /** Pictures uploaded by each user: url -> picture type. */
    private final Map<String, Integer> pictures = new ConcurrentHashMap<>();
    private final AtomicLong nextPicture = new AtomicLong(1);
    /** Uploaded videos: "userId/fileId" -> size in bytes. */
    private final Map<String, Integer> videos = new ConcurrentHashMap<>();
    private String baseUrl;

    public static VerifyArea of(BackendServer server) {
        synchronized (AREAS) {
            return AREAS.get(server);
        }
    }

    @Override
    public void register(BackendServer server) {
        synchronized (AREAS) {
            AREAS.put(server, this);
        }
        baseUrl = server.url();
        server.session("/ymm-info-app/authenticate/identityAuthenticate", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return identity(call);
            }
        });
        server.session("/ymm-info-app/authenticate/getShipperAuthenticateResult", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return result(call.user);
            }
        });
        server.session("/ymm-info-app/authenticate/checkIdCard", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                int status = checkIdCard(call.string("idCard").toUpperCase());
                Submission s = submission(call.user);
                if (status == 1 && s.auditStatus == NONE) {
                    s.auditStatus = STARTED;
                }
                JsonObject answer = BackendServer.ok();
                answer.addProperty("status", status);
                return answer;
            }
        });
        server.session("/ymm-info-app/authenticate/uploadPicture", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                String url = baseUrl + "/pictures/" + call.user.id + "/" + nextPicture.getAndIncrement() + ".jpg";
                pictures.put(url, (int) call.number("picType"));
                JsonObject answer = BackendServer.ok();
                answer.addProperty("url", url);
                return answer;
            }
        });
        server.session("/ymm-info-app/file/uploadImage", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                // a picture that a web page asked for: kept and served at the url that it answers
                byte[] image = call.parts().get("file");
                if (image == null || image.length == 0) {
                    return BackendServer.fail(-1, "图片为空");
                }
                JsonObject answer = BackendServer.ok();
                answer.addProperty("url", DownloadArea.of(server).publish("/pictures/" + call.user.id + "/"
                        + nextPicture.getAndIncrement() + ".jpg", "image/jpeg", image));
                return answer;
            }
        });
        server.session("/ymm-info-app/authenticate/getShipperAuthenticateInfo", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                Submission s = submissions.get(call.user.id);
                JsonObject answer = s == null || s.info == null ? new JsonObject() : s.info.deepCopy();
                answer.addProperty("result", 1);
                return answer;
            }
        });
        server.session("/ymm-info-app/file/uploadVideo", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                byte[] content;
                try {
                    content = Base64.getDecoder().decode(call.string("content"));
                } catch (IllegalArgumentException e) {
                    return BackendServer.fail(-1, "文件格式错误");
                }
                if (call.string("fileId").isEmpty() || content.length == 0) {
                    return BackendServer.fail(-1, "文件为空");
                }
                videos.put(call.user.id + "/" + call.string("fileId"), content.length);
                return BackendServer.ok();
            }
        });
        server.session("/ymm-info-app/authenticate/commitVideo", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                if (!videos.containsKey(call.user.id + "/" + call.string("fileId"))) {
                    return BackendServer.fail(-1, "视频未上传");
                }
                submission(call.user).videoFileId = call.string("fileId");
                return BackendServer.ok();
            }
        });
        server.session("/ymm-info-app/authenticate/submitShipperAuthenticate", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return submit(call);
            }
        });
    }

    /** Real name and ID number: a number that passes the check is the user's verified identity. */
    JsonObject identity(BackendServer.Call call) {
        String name = call.string("realName").trim();
        String idCard = call.string("idCardNo").trim().toUpperCase();
        if (name.isEmpty()) {
            return BackendServer.fail(-1, "请输入姓名");
        }
        int status = checkIdCard(idCard);
        if (status == 2) {
            return BackendServer.fail(-2, "未满18周岁，不能认证");
        }
        if (status != 1) {
            return BackendServer.fail(-3, "身份证号码与姓名不符，请核对后重新提交");
        }
        call.user.name = name;
        call.user.isAuthenticate = 1;
        call.user.updateTime = System.currentTimeMillis();
        return BackendServer.ok();
    }

    /** The audit result of the user's company verification. */
    JsonObject result(Accounts.User user) {
        Submission s = submissions.get(user.id);
        JsonObject answer = BackendServer.ok();
        int status = s == null ? NONE : s.auditStatus;
        answer.addProperty("auditStatus", status);
        answer.addProperty("auditStatusMsg", status == PASSED ? "认证通过" : status == REVIEWING ? "审核中"
                : status == FAILED ? "认证失败" : "未认证");
        answer.addProperty("auditMsg", status == REVIEWING ? "资料已提交，请等待审核"
                : status == STARTED ? "认证资料未提交完整" : "");
        answer.addProperty("failureMsg", s == null ? "" : s.failureMsg);
        answer.addProperty("oldUser", user.oldUser);
        // where the verification screen resumes: after the ID check, the company step; a failed
        // verification starts again from the first step
        answer.addProperty("step", status == STARTED ? 2 : status == REVIEWING || status == PASSED ? 3 : 1);
        return answer;
    }

    /** The company verification (the app's VerifyBean): goes to review. */
    JsonObject submit(BackendServer.Call call) {
        JsonObject info = call.body;
        if (checkIdCard(call.string("idCard").toUpperCase()) != 1 || call.string("userName").trim().isEmpty()) {
            return BackendServer.fail(-1, "身份信息有误，请返回第一步修改");
        }
        if (call.string("companyName").trim().isEmpty() || call.string("companyAddress").trim().isEmpty()) {
            return BackendServer.fail(-1, "请填写公司名称和地址");
        }
        JsonElement pics = info.get("picParams");
        if (pics == null || !pics.isJsonArray() || ((JsonArray) pics).size() == 0) {
            return BackendServer.fail(-1, "请上传营业执照照片");
        }
        for (JsonElement e : (JsonArray) pics) {
            String url = e.getAsJsonObject().has("url") ? e.getAsJsonObject().get("url").getAsString() : "";
            if (!pictures.containsKey(url)) {
                return BackendServer.fail(-1, "照片未上传，请重新上传");
            }
        }
        Submission s = submission(call.user);
        s.info = info.deepCopy();
        s.auditStatus = REVIEWING;
        s.failureMsg = "";
        call.user.name = call.string("userName").trim();
        call.user.company = call.string("companyName").trim();
        call.user.address = call.string("companyAddress").trim();
        call.user.numberAuthenticate = 2;
        call.user.updateTime = System.currentTimeMillis();
        return BackendServer.ok();
    }

    /** The staff's audit of a submitted verification. */
    public void review(Accounts.User user, boolean passed, String failureMsg) {
        Submission s = submission(user);
        s.auditStatus = passed ? PASSED : FAILED;
        s.failureMsg = passed ? "" : failureMsg;
        user.numberAuthenticate = passed ? 1 : -1;
        user.updateTime = System.currentTimeMillis();
    }

    public Submission submission(Accounts.User user) {
        Submission s = submissions.get(user.id);
        if (s == null) {
            s = new Submission();
            submissions.put(user.id, s);
        }
        return s;
    }

    /** The size of a video that the user uploaded, or null. */
    public Integer video(Accounts.User user, String fileId) {
        return videos.get(user.id + "/" + fileId);
    }

    /** The type of an uploaded picture, or null when the url was not uploaded here. */
    public Integer picture(String url) {
        return pictures.get(url);
    }

    /**
     * 1: a valid number (18 digits: region, birth date, check digit; or the old 15 digits with a
     * 19yy birth date and no check digit) of someone at least 18; 2: valid but under 18; 3: not a
     * valid number.
     */
    static int checkIdCard(String id) {
        if (id.matches("\\d{15}")) {
            return age(id.substring(0, 6) + "19" + id.substring(6, 12));
        }
        if (!id.matches("\\d{17}[\\dX]")) {
            return 3;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            return 3;
        }
        return age(id);
    }

    /** 1 or 2 (at least 18 or not) by the birth date at digits 7-14, 3 when it is no date. */
    private static int age(String id) {
        LocalDate birth;
        try {
            birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            return 3;
        }
        if (birth.isAfter(LocalDate.now())) {
            return 3;
        }
        return birth.plusYears(18).isAfter(LocalDate.now()) ? 2 : 1;
    }
}

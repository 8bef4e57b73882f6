/*
 * Stand-in for the app's own servers (the PalmViolationInfo app server and the :18080 gateway's
 * newLlt, wfjb and yinlian services), which can't be had here. A small HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver) answering, by the last segment of the path, the paths the screens
 * call, in the shapes NetManager and the screens parse. Accounts, codes, cars, drivers, reports,
 * uploads, bindings, companies, the push switch and messages live in memory; the lists come from
 * stubs/backend-seed.json (on the class path through the pom's stubs resource). A request that
 * needs a user and carries an unknown or no `token` header gets HTTP 401, the net layer's
 * token-invalid reply. Pictures: the road cameras are devices, so getViewPic.do answers a known
 * position with a plain picture made for it (one solid colour); the image service getImge.json
 * sends an uploaded picture (?name=), or the one its inner address names (?imgUrl=) scaled to
 * width x height, cut to that size when cut is true (javax.imageio).
 */
package com.example.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
    /** Paths answered without a logged-in user. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("getVrCode", "login.do",
            "getVCode.do", "weatherInfo.do", "realTimeTraffic.do", "constructionInfo.do",
            "trafficBroadcast.do", "travelBook.do", "LimitLineAndNum.do", "getHplxList.do",
            "getSIllegalTypeList.do", "getSIllegalTypeDefault.do", "agreement", "ifUser",
            "toUpdate", "download", "upload.json", "getImge.json", "getViewPic.do"));
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final long CODE_LIFE = 5 * 60 * 1000L;

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JSONObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    /** cookie → {phone, code, time} of a login code; phone → {code, time} of a registration code. */
    private final Map<String, String[]> cookies = new HashMap<>();
    private final Map<String, String[]> vcodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** sn → {sn, time, owner, kind} of each bound device; kind "p" personal, "c" company. */
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();
    private long ids;

    private static class User {
        final String phone;
        String name = "", cardid = "", bankid = "", bankphone = "", ispolice = "0", ico = "", push = "1";
        boolean registered, pending;
        int integral;
        JSONObject company;
        final JSONArray cars = new JSONArray(), drivers = new JSONArray(), reports = new JSONArray(),
                tips = new JSONArray(), feedback = new JSONArray(), messages = new JSONArray();

        User(String phone) {
            this.phone = phone;
        }
    }

    private Backend(int port) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/backend-seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts the server on 127.0.0.1 (port 0: any free port). */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String key = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1);
            Map<String, String> p = new HashMap<>();
            List<Object[]> parts = new ArrayList<>();
            form(uri.getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, parts);
            } else {
                form(new String(body, UTF_8), p);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Object r;
            try {
                synchronized (this) {
                    r = answer(key, p, parts, tokens.get(ex.getRequestHeaders().getFirst("token")),
                            host == null ? "127.0.0.1:" + port() : host);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = 500;
            }
            byte[] out = r instanceof byte[] ? (byte[]) r
                    : r instanceof JSONObject ? ((JSONObject) r).toJSONString().getBytes(UTF_8) : new byte[0];
            ex.getResponseHeaders().set("Content-Type", r instanceof byte[] ? "application/octet-stream"
                    : "application/json;charset=utf-8");
            ex.sendResponseHeaders(r instanceof Integer ? (Integer) r : 200, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    /** The reply: a JSONObject (200, JSON), byte[] (200, a file) or an Integer HTTP status. */
    private Object answer(String key, Map<String, String> p, List<Object[]> parts, User u, String host) {
        if (u == null && !OPEN.contains(key)) {
            return 401;
        }
        switch (key) {
            // ---- open: codes, login, lists, update, files
            case "getVrCode": {
                String phone = p.get("phoneNum");
                if (!isPhone(phone)) return st(2, "手机号码格式不正确");
                String code = digits(6), cookie = UUID.randomUUID().toString();
                cookies.put(cookie, new String[]{phone, code, String.valueOf(System.currentTimeMillis())});
                return st(1, "验证码已发送").fluentPut("vrCode", code).fluentPut("cookie", cookie);
            }
            case "login.do": {
                String[] c = cookies.get(p.get("cookie"));
                if (c == null || expired(c[2])) return st(3, "验证码已失效，请重新获取");
                if (!c[0].equals(p.get("phoneNum")) || !c[1].equals(p.get("vrCode"))) return st(2, "验证码错误");
                cookies.remove(p.get("cookie"));
                User user = users.computeIfAbsent(c[0], User::new);
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                return st(1, "登录成功").fluentPut("token", token).fluentPut("userInfo", userInfo(user));
            }
            case "getVCode.do": {
                // The code goes back in the reply as well: this stand-in has no SMS gateway.
                String phone = p.get("phone");
                if (!isPhone(phone)) return st(2, "手机号码格式不正确");
                String[] old = vcodes.get(phone);
                if (old != null && System.currentTimeMillis() - Long.parseLong(old[1]) < 60000) {
                    return st(3, "验证码已发送，请60秒后再试");
                }
                String code = digits(6);
                vcodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
                return st(1, "验证码已发送").fluentPut("vcode", code);
            }
            case "weatherInfo.do": {
                JSONArray rota = seed.getJSONArray("limitRota");
                int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
                JSONObject w = new JSONObject(seed.getJSONObject("weather"))
                        .fluentPut("todayRule", rota.getString(day)).fluentPut("tomorrowRule", rota.getString((day + 1) % 7));
                return st(1, "").fluentPut("data", w);
            }
            case "LimitLineAndNum.do": {
                JSONArray list = new JSONArray();
                for (int i = 1; i <= 7; i++) {
                    list.add(new JSONObject().fluentPut("week", WEEK[i % 7])
                            .fluentPut("number", seed.getJSONArray("limitRota").getString(i % 7))
                            .fluentPut("area", seed.getString("limitArea")).fluentPut("time", seed.getString("limitTime")));
                }
                return st(1, "").fluentPut("data", new JSONObject().fluentPut("limitNum", list));
            }
            case "realTimeTraffic.do":
                return st(1, "").fluentPut("data", seed.getJSONArray("realTime"));
            case "constructionInfo.do":
                return st(1, "").fluentPut("constructionInfo", seed.getJSONArray("construction"));
            case "trafficBroadcast.do":
                return st(1, "").fluentPut("trafficList", seed.getJSONArray("broadcast"));
            case "travelBook.do":
                return st(1, "").fluentPut("traveList", seed.getJSONArray("travelBook"));
            case "getHplxList.do":
                return st(1, "").fluentPut("data", seed.getJSONArray("plateTypes"));
            case "getSIllegalTypeList.do":
                return st(1, "").fluentPut("data", seed.getJSONArray("illegalTypes"));
            case "getSIllegalTypeDefault.do":
                return st(1, "").fluentPut("data", illegalType(seed.getString("illegalTypeDefault")));
            case "agreement": {
                String html = seed.getJSONObject("agreements").getString(String.valueOf(p.get("type")));
                return html == null ? st(2, "没有该协议") : st(1, html);
            }
            case "ifUser":
                return new JSONObject().fluentPut("ifUser", seed.getJSONObject("ifUser"));
            case "toUpdate": {
                String own = seed.getString("edition");
                return new JSONObject().fluentPut("edition", own)
                        .fluentPut("toUpdate", older(p.get("edition"), own) ? "2" : "1");
            }
            case "download": {
                byte[] line = ("installer package " + seed.getString("edition") + "\n").getBytes(UTF_8);
                byte[] apk = new byte[64 * 1024];
                for (int i = 0; i < apk.length; i++) apk[i] = line[i % line.length];
                return apk;
            }
            case "upload.json": {
                JSONArray urls = new JSONArray();
                for (Object[] part : parts) {
                    String name = (++ids) + "_" + part[1];
                    files.put(name, (byte[]) part[2]);
                    urls.add(new JSONObject().fluentPut("imgUrl", "http://" + host
                            + "/PalmViolationInfo/getImge.json?name=" + URLEncoder.encode(name, UTF_8)));
                }
                return st(urls.isEmpty() ? 2 : 1, urls.isEmpty() ? "没有上传的文件" : "上传成功").fluentPut("imgUrlList", urls);
            }
            case "getImge.json": {
                if (p.get("imgUrl") == null) {
                    byte[] f = files.get(String.valueOf(p.get("name")));
                    return f == null ? (Object) 404 : f;
                }
                String inner = p.get("imgUrl");
                Map<String, String> q = new HashMap<>();
                form(inner.substring(inner.indexOf('?') + 1), q);
                byte[] f = files.get(String.valueOf(q.get("name")));
                BufferedImage img = f == null ? null : read(f);
                return img == null ? (Object) 404
                        : png(scaled(img, num(p.get("width")), num(p.get("height")), "true".equals(p.get("cut"))));
            }
            case "getViewPic.do": {
                String position = p.get("Name");
                if (find(seed.getJSONArray("realTime"), "position", position) == null) return 404;
                BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(new Color(Color.HSBtoRGB((position.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
                g.fillRect(0, 0, img.getWidth(), img.getHeight());
                g.dispose();
                return png(img);
            }
            // ---- the user
            case "userinfo.do":
                return st(1, "").fluentPut("userInfo", userInfo(u));
            case "userIfoImg.do":
                if (empty(p.get("imgUrl"))) return st(2, "头像地址为空");
                u.ico = p.get("imgUrl");
                return st(1, "修改成功");
            case "userCancel.do":
                users.remove(u.phone);
                tokens.values().removeIf(t -> t == u);
                devices.values().removeIf(d -> d.get("owner") == u);
                return st(1, "注销成功");
            case "getPushInfo.do":
                return st(1, "").fluentPut("push", u.push);
            case "updatePushInfo.do":
                if (!"0".equals(p.get("push")) && !"1".equals(p.get("push"))) return st(2, "参数错误");
                u.push = p.get("push");
                return st(1, "设置成功");
            case "getPushLog.do":
                return st(1, "").fluentPut("data", u.messages);
            case "feedbackInfo.do":
                if (empty(p.get("text"))) return st(2, "请填写反馈内容");
                u.feedback.add(row().fluentPut("text", p.get("text")).fluentPut("contactInfo", p.get("contactInfo")));
                return st(1, "感谢您的反馈");
            // ---- cars and drivers
            case "myCar.do":
                return st(1, "").fluentPut("carList", u.cars);
            case "addCars.do":
                if (empty(p.get("plateNum")) || empty(p.get("engineNum"))) return st(2, "请填写完整的车辆信息");
                if (find(u.cars, "plateNum", p.get("plateNum")) != null) return st(3, "该车辆已添加");
                u.cars.add(row().fluentPut("plateNum", p.get("plateNum")).fluentPut("vehicleType", p.get("vehicleType"))
                        .fluentPut("engineNum", p.get("engineNum")));
                return st(1, "添加成功");
            case "deleteCar.do":
                return u.cars.remove(find(u.cars, "id", p.get("id"))) ? st(1, "删除成功") : st(2, "未找到该车辆");
            case "myDriver.do":
                return st(1, "").fluentPut("driverList", u.drivers);
            case "addDriver.do":
                if (empty(p.get("driverName")) || empty(p.get("fileNum"))) return st(2, "请填写完整的驾驶人信息");
                if (find(u.drivers, "fileNum", p.get("fileNum")) != null) return st(3, "该驾驶人已添加");
                u.drivers.add(row().fluentPut("driverName", p.get("driverName")).fluentPut("fileNum", p.get("fileNum")));
                return st(1, "添加成功").fluentPut("driverList", u.drivers);
            case "deleteDriver.do":
                return u.drivers.remove(find(u.drivers, "id", p.get("id"))) ? st(1, "删除成功") : st(2, "未找到该驾驶人");
            // ---- real-name registration
            case "checkRegUser2.do":
            case "checkRegUser2":
                if (!u.registered) return st(1, "请先完成实名注册");
                return u.pending ? st(2, seed.getString("pendingMsg")).fluentPut("isMsg", 1) : st(2, "");
            case "getSAppuserByOpenidReal":
                return st(1, new JSONObject().fluentPut("name", u.name).fluentPut("cardid", u.cardid)
                        .fluentPut("bankid", u.bankid).fluentPut("bankphone", u.bankphone).fluentPut("appphone", u.phone)
                        .fluentPut("ispolice", u.ispolice).fluentPut("isvolunteer", "0"));
            case "regUserReal.do":
            case "regUserReal": {
                boolean withCode = key.endsWith(".do");
                if (u.registered) return st(2, "您已完成实名注册");
                if (withCode && !codeOk(p.get("bankphone"), p.get("code"))) return st(3, "验证码错误或已失效");
                if (empty(p.get("name")) || !isId(p.get("cardid")) || !isBank(p.get("bankid"))
                        || withCode && !isPhone(p.get("bankphone"))) return st(4, "信息核验未通过");
                for (User other : users.values()) {
                    if (other != u && other.registered && other.cardid.equalsIgnoreCase(p.get("cardid"))) {
                        return st(3, "该身份证号已被注册");
                    }
                }
                u.registered = true;
                u.name = p.get("name");
                u.cardid = p.get("cardid");
                u.bankid = p.get("bankid");
                u.bankphone = withCode ? p.get("bankphone") : u.phone;
                u.ispolice = empty(p.get("ispolice")) ? "0" : p.get("ispolice");
                u.pending = !"0".equals(u.ispolice);
                push(u, "实名注册", "您已完成实名注册");
                return !withCode && u.pending ? st(5, seed.getString("policeNotice")) : st(1, "实名注册成功");
            }
            case "editSAppuserByOpenidReal.do":
                if (!u.registered) return st(3, "请先完成实名注册");
                if (!codeOk(p.get("bankphone"), p.get("code"))) return st(2, "验证码错误或已失效");
                if (empty(p.get("name")) || !isId(p.get("cardid")) || !isBank(p.get("bankid"))) return st(2, "信息核验未通过");
                u.name = p.get("name");
                u.cardid = p.get("cardid");
                u.bankid = p.get("bankid");
                u.bankphone = p.get("bankphone");
                if (!empty(p.get("ispolice")) && !p.get("ispolice").equals(u.ispolice)) {
                    u.ispolice = p.get("ispolice");
                    u.pending = !"0".equals(u.ispolice);
                }
                return st(1, "修改成功");
            case "yldriver":
                return u.registered ? st(3, "已实名认证") : st(1, "请先完成实名认证");
            case "getMyDrive": {
                if (!u.registered) return st(2, "请先完成实名认证");
                String fileNum = u.drivers.isEmpty() ? "" : u.drivers.getJSONObject(0).getString("fileNum");
                return st(1, "").fluentPut("date", new JSONObject().fluentPut("jszNum", u.cardid)
                        .fluentPut("fileNum", fileNum).fluentPut("driverName", u.name).fluentPut("bankCard", u.bankid));
            }
            // ---- reports
            case "reportProblemInfo.do": {
                if (empty(p.get("plattext")) || empty(p.get("illtpic1"))) return st(2, "请填写车牌号并上传违法照片");
                JSONObject r = row();
                for (String f : new String[]{"plattext", "platetype", "wfxw", "illtaddress", "illtlongitude",
                        "illtlatitude", "illtpic1", "illtpic2", "illtpic3", "firsttime", "reporttime", "firsttrialdept"}) {
                    r.put(f, p.get(f));
                }
                JSONObject type = illegalType(p.get("wfxw"));
                r.fluentPut("wfxwName", type == null ? "" : type.getString("name"))
                        .fluentPut("money", type == null ? "0" : type.getString("bonus")).fluentPut("state", "待审核");
                u.reports.add(0, r);
                u.integral += 10;
                push(u, "举报已提交", "您举报的" + p.get("plattext") + "已提交，正在审核");
                return st(1, "举报成功");
            }
            case "queryReportInfoForInterface.do":
            case "queryMyRUserbill.do": {
                int rows = Math.max(1, num(p.getOrDefault("rows", "10"))), page = Math.max(1, num(p.get("page")));
                List<Object> slice = u.reports.subList(Math.min(u.reports.size(), (page - 1) * rows),
                        Math.min(u.reports.size(), page * rows));
                if (slice.isEmpty()) return st(2, "暂无记录");
                // The report list travels in msg (NetManager hands msg on), the bills under data.
                return key.equals("queryReportInfoForInterface.do") ? st(1, new JSONArray(new ArrayList<>(slice)))
                        : st(1, "").fluentPut("data", new JSONArray(new ArrayList<>(slice))).fluentPut("total", u.reports.size());
            }
            case "keyNews.do":
                if (empty(p.get("imgUrl")) || empty(p.get("address"))) return st(2, "请拍摄照片并填写地点");
                u.tips.add(row().fluentPut("imgUrl", p.get("imgUrl")).fluentPut("address", p.get("address"))
                        .fluentPut("situation", p.get("situation")).fluentPut("type", p.get("type")));
                push(u, "爆料已提交", "感谢您的爆料：" + p.get("address"));
                return st(1, "爆料成功");
            // ---- devices and company
            case "bindReal.do":
            case "bind.do": {
                boolean company = key.equals("bind.do");
                if (company && u.company == null) return st(3, "请先注册企业");
                String sn = p.get("sn");
                if (empty(sn)) return st(2, "设备号为空");
                if (devices.containsKey(sn)) return st(2, "该设备已被绑定");
                devices.put(sn, new JSONObject().fluentPut("sn", sn).fluentPut("time", now())
                        .fluentPut("owner", u).fluentPut("kind", company ? "c" : "p"));
                push(u, "设备绑定", "设备" + sn + "绑定成功");
                return st(1, "绑定成功");
            }
            case "getBindReal.do":
                return st(1, "").fluentPut("data", bound(u, "p"));
            case "sLoggerCompanyBindList.do":
                return st(1, "").fluentPut("data", bound(u, "c"));
            case "removeBindReal.do":
            case "unbindSLoggerCompanyBind.do": {
                JSONObject d = devices.get(String.valueOf(p.get("sn")));
                if (d == null || d.get("owner") != u || !d.getString("kind").equals(key.startsWith("remove") ? "p" : "c")) {
                    return st(2, "未找到该设备");
                }
                devices.remove(d.getString("sn"));
                return st(1, "解绑成功");
            }
            case "checkCompany.do":
                if (!u.registered) return st(3, "请先完成实名注册");
                return u.company != null ? st(1, "企业已注册") : st(2, "企业未注册");
            case "regCompany.do":
                if (!u.registered) return st(3, "请先完成实名注册");
                if (u.company != null) return st(2, "企业已注册");
                if (empty(p.get("companyname")) || empty(p.get("companycode")) || empty(p.get("conpanycontact"))
                        || !isPhone(p.get("conpanycontactphone"))) return st(3, "请填写完整的企业信息");
                u.company = new JSONObject();
                for (String f : new String[]{"companyname", "companycode", "conpanycontact", "conpanycontactphone", "companycodefileurl"}) {
                    u.company.put(f, p.get(f));
                }
                return st(1, "企业注册成功");
            case "getCompany.do":
                return u.company == null ? st(2, "企业未注册") : st(1, "").fluentPut("data", u.company);
            case "editCompany.do":
                if (u.company == null) return st(2, "企业未注册");
                if (empty(p.get("conpanycontact")) || !isPhone(p.get("conpanycontactphone"))) return st(3, "请填写负责人姓名和手机号");
                u.company.fluentPut("conpanycontact", p.get("conpanycontact"))
                        .fluentPut("conpanycontactphone", p.get("conpanycontactphone"));
                return st(1, "修改成功");
            default:
                return 404;
        }
    }

    private static JSONObject st(int status, Object msg) {
        return new JSONObject().fluentPut("status", status).fluentPut("msg", msg);
    }

    private JSONObject row() {
        return new JSONObject().fluentPut("id", ++ids).fluentPut("time", now());
    }

    private JSONObject userInfo(User u) {
        return new JSONObject().fluentPut("phoneNum", u.phone).fluentPut("userName", u.phone)
                .fluentPut("userIco", u.ico).fluentPut("carCount", u.cars.size())
                .fluentPut("driverCount", u.drivers.size()).fluentPut("userIntegral", u.integral);
    }

    private JSONObject illegalType(String code) {
        return find(seed.getJSONArray("illegalTypes"), "code", code);
    }

    private JSONArray bound(User u, String kind) {
        JSONArray list = new JSONArray();
        for (JSONObject d : devices.values()) {
            if (d.get("owner") == u && kind.equals(d.get("kind"))) {
                list.add(new JSONObject().fluentPut("sn", d.get("sn")).fluentPut("time", d.get("time")));
            }
        }
        return list;
    }

    /** A push as the push service sent it: its message as JSON text and the time sent. */
    private void push(User u, String title, String text) {
        if ("1".equals(u.push)) {
            JSONObject m = new JSONObject().fluentPut("display_type", "notification").fluentPut("ticker", title)
                    .fluentPut("title", title).fluentPut("text", text).fluentPut("after_open", "go_app")
                    .fluentPut("extra", new JSONObject());
            u.messages.add(0, new JSONObject().fluentPut("sendJson", m.toJSONString()).fluentPut("pushTimeAC", now()));
        }
    }

    /** The picture scaled to fit in w x h or, with cut, to cover it and cut to it (centre kept). */
    private static BufferedImage scaled(BufferedImage img, int w, int h, boolean cut) {
        if (w <= 0 || h <= 0) return img;
        double sx = (double) w / img.getWidth(), sy = (double) h / img.getHeight();
        double s = cut ? Math.max(sx, sy) : Math.min(sx, sy);
        int sw = Math.max(1, (int) Math.round(img.getWidth() * s)), sh = Math.max(1, (int) Math.round(img.getHeight() * s));
        BufferedImage out = new BufferedImage(cut ? w : sw, cut ? h : sh, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(img, (out.getWidth() - sw) / 2, (out.getHeight() - sh) / 2, sw, sh, null);
        g.dispose();
        return out;
    }

    /** The picture in these bytes, or null when they hold none ImageIO reads. */
    private static BufferedImage read(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static JSONObject find(JSONArray list, String field, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (String.valueOf(list.getJSONObject(i).get(field)).equals(value)) return list.getJSONObject(i);
        }
        return null;
    }

    private boolean codeOk(String phone, String code) {
        String[] c = vcodes.get(phone);
        if (c == null || !c[0].equals(code) || expired(c[1])) return false;
        vcodes.remove(phone);
        return true;
    }

    private static boolean expired(String time) {
        return System.currentTimeMillis() - Long.parseLong(time) > CODE_LIFE;
    }

    /** Whether version a (e.g. "1.0.2") is older than b, compared number by number. */
    private static boolean older(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
            if (d != 0) return d < 0;
        }
        return false;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(random.nextInt(10));
        return b.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private static boolean isId(String s) {
        return s != null && s.toUpperCase().matches("\\d{15}|\\d{17}[0-9X]");
    }

    private static boolean isBank(String s) {
        return s != null && s.matches("\\d{12,19}");
    }

    private static void form(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** Splits a multipart/form-data body: fields into p, files as {field, filename, bytes} into parts. */
    private static void multipart(byte[] body, String boundary, Map<String, String> p, List<Object[]> parts) {
        byte[] delim = ("--" + boundary).getBytes(UTF_8);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF_8), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (filename != null) parts.add(new Object[]{name, filename, data});
            else if (name != null) p.put(name, new String(data, UTF_8));
            at = next;
        }
    }

    private static String attr(String head, String attr) {
        int i = head.indexOf(" " + attr + "=\"");
        if (i < 0) i = head.indexOf(";" + attr + "=\"");
        if (i < 0) return null;
        int s = i + attr.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}

/*
 * Stand-in for the SDK's server (sign-in, billing, role data, real-name info), which can't be had
 * here: on the JDK alone, on this machine only, its accounts in stubs/accounts.txt, sessions,
 * orders and roles in memory. Billing always answers unpaid.
 * Run from the project's root: java stubs/SdkServer.java PORT APP_KEY
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SdkServer {

    /** account -> the fields of its line in accounts.txt */
    static final Map<String, String[]> accounts = new HashMap<>();
    static final Map<String, String> sessions = new HashMap<>();
    /** the game's order id -> 0 unpaid, 1 paid */
    static final Map<String, Integer> orders = new HashMap<>();
    static final Map<String, Map<String, String>> roles = new HashMap<>();
    static String appKey;

    public static void main(String[] args) throws Exception {
        appKey = args[1];
        for (String line : Files.readAllLines(Paths.get("stubs", "accounts.txt"), UTF_8)) {
            String[] fields = line.trim().split("\\s+");
            if (!line.startsWith("#") && !line.trim().isEmpty()) accounts.put(fields[0], fields);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
        System.out.println("SDK server stand-in listening on port " + args[0]);
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) params.put(keyValue[0], URLDecoder.decode(keyValue[1], UTF_8));
        }
        byte[] body = answer(exchange.getRequestURI().getPath().substring(1), params).getBytes(UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static synchronized String answer(String path, Map<String, String> params) {
        if (path.equals("login")) {
            String[] account = accounts.get(params.get("account"));
            if (account == null || !account[1].equals(params.get("password"))) return error(1002, "账号或密码错误");
            String token = UUID.randomUUID().toString();
            sessions.put(token, account[0]);
            String logintime = String.valueOf(System.currentTimeMillis() / 1000);
            String sign = md5("username=" + account[2] + "&appkey=" + appKey + "&logintime=" + logintime);
            return ok("\"token\":" + quote(token) + ",\"altUsername\":" + quote(account[2])
                    + ",\"logintime\":" + quote(logintime) + ",\"sign\":" + quote(sign));
        }
        String user = sessions.get(params.get("token"));
        if (user == null) return error(1001, "请先登录");
        String orderId = params.get("orderid");
        switch (path) {
            case "pay":
                orders.put(orderId, 0);
                return error(1004, "订单 " + orderId + " 未支付");
            case "paystatus":
                Integer status = orders.get(orderId);
                return status == null ? error(1003, "订单不存在") : ok("\"status\":" + status);
            case "role":
                params.remove("token");
                roles.put(user, params);
                System.out.println("role of " + user + ": " + params);
                return ok("\"msg\":" + quote("角色 " + params.get("rolename") + " 信息上报成功"));
            case "userinfo":
                String[] account = accounts.get(user);
                int age = Period.between(LocalDate.parse(account[3]), LocalDate.now()).getYears();
                return ok("\"data\":{\"isAuth\":" + Boolean.parseBoolean(account[4]) + ",\"isAdult\":" + (age >= 18)
                        + ",\"isOversea\":" + Boolean.parseBoolean(account[5]) + ",\"age\":" + age + "}");
            default:
                return error(404, "未知接口 " + path);
        }
    }

    static String ok(String fields) {
        return "{\"code\":0," + fields + "}";
    }

    static String error(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + "}";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

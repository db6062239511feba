// Stand-in for the SDK's own server (sign-in and billing service), for tests and the example only.
// Orders stay unpaid until a test calls pay(orderId); role, online and ad/view reports are kept in records.
package com.lorlenix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WyServer implements HttpHandler {

    public final List<Map<String, String>> records = new CopyOnWriteArrayList<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> orders = new ConcurrentHashMap<>();
    private final String broker;
    private final int port;
    private final String base;
    private HttpServer server;

    public WyServer(int port, String broker) {
        this.port = port;
        this.base = "http://localhost:" + port + "/";
        this.broker = broker;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public void pay(String orderId) {
        orders.put(orderId, "paid");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String answer = "<html><body>" + exchange.getRequestURI() + "</body></html>";
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                answer = answer(path, form(body.hasNext() ? body.next() : "")).toString();
            }
        } catch (Exception ex) {
            throw new IOException(ex);
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return fields;
    }

    private JSONObject answer(String path, Map<String, String> p) throws Exception {
        JSONObject data = new JSONObject();
        String error = null;
        String appId = p.get("app_id");
        switch (path) {
            case "init":
                data.put("package_id", "pkg_" + appId).put("product_id", "prod_" + appId)
                        .put("h5_url", base + "h5?app_id=" + appId).put("broker", broker).put("wx_app_id", "wx" + appId);
                break;
            case "login":
            case "login/oauth":
                String account = path.equals("login") ? p.get("account") : p.get("method") + ":" + p.get("param1");
                String password = path.equals("login") ? p.get("password") : "";
                String known = passwords.putIfAbsent(account, password);
                if (known != null && !known.equals(password)) {
                    error = "密码错误";
                } else {
                    data.put("uid", "u" + Math.abs(account.hashCode())).put("token", "t" + System.nanoTime())
                            .put("is_new", known == null);
                }
                break;
            case "realname":
                String id = p.get("id_card");
                if (id.length() != 18) {
                    error = "身份证号错误";
                } else {
                    LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
                    int age = Period.between(birth, LocalDate.now()).getYears();
                    data.put("age", age).put("adult", age >= 18);
                }
                break;
            case "order/create":
                if (p.get("uid").isEmpty() || Integer.parseInt(p.get("price")) <= 0) {
                    error = "订单参数错误";
                } else {
                    String orderId = "order" + (orders.size() + 1);
                    orders.put(orderId, "unpaid");
                    data.put("order_id", orderId).put("url", base + "cashier?order_id=" + orderId)
                            .put("method", p.get("method")).put("extend", p.get("extend"));
                }
                break;
            case "order/check":
                data.put("status", orders.get(p.get("order_id")));
                break;
            default:
                p.put("path", path);
                records.add(p);
        }
        return new JSONObject().put("code", error == null ? 0 : 1).put("msg", error == null ? "ok" : error)
                .put("data", data);
    }
}

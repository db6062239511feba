// Stand-in for the SDK's own server (sign-in and billing service), for tests and the example only.
// Orders stay unpaid until a test calls pay(orderId); other reports are kept in records.
package com.lorlenix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class WyServer implements HttpHandler {
    public final List<String> records = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> orders = new HashMap<>();
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 18089), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void pay(String orderId) {
        orders.put(orderId, "paid");
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String answer = "<html><body>" + path + "</body></html>";
        try {
            if (exchange.getRequestMethod().equals("POST")) {
                String body = new Scanner(exchange.getRequestBody()).next();
                Map<String, String> p = new HashMap<>();
                for (String pair : body.split("&"))
                    p.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
                answer = answer(path, p).toString();
                records.add(path + "?" + body);
            }
            byte[] bytes = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        } catch (Exception ex) {
            throw new IOException(ex);
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws Exception {
        JSONObject data = new JSONObject();
        String error = null;
        String appId = p.get("app_id");
        if (path.equals("init")) {
            data.put("package_id", "pkg_" + appId).put("product_id", "prod_" + appId).put("wx_app_id", "wx" + appId)
                    .put("h5_url", "http://localhost:18089/h5?app_id=" + appId).put("broker", "tcp://localhost:18883");
        } else if (path.startsWith("login")) {
            String account = path.equals("login") ? p.get("account") : p.get("method") + ":" + p.get("param1");
            String password = path.equals("login") ? p.get("password") : "";
            String known = passwords.putIfAbsent(account, password);
            error = known == null || known.equals(password) ? null : "密码错误";
            data.put("uid", "u" + account.hashCode()).put("token", "t" + System.nanoTime()).put("is_new", known == null);
        } else if (path.equals("realname")) {
            String id = p.get("id_card");
            error = id.length() == 18 ? null : "身份证号错误";
            int age = error != null ? 0 : Period.between(LocalDate.parse(id.substring(6, 14),
                    DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
            data.put("age", age).put("adult", age >= 18);
        } else if (path.equals("order/create")) {
            error = p.get("uid").isEmpty() || Integer.parseInt(p.get("price")) <= 0 ? "订单参数错误" : null;
            String orderId = "order" + orders.size();
            orders.put(orderId, error == null ? "unpaid" : "refused");
            data.put("order_id", orderId).put("url", "http://localhost:18089/cashier?order_id=" + orderId)
                    .put("method", p.get("method")).put("extend", p.get("extend"));
        } else if (path.equals("order/check")) {
            data.put("status", orders.get(p.get("order_id")));
        }
        return new JSONObject().put("code", error == null ? 0 : 1).put("msg", error).put("data", data);
    }
}

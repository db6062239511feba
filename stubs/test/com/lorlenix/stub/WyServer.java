// Stand-in for the SDK's own server (sign-in and billing service), for tests and the example only.
// Orders stay unpaid until a test calls pay(orderId); every request is kept in records.
package com.lorlenix.stub;

import com.sun.net.httpserver.*;

import org.json.JSONObject;

import java.net.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class WyServer implements HttpHandler {
    public final List<String> records = new Vector<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> orders = new HashMap<>();
    private HttpServer server;

    public void start() throws Exception {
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
    public synchronized void handle(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            String answer = path;
            if (exchange.getRequestMethod().equals("POST")) {
                String body = new Scanner(exchange.getRequestBody()).next();
                records.add(path + "?" + URLDecoder.decode(body, "UTF-8"));
                Map<String, String> p = new HashMap<>();
                for (String pair : body.split("&"))
                    p.put(pair.split("=")[0], URLDecoder.decode(pair.replaceAll(".*=", ""), "UTF-8"));
                answer = answer(path, p).toString();
            }
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(answer.getBytes("UTF-8"));
            exchange.close();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws Exception {
        JSONObject data = new JSONObject();
        String error = null;
        String id = p.get("app_id");
        if (path.equals("init")) {
            data.put("package_id", "pkg_" + id).put("product_id", "prod_" + id).put("wx_app_id", "wx" + id)
                    .put("h5_url", "http://localhost:18089/h5?app_id=" + id).put("broker", "tcp://localhost:18883");
        } else if (path.startsWith("login")) {
            id = path.equals("login") ? p.get("account") : p.get("method") + ":" + p.get("param1");
            String password = p.getOrDefault("password", "");
            String known = passwords.putIfAbsent(id, password);
            error = known == null || known.equals(password) ? null : "密码错误";
            data.put("uid", "u" + id.hashCode()).put("token", "t" + System.nanoTime()).put("is_new", known == null);
        } else if (path.equals("realname")) {
            id = p.get("id_card");
            error = id.length() == 18 ? null : "身份证号错误";
            int age = error != null ? 0 : Period.between(LocalDate.parse(id.substring(6, 14),
                    DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
            data.put("age", age).put("adult", age >= 18);
        } else if (path.equals("order/create")) {
            error = p.get("uid").isEmpty() || Integer.parseInt(p.get("price")) <= 0 ? "订单参数错误" : null;
            id = "order" + orders.size();
            orders.put(id, error == null ? "unpaid" : "refused");
            data.put("order_id", id).put("url", "http://localhost:18089/cashier?order_id=" + id)
                    .put("extend", p.get("extend"));
        } else if (path.equals("order/check")) {
            data.put("status", orders.get(p.get("order_id")));
        }
        return new JSONObject().put("code", error == null ? 0 : 1).put("msg", error).put("data", data);
    }
}

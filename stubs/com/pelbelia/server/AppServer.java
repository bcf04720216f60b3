package com.pelbelia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the app server: AppServer PORT FOLDER keeps the application in FOLDER/auth.json
 * (status 1 or 2 there stands in for the review) and uploads in FOLDER/files.
 */
public class AppServer {

    public static HttpServer start(int port, File dir) throws IOException {
        File files = new File(dir, "files");
        files.mkdirs();
        File auth = new File(dir, "auth.json");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        String url = "http://localhost:" + server.getAddress().getPort() + "/files/";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            JSONObject query = new JSONObject();
            for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
                String[] kv = (pair + "=").split("=");
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            if (path.equals("/getAuthStatus")) {
                JSONObject obj = JSON.parseObject(auth.exists() ? Files.readString(auth.toPath())
                        : "{status:-1,thumb:'',video:'',video_thumb:'',backwall_list:[]}");
                for (String key : new String[]{"thumb", "video", "video_thumb"}) {
                    obj.put(key + "_format", obj.getString(key).isEmpty() ? "" : url + obj.getString(key));
                }
                List<String> urls = new ArrayList<>();
                for (Object name : obj.getJSONArray("backwall_list")) {
                    urls.add(url + name);
                }
                obj.fluentPut("backwall_list_format", urls).put("auth_type", "author_auth");
                answer(exchange, 0, "", new JSONObject().fluentPut("auth_info", new Object[]{obj}));
            } else if (path.equals("/upload")) {
                String name = UUID.randomUUID() + (query.getString("type").equals("2") ? ".mp4" : ".jpg");
                Files.copy(exchange.getRequestBody(), new File(files, name).toPath());
                answer(exchange, 0, "", name);
            } else if (path.equals("/setAuthorAuth")) {
                query.fluentPut("status", 0).put("backwall_list", query.remove("backwall").toString().split(","));
                Files.writeString(auth.toPath(), query.toJSONString());
                answer(exchange, 0, "Submitted, please wait for the review");
            } else {
                File file = new File(files, new File(path).getName());
                send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, int code, String msg, Object... info) throws IOException {
        send(exchange, 200, new JSONObject().fluentPut("code", code).fluentPut("msg", msg).fluentPut("info", info).toJSONString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }
}

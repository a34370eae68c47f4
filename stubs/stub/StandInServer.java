/*
 * Loads seed.json into memory once, in the constructor, and starts new comment ids after the
 * highest seeded one. Each request then goes through one synchronized handler, so calls change the
 * shared data one at a time, and nothing is written back to the file. A method name it does not
 * know gets a 404 with an empty body. Comment and like lists come back in pages of page_size, and
 * likes are always made as the seed's login_user_id.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend server, which can't be had here. It serves, over HTTP on this
 * machine, the calls that the dynamic detail screen makes through ApiFactory: each request is a
 * POST to /methodName with a JSON array of the arguments, each answer a JSON object with error
 * (0 is success) and error_reason. It works on the data of seed.json beside it, kept in memory.
 */
public class StandInServer {
    /** The port of the api_url string resource. */
    public static final int PORT = 18765;

    static class Person {
        int id;
        String nickname;
    }

    static class Comment {
        int id;
        int user_id;
        String content;
    }

    static class Post {
        String id;
        int user_id;
        String content;
        boolean ringed;
        List<Integer> likes = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
    }

    static class Data {
        int login_user_id;
        int page_size;
        List<Person> users = new ArrayList<>();
        Set<Integer> following = new HashSet<>();
        Set<Integer> blacking = new HashSet<>();
        List<Post> dynamics = new ArrayList<>();
        List<Map<String, String>> reports = new ArrayList<>();
    }

    private static final Set<String> DYNAMIC_METHODS = Set.of("loadDynamicByKey", "loadDynamicListByTag",
            "loadDynamicList", "postDynamicComment", "likeDynamic", "loadRingByTypeAndKey", "loadBaseByKey");

    private final Gson gson = new Gson();
    private final Data data;
    private final HttpServer server;
    private int nextCommentId;

    public StandInServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/stub/seed.json"), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        for (Post post : data.dynamics) {
            for (Comment comment : post.comments) {
                nextCommentId = Math.max(nextCommentId, comment.id);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new StandInServer(PORT);
        System.out.println("Stand-in server at http://127.0.0.1:" + PORT + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonArray args;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            args = JsonParser.parseReader(reader).getAsJsonArray();
        }
        Map<String, Object> answer = answer(exchange.getRequestURI().getPath().substring(1), args);
        byte[] body = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> result(int error, String reason) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", error);
        answer.put("error_reason", reason);
        return answer;
    }

    private static String text(JsonArray args, int index) {
        JsonElement element = args.get(index);
        return element.isJsonNull() ? null : element.getAsString();
    }

    private Person user(int id) {
        for (Person person : data.users) {
            if (person.id == id) {
                return person;
            }
        }
        return null;
    }

    private Post post(String id) {
        for (Post post : data.dynamics) {
            if (post.id.equals(id)) {
                return post;
            }
        }
        return null;
    }

    private Map<String, Object> userFields(Map<String, Object> answer, Person person) {
        answer.put("id", person.id);
        answer.put("nickname", person.nickname);
        answer.put("following", data.following.contains(person.id));
        answer.put("blacking", data.blacking.contains(person.id));
        return answer;
    }

    private Map<String, Object> commentFields(Comment comment) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("id", comment.id);
        fields.put("user_id", comment.user_id);
        fields.put("nickname", user(comment.user_id).nickname);
        fields.put("content", comment.content);
        return fields;
    }

    /** One page of items: page 1 when the page sent has no items yet, else the page after it. */
    private Map<String, Object> page(JsonArray args, String listName, List<?> all, boolean comments) {
        JsonObject sent = args.get(0).getAsJsonObject();
        int page = sent.has(listName) && !sent.get(listName).isJsonNull() ? sent.get("current_page").getAsInt() + 1 : 1;
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = (page - 1) * data.page_size; i < Math.min(all.size(), page * data.page_size); i++) {
            if (comments) {
                items.add(commentFields((Comment) all.get(i)));
            } else {
                Comment like = new Comment();
                like.user_id = (Integer) all.get(i);
                items.add(commentFields(like));
            }
        }
        Map<String, Object> answer = result(0, "OK");
        answer.put(listName, items);
        answer.put("num", all.size());
        answer.put("current_page", page);
        answer.put("total_page", (all.size() + data.page_size - 1) / data.page_size);
        return answer;
    }

    private Map<String, Object> answer(String method, JsonArray args) {
        int login = data.login_user_id;
        switch (method) {
            case "loadCurrentUser":
                return userFields(result(0, "OK"), user(login));
            case "loadBaseById":
            case "loadBaseByCount":
            case "postGeneralById":
            case "postGeneralByCount": {
                Person person = user(args.get(0).getAsInt());
                if (person == null) {
                    return result(1, "No such user");
                }
                Set<Integer> set = method.startsWith("load") ? data.following : data.blacking;
                boolean add = method.endsWith("ById");
                if (add) {
                    set.add(person.id);
                } else {
                    set.remove(person.id);
                }
                String[] words = method.startsWith("load") ? new String[]{"Followed ", "Unfollowed "} : new String[]{"Blocked ", "Unblocked "};
                return result(0, (add ? words[0] : words[1]) + person.nickname);
            }
            case "postBaseByParams": {
                Map<String, String> report = new LinkedHashMap<>();
                args.get(0).getAsJsonObject().entrySet().forEach(e -> report.put(e.getKey(), e.getValue().getAsString()));
                if (report.get("scene_id") == null || report.get("scene_id").isEmpty()) {
                    return result(1, "Nothing to report");
                }
                data.reports.add(report);
                return result(0, "Reported, thank you");
            }
            case "loadDynamicComment":
                for (Post post : data.dynamics) {
                    if (post.comments.removeIf(c -> String.valueOf(c.id).equals(text(args, 0)))) {
                        Map<String, Object> answer = result(0, "Comment deleted");
                        answer.put("num", String.valueOf(post.comments.size()));
                        return answer;
                    }
                }
                return result(1, "No such comment");
            default:
                break;
        }
        if (!DYNAMIC_METHODS.contains(method)) {
            return null;
        }
        // The rest name a dynamic: loadDynamicList* take the page first, loadRingByTypeAndKey its third.
        Post post = post(text(args, method.startsWith("loadDynamicList") ? 1 : method.equals("loadRingByTypeAndKey") ? 2 : 0));
        if (post == null) {
            return result(1, "This dynamic does not exist");
        }
        switch (method) {
            case "loadDynamicByKey": {
                Map<String, Object> answer = result(0, "OK");
                answer.put("id", post.id);
                answer.put("content", post.content);
                answer.put("user", userFields(new LinkedHashMap<>(), user(post.user_id)));
                answer.put("like_num", String.valueOf(post.likes.size()));
                answer.put("comment_num", String.valueOf(post.comments.size()));
                answer.put("is_like", post.likes.contains(login));
                answer.put("is_ringed", post.ringed);
                return answer;
            }
            case "loadDynamicListByTag":
                return page(args, "feed_comments", post.comments, true);
            case "loadDynamicList":
                return page(args, "feed_likes", post.likes, false);
            case "postDynamicComment": {
                String content = text(args, 2);
                if (content == null || content.trim().isEmpty()) {
                    return result(1, "A comment can't be empty");
                }
                Comment comment = new Comment();
                comment.id = ++nextCommentId;
                comment.user_id = Integer.parseInt(text(args, 1));
                // A reply names the user it answers.
                comment.content = text(args, 3) == null ? content : "@" + text(args, 4) + " " + content;
                post.comments.add(comment);
                Map<String, Object> answer = commentFields(comment);
                answer.putAll(result(0, "Comment posted"));
                answer.put("num", String.valueOf(post.comments.size()));
                return answer;
            }
            case "likeDynamic": {
                if (post.likes.contains(login)) {
                    return result(1, "You already like this");
                }
                post.likes.add(login);
                Map<String, Object> answer = result(0, "Liked");
                answer.put("like_num", String.valueOf(post.likes.size()));
                return answer;
            }
            case "loadRingByTypeAndKey":
                post.ringed = true;
                return result(0, "Rang " + user(post.user_id).nickname);
            default:
                data.dynamics.remove(post);
                return result(0, "Dynamic deleted");
        }
    }
}

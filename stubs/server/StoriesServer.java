// Stand-in for the stories/definitions server of the dictionary app, used by runs and tests on this machine.
// Run: java stubs/server/StoriesServer.java [port] [folder]   (defaults: 8080, stubs/server/data)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoriesServer {
    private static final Pattern WORD = Pattern.compile("\\p{L}+(?:['\u2019]\\p{L}+)*");

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        File stories = new File(folder, "stories");
        server.createContext("/", ex -> send(ex, 404, "text/plain", "not found"));
        server.createContext("/list.html", ex -> {
            String[] names = stories.list((dir, name) -> name.endsWith(".html"));
            if (names == null) names = new String[0];
            Arrays.sort(names);
            List<String> quoted = new ArrayList<>();
            for (String n : names) quoted.add("\"" + n.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
            send(ex, 200, "application/json", "[" + String.join(",", quoted) + "]");
        });
        server.createContext("/read_story.html", ex -> {
            String book = param(ex, "book");
            File file = book == null ? null : new File(stories, book);
            if (file == null || book.contains("/") || book.contains("\\") || book.contains("..")
                    || !book.endsWith(".html") || !file.isFile()) {
                send(ex, 404, "text/plain", "not found");
                return;
            }
            send(ex, 200, "text/html", storyPage(Files.readString(file.toPath(), StandardCharsets.UTF_8)));
        });
        server.createContext("/definitions.html", ex -> lookup(ex, new File(folder, "words.txt"), 1));
        server.createContext("/examples.html", ex -> lookup(ex, new File(folder, "words.txt"), 2));
        server.setExecutor(null);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "stubs/server/data");
        HttpServer server = start(port, folder);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Answers column 1 (definitions) or 2 (examples) of words.txt for ?word=W, or 404. */
    private static void lookup(HttpExchange ex, File wordsFile, int column) throws IOException {
        String word = param(ex, "word");
        if (word != null && wordsFile.isFile()) {
            word = word.trim().toLowerCase();
            for (String line : Files.readAllLines(wordsFile.toPath(), StandardCharsets.UTF_8)) {
                if (line.startsWith("#")) continue;
                String[] cols = line.split("\t", -1);
                if (cols.length > column && cols[0].trim().toLowerCase().equals(word) && !cols[column].isBlank()) {
                    send(ex, 200, "application/json", cols[column].trim());
                    return;
                }
            }
        }
        send(ex, 404, "text/plain", "not found");
    }

    /** Turns a plain-text story (title line, then paragraphs) into a page with clickable words. */
    static String storyPage(String text) {
        String[] lines = text.replace("\r", "").split("\n", -1);
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=utf-8>\n")
                .append("<meta name=viewport content=\"width=device-width, initial-scale=1\">\n")
                .append("<title>").append(escape(lines[0].trim())).append("</title></head><body>\n")
                .append("<h2>").append(words(lines[0].trim())).append("</h2>\n");
        StringBuilder para = new StringBuilder();
        for (int i = 1; i <= lines.length; i++) {
            String line = i < lines.length ? lines[i].trim() : "";
            if (!line.isEmpty()) {
                para.append(para.length() > 0 ? " " : "").append(line);
            } else if (para.length() > 0) {
                html.append("<p>").append(words(para.toString())).append("</p>\n");
                para.setLength(0);
            }
        }
        return html.append("</body></html>\n").toString();
    }

    /** Wraps every word in a span calling app.meaning('word'); everything else is only escaped. */
    private static String words(String text) {
        StringBuilder out = new StringBuilder();
        Matcher m = WORD.matcher(text);
        int last = 0;
        while (m.find()) {
            out.append(escape(text.substring(last, m.start())));
            String js = m.group().toLowerCase().replace("\\", "\\\\").replace("'", "\\'");
            out.append("<span onclick=\"app.meaning('").append(escape(js)).append("')\">")
                    .append(escape(m.group())).append("</span>");
            last = m.end();
        }
        return out.append(escape(text.substring(last))).toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String param(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getRawQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (key.equals(name)) return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

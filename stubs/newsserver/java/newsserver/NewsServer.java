// Stand-in for the app's news web service, used by the tests and the README's start command.
package newsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Answers form-encoded request bodies sent to /json/ from news.json, which is read once at start,
 * and serves files under /files/ from the files folder, listening on the loopback address only.
 * News, album and photo lists are filtered from that data, and image and download names become
 * absolute /files/ URLs built from the request's Host header. Some lists are paged by the page and
 * limit fields. Unknown paths, unknown operations and missing news give 404, a runtime error while
 * answering /json/ gives 500, and a file path outside the files folder gives 404.
 */
public class NewsServer {
	private static final String EMPTY = "{totalCounts:0}";
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public final JsonObject data;
	private final Path files;
	private final HttpServer server;

	private NewsServer(Path dir, int port) throws IOException {
		data = JsonParser.parseString(Files.readString(dir.resolve("news.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		files = dir.resolve("files").toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/json/", this::json);
		server.createContext("/files/", this::file);
		server.start();
	}

	public static NewsServer start(int port) throws IOException {
		return new NewsServer(Paths.get(System.getProperty("newsserver.data", "stubs/newsserver/data")), port);
	}

	public void stop() {
		server.stop(0);
	}

	private void json(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort());
			String answer = null;
			if (path.equals("/json/sys/utility.asmx/CheckUpdate"))
				answer = checkUpdate(form, base);
			else if (path.startsWith("/json/news.asmx/"))
				answer = operate(path.substring("/json/news.asmx/".length()), form, base);
			if (answer == null)
				send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
			else
				send(ex, 200, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain; charset=utf-8", ("error: " + e + "\n").getBytes(StandardCharsets.UTF_8));
		}
	}

	private String operate(String op, Map<String, String> f, String base) {
		switch (op) {
		case "GetNewsListForTag":
			return page(news(base, n -> hasTag(n, f.get("TagID"))), f);
		case "GetQQGK":
			return page(news(base, n -> hasTag(n, "1") || hasTag(n, "2")), Map.of());
		case "GetTZXY":
			return page(news(base, n -> hasTag(n, "4") || hasTag(n, "6") || hasTag(n, "7")), Map.of());
		case "GetNewsInfo_new":
			for (JsonElement e : list("news")) {
				JsonObject n = e.getAsJsonObject();
				if (!n.get("id").getAsString().equals(f.get("NewsID")))
					continue;
				JsonObject o = new JsonObject();
				o.add("id", n.get("id"));
				for (String k : List.of("Title", "Author", "Source", "Info", "AddTime", "Hits", "ListImg", "Summary"))
					o.addProperty(k, k.equals("ListImg") ? url(base, str(n, k)) : str(n, k));
				o.addProperty("TagIDs", str(n, "tagids"));
				return GSON.toJson(o);
			}
			return null;
		case "GetTp":
			return page(pick("albums", a -> true, base, "ID", "PID", "Name", "Path"), f);
		case "GetTpNext": {
			JsonArray out = pick("sets", s -> str(s, "PID").equals(f.get("id")), base, "ID", "PID", "Name", "Count", "Path");
			for (JsonElement e : out) {
				JsonObject s = e.getAsJsonObject();
				s.addProperty("Count", String.valueOf(pick("photos", p -> str(p, "ClsID").equals(str(s, "ID")), base).size()));
			}
			return page(out, f);
		}
		case "GetTpList":
			return page(pick("photos", p -> str(p, "ClsID").equals(f.get("id")), base, "ID", "ClsID", "XH", "Path", "Name", "Remark", "FM"), Map.of());
		default:
			return null;
		}
	}

	private String checkUpdate(Map<String, String> f, String base) {
		String now = f.getOrDefault("NowVersion", "");
		JsonObject newest = null;
		for (JsonElement e : list("versions"))
			if (newest == null || compare(str(e.getAsJsonObject(), "VersionNumber"), str(newest, "VersionNumber")) > 0)
				newest = e.getAsJsonObject();
		boolean newer = newest != null && compare(str(newest, "VersionNumber"), now) > 0;
		JsonObject o = new JsonObject();
		o.addProperty("success", "true");
		o.addProperty("VersionNumber", newer ? str(newest, "VersionNumber") : now);
		o.addProperty("DownloadUrl", newer ? url(base, str(newest, "file")) : "");
		return GSON.toJson(o);
	}

	/** Compares dotted version numbers numerically; an empty one is older than anything. */
	static int compare(String a, String b) {
		if (a.isEmpty() || b.isEmpty())
			return Boolean.compare(!a.isEmpty(), !b.isEmpty());
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Long.compare(num(i < x.length ? x[i] : "0"), num(i < y.length ? y[i] : "0"));
			if (c != 0)
				return c;
		}
		return 0;
	}

	private static long num(String s) {
		String d = s.replaceAll("\\D", "");
		return d.isEmpty() ? 0 : Long.parseLong(d.length() > 18 ? d.substring(0, 18) : d);
	}

	private JsonArray news(String base, Predicate<JsonObject> which) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list("news")) {
			JsonObject n = e.getAsJsonObject();
			if (!which.test(n))
				continue;
			JsonObject o = new JsonObject();
			o.add("id", n.get("id"));
			o.addProperty("Title", str(n, "Title"));
			o.addProperty("Summary", str(n, "Summary"));
			o.addProperty("ListImg", url(base, str(n, "ListImg")));
			o.addProperty("tagids", str(n, "tagids"));
			out.add(o);
		}
		return out;
	}

	/** The entries of a data list that match, copied with the given fields (a Path made absolute). */
	private JsonArray pick(String name, Predicate<JsonObject> which, String base, String... fields) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list(name)) {
			JsonObject s = e.getAsJsonObject(), o = new JsonObject();
			if (!which.test(s))
				continue;
			for (String k : fields)
				o.addProperty(k, k.equals("Path") ? url(base, str(s, k)) : str(s, k));
			out.add(o);
		}
		return out;
	}

	/** The whole collection empty: {totalCounts:0}; else the 1-based page (all when no limit). */
	private static String page(JsonArray all, Map<String, String> f) {
		if (all.isEmpty())
			return EMPTY;
		int page = Math.max(1, integer(f.get("page"), 1)), limit = integer(f.get("limit"), 0);
		if (limit <= 0)
			return GSON.toJson(all);
		JsonArray out = new JsonArray();
		for (long i = (long) (page - 1) * limit; i < Math.min(all.size(), (long) page * limit); i++)
			out.add(all.get((int) i));
		return GSON.toJson(out);
	}

	private static int integer(String s, int otherwise) {
		try {
			return s == null ? otherwise : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static boolean hasTag(JsonObject n, String tag) {
		if (tag == null)
			return false;
		for (String t : str(n, "tagids").split(","))
			if (t.trim().equals(tag.trim()))
				return true;
		return false;
	}

	private JsonArray list(String name) {
		JsonElement e = data.get(name);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	private static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static String url(String base, String name) {
		return name.isEmpty() || name.matches("(?i)https?://.*") ? name : base + "/files/" + name;
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> m = new HashMap<>();
		if (form != null)
			for (String pair : form.split("&"))
				if (!pair.isEmpty()) {
					int i = pair.indexOf('=');
					String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
					m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
				}
		return m;
	}

	private void file(HttpExchange ex) throws IOException {
		Path p = files.resolve(ex.getRequestURI().getPath().substring("/files/".length())).normalize();
		if (!p.startsWith(files) || !Files.isRegularFile(p)) {
			send(ex, 404, "text/plain; charset=utf-8", "no such file\n".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String n = p.getFileName().toString();
		send(ex, 200, n.endsWith(".png") ? "image/png" : n.endsWith(".apk") ? "application/vnd.android.package-archive"
				: "application/octet-stream", Files.readAllBytes(p));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}

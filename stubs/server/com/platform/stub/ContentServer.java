/*
 * Stand-in for the comic content server, test code only. A small HTTP server on 127.0.0.1 that
 * the app reaches through the JVM's proxy setting (http.proxyHost / http.proxyPort), so it answers
 * the absolute-form requests a proxy receives, for the app's hosts: the JSON API on
 * api.comic-server.example, the article pages on h5.example, and the pictures and videos on
 * img.comic-server.example that its own answers hand out. Every answer is computed from
 * catalogue.json (on the test classpath) and the request. Pictures are small solid-colour PNGs
 * made from their URL; videos are a short placeholder body, not playable media.
 */
package com.platform.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * catalogue.json is parsed once into data and shared by all request threads. Afterwards only the
 * jokes' commend counts change, and both that write and the copying of a jokes page happen under
 * the data lock.
 */
public class ContentServer {

	static final String API_HOST = "api.comic-server.example";
	static final String H5_HOST = "h5.example";
	static final String IMG_HOST = "img.comic-server.example";
	static final String IMG = "http://" + IMG_HOST;
	/**
	 * Captures the numeric headline id from an article path, e.g.
	 * "/index.php/Index/zxdetail1/id/12.html" gives "12". The whole path must match.
	 */
	static final Pattern ARTICLE = Pattern.compile("/index\\.php/Index/zxdetail1/id/(\\d+)\\.html");

	private final HttpServer server;
	private final ExecutorService pool;
	private final JsonObject data;

	private ContentServer(int port) throws IOException {
		// If catalogue.json is not on the classpath, getResourceAsStream gives null and the
		// InputStreamReader constructor throws, so construction fails before any socket is bound.
		try (Reader in = new InputStreamReader(ContentServer.class.getResourceAsStream("/catalogue.json"),
				StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
		// Binds to the loopback address only. Port 0 lets the system choose a free port, which
		// getPort reads back.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// Handler threads are daemons, so an open pool does not on its own keep a test JVM alive.
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "content-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		// One context at "/" routes every path to handle, which then dispatches on the host name.
		server.createContext("/", this::handle);
	}

	/** Starts on a free port. */
	public static ContentServer start() throws IOException {
		return start(0);
	}

	/** Starts on the given port (0: a free one) and prints where it listens. */
	public static ContentServer start(int port) throws IOException {
		ContentServer s = new ContentServer(port);
		s.server.start();
		System.out.println("ContentServer listening on 127.0.0.1:" + s.getPort()
				+ " (use it as http.proxyHost=127.0.0.1 http.proxyPort=" + s.getPort() + ")");
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		// stop(0) closes the listener without waiting for open exchanges, and shutdownNow then
		// interrupts any handler threads still running.
		pool.shutdownNow();
	}

	/** Runs until the process is ended; the optional argument is the port. */
	public static void main(String[] args) throws IOException {
		// The optional argument must be decimal; otherwise parseInt throws before anything is
		// bound.
		start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			// A proxied request carries an absolute URI with its host. A direct request has only a
			// path, so the Host header is used instead, with any ":port" suffix removed
			// ("h5.example:80" gives "h5.example").
			if (host == null) {
				String h = ex.getRequestHeaders().getFirst("Host");
				host = h == null ? "" : h.replaceFirst(":\\d*$", "");
			}
			String path = uri.getPath() == null ? "" : uri.getPath();
			byte[] body = null;
			String type = null;
			if (API_HOST.equals(host) && path.startsWith("/api/mh/")) {
				// Strips the 8-character "/api/mh/" prefix, so "/api/mh/getJokes.php" selects
				// "getJokes.php".
				JsonElement json = api(path.substring(8), query(uri.getRawQuery()));
				if (json != null) {
					body = json.toString().getBytes(StandardCharsets.UTF_8);
					type = "application/json; charset=utf-8";
				}
			} else if (H5_HOST.equals(host)) {
				Matcher m = ARTICLE.matcher(path);
				JsonObject h = m.matches() ? find("headlines", m.group(1)) : null;
				if (h != null) {
					body = article(h).getBytes(StandardCharsets.UTF_8);
					type = "text/html; charset=utf-8";
				}
			} else if (IMG_HOST.equals(host)) {
				if (path.endsWith(".png")) {
					// Covers, wide news pictures and anything under /video/ become 160×90
					// landscape images; all other pictures are 90×120 portrait.
					boolean wide = path.contains("cover") || path.contains("wide") || path.startsWith("/video/");
					body = png(IMG + path, wide ? 160 : 90, wide ? 90 : 120);
					type = "image/png";
				} else if (path.endsWith(".mp4")) {
					body = ("placeholder video " + path).getBytes(StandardCharsets.UTF_8);
					type = "video/mp4";
				}
			}
			if (body == null) {
				// A length of -1 sends no body. Unknown hosts, unmatched paths, unknown articles
				// and null API answers all end here with 404.
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.getResponseHeaders().set("Content-Type", type);
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
			}
		} finally {
			// Closing in finally ends the exchange even when building the body throws.
			ex.close();
		}
	}

	/** The answer of one API path, or null for an unknown path. */
	private JsonElement api(String name, Map<String, String> q) {
		// A missing or non-numeric page means 0. A missing limit means Integer.MAX_VALUE, so
		// page() returns the whole list.
		int page = num(q.get("page"), 0);
		int limit = num(q.get("limit"), Integer.MAX_VALUE);
		// Only the leading digits of id count, so "4null" looks up id "4", and a missing id
		// becomes "".
		String id = digits(q.get("id"));
		String key = q.containsKey("key") ? q.get("key") : "";
		List<JsonObject> comics = list("comics");
		switch (name) {
		case "getCartoonHomePageAll.php":
			return home();
		case "getCarouselFigure.php":
			return page(carousel(), page, limit);
		case "getBoutique.php":
			return page(comicItems(comics), page, limit);
		case "getCartoonRankingMore.php":
			// type 1: 人气（ranking）; type 4 and others: 收藏（fav）
			return page(comicItems(sorted(comics, num(q.get("type"), 1) == 1 ? "ranking" : "fav")), page, limit);
		case "getCartoonNew.php":
			return page(comicItems(sorted(comics, "upd")), page, limit);
		case "getClassification.php":
			return categories();
		case "getClassificationCartoon.php":
			// Category and author must equal the field exactly, while the name search matches a
			// substring. An empty key therefore returns every comic for the name search.
			return page(comicItems(where(comics, "cat", id, false)), page, limit);
		case "getSearchCartoon.php":
			return page(comicItems(where(comics, "name", key, true)), page, limit);
		case "getSearchAuthor.php":
			return page(comicItems(where(comics, "author", key, false)), page, limit);
		case "getCartoonInfo.php":
			return detail(find("comics", id));
		case "getCartoonChapter.php":
			// "number" picks a 1-based chapter; 0, a missing value or an out-of-range number gives
			// an empty list.
			return page(chapterPages(find("comics", id), num(q.get("number"), 0)), page, limit);
		case "getSearch.php":
			JsonArray words = new JsonArray();
			for (JsonElement w : data.getAsJsonArray("keywords")) {
				JsonObject o = new JsonObject();
				o.add("name", w);
				words.add(o);
			}
			return words;
		case "getConsultation.php":
			List<JsonObject> headlines = new ArrayList<>();
			for (JsonObject h : list("headlines")) {
				headlines.add(headline(h));
			}
			return page(headlines, page, limit);
		case "getJokes.php":
			synchronized (data) {
				// The page is deep-copied under the lock, so a concurrent praise cannot change a
				// count while the answer is being serialised.
				return page(list("jokes"), page, limit).deepCopy();
			}
		case "getPraiseJokes.php":
			JsonObject joke = find("jokes", id);
			if (joke != null) {
				synchronized (data) {
					// The count is raised in the shared catalogue, so later getJokes answers show
					// it. Status 1 means the joke existed, 0 that it did not.
					joke.addProperty("commend", joke.get("commend").getAsInt() + 1);
				}
			}
			JsonObject status = new JsonObject();
			status.addProperty("status", joke == null ? 0 : 1);
			return status;
		case "getCartoonWallpaper.php":
			List<JsonObject> walls = new ArrayList<>();
			for (JsonObject w : list("wallpapers")) {
				JsonObject o = copy(w, "id", "title", "classify");
				o.addProperty("picture_x", IMG + "/wallpaper/" + str(w, "id") + "/small.png");
				o.addProperty("picture_d", IMG + "/wallpaper/" + str(w, "id") + ".png");
				walls.add(o);
			}
			return page(walls, page, limit);
		case "getVideoClassification.php":
			List<JsonObject> albums = new ArrayList<>();
			for (JsonObject a : list("albums")) {
				JsonObject o = copy(a, "id", "name", "update", "favCount");
				// total is the album's video count, sent as a string.
				o.addProperty("total", String.valueOf(a.getAsJsonArray("videos").size()));
				o.addProperty("picture", IMG + "/video/" + str(a, "id") + ".png");
				albums.add(o);
			}
			return page(albums, page, limit);
		case "getVideo.php":
			return page(videos(find("albums", id)), page, limit);
		// A null answer makes handle reply 404.
		default:
			return null;
		}
	}

	private JsonObject home() {
		JsonObject sections = data.getAsJsonObject("sections");
		List<JsonObject> comics = list("comics");
		JsonObject o = new JsonObject();
		// The home carousel carries the whole carousel list, without paging.
		o.add("carousel_figure", page(carousel(), 0, Integer.MAX_VALUE));
		o.add("boutiques", section(sections, "boutiques", "boutique", comics));
		o.add("rankings", section(sections, "rankings", "ranking", sorted(comics, "ranking")));
		o.add("news", section(sections, "news", "new", sorted(comics, "upd")));
		o.add("classification", categories());
		return o;
	}

	/** A home section: its name and the first 6 comics of the list behind its "更多". */
	private JsonObject section(JsonObject sections, String name, String arrayKey, List<JsonObject> comics) {
		JsonObject o = new JsonObject();
		o.add("name", sections.get(name));
		// Page 0 with limit 6 keeps at most the first six comics, in the order of the list passed
		// in.
		o.add(arrayKey, page(comicItems(comics), 0, 6));
		return o;
	}

	/** Carousel entries: style 1 a comic, style 2 a headline (article), style 3 a video album. */
	private List<JsonObject> carousel() {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject c : list("carousel")) {
			int style = c.get("style").getAsInt();
			String id = str(c, "id");
			JsonObject o;
			// The style decides which catalogue list the id is looked up in; any style other than
			// 1 or 2 is treated as a video album.
			if (style == 1) {
				o = comicItem(find("comics", id));
			} else if (style == 2) {
				JsonObject h = find("headlines", id);
				o = copy(h, "id");
				o.add("name", h.get("title"));
				o.addProperty("cover", IMG + "/news/" + id + "/wide.png");
			} else {
				o = copy(find("albums", id), "id", "name");
				o.addProperty("cover", IMG + "/video/" + id + ".png");
			}
			// The style is added after the fields are copied, so every entry carries it whatever
			// its kind.
			o.addProperty("style", style);
			items.add(o);
		}
		return items;
	}

	private JsonArray categories() {
		JsonArray a = new JsonArray();
		for (JsonObject c : list("categories")) {
			JsonObject o = copy(c, "id", "name");
			o.addProperty("icon", IMG + "/category/" + str(c, "id") + ".png");
			a.add(o);
		}
		return a;
	}

	private List<JsonObject> comicItems(List<JsonObject> comics) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject c : comics) {
			items.add(comicItem(c));
		}
		return items;
	}

	private JsonObject comicItem(JsonObject c) {
		JsonObject o = copy(c, "id", "name", "author", "theme", "state", "ranking", "introduction");
		o.addProperty("icon", IMG + "/comic/" + str(c, "id") + "/icon.png");
		o.addProperty("cover", IMG + "/comic/" + str(c, "id") + "/cover.png");
		return o;
	}

	/** getCartoonInfo: the comic's header and its chapters; {} for an unknown comic. */
	private JsonObject detail(JsonObject c) {
		if (c == null) {
			return new JsonObject();
		}
		// The detail carries no id field; the icon URL is built from the id instead.
		JsonObject o = copy(c, "name", "author", "theme", "state", "ranking", "introduction");
		o.addProperty("icon", IMG + "/comic/" + str(c, "id") + "/icon.png");
		JsonArray chapters = new JsonArray();
		// "ch" holds one page count per chapter, and its length sets the chapter count. For
		// example, ch [12, 8] gives 第1话 and 第2话, with numbers "1" and "2" and order 1 and 2.
		for (int n = 1; n <= c.getAsJsonArray("ch").size(); n++) {
			JsonObject ch = new JsonObject();
			ch.addProperty("title", "第" + n + "话");
			ch.addProperty("number", String.valueOf(n));
			ch.addProperty("order", n);
			chapters.add(ch);
		}
		o.add("chapter", chapters);
		return o;
	}

	/** getCartoonChapter: the page pictures of chapter n (1-based); none for an unknown one. */
	private List<JsonObject> chapterPages(JsonObject c, int n) {
		List<JsonObject> pages = new ArrayList<>();
		JsonArray counts = c == null ? new JsonArray() : c.getAsJsonArray("ch");
		if (n >= 1 && n <= counts.size()) {
			// counts.get(n - 1) is chapter n's page count. Its pages are /comic/<id>/<n>/<i>.png,
			// with i counting from 1.
			for (int i = 1; i <= counts.get(n - 1).getAsInt(); i++) {
				JsonObject o = new JsonObject();
				o.addProperty("icon", IMG + "/comic/" + str(c, "id") + "/" + n + "/" + i + ".png");
				pages.add(o);
			}
		}
		return pages;
	}

	private List<JsonObject> videos(JsonObject album) {
		List<JsonObject> items = new ArrayList<>();
		if (album != null) {
			JsonArray videos = album.getAsJsonArray("videos");
			for (int i = 0; i < videos.size(); i++) {
				JsonObject v = videos.get(i).getAsJsonObject();
				// A video id is the album id followed by a two-digit index starting at 01, so
				// album 7's third video is "703". Its picture and mp4 URLs lie under /video/,
				// where handle serves a wide PNG and the placeholder body.
				String vid = str(album, "id") + String.format("%02d", i + 1);
				JsonObject o = copy(v, "title", "duration", "watchCount", "favCount");
				o.addProperty("id", vid);
				o.addProperty("imgUrl", IMG + "/video/" + str(album, "id") + "/" + vid + ".png");
				o.addProperty("url", IMG + "/video/" + str(album, "id") + "/" + vid + ".mp4");
				o.addProperty("total", String.valueOf(videos.size()));
				items.add(o);
			}
		}
		return items;
	}

	private JsonObject headline(JsonObject h) {
		JsonObject o = copy(h, "id", "title", "createtime", "newsauthor_content", "newstype_content", "popularity");
		o.addProperty("cover", IMG + "/news/" + str(h, "id") + ".png");
		o.addProperty("l_picture", IMG + "/news/" + str(h, "id") + "/wide.png");
		return o;
	}

	/** The article page; it hands its id and title to the app's zixun bridge while loading. */
	private static String article(JsonObject h) {
		// Catalogue text is escaped before it goes into the markup; the title is escaped once and
		// used twice.
		String title = html(str(h, "title"));
		// Gson writes the title as a quoted, escaped JavaScript string. The id goes in unquoted,
		// which works because ARTICLE only lets digit ids reach this method.
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
				+ "<h3>" + title + "</h3><p>" + html(str(h, "newsauthor_content")) + " " + html(str(h, "createtime"))
				+ "</p><img src=\"" + IMG + "/news/" + str(h, "id") + "/wide.png\" width=\"100%\"><p>"
				+ html(str(h, "text")) + "</p><script>if(window.zixun){zixun.setid(" + str(h, "id") + ","
				+ new Gson().toJson(str(h, "title")) + ");}</script></body></html>";
	}

	// ---- helpers ----

	private List<JsonObject> list(String name) {
		List<JsonObject> items = new ArrayList<>();
		// Returns the catalogue's own objects rather than copies, so a change made through them,
		// such as a commend increment, changes the shared data.
		for (JsonElement e : data.getAsJsonArray(name)) {
			items.add(e.getAsJsonObject());
		}
		return items;
	}

	private JsonObject find(String name, String id) {
		for (JsonObject o : list(name)) {
			// A linear scan comparing ids as strings; the first match wins, and null means no
			// match.
			if (str(o, "id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** Highest value of the field first; equal values keep the file order. */
	private static List<JsonObject> sorted(List<JsonObject> items, final String field) {
		List<JsonObject> s = new ArrayList<>(items);
		// Collections.sort is stable, so reversing the comparator puts the highest values first
		// while equal values keep file order. Every item needs the field as a number, or getAsLong
		// throws.
		Collections.sort(s, Comparator.comparingLong((JsonObject o) -> o.get(field).getAsLong()).reversed());
		return s;
	}

	private static List<JsonObject> where(List<JsonObject> items, String field, String value, boolean contains) {
		List<JsonObject> s = new ArrayList<>();
		for (JsonObject o : items) {
			String v = str(o, field);
			// str gives "" for a missing field, so an exact match on "" selects only items lacking
			// the field or holding an empty value.
			if (contains ? v.contains(value) : v.equals(value)) {
				s.add(o);
			}
		}
		return s;
	}

	/** Items [page*limit, page*limit+limit); [] past the end. */
	private static JsonArray page(List<JsonObject> items, int page, int limit) {
		JsonArray a = new JsonArray();
		// The product is computed in long, because page × limit can exceed int (page 1 with no
		// limit). For example, page 2 with limit 20 covers indices 40 to 59; the loop also stops
		// at the list size.
		long from = (long) page * limit;
		for (long i = from; i < items.size() && i < from + limit; i++) {
			a.add(items.get((int) i));
		}
		return a;
	}

	private static JsonObject copy(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			// Absent keys and JSON nulls are left out instead of being copied as null.
			if (from.has(k) && !from.get(k).isJsonNull()) {
				o.add(k, from.get(k));
			}
		}
		return o;
	}

	private static String str(JsonObject o, String key) {
		// A missing key gives "". A key holding an array or object makes getAsString throw.
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	/** Query parameters, URL-decoded as UTF-8; unknown ones are simply not asked for. */
	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String p : raw.split("&")) {
				int i = p.indexOf('=');
				// i > 0 skips parts without "=" or with an empty name, and a repeated name keeps
				// the last value.
				if (i > 0) {
					try {
						q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
					} catch (Exception e) {
						// a malformed value counts as absent
					}
				}
			}
		}
		return q;
	}

	/** The leading digits of a parameter ("4null" gives "4"). */
	private static String digits(String s) {
		int i = 0;
		while (s != null && i < s.length() && Character.isDigit(s.charAt(i))) {
			i++;
		}
		return s == null ? "" : s.substring(0, i);
	}

	private static int num(String s, int def) {
		String d = digits(s);
		// More than nine digits are capped at Integer.MAX_VALUE, so parseInt never overflows;
		// "12345678901" gives MAX_VALUE.
		return d.isEmpty() ? def : d.length() > 9 ? Integer.MAX_VALUE : Integer.parseInt(d);
	}

	private static String html(String s) {
		// "&" is replaced first, so the entities added by the later replacements are not escaped
		// again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A plain PNG of one colour taken from the URL's hash. */
	static byte[] png(String url, int w, int h) throws IOException {
		// Masking with 0x7f7f7f keeps each channel in 0..127, and adding 0x404040 shifts it to
		// 64..191. The colours are therefore mid-tones, and the same URL always gives the same
		// colour.
		int rgb = (url.hashCode() & 0x7f7f7f) + 0x404040;
		// Each scanline is the filter byte 0 (none) followed by w RGB triples; the same row is
		// written for all h lines.
		byte[] row = new byte[1 + 3 * w];
		for (int x = 0; x < w; x++) {
			row[1 + 3 * x] = (byte) (rgb >> 16);
			row[2 + 3 * x] = (byte) (rgb >> 8);
			row[3 + 3 * x] = (byte) rgb;
		}
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		// DeflaterOutputStream produces the zlib stream that IDAT requires. Closing it finishes
		// the stream before the pixel bytes are read out.
		try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < h; y++) {
				z.write(row);
			}
		}
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream hd = new DataOutputStream(header);
		hd.writeInt(w);
		hd.writeInt(h);
		// Bit depth 8, colour type 2 (RGB), then compression, filter and interlace all 0.
		hd.write(new byte[] {8, 2, 0, 0, 0});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		// The fixed eight-byte PNG signature that must open the file.
		d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(d, "IHDR", header.toByteArray());
		chunk(d, "IDAT", pixels.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream d, String type, byte[] body) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		d.writeInt(body.length);
		d.write(t);
		d.write(body);
		// The CRC covers the chunk type and data but not the length. getValue is an unsigned
		// 32-bit value, and the int cast writes the same four bytes.
		d.writeInt((int) crc.getValue());
	}
}

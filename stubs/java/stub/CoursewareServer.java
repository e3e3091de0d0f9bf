package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the courseware search and download servers, on 127.0.0.1. A run points the JVM's
 * http.proxyHost/http.proxyPort at it, so the code's own URLs reach it unchanged:
 * GET /search/api/courseware?grade=&subject=&press=&keyword=&pageNo=&pageSize=… answers, as JSON,
 * the files it was given that match the query; GET /download/courseware/<id> sends a file, from
 * the offset of a "RANGE: bytes=N-" header (416 when N is past the end).
 */
public class CoursewareServer {
	private static class Entry {
		File file;
		String grade, subject, press;
	}

	private final List<Entry> mEntries = new ArrayList<Entry>();
	private final List<String> mRanges = new ArrayList<String>();
	private HttpServer mServer;

	/** Offers a file; its id is its 1-based position. */
	public synchronized String add(File file, String grade, String subject, String press) {
		Entry e = new Entry();
		e.file = file;
		e.grade = grade;
		e.subject = subject;
		e.press = press;
		mEntries.add(e);
		return String.valueOf(mEntries.size());
	}

	/** The RANGE headers that download requests carried, in order ("" for none). */
	public synchronized List<String> getRanges() {
		return new ArrayList<String>(mRanges);
	}

	public int start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/search/api/courseware", this::search);
		mServer.createContext("/download/courseware/", this::download);
		mServer.start();
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private static Map<String, String> query(URI uri) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		String raw = uri.getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static boolean matches(String wanted, String value) {
		return wanted == null || wanted.isEmpty() || "不限".equals(wanted) || wanted.equals(value);
	}

	private void search(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex.getRequestURI());
		int pageNo = Math.max(1, Integer.parseInt(q.getOrDefault("pageNo", "1")));
		int pageSize = Math.max(1, Integer.parseInt(q.getOrDefault("pageSize", "12")));
		String keyword = q.get("keyword");
		List<Entry> found = new ArrayList<Entry>();
		synchronized (this) {
			for (Entry e : mEntries) {
				if (matches(q.get("grade"), e.grade) && matches(q.get("subject"), e.subject)
						&& matches(q.get("press"), e.press)
						&& (keyword == null || e.file.getName().contains(keyword))) {
					found.add(e);
				}
			}
		}
		try {
			JSONArray keys = new JSONArray();
			for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
				keys.put(describe(found.get(i)));
			}
			JSONObject props = new JSONObject();
			props.put("sTotalCount", String.valueOf(found.size()));
			props.put("time", "0");
			JSONObject result = new JSONObject();
			result.put("size", pageSize);
			result.put("count", keys.length());
			result.put("totalCount", found.size());
			result.put("pageNo", pageNo);
			result.put("totalPage", (found.size() + pageSize - 1) / pageSize);
			result.put("props", props);
			result.put("keys", keys);
			send(ex, 200, result.toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			send(ex, 500, new byte[0]);
		}
	}

	private JSONObject describe(Entry e) throws JSONException, IOException {
		String name = e.file.getName();
		int dot = name.lastIndexOf('.');
		JSONObject item = new JSONObject();
		item.put("fileName", name);
		item.put("fileSize", e.file.length());
		item.put("sfileSize", (e.file.length() + 1023) / 1024 + "KB");
		item.put("grade", e.grade);
		item.put("subject", e.subject);
		item.put("press", e.press);
		item.put("id", String.valueOf(mEntries.indexOf(e) + 1));
		item.put("name", dot > 0 ? name.substring(0, dot) : name);
		item.put("type", dot > 0 ? name.substring(dot + 1) : "");
		item.put("term", "");
		item.put("version", "1");
		item.put("updateTime", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(e.file.lastModified())));
		item.put("md5Code", md5(e.file));
		return item;
	}

	private static String md5(File file) throws IOException {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	private void download(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String range = ex.getRequestHeaders().getFirst("RANGE");
		Entry entry = null;
		synchronized (this) {
			mRanges.add(range == null ? "" : range);
			try {
				int id = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
				if (id >= 1 && id <= mEntries.size()) {
					entry = mEntries.get(id - 1);
				}
			} catch (NumberFormatException e) {
				entry = null;
			}
		}
		if (entry == null) {
			send(ex, 404, new byte[0]);
			return;
		}
		long length = entry.file.length();
		long from = 0;
		if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
			from = Long.parseLong(range.substring(6, range.length() - 1));
			if (from >= length) {
				ex.sendResponseHeaders(416, -1);
				ex.close();
				return;
			}
		}
		byte[] data = new byte[(int) (length - from)];
		try (RandomAccessFile in = new RandomAccessFile(entry.file, "r")) {
			in.seek(from);
			in.readFully(data);
		}
		send(ex, from > 0 ? 206 : 200, data);
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}

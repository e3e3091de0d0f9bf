package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the knowledge-point statistics server (mapi.vendor.example/search/nrmp) on
 * 127.0.0.1; a run points http.proxyHost/http.proxyPort at it so the code's URLs reach it:
 * GET getKpMap.json?kpid=&kpname= answers {"obj":[{"kpname","study_nums"}]} and
 * GET getRate.json?kpid= answers {"data":{"kpname","master_rate"}} for the points it was given
 * (an empty "obj" or "data" for others).
 */
public class KnowledgePointServer {
	private static class Point {
		String name;
		int studyNums;
		String masterRate;
	}

	private final Map<String, Point> mPoints = new HashMap<String, Point>();
	private HttpServer mServer;

	/** Offers a knowledge point's study count and mastery rate (e.g. "35%"). */
	public synchronized void add(String kpid, String name, int studyNums, String masterRate) {
		Point p = new Point();
		p.name = name;
		p.studyNums = studyNums;
		p.masterRate = masterRate;
		mPoints.put(kpid, p);
	}

	public int start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/search/nrmp/getKpMap.json", this::studyNums);
		mServer.createContext("/search/nrmp/getRate.json", this::rate);
		mServer.start();
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private synchronized Point find(HttpExchange ex) throws IOException {
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				if (pair.startsWith("kpid=")) {
					return mPoints.get(URLDecoder.decode(pair.substring(5), "UTF-8"));
				}
			}
		}
		return null;
	}

	private void studyNums(HttpExchange ex) throws IOException {
		Point p = find(ex);
		JSONArray obj = new JSONArray();
		try {
			if (p != null) {
				obj.put(new JSONObject().put("kpname", p.name).put("study_nums", p.studyNums));
			}
			send(ex, new JSONObject().put("obj", obj));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private void rate(HttpExchange ex) throws IOException {
		Point p = find(ex);
		JSONObject data = new JSONObject();
		try {
			if (p != null) {
				data.put("kpname", p.name).put("master_rate", p.masterRate);
			}
			send(ex, new JSONObject().put("data", data));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static void send(HttpExchange ex, JSONObject json) throws IOException {
		byte[] body = json.toString().getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}

/*
 * Tests ResourceDownloadHelper's search and download against a local courseware server. The JVM's
 * HTTP proxy properties point at that server, so requests to the courseware host reach it. The
 * listeners write their results into one-element arrays from callbacks, and the await helpers
 * sleep and idle the main looper so those callbacks run. One test puts a raw socket in place of
 * the proxy so it can choose when each of two searches is answered. The download tests check the
 * saved file, the temp file and the Range headers the server saw.
 */
package com.dortevio.onlineResource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dortevio.Remote.DownloadCallBack;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;

import stub.CoursewareServer;

@RunWith(RobolectricTestRunner.class)
public class ResourceDownloadHelperTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private CoursewareServer server;
	private File served;
	private File downloads;
	private File temps;
	private ResourceDownloadHelper helper;
	/**
	 * Id of the finished task, or -1 while none has finished; awaitFinish polls it.
	 */
	private final int[] finished = { -1 };
	private final boolean[] finishedOk = { false };
	/**
	 * Slot 0 is set once a search has answered, and slot 1 holds whether it succeeded.
	 */
	private final boolean[] searchOk = { false, false };

	@Before
	public void setUp() throws Exception {
		server = new CoursewareServer();
		served = tmp.newFolder("served");
		downloads = tmp.newFolder("downloads");
		temps = tmp.newFolder("temps");
		// The proxy must be set before any request; start returns the port the server listens on.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.start()));
		helper = new ResourceDownloadHelper(RuntimeEnvironment.getApplication(), "courseware");
		helper.setDefaultDownloadDir(downloads.getPath());
		helper.setTempDir(temps.getPath());
		helper.setSearchActionListener(new ResourceDownloadHelper.SearchActionListener() {
			public void onSearchStart() {
			}

			public void onSearchFinish(boolean b) {
				searchOk[0] = true;
				searchOk[1] = b;
			}
		});
		helper.setCallBack(new DownloadCallBack() {
			public void onPrepare(int taskID) {
			}

			public void onConnected(int taskID) {
			}

			public void onLoadStart(int taskID, long totalBytes) {
			}

			public void onLoading(int taskID, long loadedBytes) {
			}

			public void onLoadStop(int taskID, boolean succeeded) {
			}

			public void onFinish(int taskID, boolean succeeded) {
				finished[0] = taskID;
				finishedOk[0] = succeeded;
			}
		});
	}

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	/**
	 * Writes the file under served and registers it with its grade, subject and publisher, so
	 * searches and downloads can find it.
	 */
	private File serve(String name, String text, String grade, String subject) throws Exception {
		File f = new File(served, name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		server.add(f, grade, subject, "人民教育出版社");
		return f;
	}

	/**
	 * Waits up to 200 rounds of 50 ms, about 10 s. Each round idles the main looper so listener
	 * calls posted there run, then the assertion fails if no answer came.
	 */
	private void await(boolean[] flag) throws InterruptedException {
		for (int i = 0; i < 200 && !flag[0]; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no answer in time", flag[0]);
	}

	private void awaitFinish() throws InterruptedException {
		for (int i = 0; i < 200 && finished[0] < 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("download did not finish", finished[0] >= 0);
	}

	/** The temp file of a download to the given name in downloads; its folders are made. */
	private File tempOf(String name) {
		// The helper derives the temp name from the full target path. Making its folders lets a
		// test write a partial file there before starting.
		File f = new File(helper.tempFileName(new File(downloads, name).getPath()));
		f.getParentFile().mkdirs();
		return f;
	}

	/**
	 * Searches grade 小三 for the keyword and expects exactly one match, which it returns.
	 */
	private ResourceData search(String keyword) throws Exception {
		helper.mSearchArg.mGrade = "小三";
		helper.mSearchArg.mKeyWord = keyword;
		helper.searchResource();
		await(searchOk);
		assertTrue(searchOk[1]);
		assertEquals(1, helper.getSearchResult().mResourceDataList.size());
		return helper.getSearchResult().mResourceDataList.get(0);
	}

	@Test
	public void searchFindsTheFilesThatMatchTheQuery() throws Exception {
		serve("分数课件.nwp", "fractions", "小三", "数学");
		serve("古诗课件.nwp", "poems", "小三", "语文");
		// Same keyword but grade 小四, so the search must leave it out.
		serve("分数练习.nwp", "other grade", "小四", "数学");

		ResourceData found = search("分数");

		SearchResultParser result = helper.getSearchResult();
		assertEquals(1, result.mTotalCount);
		assertEquals(1, result.mTotalPage);
		assertEquals("分数课件.nwp", found.mFileName);
		assertEquals("数学", found.mSubject);
		// The size is the served text's byte length: "fractions" is 9 bytes.
		assertEquals(9, found.mFileSize);
		assertEquals("http://dl.courseware.example/download/courseware/1", result.getResourceURL(found));
	}

	@Test
	public void aSecondSearchKeepsItsAnswerWhenTheFirstAnswersLate() throws Exception {
		// A plain ServerSocket takes the proxy's place so the test decides when, and in what
		// order, each search gets its answer. The 10 s timeout keeps accept from hanging the test.
		try (ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
			proxy.setSoTimeout(10000);
			System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
			helper.mSearchArg.mKeyWord = "lesson";
			helper.searchResource();
			// The first search's request is held with no answer while the second search starts.
			Socket first = ask(proxy);
			// Threads that already exist are recorded, so only threads started by the second
			// search are joined below.
			Set<Thread> running = Thread.getAllStackTraces().keySet();
			helper.searchResource();
			answer(ask(proxy), "second.nwp");
			// the second search's load thread has posted its answer once it ends
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				// Only the second search's load threads are joined. Once they end, its answer has
				// been posted to the main looper ahead of the first's.
				if (!running.contains(t) && t.getClass().getName().endsWith("RemoteObject$TaskThread")) {
					t.join(10000);
				}
			}
			// The first search is answered late, and idling then delivers both posts. The result
			// must still be the second search's.
			answer(first, "first.nwp");
			shadowOf(Looper.getMainLooper()).idle();

			assertNotNull(helper.getSearchResult().mResourceDataList);
			assertEquals("second.nwp", helper.getSearchResult().mResourceDataList.get(0).mFileName);
		}
	}

	/** Takes the next request through the proxy; its client then waits for the answer. */
	private static Socket ask(ServerSocket proxy) throws Exception {
		// Reads the request until four line-end characters come in a row, the blank line
		// "\r\n\r\n" that ends the headers. A GET has no body, so nothing is left unread.
		Socket s = proxy.accept();
		s.setSoTimeout(10000);
		InputStream in = s.getInputStream();
		for (int ends = 0, c; ends < 4 && (c = in.read()) >= 0;) {
			ends = (c == '\r' || c == '\n') ? ends + 1 : 0;
		}
		return s;
	}

	/** Answers one file found, then waits until the client has closed its side. */
	private static void answer(Socket s, String fileName) throws Exception {
		// A search answer with one key, sent with Content-Length and Connection: close. Reading
		// until end of stream waits for the client to close first, so the answer is never cut off.
		byte[] body = ("{\"size\":12,\"count\":1,\"totalCount\":1,\"pageNo\":1,\"totalPage\":1,"
				+ "\"props\":{\"sTotalCount\":\"1\",\"time\":\"0\"},\"keys\":[{\"fileName\":\"" + fileName + "\"}]}")
				.getBytes(StandardCharsets.UTF_8);
		OutputStream out = s.getOutputStream();
		out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
				.getBytes(StandardCharsets.UTF_8));
		out.write(body);
		out.flush();
		while (s.getInputStream().read() >= 0) {
		}
		s.close();
	}

	@Test
	public void downloadWritesTheFileAndChecksItsMd5() throws Exception {
		String text = "a whole courseware file";
		serve("lesson.nwp", text, "小三", "数学");
		ResourceData data = search("lesson");

		int id = helper.startTask(data);
		awaitFinish();

		assertEquals(id, finished[0]);
		assertTrue(finishedOk[0]);
		assertEquals(text, new String(Files.readAllBytes(new File(downloads, "lesson.nwp").toPath()), StandardCharsets.UTF_8));
		assertFalse(tempOf("lesson.nwp").exists());
		// One request with no Range header: nothing was downloaded before.
		assertEquals(Arrays.asList(""), server.getRanges());
	}

	@Test
	public void downloadResumesFromThePartWrittenBefore() throws Exception {
		String text = "0123456789abcdefghij";
		serve("resume.nwp", text, "小三", "数学");
		ResourceData data = search("resume");
		// The first 8 bytes are already in the temp file, so the download must ask for "bytes=8-"
		// and append the other 12.
		Files.write(tempOf("resume.nwp").toPath(), text.substring(0, 8).getBytes(StandardCharsets.UTF_8));

		helper.startTask(data);
		awaitFinish();

		assertTrue(finishedOk[0]);
		assertEquals(Arrays.asList("bytes=8-"), server.getRanges());
		assertArrayEquals(text.getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(downloads, "resume.nwp").toPath()));
	}

	@Test
	public void aFileOfTheSameNameInAnotherFolderDoesNotResumeFromThisOnesPart() throws Exception {
		String text = "0123456789abcdefghij";
		serve("same.nwp", text, "小三", "数学");
		// The partial file belongs to math/same.nwp. The download goes to poems/same.nwp, whose
		// temp name differs because it comes from the full path, so no Range is sent and math's
		// part is left untouched.
		File mathTemp = tempOf("math/same.nwp");
		Files.write(mathTemp.toPath(), "partial".getBytes(StandardCharsets.UTF_8));

		helper.startTask("http://dl.courseware.example/download/courseware/1", new File(downloads, "poems/same.nwp").getPath());
		awaitFinish();

		assertTrue(finishedOk[0]);
		assertEquals(Arrays.asList(""), server.getRanges());
		assertEquals(text, new String(Files.readAllBytes(new File(downloads, "poems/same.nwp").toPath()), StandardCharsets.UTF_8));
		assertEquals("partial", new String(Files.readAllBytes(mathTemp.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aRangePastTheEndRestartsFromZero() throws Exception {
		String text = "complete but not renamed";
		serve("whole.nwp", text, "小三", "数学");
		ResourceData data = search("whole");
		// The temp file already holds all 24 bytes. The download is expected to ask for a range
		// starting at 24, then make one more request with no Range, and still save the whole file.
		Files.write(tempOf("whole.nwp").toPath(), text.getBytes(StandardCharsets.UTF_8));

		helper.startTask(data);
		awaitFinish();

		assertTrue(finishedOk[0]);
		assertEquals(Arrays.asList("bytes=" + text.length() + "-", ""), server.getRanges());
		assertEquals(text, new String(Files.readAllBytes(new File(downloads, "whole.nwp").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aFileWhoseMd5DiffersIsNotKept() throws Exception {
		File f = serve("changed.nwp", "as searched", "小三", "数学");
		ResourceData data = search("changed");
		// The file is changed after the search, so its bytes no longer match the md5 the search
		// returned. The download is expected to fail and leave no file in downloads.
		Files.write(f.toPath(), "changed after".getBytes(StandardCharsets.UTF_8));

		helper.startTask(data);
		awaitFinish();

		assertFalse(finishedOk[0]);
		assertFalse(new File(downloads, "changed.nwp").exists());
	}

	@Test
	public void aServerThatIgnoresTheRangeStillGivesTheWholeFile() throws Exception {
		String text = "0123456789abcdefghij";
		// answers every request with the whole file, chunked, whatever RANGE asked for
		HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		plain.createContext("/", ex -> {
			// A length of 0 makes the server send a chunked body. The whole file comes back even
			// when 8 bytes of it are already in the temp file, and the saved file must not hold
			// those 8 bytes twice.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(text.getBytes(StandardCharsets.UTF_8));
			ex.close();
		});
		plain.start();
		try {
			Files.write(tempOf("plain.nwp").toPath(), text.substring(0, 8).getBytes(StandardCharsets.UTF_8));
			helper.startTask("http://127.0.0.1:" + plain.getAddress().getPort() + "/plain.nwp", new File(downloads, "plain.nwp").getPath());
			awaitFinish();

			assertTrue(finishedOk[0]);
			assertEquals(text, new String(Files.readAllBytes(new File(downloads, "plain.nwp").toPath()), StandardCharsets.UTF_8));
		} finally {
			plain.stop(0);
		}
	}
}

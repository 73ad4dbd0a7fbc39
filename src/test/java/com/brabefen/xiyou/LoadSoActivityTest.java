/*
 * Robolectric tests for the launch screen LoadSoActivity, which checks for an engine-library
 * update, and for the helpers it uses. Each test first writes the version-check address into the
 * checkVersionUrl system property and then builds the activity. The answer comes from an
 * UpdateServer, a socket that never replies or a JDK HttpServer. The tests then poll the main
 * looper until the progress text reaches the expected state. The inner_version value in the
 * soversion SPCache decides the version shown. The tests check that it is written after a
 * successful unpack and left unset after a failed one.
 */
package com.brabefen.xiyou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brabefen.xiyou.http.SPCache;
import com.brabefen.xiyou.http.utils.ZipUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class LoadSoActivityTest {
	private UpdateServer server;

	/**
	 * JUnit makes a new instance for each test, so the field is still null in tests that start no
	 * UpdateServer.
	 */
	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * The activity reads the address from this property, so it must be set before setup() runs the
	 * activity through create, start and resume.
	 */
	private static LoadSoActivity launch(String checkVersionUrl) {
		System.setProperty("checkVersionUrl", checkVersionUrl);
		return Robolectric.buildActivity(LoadSoActivity.class).setup().get();
	}

	private static String shown(LoadSoActivity activity) {
		return activity.mShowProgressTv.getText().toString();
	}

	/**
	 * Polls up to 1000 times, 10 ms apart (about 10 s in all). Each round runs the work queued on
	 * the main looper, since that is how the HTTP results reach the screen. The test fails if the
	 * condition still does not hold at the end.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Checks that the activity handed over to XiYou and is finishing itself.
	 */
	private static void assertStartedGame(LoadSoActivity activity) {
		assertEquals(XiYou.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void upToDateSaysSoThenStartsGame() throws Exception {
		// Seeds the stored version with 1.1; the request then carries it as versionId and the
		// screen shows it in place of the default.
		new SPCache(RuntimeEnvironment.getApplication(), "soversion").putString("inner_version", "1.1");
		server = new UpdateServer("2", "1.1");
		LoadSoActivity activity = launch(server.checkVersionUrl());
		assertEquals("1.1", activity.mCurrVersionTv.getText().toString());
		waitFor(() -> "已经是最新版本".equals(shown(activity)));
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
		assertEquals("PUT /Control9500/checkVersion.jsp?versionId=1.1&gameId=2", server.lastRequest);
		// The game starts exactly 700 ms after the up-to-date message: nothing has started at 699
		// ms, and one more millisecond starts it.
		ShadowLooper.idleMainLooper(699, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(activity).peekNextStartedActivity());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertStartedGame(activity);
	}

	@Test
	public void newerVersionIsDownloadedUnpackedAndStored() throws Exception {
		// A 3000-byte file of zeros is the update offered; the unpacked file must match it byte
		// for byte.
		File so = new File(Files.createTempDirectory("update").toFile(), "libcocos2dcpp.so");
		Files.write(so.toPath(), new byte[3000]);
		server = new UpdateServer("2", "1.1", so);
		LoadSoActivity activity = launch(server.checkVersionUrl());
		// With no version stored, the screen shows 1.0.
		assertEquals("1.0", activity.mCurrVersionTv.getText().toString());
		waitFor(activity::isFinishing);
		assertEquals(100, activity.mProgressBar.getProgress());
		// The last progress text must have the bytes2kb format, with two spaces before each unit;
		// the text itself is passed as the failure message.
		assertTrue(shown(activity), shown(activity).matches("正在下载: [0-9.]+  KB  / [0-9.]+  KB "));
		File unpacked = new File(activity.getFilesDir(), LoadSoActivity.LOADSOPATH);
		assertArrayEquals(Files.readAllBytes(so.toPath()), Files.readAllBytes(unpacked.toPath()));
		assertEquals("1.1", activity.mSpCache.getString("inner_version", null));
		assertStartedGame(activity);
	}

	@Test
	public void hintCyclesUntilTheServerFailsToAnswer() throws Exception {
		LoadSoActivity activity;
		// The socket is bound but never accepts, so the version request gets no answer and the
		// hint keeps cycling.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			activity = launch("http://127.0.0.1:" + silent.getLocalPort() + "/checkVersion.jsp");
			// The hint alternates: element 0 at launch, element 1 after 100 ms, then element 0
			// again after 200 ms more.
			assertEquals(LoadSoActivity.updateHintStrArr[0], shown(activity));
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			assertEquals(LoadSoActivity.updateHintStrArr[1], shown(activity));
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			assertEquals(LoadSoActivity.updateHintStrArr[0], shown(activity));
		}
		// Closing the socket at the end of the try block makes the pending request fail, which the
		// screen then reports.
		waitFor(() -> "请求版本信息失败".equals(shown(activity)));
		assertEquals("请求版本信息失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void badAnswerOrErrorPageFailsLikeNoAnswer() throws Exception {
		// Answers 200 with a JSON body whose size is a string, or a 500 error page for paths
		// ending in page; both must end as a failed version request.
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bad.createContext("/", exchange -> {
			boolean page = exchange.getRequestURI().getPath().endsWith("page");
			byte[] body = (page ? "<html>Internal Server Error</html>"
					: "{\"status\":0,\"nextVersion\":\"1.1\",\"download\":\"http://127.0.0.1/x.zip\",\"size\":\"2.5\"}").getBytes("UTF-8");
			exchange.sendResponseHeaders(page ? 500 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		bad.start();
		try {
			for (String path : new String[] { "/checkVersion.jsp", "/page" }) {
				LoadSoActivity activity = launch("http://127.0.0.1:" + bad.getAddress().getPort() + path);
				waitFor(() -> "请求版本信息失败".equals(shown(activity)));
				// After the failure, no message with code 1 may still be queued on the activity's
				// handler.
				assertFalse(activity.handler.hasMessages(1));
			}
		} finally {
			bad.stop(0);
		}
	}

	@Test
	public void failedDownloadOrUnzipKeepsTheVersion() throws Exception {
		server = new UpdateServer("2", "1.1");
		// With zip set to null the download fails; the next launch serves bytes that are not a
		// zip, so unpacking fails instead.
		server.zip = null;
		LoadSoActivity missing = launch(server.checkVersionUrl());
		waitFor(() -> "下载失败!".equals(shown(missing)));
		assertEquals("下载失败!", ShadowToast.getTextOfLatestToast());

		server.zip = "no zip".getBytes();
		LoadSoActivity broken = launch(server.checkVersionUrl());
		waitFor(() -> "解压文件失败!".equals(shown(broken)));
		assertEquals("解压文件失败!", ShadowToast.getTextOfLatestToast());
		// A failed unpack leaves inner_version unset.
		assertNull(broken.mSpCache.getString("inner_version", null));
	}

	@Test
	public void bytes2kbSwitchesToMbAboveOneMb() {
		// Exactly 1 MB still shows as 1024.0 KB, and one byte more switches to MB. Since 1048577 /
		// 1048576 is about 1.000001 but shows as 1.01, the MB value is rounded upward.
		assertEquals("1024.0  KB ", LoadSoActivity.bytes2kb(1024 * 1024));
		assertEquals("1.01  MB ", LoadSoActivity.bytes2kb(1024 * 1024 + 1));
	}

	@Test
	public void upZipFileMakesFolderEntriesAndParents() throws Exception {
		// The archive has a folder entry, plus a file whose parent has no entry of its own, so
		// both mkdirs paths run.
		File dir = Files.createTempDirectory("zip").toFile();
		File zip = new File(dir, "a.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("empty/"));
			out.putNextEntry(new ZipEntry("sub/x.txt"));
			out.write('x');
		}
		ZipUtils.upZipFile(zip, dir + "/out");
		assertTrue(new File(dir, "out/empty").isDirectory());
		assertEquals("x", new String(Files.readAllBytes(new File(dir, "out/sub/x.txt").toPath())));
	}
}

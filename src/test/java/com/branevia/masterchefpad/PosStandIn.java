package com.branevia.masterchefpad;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.branevia.masterchefpad.base.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Runs the POS server stand-in of stubs/pos-server as its own process for the tests. */
public class PosStandIn {
	public final int port;
	public final File dataDir;
	private final Process process;

	public PosStandIn() throws Exception {
		dataDir = Files.createTempDirectory("pos-data").toFile();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		ProcessBuilder builder = new ProcessBuilder(java, "-Dpos.server.home=" + System.getProperty("pos.server.home"),
				"-cp", System.getProperty("pos.server.classpath"), "posserver.PosServer", "0", dataDir.getPath());
		builder.redirectErrorStream(true);
		process = builder.start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		String first = out.readLine();
		if (first == null || !first.startsWith("POS stand-in listening on ")) {
			process.destroy();
			throw new IllegalStateException("stand-in did not start: " + first);
		}
		port = Integer.parseInt(first.substring(first.lastIndexOf(':') + 1).trim());
		Thread drain = new Thread(() -> {
			try {
				while (out.readLine() != null) {
				}
			} catch (Exception e) {
			}
		});
		drain.setDaemon(true);
		drain.start();
	}

	/** Points the app at the stand-in through the keys that SettingActivity saves. */
	public void configure(Context context) {
		context.getSharedPreferences(CommonUtils.PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
				.putString(CommonUtils.IP_KEY, "127.0.0.1").putString(CommonUtils.PORT_KEY, String.valueOf(port)).commit();
	}

	/** Sends one raw-SQL line on a connection of its own and returns the reply line. */
	public String raw(String command) throws Exception {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			socket.setSoTimeout(5000);
			OutputStream out = socket.getOutputStream();
			out.write((command + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
			return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
		}
	}

	/** Rows of a select on the stand-in's database, each row's columns joined with "~". */
	public String[] select(String db, String sql) throws Exception {
		String reply = raw("0" + CommonUtils.SYMBOL_NOT_EQUAL + db + CommonUtils.SYMBOL_NOT_EQUAL + sql);
		String[] parts = reply.split(CommonUtils.SYMBOL_NOT_EQUAL);
		return parts.length < 2 ? new String[0] : parts[1].split(CommonUtils.SYMBOL_OR);
	}

	public void stop() {
		process.destroy();
	}

	/** Idles the main looper while the stand-in answers, until the condition holds. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the stand-in");
			}
			Thread.sleep(20);
		}
	}
}

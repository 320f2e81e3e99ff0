package com.landalia.app.gps;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.landalia.app.gps.utils.ToastUtilNoRe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;

import stub.server.BackendServer;

/**
 * Starts the stand-in backend on a free loopback port and points the JVM's proxy settings at it,
 * so the app's fixed addresses reach it; collects what the app's calls hand to their Handler.
 */
public class BackendRule extends ExternalResource {
	public BackendServer server;
	public final List<Message> messages = new ArrayList<Message>();
	public Handler handler;
	private static final String DEFAULT_PROXY_PORT = System.getProperty("http.proxyPort");

	@Override
	protected void before() throws Throwable {
		server = new BackendServer(0).start();
		// ToastUtilNoRe drops a text shown in the last 2 s, and its memory would outlive the last test
		Field last = ToastUtilNoRe.class.getDeclaredField("lastText");
		last.setAccessible(true);
		last.set(null, null);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Message copy = new Message();
				copy.copyFrom(msg);
				messages.add(copy);
			}
		};
	}

	@Override
	protected void after() {
		// The app's server calls queued so far (AsyncTask's serial executor) end within the test,
		// and their replies reach this test's main looper rather than the next test's.
		CountDownLatch drained = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
		try {
			drained.await(15, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
		// Back to the closed loopback port the build sets for every test, so a call still
		// queued after the test fails here instead of going to the addresses the code names.
		System.setProperty("http.proxyPort", DEFAULT_PROXY_PORT);
	}

	/** Runs the main looper until the next message reaches the handler. */
	public Message next() {
		waitFor(() -> !messages.isEmpty());
		return messages.remove(0);
	}

	/**
	 * Runs the main looper until the condition holds (up to 15 s): the app's calls answer on
	 * background threads (AsyncTask, Volley, Glide) and post their results to the main looper.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("the app never got there");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

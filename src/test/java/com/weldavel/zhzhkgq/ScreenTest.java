/*
 * Base of the screen tests. Before each test it starts a NewsServer on the port the app is
 * configured with. Its static helpers then open screens with Robolectric, tap views, follow the
 * intents those taps start, and read texts and alerts. Waiting works by running the main looper
 * again and again until a condition holds, because the app loads on background threads and posts
 * the results back. items and field read the server's data, so tests can compare a screen with
 * what was served.
 */
package com.weldavel.zhzhkgq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldavel.zhzhkgq.util.CommonClass;
import com.weldavel.zhzhkgq.util.DownLoadDialog;
import com.weldavel.zhzhkgq.util.LoadingDialog;
import com.weldavel.zhzhkgq.util.MyAlertDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app's screens under Robolectric against the stand-in news server, each opened the way
 * the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

	/**
	 * Static so the static helpers can reach it; each test replaces it.
	 */
	static NewsServer server;

	/** A server that answers in the stand-in's place, see answerEveryRequestWith. */
	static HttpServer stranger;

	/** Each test gets a fresh server at the address the app is set to, so it may change it. */
	@Before
	public void startServer() throws Exception {
		server = NewsServer.start(Integer.parseInt(CommonClass.port));
	}

	@After
	public void stopServer() {
		server.stop();
		if (stranger != null) {
			stranger.stop(0);
			stranger = null;
		}
	}

	/** Puts in the stand-in's place a server that answers every request with status 200 and the body. */
	static void answerEveryRequestWith(String body) throws IOException {
		// The server must release the port, and so must any earlier replacement, before the new
		// one can bind it on the loopback address.
		server.stop();
		if (stranger != null) {
			stranger.stop(0);
		}
		stranger = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(CommonClass.port)), 0);
		stranger.createContext("/", ex -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// For an empty body, a length of -1 tells HttpServer to send no body at all, whereas 0
			// would mean a chunked one.
			ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		stranger.start();
	}

	/** Starts the launcher, as the device does. */
	static ActMain launcher() {
		return open(ActMain.class, new Intent());
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup runs the activity through create, start, resume and becoming visible.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** Taps the view and returns the screen that the tap starts, with the intent it was given. */
	static Intent tap(Activity from, View view) {
		// performClick is true only when a click listener ran, so tapping a view that has none
		// fails here.
		assertTrue(view.performClick());
		// Null when the tap started nothing.
		return shadowOf(from).getNextStartedActivity();
	}

	static Intent tap(Activity from, int id) {
		return tap(from, from.findViewById(id));
	}

	/** Taps the view, checks that it starts the screen, and opens that screen. */
	static <T extends Activity> T follow(Activity from, View view, Class<T> screen) {
		Intent intent = tap(from, view);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	static <T extends Activity> T follow(Activity from, int id, Class<T> screen) {
		return follow(from, from.findViewById(id), screen);
	}

	/** Waits until no loading or download dialog shows any more. */
	static void settle() {
		waitFor(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				// Only loading and download dialogs count; an alert left open doesn't hold up the
				// wait.
				if ((dialog instanceof LoadingDialog || dialog instanceof DownLoadDialog) && dialog.isShowing()) {
					return false;
				}
			}
			return true;
		});
	}

	static void waitFor(BooleanSupplier done) {
		// Gives up with an assertion failure after 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs whatever is queued on the main looper, including results that background
			// threads posted there.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The sleep lets those background threads make progress between checks.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The message of the app's alert that shows last. */
	static String alert() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The last dialog shown must be the app's alert and must still be open.
		assertTrue(dialog instanceof MyAlertDialog && dialog.isShowing());
		return text(dialog.findViewById(R.id.tv_alert));
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The row views of a list container, in order. */
	static List<View> rows(Activity activity, int id) {
		// Only the container's direct children count, in child order.
		ViewGroup list = (ViewGroup) activity.findViewById(id);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(list.getChildAt(i));
		}
		return rows;
	}

	/** The titles that a list container's rows show, in order. */
	static List<String> titles(Activity activity, int id) {
		List<String> titles = new ArrayList<String>();
		for (View row : rows(activity, id)) {
			titles.add(text(row.findViewById(R.id.tv_title)));
		}
		return titles;
	}

	static List<String> titles(List<JsonObject> items) {
		List<String> titles = new ArrayList<String>();
		for (JsonObject item : items) {
			titles.add(field(item, "Title"));
		}
		return titles;
	}

	/** The server's news items that carry the tag, in its order. */
	static List<JsonObject> items(String tag) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : server.data.getAsJsonArray("news")) {
			// tagids is a comma-separated list matched piece by piece: an item with "3,10" counts
			// for tag 3 and tag 10 but not for tag 1.
			for (String t : e.getAsJsonObject().get("tagids").getAsString().split(",")) {
				if (t.equals(tag)) {
					items.add(e.getAsJsonObject());
				}
			}
		}
		return items;
	}

	static String field(JsonObject item, String name) {
		// A name the item lacks makes get return null, and this line then throws.
		return item.get(name).getAsString();
	}
}

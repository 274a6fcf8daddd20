/*
 * Covers how the app reacts when the server is down, answers 404, runs out of pages, has an empty
 * tag, or sends bodies that aren't the expected data. Each case is checked through the alert text
 * or the rows shown.
 */
package com.weldavel.zhzhkgq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.weldavel.zhzhkgq.message.Msg_PhotoSub;
import com.weldavel.zhzhkgq.util.MyAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ErrorPathsTest extends ScreenTest {

	@Test
	public void unreachableServerTimesOutAndThePageIsAskedForAgain() throws Exception {
		// Stopping the server before the screen opens makes its first page request fail; the
		// screen reports a timeout and leaves the list empty.
		server.stop();
		Zwyw zwyw = follow(launcher(), R.id.line_item_1_2, Zwyw.class);
		assertEquals("访问超时，请重新进入", alert());
		assertTrue(rows(zwyw, R.id.line_zwyw).isEmpty());

		// The restart binds the same port, so the screen's more button can ask again.
		startServer();
		tap(zwyw, R.id.line_more);
		settle();
		assertEquals(10, rows(zwyw, R.id.line_zwyw).size());
		assertEquals(field(items("3").get(0), "Title"), text(rows(zwyw, R.id.line_zwyw).get(0).findViewById(R.id.tv_title)));
	}

	@Test
	public void errorStatusIsShownWithItsCode() {
		Zwyw zwyw = follow(launcher(), R.id.line_item_1_2, Zwyw.class);
		Intent detail = tap(zwyw, rows(zwyw, R.id.line_zwyw).get(0));
		// The item is removed after its detail intent was made, so the detail request finds
		// nothing and the server answers 404.
		server.data.getAsJsonArray("news").remove(items("3").get(0));
		open(ActDetail.class, detail);
		assertEquals("访问网络错误，错误代码：404", alert());
	}

	@Test
	public void emptyPagePastTheLastSaysNoData() {
		Zwyw zwyw = follow(launcher(), R.id.line_item_1_2, Zwyw.class);
		// Two taps on more: the first adds the rest of tag 3's items, and the second gets an empty
		// page, raises an alert and adds no rows.
		tap(zwyw, R.id.line_more);
		settle();
		tap(zwyw, R.id.line_more);
		settle();
		assertEquals("无相关数据", alert());
		assertEquals(items("3").size(), rows(zwyw, R.id.line_zwyw).size());
	}

	@Test
	public void tagWithNoItemsHidesMore() {
		for (JsonObject item : items("10")) {
			server.data.getAsJsonArray("news").remove(item);
		}
		Tzgs tzgs = follow(launcher(), R.id.line_item_2_3, Tzgs.class);
		assertEquals(View.INVISIBLE, tzgs.findViewById(R.id.line_more).getVisibility());
		assertTrue(rows(tzgs, R.id.line_zwyw).isEmpty());
		// An empty tag hides the more button without raising an alert.
		assertFalse(ShadowDialog.getLatestDialog() instanceof MyAlertDialog);
	}

	@Test
	public void unreadableAnswersAreShownAsNoData() throws Exception {
		ActMain launcher = launcher();
		Zwyw zwyw = follow(launcher, R.id.line_item_1_2, Zwyw.class);
		Intent detail = tap(zwyw, rows(zwyw, R.id.line_zwyw).get(0));
		// From here on, every request from any screen gets a 200 answer with this body.
		answerEveryRequestWith("");
		open(ActDetail.class, detail);
		assertEquals("无相关数据", alert());

		answerEveryRequestWith("<html>Service Unavailable</html>");
		About about = follow(launcher, R.id.line_title_exit, About.class);
		about.findViewById(R.id.btn_check).performClick();
		settle();
		assertEquals("无相关数据", alert());

		// Set 61 is opened straight in the flow screen, whose photo request also gets the HTML
		// body.
		Msg_PhotoSub set = new Msg_PhotoSub();
		set.ID = "61";
		open(PhotoNewsDetiale.class, new Intent().putExtra("photoSub", set));
		assertEquals("无相关数据", alert());
	}
}

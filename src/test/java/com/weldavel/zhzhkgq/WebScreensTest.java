/*
 * Checks the web-based screens, each reached by taps from the launcher. ActDetail must put a tag-3
 * item into its page and share it. TYJZWY must load its fixed address and spend the back key on
 * page history before leaving. ActVideo must load the video page of the server set in CommonClass
 * and tell the page when full screen ends.
 */
package com.weldavel.zhzhkgq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.weldavel.zhzhkgq.util.CommonClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class WebScreensTest extends ScreenTest {

	@Test
	public void detailFillsTheTemplateAndSharesTheItem() {
		Zwyw zwyw = follow(launcher(), R.id.line_item_1_2, Zwyw.class);
		ActDetail detail = follow(zwyw, rows(zwyw, R.id.line_zwyw).get(0), ActDetail.class);
		JsonObject item = items("3").get(0);
		assertEquals("政务要闻", text(detail.findViewById(R.id.tv_title_show)));
		// Only the data handed to loadDataWithBaseURL is read, so the test checks the filled
		// template, not how it renders.
		String page = shadowOf((WebView) detail.findViewById(R.id.uwebv)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("<h1>" + field(item, "Title") + "</h1>"));
		assertTrue(page.contains("发布时间:" + field(item, "AddTime") + "　来源:" + field(item, "Source")));
		assertTrue(page.contains(field(item, "Info")));

		View share = detail.findViewById(R.id.line_title_exit);
		assertEquals(View.VISIBLE, share.getVisibility());
		// The shared text is the title with the item's link straight after it and no space
		// between; for id 12 it ends with news.aspx?id=12.
		assertShared(tap(detail, share), field(item, "Title") + "http://news.example:88/news.aspx?id=" + field(item, "id"));
	}

	/**
	 * A share must arrive as a chooser wrapping an ACTION_SEND intent whose EXTRA_TEXT equals the
	 * given text exactly.
	 */
	static void assertShared(Intent chooser, String text) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void webScreenLoadsItsAddressAndBackWalksThePageHistoryFirst() {
		Dh dh = follow(launcher(), R.id.line_title_back, Dh.class);
		TYJZWY web = follow(dh, rows(dh, R.id.line_zwyw).get(4), TYJZWY.class);
		assertEquals("乐活航空港", text(web.findViewById(R.id.tv_title_show)));
		ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webview));
		assertEquals("http://new.zzhkgq.gov.cn/life/index.jhtml", page.getLastLoadedUrl());

		// Two history entries make going back possible, so the back key must be consumed by
		// exactly one goBack and leave the screen open.
		page.pushEntryToHistory("http://new.zzhkgq.gov.cn/life/index.jhtml");
		page.pushEntryToHistory("http://new.zzhkgq.gov.cn/life/a.jhtml");
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, page.getGoBackInvocations());
		assertFalse(web.isFinishing());
	}

	@Test
	public void videoScreenLoadsTheVideoPageOfTheSetServer() {
		ActVideo video = follow(launcher(), R.id.line_item_3_3, ActVideo.class);
		assertEquals("视频专区", text(video.findViewById(R.id.tv_title_show)));
		assertEquals(CommonClass.ip + ":88/a.htm", shadowOf((WebView) video.findViewById(R.id.uwebv)).getLastLoadedUrl());
	}

	@Test
	public void backOnTheFullScreenVideoTellsThePageThatFullScreenEnded() {
		ActVideo video = follow(launcher(), R.id.line_item_3_3, ActVideo.class);
		// An array, so that the callback lambda can set the flag.
		boolean[] hidden = {false};
		shadowOf((WebView) video.findViewById(R.id.uwebv)).getWebChromeClient()
				.onShowCustomView(new View(video), () -> hidden[0] = true);
		// The back press goes to the full-screen dialog, and idling the main looper runs any work
		// it posted before the callback is checked.
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(hidden[0]);
	}
}

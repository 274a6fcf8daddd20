/*
 * Checks paging on the Zwyw list. The first answer must give ten rows, and its loading dialog must
 * already be closed by then. The more row must then append the rest of tag 3, so that rows and
 * items match one to one, in order.
 */
package com.weldavel.zhzhkgq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ZwywTest extends ScreenTest {

	@Test
	public void listsPageOneThenAppendsPageTwo() {
		Zwyw zwyw = follow(launcher(), R.id.line_item_1_2, Zwyw.class);
		List<JsonObject> items = items("3");
		assertEquals(10, rows(zwyw, R.id.line_zwyw).size());
		Dialog loading = ShadowDialog.getShownDialogs().get(0);
		assertEquals("正在加载数据...", text(loading.findViewById(R.id.tv_show)));
		assertFalse(loading.isShowing());

		tap(zwyw, R.id.line_more);
		settle();
		List<View> rows = rows(zwyw, R.id.line_zwyw);
		assertEquals(items.size(), rows.size());
		for (int i = 0; i < rows.size(); i++) {
			assertEquals(field(items.get(i), "Title"), text(rows.get(i).findViewById(R.id.tv_title)));
			assertEquals(field(items.get(i), "Summary"), text(rows.get(i).findViewById(R.id.tv_content)));
		}
		// Row 11 comes from the appended page, so tapping it must open item 11.
		QqglTest.assertDetail(tap(zwyw, rows.get(11)), items.get(11), "政务要闻");
	}
}

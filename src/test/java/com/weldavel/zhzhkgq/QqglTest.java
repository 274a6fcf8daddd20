/*
 * Checks that the Qqgl screen shows tag 1's first item as its intro and one row per tag 2 item. It
 * also checks that each of them opens the detail screen with the right extras.
 */
package com.weldavel.zhzhkgq;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

public class QqglTest extends ScreenTest {

	@Test
	public void showsTheIntroAndOneRowPerPositioningItem() {
		Qqgl qqgl = follow(launcher(), R.id.line_item_1_1, Qqgl.class);
		JsonObject intro = items("1").get(0);
		// The intro text is the item's Summary after two tab characters.
		assertEquals("\t\t" + field(intro, "Summary"), text(qqgl.findViewById(R.id.tv_detail)));
		assertDetail(tap(qqgl, R.id.line_more), intro, "文章详情");

		List<JsonObject> zldw = items("2");
		List<View> rows = rows(qqgl, R.id.line_zldw);
		assertEquals(zldw.size(), rows.size());
		for (int i = 0; i < rows.size(); i++) {
			assertEquals(field(zldw.get(i), "Title"), text(rows.get(i).findViewById(R.id.tv_title)));
			assertEquals(field(zldw.get(i), "Summary"), text(rows.get(i).findViewById(R.id.tv_content)));
		}
		// The last row's divider is hidden.
		assertEquals(View.GONE, rows.get(rows.size() - 1).findViewById(R.id.iv_line).getVisibility());
		assertDetail(tap(qqgl, rows.get(1)), zldw.get(1), "战略定位");
	}

	/**
	 * The detail intent must target ActDetail and carry the title, the item's id, and the item's
	 * tagids string under the key tagid.
	 */
	static void assertDetail(Intent intent, JsonObject item, String title) {
		assertEquals(ActDetail.class.getName(), intent.getComponent().getClassName());
		assertEquals(title, intent.getStringExtra("title"));
		assertEquals(field(item, "id"), intent.getStringExtra("id"));
		assertEquals(field(item, "tagids"), intent.getStringExtra("tagid"));
	}
}

/*
 * Checks every tag-driven list screen, whether reached from the launcher directly or through the
 * Tzxy screen, with one routine. The routine checks the screen's title and compares its row
 * titles, in order, with the items of its tag. It then checks the ActDetail intent that a tap on
 * the first row starts, which must carry that item's id and a tag id.
 */
package com.weldavel.zhzhkgq;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

public class TagListsTest extends ScreenTest {

	@Test
	public void eachListShowsItsOwnTagAndOpensTheDetailWithIt() {
		Tzxy tzxy = follow(launcher(), R.id.line_item_1_3, Tzxy.class);
		assertList(follow(tzxy, R.id.line_item_1_2, Tzlc.class), "5", "投资流程");
		assertList(follow(tzxy, R.id.line_item_2_1, Zsxm.class), "6", "招商项目");
		assertList(follow(tzxy, R.id.line_item_2_2, Yzdt.class), "7", "引资动态");
		assertList(follow(launcher(), R.id.line_item_2_2, Mtbd.class), "8", "媒体报道");
		assertList(follow(launcher(), R.id.line_item_2_3, Tzgs.class), "10", "通知公示");
		assertList(follow(launcher(), R.id.line_item_2_1, Zwfw.class), "11", "政务服务");
	}

	private static void assertList(Activity list, String tag, String title) {
		assertEquals(title, text(list.findViewById(R.id.tv_title_show)));
		List<JsonObject> items = items(tag);
		assertEquals(titles(items), titles(list, R.id.line_zwyw));
		// With no items for the tag, get(0) throws, so each tag checked here needs at least one
		// item in the data. The first item belongs to the first row because the titles matched in
		// order above.
		JsonObject first = items.get(0);
		Intent detail = tap(list, rows(list, R.id.line_zwyw).get(0));
		assertEquals(ActDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(field(first, "id"), detail.getStringExtra("id"));
		// Zwfw hands on the item's own tags, the others the tag they list.
		assertEquals(list instanceof Zwfw ? field(first, "tagids") : tag, detail.getStringExtra("tagid"));
	}
}

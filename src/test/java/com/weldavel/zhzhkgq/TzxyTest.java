package com.weldavel.zhzhkgq;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

public class TzxyTest extends ScreenTest {

	@Test
	public void splitsOneAnswerIntoIntroAndSectionsAndOpensItsTiles() {
		Tzxy tzxy = follow(launcher(), R.id.line_item_1_3, Tzxy.class);
		JsonObject intro = items("4").get(0);
		assertEquals("\t\t" + field(intro, "Summary"), text(tzxy.findViewById(R.id.tv_detail)));
		assertSection(tzxy, R.id.line_zsxm, items("6"));
		assertSection(tzxy, R.id.line_yzdt, items("7"));
		QqglTest.assertDetail(tap(tzxy, rows(tzxy, R.id.line_zsxm).get(0)), items("6").get(0), "招商项目");
		QqglTest.assertDetail(tap(tzxy, R.id.line_item_1_1), intro, "投资导读");
		assertEquals(Tzlc.class.getName(), tap(tzxy, R.id.line_item_1_2).getComponent().getClassName());
		assertEquals(Zsxm.class.getName(), tap(tzxy, R.id.line_item_2_1).getComponent().getClassName());
		assertEquals(Yzdt.class.getName(), tap(tzxy, R.id.line_item_2_2).getComponent().getClassName());
	}

	private static void assertSection(Tzxy tzxy, int id, List<JsonObject> items) {
		List<View> rows = rows(tzxy, id);
		assertEquals(items.size(), rows.size());
		for (int i = 0; i < rows.size(); i++) {
			assertEquals(field(items.get(i), "Title"), text(rows.get(i).findViewById(R.id.tv_title)));
		}
	}
}

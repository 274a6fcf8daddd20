/*
 * Checks that the Tzxy screen fills its intro from the first tag-4 item and its two lists from
 * tags 6 and 7. It then checks that the first project row and the intro tile open their details,
 * and that the remaining tiles start Tzlc, Zsxm and Yzdt.
 */
package com.weldavel.zhzhkgq;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;

public class TzxyTest extends ScreenTest {

	@Test
	public void splitsOneAnswerIntoIntroAndSectionsAndOpensItsTiles() {
		Tzxy tzxy = follow(launcher(), R.id.line_item_1_3, Tzxy.class);
		JsonObject intro = items("4").get(0);
		// The two tabs are part of the expected text, so the summary must be shown indented.
		assertEquals("\t\t" + field(intro, "Summary"), text(tzxy.findViewById(R.id.tv_detail)));
		assertEquals(titles(items("6")), titles(tzxy, R.id.line_zsxm));
		assertEquals(titles(items("7")), titles(tzxy, R.id.line_yzdt));
		QqglTest.assertDetail(tap(tzxy, rows(tzxy, R.id.line_zsxm).get(0)), items("6").get(0), "招商项目");
		QqglTest.assertDetail(tap(tzxy, R.id.line_item_1_1), intro, "投资导读");
		assertEquals(Tzlc.class.getName(), tap(tzxy, R.id.line_item_1_2).getComponent().getClassName());
		assertEquals(Zsxm.class.getName(), tap(tzxy, R.id.line_item_2_1).getComponent().getClassName());
		assertEquals(Yzdt.class.getName(), tap(tzxy, R.id.line_item_2_2).getComponent().getClassName());
	}
}

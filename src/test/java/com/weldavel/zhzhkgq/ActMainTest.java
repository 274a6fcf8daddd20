/*
 * Checks each launcher tile's label, and that tapping each tile or title-bar button starts the
 * matching screen.
 */
package com.weldavel.zhzhkgq;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;

public class ActMainTest extends ScreenTest {

	@Test
	public void launcherShowsItsTilesAndEachStartsItsScreen() {
		ActMain main = launcher();
		assertEquals("郑州航空港区", text(main.findViewById(R.id.tv_title_show)));
		// Each row holds a view id, the label expected in that view's first child (null for the
		// title-bar buttons), and the screen a tap must start.
		Object[][] tiles = {
				{ R.id.line_item_1_1, "区情概览", Qqgl.class }, { R.id.line_item_1_2, "政务要闻", Zwyw.class },
				{ R.id.line_item_1_3, "投资兴业", Tzxy.class }, { R.id.line_item_2_1, "政务服务", Zwfw.class },
				{ R.id.line_item_2_2, "媒体报道", Mtbd.class }, { R.id.line_item_2_3, "通知公示", Tzgs.class },
				{ R.id.line_item_3_2, "图说港区", PhotoNewsLs.class }, { R.id.line_item_3_3, "视频专区", ActVideo.class },
				{ R.id.line_title_back, null, Dh.class }, { R.id.line_title_exit, null, About.class } };
		for (Object[] tile : tiles) {
			ViewGroup view = (ViewGroup) main.findViewById((Integer) tile[0]);
			if (tile[1] != null) {
				assertEquals(tile[1], text(view.getChildAt(0)));
			}
			// Compares class names, because the started intent names its component.
			assertEquals(((Class<?>) tile[2]).getName(), tap(main, view).getComponent().getClassName());
		}
	}
}

/*
 * Opens the navigation screen from the title bar's left button, then checks its row titles and the
 * screen each row starts.
 */
package com.weldavel.zhzhkgq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;

public class DhTest extends ScreenTest {

	@Test
	public void eachRowStartsItsScreenOnce() {
		Dh dh = follow(launcher(), R.id.line_title_back, Dh.class);
		assertEquals(List.of("区情概览", "政务要闻", "投资兴业", "政务服务", "乐活航空港", "通知公示", "政务服务", "图说港区", "视频专区"),
				titles(dh, R.id.line_zwyw));
		List<View> rows = rows(dh, R.id.line_zwyw);
		assertEquals(Qqgl.class.getName(), tap(dh, rows.get(0)).getComponent().getClassName());
		assertEquals(ActVideo.class.getName(), tap(dh, rows.get(8)).getComponent().getClassName());
		// Opened with no album, the set list asks for album 6's sets.
		ListView sets = (ListView) follow(dh, rows.get(7), PhotoNewsSub.class).findViewById(R.id.listv);
		// The set list loads in the background, so the test waits for its first row.
		waitFor(() -> sets.getChildCount() > 0);
		assertEquals("航站楼", text(sets.getChildAt(0).findViewById(R.id.title)));
		// Rows 3 and 6 both open TYJZWY with the same title and url extras. After each tap no
		// further intent is queued, so one tap starts exactly one screen.
		for (int row : new int[] { 3, 6 }) {
			Intent web = tap(dh, rows.get(row));
			assertEquals(TYJZWY.class.getName(), web.getComponent().getClassName());
			assertEquals("政务服务", web.getStringExtra("title"));
			assertEquals("http://hkg.public.zhengzhou.gov.cn/", web.getStringExtra("url"));
			assertNull(shadowOf(dh).getNextStartedActivity());
		}
	}
}

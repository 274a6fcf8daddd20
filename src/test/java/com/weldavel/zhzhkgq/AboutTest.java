/*
 * Drives the About screen's version check against the news server. In one case the server lists a
 * newer version, and the download runs to completion and then fails. In the other, the server's
 * list is empty.
 */
package com.weldavel.zhzhkgq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.gson.JsonArray;
import com.weldavel.zhzhkgq.util.DownLoadDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AboutTest extends ScreenTest {

	@Test
	public void newerVersionIsDownloadedAndRefusedByTheSignatureCheck() {
		About about = follow(launcher(), R.id.line_title_exit, About.class);
		about.findViewById(R.id.btn_check).performClick();
		settle();
		Dialog found = ShadowDialog.getLatestDialog();
		assertEquals("检查到新版本", text(found.findViewById(R.id.tv_title)));
		assertEquals("版本号：2.0", alert());

		found.findViewById(R.id.btn_ok).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof DownLoadDialog);
		Dialog download = ShadowDialog.getLatestDialog();
		// Waits until the download dialog closes; its text must then read the full percentage, and
		// an alert must report the failed install file.
		settle();
		assertEquals("正在下载...\t\t100%", text(download.findViewById(R.id.tv_down)));
		assertEquals("安装文件下载失败，请重试！", alert());
	}

	@Test
	public void noNewerVersionSaysSoAndShareStartsTheChooser() {
		// Emptying the versions array leaves the server nothing newer to offer.
		JsonArray versions = server.data.getAsJsonArray("versions");
		while (versions.size() > 0) {
			versions.remove(0);
		}
		About about = follow(launcher(), R.id.line_title_exit, About.class);
		about.findViewById(R.id.btn_check).performClick();
		settle();
		assertEquals("您已经是最新版本", alert());

		WebScreensTest.assertShared(tap(about, R.id.btn_share), "郑州航空港区APP下载地址：http://download.example/app/index.htm");
	}
}

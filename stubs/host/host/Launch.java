// Stand-in for an Android device: starts the stand-in news server, runs the app's launcher screen,
// ActMain, under Robolectric (the app's host on this machine) and prints what it shows.
package host;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldavel.zhzhkgq.ActMain;
import com.weldavel.zhzhkgq.R;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the launcher screen under Robolectric, not on a device, against the local news server,
 * prints its title and texts, and exits 1 if that run failed.
 */
public class Launch {

	public static void main(String[] args) throws Exception {
		NewsServer server = NewsServer.start(Integer.parseInt(System.getProperty("zhzhkgq.port")));
		Result result = new JUnitCore().run(Screen.class);
		server.stop();
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Screen {

		@Test
		public void show() {
			Activity main = Robolectric.buildActivity(ActMain.class).setup().get();
			System.out.println("title: " + ((TextView) main.findViewById(R.id.tv_title_show)).getText());
			print(main.findViewById(android.R.id.content));
		}

		private static void print(View view) {
			if (view instanceof TextView) {
				System.out.println("tile: " + ((TextView) view).getText());
			} else if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					print(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}
}

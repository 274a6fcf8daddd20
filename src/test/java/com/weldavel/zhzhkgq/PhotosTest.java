/*
 * Walks the photo section from the launcher: the album list, an album's sets, then a set's photos
 * in both the paged screen and the flow screen. openAlbums and openSets wait for the background
 * loads and return the list screens. tapItem clicks a list row and returns the intent it started,
 * and remarks gives the captions the server holds for a set.
 */
package com.weldavel.zhzhkgq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.taptwo.android.widget.ViewFlow;

public class PhotosTest extends ScreenTest {

	@Test
	public void albumsSetsAndPhotosWithTheirCaptions() {
		PhotoNewsSub sets = openSets();
		ListView setList = (ListView) sets.findViewById(R.id.listv);
		assertEquals("航站楼", text(setList.getChildAt(0).findViewById(R.id.title)));
		assertEquals("3张", text(setList.getChildAt(0).findViewById(R.id.title2)));

		// Set 61's captions are compared with the first set's pages, one page at a time.
		List<String> captions = remarks("61");
		PhotoNewsDetialeVp pages = open(PhotoNewsDetialeVp.class, tapItem(sets, setList, 0, PhotoNewsDetialeVp.class));
		ViewPager pager = (ViewPager) pages.findViewById(R.id.MyViewPager);
		for (int i = 0; i < captions.size(); i++) {
			// Switching without animation puts the page in place at once; its caption may still
			// arrive later, hence the wait.
			pager.setCurrentItem(i, false);
			String caption = captions.get(i);
			waitFor(() -> shownCaptions(pager).contains(caption));
		}
	}

	@Test
	public void photoPagesShowAgainWhenTheScreenIsRecreated() {
		PhotoNewsSub sets = openSets();
		Intent intent = tapItem(sets, (ListView) sets.findViewById(R.id.listv), 0, PhotoNewsDetialeVp.class);
		// Built through a controller that is kept here, because recreate needs it.
		ActivityController<PhotoNewsDetialeVp> pages = Robolectric.buildActivity(PhotoNewsDetialeVp.class, intent).setup();
		settle();
		// Recreating destroys the activity and builds a new one from the same intent, as a
		// configuration change does; the first caption must show again.
		pages.recreate();
		settle();
		ViewPager pager = (ViewPager) pages.get().findViewById(R.id.MyViewPager);
		String caption = remarks("61").get(0);
		waitFor(() -> shownCaptions(pager).contains(caption));
	}

	@Test
	public void photoFlowChangesItsCaptionWhenSwiped() {
		PhotoNewsSub sets = openSets();
		ListView setList = (ListView) sets.findViewById(R.id.listv);
		// Nothing in the app starts the flow screen: it takes the extra that the set list hands on.
		Intent intent = tapItem(sets, setList, 0, PhotoNewsDetialeVp.class);
		// setClass keeps the extras but sends the intent to the flow screen.
		PhotoNewsDetiale flow = open(PhotoNewsDetiale.class, intent.setClass(sets, PhotoNewsDetiale.class));
		List<String> captions = remarks("61");
		assertEquals(captions.get(0), text(flow.findViewById(R.id.photo_text)));

		ViewFlow viewFlow = (ViewFlow) flow.findViewById(R.id.viewflow);
		// swipe places its points as fractions of the width, and ViewFlow compares the drag with a
		// quarter of the width, so layout must have happened first.
		waitFor(() -> viewFlow.getWidth() > 0);
		// Going from 0.8 to 0.1 of the width is a leftward drag of 0.7 width, well past the
		// quarter, so the flow moves to the second photo; the reverse drag goes back.
		swipe(viewFlow, 0.8f, 0.1f);
		assertEquals(captions.get(1), text(flow.findViewById(R.id.photo_text)));
		swipe(viewFlow, 0.1f, 0.8f);
		assertEquals(captions.get(0), text(flow.findViewById(R.id.photo_text)));
	}

	@Test
	public void eachAlbumListsItsOwnSets() {
		PhotoNewsLs albums = openAlbums();
		ListView albumList = (ListView) albums.findViewById(R.id.listv);
		assertEquals("重点项目", text(albumList.getChildAt(1).findViewById(R.id.title)));
		PhotoNewsSub sets = open(PhotoNewsSub.class, tapItem(albums, albumList, 1, PhotoNewsSub.class));
		ListView setList = (ListView) sets.findViewById(R.id.listv);
		waitFor(() -> setList.getChildCount() > 0);
		// The second album's set list must show exactly one set.
		assertEquals(1, setList.getChildCount());
		assertEquals("物流园区建设", text(setList.getChildAt(0).findViewById(R.id.title)));
	}

	/** From the launcher to the album list, checking that it shows its pictures. */
	private static PhotoNewsLs openAlbums() {
		PhotoNewsLs albums = follow(launcher(), R.id.line_item_3_2, PhotoNewsLs.class);
		ListView albumList = (ListView) albums.findViewById(R.id.listv);
		// Done when both album rows exist and the first row's picture has arrived, as fetched()
		// judges it.
		waitFor(() -> albumList.getChildCount() == 2 && fetched(albumList.getChildAt(0).findViewById(R.id.photo_img)));
		return albums;
	}

	/** From the launcher to the first album's sets. */
	private static PhotoNewsSub openSets() {
		PhotoNewsLs albums = openAlbums();
		ListView albumList = (ListView) albums.findViewById(R.id.listv);
		assertEquals("港区风光", text(albumList.getChildAt(0).findViewById(R.id.title)));
		PhotoNewsSub sets = open(PhotoNewsSub.class, tapItem(albums, albumList, 0, PhotoNewsSub.class));
		ListView setList = (ListView) sets.findViewById(R.id.listv);
		waitFor(() -> setList.getChildCount() == 2);
		return sets;
	}

	private static Intent tapItem(Activity from, ListView list, int position, Class<?> screen) {
		// performItemClick returns true only when an item-click listener ran.
		assertTrue(list.performItemClick(list.getChildAt(position), position, position));
		// Pops the next intent the tapped screen started; that screen is not actually started
		// here.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static boolean fetched(View image) {
		// True only for a BitmapDrawable whose bitmap is exactly 16 pixels wide.
		return ((ImageView) image).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth() == 16;
	}

	private static List<String> remarks(String set) {
		List<String> remarks = new ArrayList<String>();
		for (JsonElement e : server.data.getAsJsonArray("photos")) {
			JsonObject photo = e.getAsJsonObject();
			// A photo belongs to the set when its ClsID equals the given id; the order follows the
			// server's array.
			if (field(photo, "ClsID").equals(set)) {
				remarks.add(field(photo, "Remark"));
			}
		}
		return remarks;
	}

	private static List<String> shownCaptions(ViewGroup pager) {
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// A ViewPager keeps neighbouring pages as children too; only the page whose left edge
			// sits at the current scroll offset is on screen.
			if (page.getLeft() - pager.getScrollX() == 0) {
				shown.add(text(page.findViewById(R.id.photo_text)));
			}
		}
		return shown;
	}

	private static void swipe(View view, float from, float to) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		// Down, move and up, 50 ms apart at mid-height, with x as a fraction of the width;
		// dispatchTouchEvent hands them to ViewFlow.onTouchEvent.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * from, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, view.getWidth() * to, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, view.getWidth() * to, y, 0));
	}
}

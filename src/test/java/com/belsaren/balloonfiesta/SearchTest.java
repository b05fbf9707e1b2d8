/*
 * Drives the search paths end to end, from the launcher through the search and map screens to the
 * result list and the detail screen, using the data that the launch copies out of the assets. Each
 * test launches a fresh app through AppDriver and follows every started intent to the next screen,
 * so the expected names and counts come from the bundled database. Two tests count this process's
 * open descriptors on the database file before and after a search, to check that the search closes
 * what it opens.
 */
package com.belsaren.balloonfiesta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Launching waits for the data copy to finish, so the search screen opened here reads a
	 * complete database.
	 */
	private static SearchMain openSearch() throws Exception {
		BalloonFest fest = AppDriver.launch();
		fest.findViewById(R.id.searchImg).performClick();
		return AppDriver.follow(fest, SearchMain.class);
	}

	private static BalloonSearchView search(SearchMain screen, String words) {
		((EditText) screen.findViewById(R.id.searchText)).setText(words);
		screen.findViewById(R.id.searchButton).performClick();
		return AppDriver.follow(screen, BalloonSearchView.class);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** How many of this process's open files are the app's database. */
	private static int databaseHandles() throws IOException {
		// toRealPath resolves links so the path can be compared with the targets of /proc/self/fd.
		// It throws if the file does not exist.
		Path db = new File(AppDriver.dataDir(), "balloondb.db").toPath().toRealPath();
		int count = 0;
		// This relies on the Linux /proc file system. A descriptor that closes between the listing
		// and the link read is skipped.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				count += Files.readSymbolicLink(fd.toPath()).equals(db) ? 1 : 0;
			} catch (IOException closedMeanwhile) {
			}
		}
		return count;
	}

	/** The result rows, as the list's adapter makes them. */
	private static List<View> rows(BalloonSearchView results) {
		ListView list = results.findViewById(R.id.searchResultList);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing null as the view to reuse asks the adapter for a fresh row at each position,
			// which can then be read or clicked.
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** The balloon names that the result rows show. */
	private static List<String> names(BalloonSearchView results) {
		List<String> names = new ArrayList<String>();
		for (View row : rows(results)) {
			names.add(text(row, R.id.balloonName));
		}
		return names;
	}

	@Test
	public void wordsMatchBalloonNamesAndPilotNames() throws Exception {
		SearchMain screen = openSearch();
		// The count is taken after the screen is open and before the search, so only descriptors
		// that the search leaves open change it.
		int handles = databaseHandles();
		// The words are padded with spaces, and the test expects one word to match a balloon name
		// and the other a pilot name, giving two rows in this order.
		BalloonSearchView results = search(screen, " fox halvorsen ");

		assertEquals("Showing 2 results", text(results, R.id.searchingText));
		assertEquals(Arrays.asList("Balloon Name: Prairie Fox", "Balloon Name: Blue Heron"), names(results));
		assertEquals("the search left the database open", handles, databaseHandles());
	}

	@Test
	public void emptyFieldStartsNothingAndUnknownWordFindsNothing() throws Exception {
		SearchMain screen = openSearch();
		// The button is clicked before any text is set, so the field still holds its initial empty
		// text.
		screen.findViewById(R.id.searchButton).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());

		BalloonSearchView results = search(screen, "zeppelin");
		assertEquals("There were no results", text(results, R.id.searchingText));
		assertEquals(0, rows(results).size());
	}

	@Test
	public void listButtonListsEveryBalloon() throws Exception {
		SearchMain screen = openSearch();
		screen.findViewById(R.id.listBalloons).performClick();
		BalloonSearchView results = AppDriver.follow(screen, BalloonSearchView.class);

		assertEquals("Showing 5 results", text(results, R.id.searchingText));
		assertEquals(5, names(results).size());
	}

	@Test
	public void fieldAndEventListTheBalloonsLaunchingThere() throws Exception {
		BalloonFest fest = AppDriver.launch();
		fest.findViewById(R.id.mapImg).performClick();
		MapMain map = AppDriver.follow(fest, MapMain.class);
		((Spinner) map.findViewById(R.id.fieldLocationSpinner)).setSelection(4);
		((Spinner) map.findViewById(R.id.eventSpinner)).setSelection(5);
		// The spinners are set by position, and positions 4 and 5 are expected to pass C1 and
		// Night Magic Glow as the extras checked below.
		int handles = databaseHandles();
		map.findViewById(R.id.searchButton).performClick();
		BalloonSearchView results = AppDriver.follow(map, BalloonSearchView.class);

		assertEquals("C1", results.getIntent().getStringExtra("fieldLocation"));
		assertEquals("Night Magic Glow", results.getIntent().getStringExtra("eventType"));
		assertEquals(Arrays.asList("Balloon Name: Prairie Fox", "Balloon Name: Cactus Flower"), names(results));
		assertEquals("the search left the database open", handles, databaseHandles());
	}

	/** Opens the detail screen from the result row that shows the name. */
	private static BalloonDetailView openDetail(BalloonSearchView results, String name) {
		// Rows and names are built in the same order, so the index of a name picks its row.
		// indexOf returns -1 for a missing name, and get then throws.
		rows(results).get(names(results).indexOf("Balloon Name: " + name)).performClick();
		return AppDriver.follow(results, BalloonDetailView.class);
	}

	/**
	 * NATIVE graphics mode decodes real bitmaps, so pixels of the shown image can be compared with
	 * the file on disk.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void rowOpensDetailWithImageOrPlaceholderAndHidesEmptyLaunches() throws Exception {
		SearchMain screen = openSearch();
		screen.findViewById(R.id.listBalloons).performClick();
		BalloonSearchView results = AppDriver.follow(screen, BalloonSearchView.class);
		BalloonDetailView detail = openDetail(results, "Cactus Flower");

		assertEquals("N505JK", detail.getIntent().getStringExtra("reg_num"));
		assertEquals("Cactus Flower", text(detail, R.id.balloonName));
		assertEquals("Pilot: Tomas  Brightwater", text(detail, R.id.balloonPilot));
		assertEquals("Registration #: N505JK", text(detail, R.id.balloonRegNum));
		assertEquals("Special Shape: Yes", text(detail, R.id.balloonShape));
		assertEquals("Size: 120000 cu ft", text(detail, R.id.balloonSize));
		assertEquals("Design: Green cactus with a pink bloom", text(detail, R.id.balloonDesign));
		assertEquals("Model: SS-120", text(detail, R.id.balloonModel));
		assertEquals("Year: 2010", text(detail, R.id.balloonYear));
		assertEquals("From: Denver CO USA", text(detail, R.id.balloonFrom));
		assertEquals("Launch Site: C1", text(detail, R.id.balloonLaunch9Day));
		assertEquals("Launch Site Saturday 6th - Twilight Twinkle Glow: B2", text(detail, R.id.balloonLaunchTwilight));
		assertEquals("Launch Site Saturday 13th - Night Magic Glow: C1", text(detail, R.id.balloonLaunchNightMagic));
		for (int id : new int[] { R.id.balloonLaunchThurFri, R.id.balloonLaunchRodeo, R.id.balloonLaunchGlow }) {
			assertEquals(View.GONE, detail.findViewById(id).getVisibility());
		}
		ImageView image = detail.findViewById(R.id.balloonImg);
		// The first balloon is expected to show the placeholder, and Robolectric records the
		// resource id the drawable was created from.
		assertEquals(R.drawable.no_img, shadowOf(image.getDrawable()).getCreatedFromResId());

		detail = openDetail(results, "Prairie Fox");
		image = detail.findViewById(R.id.balloonImg);
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		FileInputStream in = new FileInputStream(new File(AppDriver.dataDir(), "N202CD.jpg"));
		Bitmap file = BitmapFactory.decodeStream(in);
		in.close();
		// Only one pixel is compared, and it must lie inside both bitmaps, so each must be at
		// least 61 by 46 pixels.
		assertEquals(file.getPixel(60, 45), shown.getPixel(60, 45));
	}
}

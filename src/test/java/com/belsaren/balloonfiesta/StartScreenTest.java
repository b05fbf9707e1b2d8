/*
 * Checks the launcher screen. Its four buttons must start the search, map and schedule screens
 * plus a view intent, and a launch must leave an exact copy of the bundled database and every
 * archived image in the data folder.
 */
package com.belsaren.balloonfiesta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Test
	public void launcherOpensEachScreenFromItsButton() throws Exception {
		BalloonFest fest = AppDriver.launch();

		fest.findViewById(R.id.searchImg).performClick();
		AppDriver.follow(fest, SearchMain.class);
		fest.findViewById(R.id.mapImg).performClick();
		AppDriver.follow(fest, MapMain.class);
		fest.findViewById(R.id.scheduleImg).performClick();
		AppDriver.follow(fest, ScheduleMain.class);

		// The tracking button starts an outside viewer rather than an app screen, so only the
		// intent's action and address are checked.
		fest.findViewById(R.id.trackImg).performClick();
		Intent track = shadowOf(fest).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, track.getAction());
		assertEquals("http://www.balloonfiesta.com/GasTracking/2012/app_map.html", track.getDataString());
	}

	@Test
	public void launchCopiesDatabaseAndExtractsEveryImage() throws Exception {
		BalloonFest fest = AppDriver.launch();

		InputStream db = fest.getAssets().open("balloondb.db");
		assertArrayEquals(db.readAllBytes(), Files.readAllBytes(new File(AppDriver.dataDir(), "balloondb.db").toPath()));
		db.close();
		Map<String, Long> images = AppDriver.archiveEntries(fest);
		// Four entries are expected, and each extracted file must have the same length as its
		// entry.
		assertEquals(4, images.size());
		for (String image : images.keySet()) {
			assertEquals(image, (long) images.get(image), new File(AppDriver.dataDir(), image).length());
		}
	}
}

/*
 * Checks the map and schedule screens under Robolectric. Each screen must load a page from the
 * app's assets into its WebView, and the page text is then read back from the assets to check what
 * it shows. The map screen is reached through its button, while the schedule screen is built
 * directly.
 */
package com.belsaren.balloonfiesta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	/** The text of the asset that a file:///android_asset/ address names. */
	private static String asset(Context context, String url) throws IOException {
		InputStream in = context.getAssets().open(url.substring("file:///android_asset/".length()));
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	@Test
	public void mapButtonShowsTheFieldMapPage() throws Exception {
		MapMain map = Robolectric.buildActivity(MapMain.class).setup().get();
		map.findViewById(R.id.mapButton).performClick();
		ShowMap show = AppDriver.follow(map, ShowMap.class);

		WebView web = show.findViewById(R.id.map_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("file:///android_asset/map.html", url);
		assertTrue(web.getSettings().getBuiltInZoomControls());
		assertEquals(WebSettings.ZoomDensity.FAR, web.getSettings().getDefaultZoom());
		assertTrue(web.getSettings().getUseWideViewPort());

		// Only the first img tag is checked; opening its src as an asset throws IOException when
		// the picture is absent, which fails the test.
		Matcher image = Pattern.compile("<img src=\"([^\"]+)\"").matcher(asset(show, url));
		assertTrue("the map page shows no image", image.find());
		show.getAssets().open(image.group(1)).close();
	}

	@Test
	public void scheduleShowsTheSchedulePage() throws Exception {
		ScheduleMain schedule = Robolectric.buildActivity(ScheduleMain.class).setup().get();

		String url = shadowOf((WebView) schedule.findViewById(R.id.schedule_webview)).getLastLoadedUrl();
		assertEquals("file:///android_asset/schedule.html", url);
		String page = asset(schedule, url);
		// Each event title must appear as plain text in the page, and the assertion message names
		// the one that is missing.
		for (String event : new String[] { "Regular Launch", "Thursday 10th and Friday 11th Launch", "Rodeo Launch",
				"Saturday 6th - Twilight Twinkle Glow", "Sunday 7th - Balloon Glow", "Saturday 13th - Night Magic Glow" }) {
			assertTrue(event, page.contains(event));
		}
	}
}

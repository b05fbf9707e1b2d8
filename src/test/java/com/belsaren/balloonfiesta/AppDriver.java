package com.belsaren.balloonfiesta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app as a user does: the launcher starts it, and each screen starts the next. */
final class AppDriver {

	/**
	 * The app copies its database and images to this folder on external storage, and the tests
	 * read the copies from here.
	 */
	static File dataDir() {
		return new File(Environment.getExternalStorageDirectory(), "BalloonFest");
	}

	/** Starts the app from its launcher intent and waits until the copy that it starts is done. */
	static BalloonFest launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull("no launcher activity", intent);
		assertEquals(BalloonFest.class.getName(), intent.getComponent().getClassName());
		// The copy may still be running when setup() returns, so the files are polled until they
		// are done.
		BalloonFest fest = Robolectric.buildActivity(BalloonFest.class, intent).setup().get();
		awaitCopy(fest);
		return fest;
	}

	/** Sizes of the archive's entries, by name. */
	static Map<String, Long> archiveEntries(Context context) throws IOException {
		Map<String, Long> entries = new LinkedHashMap<String, Long>();
		// The asset is read as a zip archive. Sizes come from reading each entry through, since
		// getSize() can be -1 before an entry is read.
		ZipInputStream zin = new ZipInputStream(context.getAssets().open("balloon_images.mp3"));
		try {
			ZipEntry ze;
			while ((ze = zin.getNextEntry()) != null) {
				entries.put(ze.getName(), zin.transferTo(OutputStream.nullOutputStream()));
			}
		} finally {
			zin.close();
		}
		return entries;
	}

	private static void awaitCopy(Context context) throws Exception {
		InputStream db = context.getAssets().open("balloondb.db");
		long dbSize = db.transferTo(OutputStream.nullOutputStream());
		db.close();
		Map<String, Long> images = archiveEntries(context);
		// Checks every 20 ms for up to 20 s. A file that does not exist has length 0, so the check
		// waits for it.
		long deadline = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < deadline) {
			boolean done = new File(dataDir(), "balloondb.db").length() == dbSize;
			for (Map.Entry<String, Long> image : images.entrySet()) {
				// A partly written file reads short and keeps done false until the next pass.
				done &= new File(dataDir(), image.getKey()).length() == image.getValue();
			}
			if (done) {
				return;
			}
			Thread.sleep(20);
		}
		fail("the data copy did not finish");
	}

	/** Takes the intent that the screen started, checks its target and starts that screen. */
	static <T extends Activity> T follow(Activity from, Class<T> target) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// followed only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		assertEquals(target.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(target, intent).setup().get();
	}

	private AppDriver() {
	}
}

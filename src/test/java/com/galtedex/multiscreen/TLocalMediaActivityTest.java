/*
 * Creates files on Robolectric's external storage, a video in a subfolder, an audio file at the
 * root and a text file, then builds the local media activity and checks that its list holds only
 * the two media files and that tapping the video starts an ACTION_VIEW intent typed video/mp4 that
 * points at it. It uses the plain Robolectric runner, without the app test base.
 */
package com.galtedex.multiscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.galtedex.multiscreen.multiscreen.localmedia.TLocalMediaActivity;
import com.galtedex.ott.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TLocalMediaActivityTest {
	@Test
	public void listsMediaFilesAndOpensTheChosenOne() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		new File(root, "Movies").mkdirs();
		new File(root, "Movies/trip.mp4").createNewFile();
		new File(root, "song.mp3").createNewFile();
		new File(root, "notes.txt").createNewFile();

		TLocalMediaActivity activity = Robolectric.buildActivity(TLocalMediaActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.local_media_list);
		// Two rows show that the subfolder is scanned and the text file is left out.
		assertEquals(2, list.getAdapter().getCount());

		// The list order is not fixed, so the video's position is found by comparing item 0 with
		// its file name.
		int trip = "trip.mp4".equals(list.getAdapter().getItem(0)) ? 0 : 1;
		list.performItemClick(null, trip, trip);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/mp4", view.getType());
		assertTrue(view.getData().getPath().endsWith("Movies/trip.mp4"));
	}
}

/*
 * Checks that IconLoadUtil.downloadAdIcon copies the bytes behind a file URL into the public
 * Pictures directory, under the source's own file name. The copy can finish after the call
 * returns, so the test waits for it before it compares the bytes.
 */
package com.platform.units;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconLoadUtilTest {

	@Test
	public void downloadSavesThePictureIntoPictures() throws Exception {
		File source = File.createTempFile("wall", ".jpg");
		byte[] bytes = {1, 2, 3, 4};
		Files.write(source.toPath(), bytes);
		IconLoadUtil.downloadAdIcon(RuntimeEnvironment.getApplication(), source.toURI().toString());
		File saved = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), source.getName());
		// Polls up to 100 times at 50 ms each, about five seconds in all, until the saved file is
		// at least as long as the four source bytes.
		for (int i = 0; i < 100 && saved.length() < bytes.length; i++) {
			Thread.sleep(50);
		}
		assertTrue(saved.exists());
		assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
	}
}

package com.talnolin.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.talnolin.AppTestCase;
import com.talnolin.util.ImageUtils;

import java.io.File;

import org.junit.Test;

public class ImageUtilsTest extends AppTestCase {
	@Test
	public void cachesAnImageUnderANameTheUrlContains() {
		// The start-up slideshow finds its cached images by url.contains(fileName).
		String dir = context().getCacheDir() + "/startup/";
		String url = "http://127.0.0.1:1/files/seed_start_2.png?v=3";
		Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		String path = ImageUtils.saveBitmap(dir, url, bitmap);
		assertTrue(url.contains(new File(path).getName()));
		Bitmap loaded = ImageUtils.loadBitmap(path);
		assertEquals(8, loaded.getWidth());

		assertNull(ImageUtils.loadBitmap(dir + "missing.png"));
		assertNull(ImageUtils.decodeSampled(dir + "missing.png"));
		// An upload never gets a null file, which FileBody would refuse.
		assertNotNull(ImageUtils.compressPhoto(dir + "missing.png"));
	}
}

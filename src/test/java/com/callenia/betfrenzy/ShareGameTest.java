/*
 * Sends shareGame messages with different imgData and inspects the send intent wrapped in the
 * chooser the app starts. A real base64 PNG is saved under the external files dir and shared as a
 * content URI. Empty imgData shares the text alone, and data that doesn't decode as an image shows
 * a toast and starts nothing.
 */
package com.callenia.betfrenzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

public class ShareGameTest extends AppHarness {
    private ShadowApplication app;

    @Before
    public void start() throws Exception {
        launch();
        app = shadowOf(RuntimeEnvironment.getApplication());
        // Drops activities started during launch, so share() sees only the chooser.
        app.clearNextStartedActivities();
    }

    private Intent share(String imgData) {
        callNative("{\"key\":\"shareGame\",\"data\":{\"imgData\":\"" + imgData + "\",\"content\":\"Join me\",\"imgType\":\"image/png\"}}");
        Intent chooser = app.getNextStartedActivity();
        // The send intent travels inside the chooser's EXTRA_INTENT; null means no activity was
        // started at all.
        return chooser == null ? null : chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void shareGameSavesTheImageAndSharesItsContentUri() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // This case sends the image with a data:image/png;base64, prefix, while the failure case
        // sends bare base64.
        Intent send = share("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));

        assertEquals("Join me", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertTrue(uri.toString(), uri.toString().startsWith("content://com.callenia.betfrenzy.fileprovider/cache_path/share_"));
        // The cache_path segment of the content URI maps to the cache_path folder in the external
        // files dir, and the last segment is the saved file's name. A decoded width of 4 shows the
        // file holds the 4×3 PNG.
        File saved = new File(new File(activity.getExternalFilesDir(null), "cache_path"), uri.getLastPathSegment());
        byte[] bytes = Files.readAllBytes(saved.toPath());
        assertEquals(4, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
    }

    @Test
    public void emptyImgDataSharesTheTextAlone() {
        Intent send = share("");
        assertEquals("Join me", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", send.getType());
        assertNull(send.getExtras().get(Intent.EXTRA_STREAM));
    }

    @Test
    public void imgDataThatIsNoImageShowsAToastAndSharesNothing() {
        assertNull(share(Base64.encodeToString("not an image".getBytes(), Base64.NO_WRAP)));
        // Decoding really fails here because AppHarness runs with native graphics.
        assertEquals("图片处理失败", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Covers texture picking, the image loader's caches and download cancelling, fetching a feed file,
 * and drawing and tapping the harmony view. Graphics run natively so drawn pixels can be read back
 * from bitmaps. textureSelect walks from the launcher through the colour select screen, tapping
 * colour 0, to the texture select screen. list reaches the textures list inside one child of
 * originalColorLayout. The task executor is either made inline by pastGates or swapped for a queue
 * that the test drains by hand.
 */
package com.renrito.colorcatch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrito.colorcatch.datamodel.Harmony;
import com.renrito.colorcatch.datamodel.SwatchColor;
import com.renrito.colorcatch.gui.main.BaseActivity;
import com.renrito.colorcatch.gui.main.ColorcatchActivity;
import com.renrito.colorcatch.gui.tasks.GetFeedTask;
import com.renrito.colorcatch.gui.textures.TextureSelectActivity;
import com.renrito.colorcatch.gui.tollens.TollensHarmonyView;
import com.renrito.colorcatch.utils.ImageLoader;
import com.renrito.colordesignes.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.RoundedBitmapDrawable;

import static com.renrito.colorcatch.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TexturesAndImagesTest {

    /**
     * Each call walks the whole path again from a new launcher, so every call yields a fresh
     * texture screen.
     */
    private static Activity textureSelect() {
        Screens.pastGates();
        Activity main = Screens.start(ColorcatchActivity.class);
        main.findViewById(R.id.colorFromSwatchButton).performClick();
        Activity select = Screens.next(main);
        shadowOf((ListView) select.findViewById(R.id.colorsListView)).performItemClick(0);
        select.findViewById(R.id.textureSelectButton).performClick();
        return Screens.next(select);
    }

    /**
     * Child 0 holds the plain colour and later children hold one texture group each.
     */
    private static ListView list(Activity screen, int index) {
        return (ListView) ((ViewGroup) ((LinearLayout) screen.findViewById(R.id.originalColorLayout)).getChildAt(index))
                .findViewById(R.id.texturesListView);
    }

    @Test
    public void textureSelectListsThePlainColourAndEachGroupAndSetsTheTapped() {
        Activity screen = textureSelect();
        assertTrue(screen instanceof TextureSelectActivity);
        LinearLayout lists = (LinearLayout) screen.findViewById(R.id.originalColorLayout);
        // Three children: the plain colour and two groups, the last titled Wood.
        assertEquals(3, lists.getChildCount());
        assertEquals("Wood", ((TextView) lists.getChildAt(2).findViewById(R.id.textureTitleTextView)).getText().toString());
        // getView builds row 1 straight from the adapter, so it can be clicked without laying out
        // the list.
        ViewGroup row = (ViewGroup) list(screen, 1).getAdapter().getView(1, null, list(screen, 1));
        assertEquals("Ocean Blue Plaster", ((TextView) row.findViewById(R.id.textureNameTextView)).getText().toString());
        // Tapping a texture sets it on colour 1 of the colour store, returns RESULT_OK and closes
        // the screen.
        row.performClick();
        assertEquals("plaster", app().colorStore.getColor(1).getTexture().getName());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        screen = textureSelect();
        // Row 0 of the first list is the plain colour, and tapping it clears the texture.
        list(screen, 0).getAdapter().getView(0, null, list(screen, 0)).performClick();
        assertNull(app().colorStore.getColor(1).getTexture());

        screen = textureSelect();
        // Back and the cancel button both close the screen with RESULT_CANCELED.
        screen.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        screen = textureSelect();
        screen.findViewById(R.id.cancelTextureSelectButton).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void imageLoaderShowsAssetsWithTheFilterColourBehindTransparentPixels() {
        Screens.pastGates();
        ImageView view = new ImageView(app());
        // Loads plaster.png with a red filter. The drawn result must be red at (2,16), where the
        // texture is transparent, and have a green component at the centre.
        app().imageLoader.displayImage("textures/plaster.png", view, Color.RED, 2);
        ShadowLooper.idleMainLooper();
        RoundedBitmapDrawable drawable = (RoundedBitmapDrawable) view.getDrawable();
        Bitmap out = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 32, 32);
        drawable.draw(new Canvas(out));
        assertEquals(Color.RED, out.getPixel(2, 16));
        assertTrue(Color.green(out.getPixel(16, 16)) > 0);
        // A second request is served from the cache.
        assertNotNull(app().imageLoader.getCachedBitmap("textures/plaster.png"));
        // A drawable built with a null bitmap must draw without throwing.
        new RoundedBitmapDrawable(null, 4, true).draw(new Canvas(out));
    }

    @Test
    public void imageLoaderSpillsPastTenToTheSoftCacheAndCancelsStaleDownloads() {
        final List<Runnable> queued = new ArrayList<>();
        // Tasks are queued rather than run, so the test decides when a download starts.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        ImageLoader loader = new ImageLoader();
        // Eleven entries into a memory cache that holds ten push out u0, the first one in, yet
        // getCachedBitmap still finds it in the soft cache.
        for (int i = 0; i < 11; i++) {
            loader.cacheBitmap("u" + i, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }
        assertEquals(10, loader.memoryCache.size());
        assertFalse(loader.memoryCache.containsKey("u0"));
        assertNotNull(loader.getCachedBitmap("u0"));

        ImageView view = new ImageView(app());
        loader.displayImage("textures/stone.png", view, Color.BLUE, false);
        ImageLoader.BitmapDownloaderTask first = ImageLoader.getDownloaderTask(view);
        // It has started loading; its result is not delivered yet.
        queued.remove(0).run();
        // While the same URL is loading for the view, cancelPreviousDownload returns false and
        // leaves that task running.
        assertFalse(ImageLoader.cancelPreviousDownload("textures/stone.png", view));
        // A different URL on the same view cancels the first task and attaches a new one.
        loader.displayImage("textures/grain.png", view, Color.BLUE, false);
        assertTrue(first.isCancelled());
        assertNotSame(first, ImageLoader.getDownloaderTask(view));
        // After the looper idles the view still holds a DownloaderDrawable, since the new task
        // sits unrun in the queue.
        ShadowLooper.idleMainLooper();
        assertTrue(view.getDrawable() instanceof ImageLoader.DownloaderDrawable);
    }

    @Test
    public void feedIsDownloadedAndOpenedOrCopiedWhenNoViewerExists() throws Exception {
        Screens.pastGates();
        // Port 0 lets the system pick a free port; the server answers the one PDF path with a
        // short body.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/docs/guide.pdf", exchange -> {
            byte[] body = "%PDF-1.4 guide".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/docs/guide.pdf";
        try {
            BaseActivity screen = Screens.start(BaseActivity.class);
            // With no check on activities, GetFeedTask downloads the file and starts a viewer with
            // the PDF type.
            new GetFeedTask(screen).execute(url, "guide.pdf", "application/pdf");
            ShadowLooper.idleMainLooper();
            assertEquals("application/pdf", shadowOf(screen).getNextStartedActivity().getType());

            // Robolectric now refuses starts that no activity can handle. The task then copies the
            // file to the public Downloads folder and shows the success toast.
            shadowOf(app()).checkActivities(true);
            new GetFeedTask(screen).execute(url, "guide.pdf", "application/pdf");
            ShadowLooper.idleMainLooper();
            File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "guide.pdf");
            assertEquals("%PDF-1.4 guide", new String(Files.readAllBytes(copy.toPath())));
            assertEquals(screen.getString(R.string.about_file_succesfully_copy), ShadowToast.getTextOfLatestToast());
        } finally {
            // stop(0) closes the server at once, even after a failed assertion.
            server.stop(0);
        }
    }

    @Test
    public void harmonyViewDrawsItsSwatchesAndReportsATap() {
        Screens.pastGates();
        TollensHarmonyView view = new TollensHarmonyView(app(), null);
        // The view is laid out but never attached, so its drawing size comes from this 200 by 100
        // layout.
        view.layout(0, 0, 200, 100);
        Bitmap out = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.setHarmonyView(new Harmony(0, new ArrayList<SwatchColor>()));
        // An empty harmony paints white at (50,20).
        view.draw(new Canvas(out));
        assertEquals(Color.WHITE, out.getPixel(50, 20));

        List<SwatchColor> colors = Arrays.asList(app().currentSwatch.getPages().get(1).getColors().get(0),
                app().currentSwatch.getPages().get(0).getColors().get(0));
        Harmony harmony = new Harmony(1, colors);
        view.setHarmonyView(harmony);
        view.draw(new Canvas(out));
        // With two colours the first fills the left half and the second the right, sampled at
        // (50,20) and (150,20).
        assertEquals(Color.rgb(170, 60, 45), out.getPixel(50, 20));
        assertEquals(Color.rgb(30, 90, 160), out.getPixel(150, 20));

        final Harmony[] reported = new Harmony[1];
        // The listener must stay silent on ACTION_DOWN and fire on ACTION_UP with the harmony
        // being drawn.
        view.listener = h -> reported[0] = h;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertNull(reported[0]);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertSame(harmony, reported[0]);
    }
}

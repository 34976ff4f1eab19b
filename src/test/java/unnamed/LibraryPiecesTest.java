/*
 * Robolectric tests, with native graphics, of several app pieces: a cached Play services
 * availability check, an in-app billing exception, a circular bitmap crop and an image-loading
 * action. The availability test installs a fake Play services package through Robolectric's shadow
 * package manager, so the check sees a chosen version code. Only the application context is
 * shared; each test builds its own objects.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.renrito.colorcatch.inapp.IabException;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryPiecesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Registers a package record under ApiAvailability.PLAY_SERVICES_PACKAGE with the given
     * version code. Checks that should see the package must run after this call.
     */
    private void installPlayServices(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = ApiAvailability.PLAY_SERVICES_PACKAGE;
        info.versionCode = versionCode;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void availabilityFollowsTheInstalledPlayServicesAndIsCached() {
        AvailabilityCache cache = new AvailabilityCache(new ApiAvailability());
        // No package is installed yet, so these two codes depend only on the client's first
        // argument.
        assertEquals(0, cache.checkAvailability(context, new GmsApi.ApiClient(false, 500)));
        assertEquals(1, cache.checkAvailability(context, new GmsApi.ApiClient(true, 500)));
        // Clearing drops the stored results, so the next checks read the newly installed package.
        cache.clearCache();
        installPlayServices(400);
        // With version 400 installed, a client built with 500 yields 2 and one built with 300
        // yields 0.
        assertEquals(2, cache.checkAvailability(context, new GmsApi.ApiClient(true, 500)));
        assertEquals(0, cache.checkAvailability(context, new GmsApi.ApiClient(true, 300)));
        // A success for a higher version answers a lower one without asking the device.
        cache.availabilityChecker = null;
        // The checker is now null, so this 0 for 200 can only come from the success stored for
        // 300.
        assertEquals(0, cache.checkAvailability(context, new GmsApi.ApiClient(true, 200)));
        assertEquals(8, PlayServicesStatuses.connectionLostStatus.getStatusCode());
    }

    @Test(expected = NullPointerException.class)
    public void availabilityCacheRefusesANullChecker() {
        // The constructor is expected to throw NullPointerException at once for a null checker.
        new AvailabilityCache(null);
    }

    @Test
    public void iabExceptionCarriesItsResult() {
        Exception cause = new IllegalStateException();
        // The test expects the message back unchanged, response 6 on the result, and the very same
        // cause instance.
        IabException e = new IabException(6, "Billing unavailable", cause);
        assertEquals("Billing unavailable", e.getMessage());
        assertEquals(6, e.getResult().response);
        assertSame(cause, e.getCause());
    }

    @Test
    public void circleTransformationCropsARoundCentredSquare() {
        // The source is 300 by 200, so a centred 200 by 200 square spans x 50 to 249 and leaves
        // out the blue pixel at x 10.
        Bitmap source = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        source.setPixel(10, 100, Color.BLUE);
        Bitmap round = new CircleTransformation().transform(source);
        assertEquals(200, round.getWidth());
        assertEquals(200, round.getHeight());
        assertEquals(Color.RED, round.getPixel(100, 100));
        // The corner (2, 2) lies about 138 pixels from the centre (100, 100), outside the radius
        // of 100, so it is expected to be fully transparent.
        assertEquals(0, Color.alpha(round.getPixel(2, 2)));
    }

    @Test
    public void picassoActionHoldsItsTargetWeaklyAndIsItsOwnTag() {
        Picasso picasso = new Picasso();
        Object target = new Object();
        // The anonymous subclass supplies complete and error, which the action requires.
        PicassoAction<Object> action = new PicassoAction<Object>(picasso, target,
                new ImageRequest(Picasso.Priority.HIGH), 10, 10, 0, null, "k", null, false) {
            @Override
            public void complete(Bitmap result, Picasso.LoadedFrom from) {
                loaded = true;
            }

            @Override
            public void error(Exception e) {
            }
        };
        assertSame(target, action.getTarget());
        assertSame(action, action.getTag());
        // The reference that holds the target is expected to point back to the action as its
        // parent.
        assertSame(action, ((PicassoAction.TargetReference<?>) action.targetRef).parent);
        assertEquals(Picasso.Priority.HIGH, action.getPriority());
        // Cancelling must be visible through isCancelled.
        action.cancel();
        assertTrue(action.isCancelled());
    }
}

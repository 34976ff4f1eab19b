/*
 * Resolves the app's launcher activity through the package manager and starts it under
 * Robolectric. While each started screen finishes after starting another, it follows that chain to
 * the screen that stays. It then prints the visible view tree with texts, hints and content
 * descriptions, and renders that screen at 480 by 800 pixels into a PNG. The native graphics mode
 * is what makes the drawing produce real pixels.
 */
package com.renrito.colorcatch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import unnamed.PrefsUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher would, under Robolectric, and prints what the screen shows;
 * a picture of it goes to target/screen.png. -Dapp.pastGates=true logs in and accepts the
 * disclaimer first, as the login server and the user would.
 * Run: mvn -B -q test -Dtest=AppStart [-Dapp.pastGates=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // These are the two preference keys the login and disclaimer screens are tested to set, so
        // writing them here lets the app treat those gates as passed.
        if (Boolean.getBoolean("app.pastGates")) {
            PrefsUtils.put("loginStatus", true);
            PrefsUtils.put("disclaimerAcceptStatus", true);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; if the manifest declares no launcher activity, this throws
        // IndexOutOfBoundsException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Intent intent = launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper();
        // A launcher that hands on to another screen (a gate) finishes: show that screen instead.
        Intent next;
        // Each new screen is built from the exact intent its predecessor sent, extras included.
        // The loop stops at the first screen that is not finishing or that started nothing.
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " - " + activity.getTitle());
        print(root, "  ");
        // No window lays the view out here, so exact measure specs fix the size, and both measure
        // and layout must run before draw or the views would have zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView prints its text and, when set, its hint in brackets; any other view prints
        // only when it has a content description.
        if (view instanceof TextView && ((TextView) view).getText().length() + String.valueOf(((TextView) view).getHint()).length() > 0) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getHint() != null ? " [" + text.getHint() + "]" : ""));
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children get the same indent as their parent, so the output is flat, in tree
                // order, with no nesting.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

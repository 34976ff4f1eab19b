/*
 * Robolectric tests of the login, disclaimer, device-credential and store screens. Most tests call
 * Screens.pastGates, write the preference flags they depend on, and start a screen. They then
 * check the dialogs, stored preferences, activity results or loaded URLs. Login answers reach
 * LoginActivity either from a real local HTTP server or by calling onConnectionResult directly.
 * State is shared through PrefsUtils and the application returned by app(), so each test sets the
 * flags it needs and does not rely on test order.
 */
package com.renrito.colorcatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.renrito.colorcatch.datamodel.ColorSample;
import com.renrito.colorcatch.gui.global.ColorcatchPassRequestActivity;
import com.renrito.colorcatch.gui.global.DisclaimerActivity;
import com.renrito.colorcatch.gui.global.InternetStoreActivity;
import com.renrito.colorcatch.gui.global.LoginActivity;
import com.renrito.colorcatch.gui.main.ColorcatchActivity;
import com.renrito.colordesignes.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import unnamed.ColorSampleUtils;
import unnamed.PrefsUtils;

import static com.renrito.colorcatch.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Clears loginStatus before starting, so each test begins logged out, then fills both fields
     * without submitting them.
     */
    private static LoginActivity login(String user, String password) {
        Screens.pastGates();
        PrefsUtils.put("loginStatus", false);
        LoginActivity login = Screens.start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.userNameEditText)).setText(user);
        ((EditText) login.findViewById(R.id.passWordEditText)).setText(password);
        return login;
    }

    private static String dialogMessage() {
        // Runs queued main-looper work first so that a dialog posted by the screen exists; the
        // cast assumes the latest dialog is an AlertDialog with a message.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void loginSendsTheCredentialsAndOpensTheApp() throws Exception {
        // The login request is expected to arrive at localhost:8765 under /login. The handler
        // records the raw, still-encoded query in a one-element array, because the lambda cannot
        // assign a local, and answers "Error:00:1".
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        final String[] query = new String[1];
        server.createContext("/login", exchange -> {
            query[0] = exchange.getRequestURI().getRawQuery();
            byte[] body = "Error:00:1\n".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            LoginActivity login = login("ann lee", "p&ss");
            login.findViewById(R.id.loginPageButton).performClick();
            ShadowLooper.idleMainLooper();
            // The raw query shows the encoding: a space becomes %20 and & becomes %26, so the
            // password cannot split into a second parameter. The device id that follows varies
            // between runs.
            assertTrue(query[0].startsWith("username=ann%20lee&password=p%26ss&deviceId="));
            // With the answer Error:00:1, the login is expected to mark a professional user, store
            // the status and a login code beginning with the user name and a dash, finish, and
            // open ColorcatchActivity.
            assertTrue(PrefsUtils.getBoolean("loginStatus", false));
            assertTrue(PrefsUtils.getString("loginCode", "").startsWith("ann lee-"));
            assertTrue(app().userManager.professional);
            assertTrue(login.isFinishing());
            assertEquals(ColorcatchActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // stop(0) releases the port at once, even when an assertion failed, so later runs can
            // bind it again.
            server.stop(0);
        }
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        // The empty user name is reported before the password, and the Enter key submits the form
        // just as the button does.
        LoginActivity login = login("", "");
        login.findViewById(R.id.loginPageButton).performClick();
        assertEquals(login.getString(R.string.login_page_empty_code), dialogMessage());
        ((EditText) login.findViewById(R.id.userNameEditText)).setText("ann");
        login.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(login.getString(R.string.login_page_empty_pass), dialogMessage());
    }

    @Test
    public void eachAnswerCodeHasItsOutcome() {
        LoginActivity login = login("ann", "secret");
        // Answers are fed straight to onConnectionResult here. "Error:00" with no third field
        // leaves professional false but still finishes the screen.
        login.onConnectionResult("Error:00");
        assertFalse(app().userManager.professional);
        assertTrue(login.isFinishing());

        login = login("ann", "secret");
        // "Error:01" keeps the user name, clears the password and asks to retry; "Error:02" clears
        // the user name as well.
        login.onConnectionResult("Error:01");
        assertEquals("ann", login.userNameEditText.getText().toString());
        assertEquals("", login.passwordEditText.getText().toString());
        assertEquals(login.getString(R.string.login_page_please_retry), dialogMessage());

        login = login("ann", "secret");
        login.onConnectionResult("Error:02");
        assertEquals("", login.userNameEditText.getText().toString());
        assertEquals(login.getString(R.string.login_page_max_devices_message), dialogMessage());

        // From here on, codes go to the same screen. An unknown code has its text appended to the
        // generic error message, and a non-code answer such as an HTML page gets the generic
        // message alone and leaves loginStatus false.
        login.onConnectionResult("Error:03");
        assertEquals(login.getString(R.string.login_page_no_corresponding), dialogMessage());

        login.onConnectionResult("Error:42");
        assertEquals(login.getString(R.string.login_page_error_occured) + " Error:42", dialogMessage());

        login.onConnectionResult("<html>busy</html>");
        assertEquals(login.getString(R.string.login_page_error_occured), dialogMessage());
        assertFalse(PrefsUtils.getBoolean("loginStatus", false));
    }

    @Test
    public void unreachableServerAndNoNetworkAreTold() {
        // With no test server running, the click is expected to end in the generic error message
        // under a network-error title.
        LoginActivity login = login("ann", "secret");
        login.findViewById(R.id.loginPageButton).performClick();
        assertEquals(login.getString(R.string.login_page_error_occured), dialogMessage());
        assertEquals(login.getString(R.string.login_page_network_error),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        ShadowDialog.reset();
        // reset() clears the earlier dialog so that the null check means something. With no active
        // network, the click is expected to show no dialog at all.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login.findViewById(R.id.loginPageButton).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void disclaimerShowsTheAssetAndItsSwitchAcceptsIt() {
        Screens.pastGates();
        // The flag is cleared first so the disclaimer shows. Checking the switch is expected to
        // store acceptance and finish this screen, and the screen started next stays open.
        PrefsUtils.put("disclaimerAcceptStatus", false);
        DisclaimerActivity disclaimer = Screens.start(DisclaimerActivity.class);
        assertEquals("file:///android_asset/about/disclaimer.html",
                shadowOf((WebView) disclaimer.findViewById(R.id.laNailWebView)).getLastLoadedUrl());
        ((Switch) disclaimer.findViewById(R.id.switchAccept)).setChecked(true);
        assertTrue(PrefsUtils.getBoolean("disclaimerAcceptStatus", false));
        assertTrue(disclaimer.isFinishing());
        assertFalse(Screens.next(disclaimer).isFinishing());
    }

    private static ColorcatchPassRequestActivity passRequest(int viewType) {
        // The viewType extra picks the screen's variant, and setup() takes the activity through
        // create, start and resume.
        Intent intent = new Intent(app(), ColorcatchPassRequestActivity.class).putExtra("viewType", viewType);
        return Robolectric.buildActivity(ColorcatchPassRequestActivity.class, intent).setup().get();
    }

    private static void enter(Activity activity) {
        activity.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void deviceScreenChecksSavesAndRestoresSerialAndPassword() {
        Screens.pastGates();
        // The intro texts for types 0 to 3 are in order, and the second has its "%@" placeholder
        // replaced by the full app name. Of the four types, only type 3 lets the serial be edited.
        String[] intros = {app().getString(R.string.colorcatch_manager_pass_request_intro),
                app().getString(R.string.colorcatch_first_connection_succesfull).replace("%@", app().getString(R.string.app_name_full)),
                app().getString(R.string.colorcatch_manager_pass_failed_user_advise),
                app().getString(R.string.main_user_and_pass_request_intro)};
        for (int type = 0; type < 4; type++) {
            ColorcatchPassRequestActivity screen = passRequest(type);
            assertEquals(intros[type], ((TextView) screen.findViewById(R.id.passMessageTextView)).getText().toString());
            assertEquals(type == 3, screen.serialEditText.isEnabled());
        }
        ColorcatchPassRequestActivity screen = passRequest(3);
        assertEquals("Colour Design device", ((TextView) screen.findViewById(R.id.passRequestTitleTextView)).getText().toString());
        // Enter with empty fields reports the missing serial first, then the missing password;
        // with both filled, the result is RESULT_OK.
        enter(screen);
        assertEquals(screen.getString(R.string.colorcatch_manager_empty_serial), dialogMessage());
        screen.serialEditText.setText("SN-77");
        enter(screen);
        assertEquals(screen.getString(R.string.colorcatch_manager_empty_pass), dialogMessage());
        screen.passEditText.setText("1234");
        enter(screen);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // reload() reading the values back shows they were persisted. A type 0 screen is expected
        // to prefill the saved serial, and Cancel gives RESULT_CANCELED.
        app().reload();
        assertEquals("SN-77", app().colorcatchManager.getSerial());
        assertEquals("1234", app().colorcatchManager.getPassword());
        screen = passRequest(0);
        assertEquals("SN-77", screen.serialEditText.getText().toString());
        screen.findViewById(R.id.cancelButton).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void storeLoadsTheShopPageOfTheCurrentColour() {
        Screens.pastGates();
        ColorSample sample = new ColorSample();
        sample.setColor(ColorSampleUtils.defaultColor(), 1);
        app().colorStore = sample;
        app().currentColorIndex = 1;
        InternetStoreActivity store = Screens.start(InternetStoreActivity.class);
        WebView web = (WebView) store.findViewById(R.id.storeWebView);
        assertEquals("https://qa-dataservice.shop.example/shop?langu_iso=EN&ktext=StoColor&farbnr=31.12.18&ztarget=281",
                shadowOf(web).getLastLoadedUrl());
        ProgressBar progress = (ProgressBar) store.findViewById(R.id.priceCheckerProgressBar);
        TextView title = (TextView) store.findViewById(R.id.titleTextView);
        // The web clients are driven by hand. Page start shows the progress bar and the
        // in-progress title, a progress update moves the bar, and page finish hides the bar and
        // restores the app name.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://qa-dataservice.shop.example/shop", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(store.getString(R.string.global_in_progress), title.getText().toString());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(60, progress.getProgress());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://qa-dataservice.shop.example/shop");
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(store.getString(R.string.app_name), title.getText().toString());
    }
}

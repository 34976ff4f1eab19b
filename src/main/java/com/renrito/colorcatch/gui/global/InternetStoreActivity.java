/*
 * Opens a shop or price-check page in a JavaScript-enabled WebView, with a Done button and a
 * progress bar. The resource boolean show_color_select_web_icon chooses the page. It is either
 * shop_url, which gets color query parameters when it starts with one specific prefix, or a
 * per-country URL found from the saved SELECTED_COUNTRY preference. PageClient shows the bar and
 * an in-progress title while a page loads and puts the app name back when it finishes;
 * ChromeClient feeds load progress into the bar. Both inner clients read the activity's
 * progressBar and titleView fields, so those are set before any URL is loaded.
 */
package com.renrito.colorcatch.gui.global;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colorcatch.datamodel.Color;
import com.renrito.colorcatch.gui.main.BaseActivity;
import com.renrito.colordesignes.R;

import java.util.Arrays;
import java.util.List;

import unnamed.PathUtils;
import unnamed.PrefsUtils;
import unnamed.UiUtils;

@SuppressLint("JavascriptInterface")
public class InternetStoreActivity extends BaseActivity {

    /**
     * Assigned in onCreate and shown, hidden and advanced by the two inner clients.
     */
    public ProgressBar progressBar;
    public TextView titleView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.internet_store);
    	
    	Button doneButton = findViewById(R.id.doneButton);
    	progressBar = findViewById(R.id.priceCheckerProgressBar);
    	titleView = findViewById(R.id.titleTextView);
    	
    	doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	
    	// The bar stays hidden until the first onPageStarted and is hidden again in
    	// onPageFinished.
    	progressBar.setVisibility(View.GONE);
    	progressBar.setProgressDrawable(UiUtils.getDrawable(R.drawable.custom_progress_bar));
    	
    	WebView storeWebView = findViewById(R.id.storeWebView);
    	WebSettings webSettings = storeWebView.getSettings();
    	// The whole user agent string is replaced by the literal "Android".
    	webSettings.setUserAgentString("Android");
    	webSettings.setJavaScriptEnabled(true);
    	
    	webSettings.setGeolocationEnabled(false);
    	webSettings.setBuiltInZoomControls(true);
    	
    	// Desktop version. If no, mobile version
    	webSettings.setLoadWithOverviewMode(true);
    	// With overview mode and a wide viewport, the page lays out at its own or desktop width
    	// and is zoomed out to fit the screen; the built-in zoom controls let the user zoom back
    	// in.
    	webSettings.setUseWideViewPort(true);
    	
    	storeWebView.setWebViewClient(new PageClient());
    	storeWebView.setWebChromeClient(new ChromeClient());
    	
    	if (getResources().getBoolean(R.bool.show_color_select_web_icon)) {
	    	String baseUrl = getString(R.string.shop_url);
	    	// When shop_url is empty, no page is loaded and the WebView stays blank with the bar
	    	// hidden.
	    	if (PathUtils.isNotEmpty(baseUrl)) {
	    		if (baseUrl.startsWith("https://qa-dataservice.shop.example")) {
	    			ColorcatchApplication app = ColorcatchApplication.getInstance();
	    			Color currentColor = app.colorStore.getColor(app.currentColorIndex);
	    			
	    			// The color at currentColorIndex supplies the farbnr value. encodedPath takes
	    			// the base URL as is, and each appended value is URL-encoded, giving
	    			// baseUrl?langu_iso=...&ktext=StoColor&farbnr=<number>&ztarget=281.
	    			Uri.Builder builder = new Uri.Builder()
	    				.encodedPath(baseUrl)
	    				.appendQueryParameter("langu_iso", getString(R.string.shop_url_country_code))
	    				.appendQueryParameter("ktext", "StoColor")
	    				.appendQueryParameter("farbnr", currentColor.getReference().getNumber())
	    				.appendQueryParameter("ztarget", "281");
	    			
	    			storeWebView.loadUrl(builder.build().toString());
	    		} else {
	    			storeWebView.loadUrl(baseUrl);
	    		}
	    	}
    	} else {
    		// countries_for_price_check and urls_for_price_check are parallel arrays, so index i
    		// in one matches index i in the other. The saved code must appear in the country list
    		// in upper case; with no saved country, or one not listed, no page is loaded.
    		String code = PrefsUtils.getString("SELECTED_COUNTRY", "");
			List<String> countries = Arrays.asList(getResources().getStringArray(
					R.array.countries_for_price_check));
			List<String> urls = Arrays.asList(getResources().getStringArray(
			R.array.urls_for_price_check));
			// The saved code is upper-cased before the search, so a saved "de" matches "DE".
			// lastIndexOf means that if a country is listed twice, the URL of its later entry is
			// used.
			int countryIndex = countries.lastIndexOf(code.toUpperCase());
			if (countryIndex >= 0) {
				String url = urls.get(countryIndex);
				storeWebView.loadUrl(url);
			}
    	}
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    
    public class PageClient extends WebViewClient {
    	
    	@Override
    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
    		// Each page start shows the bar and, when the title view exists, replaces the title
    		// with the in-progress text.
    		progressBar.setVisibility(View.VISIBLE);
    		
    		if (titleView != null) {
    			titleView.setText(R.string.global_in_progress);
    		}
    		
    		super.onPageStarted(view, url, favicon);
    	}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
			
			if (titleView != null) {
    			// When the page finishes, the title goes back to the app name and is centered.
    			titleView.setText(R.string.app_name);
    			titleView.setGravity(Gravity.CENTER);
    		}
			
			super.onPageFinished(view, url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			// Only the URL handed to super.onLoadResource is swapped for the other path. The one
			// select2.png resource is not passed to the superclass at all; every other URL is
			// passed unchanged.
			if (url.equals("http://www.paint-store.example/css/images/pricechecker/search.png")) {
				url = "http://www.paint-store.example/images/tips-and-tools/tools/pricechecker/search.png";
			}
			
			if (url.equals("http://www.paint-store.example/css/pricechecker/select2.png") == false) {
				super.onLoadResource(view, url);
			}
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// SSL errors go to the default WebViewClient handling.
			super.onReceivedSslError(view, handler, error);
		}
    }
    
    public class ChromeClient extends WebChromeClient {
    	
		@Override
		public void onProgressChanged(WebView view, int progress) {
			// WebView reports progress from 0 to 100, which matches ProgressBar's default maximum
			// of 100.
			progressBar.setProgress(progress);
		}
		
		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
				boolean isUserGesture, Message resultMsg) {
			// The remaining overrides pass straight to WebChromeClient's default behaviour.
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}
		
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}
		
		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
		
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
    }
}

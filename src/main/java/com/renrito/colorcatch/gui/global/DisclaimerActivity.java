/*
 * Shows the legal disclaimer in one of two forms, chosen by the resource boolean
 * color_design_type. In the first, a WebView loads a localized HTML asset, and turning on a switch
 * stores acceptance in preferences and replaces this screen with ColorcatchActivity. In the
 * second, HTML text from string resources is shown with accept and refuse controls that finish
 * with RESULT_OK or RESULT_CANCELED for the caller, such as LoginActivity, to read. Back is
 * handled as a refusal.
 */
package com.renrito.colorcatch.gui.global;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.renrito.colorcatch.gui.main.BaseActivity;
import com.renrito.colorcatch.gui.main.ColorcatchActivity;
import com.renrito.colordesignes.R;

import java.util.Locale;

import unnamed.FileUtils;
import unnamed.PrefsUtils;
import unnamed.UiUtils;

public class DisclaimerActivity extends BaseActivity {
	
	// -----------------------	Life cycle	------------------------------------
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		if (getResources().getBoolean(R.bool.color_design_type)) {
			setContentView(R.layout.la_nail_legal_info);
			
			WebView webView = findViewById(R.id.laNailWebView);
			String url = FileUtils.assetExists("about/disclaimer_" + 
					Locale.getDefault().getLanguage() + ".html") ?
					"file:///android_asset/about/disclaimer_" + 
					Locale.getDefault().getLanguage() + ".html" :
					"file:///android_asset/about/disclaimer.html";
			webView.loadUrl(url);
			
			Switch acceptSwitch = findViewById(R.id.switchAccept);
			acceptSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Only switching on has an effect; switching off does nothing and the screen
					// stays.
					if (isChecked) {
						PrefsUtils.put("disclaimerAcceptStatus", true);
						// Acceptance is stored before ColorcatchActivity starts, and finish
						// removes the disclaimer from the back stack.
						Intent intent = new Intent(DisclaimerActivity.this, ColorcatchActivity.class);
						startActivity(intent);
						finish();
					}
				}
			});
		} else {
			setContentView(R.layout.amefird_legal_info);
	
			TextView titleTextView = findViewById(R.id.titleTextView);
			TextView disclaimerContent = findViewById(R.id.legal_info);
			TextView accept = findViewById(R.id.acceptTextView);
			TextView decline = findViewById(R.id.refuseTextView);
			ImageView imageLogo = findViewById(R.id.companyLogoImageView);
			
			titleTextView.setText(R.string.disclaimer);			
	
			UiUtils.setTextAppearance(this, disclaimerContent, 
	                android.R.style.TextAppearance_Holo_Medium);
			String disclaimer = getString(R.string.disclaimer_title_html);
			// Title and body HTML are joined before formatting so they render as one Spanned text.
			disclaimer += getString(R.string.disclaimer_text_html);
			Spanned span = UiUtils.formatHtml(disclaimer);
			disclaimerContent.setText(span);
	
			// The accept, refuse and logo views are made visible here rather than relying on the
			// layout.
			accept.setVisibility(View.VISIBLE);
			decline.setVisibility(View.VISIBLE);
			imageLogo.setVisibility(View.VISIBLE);
			
			accept.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setResult(RESULT_OK);
					finish();
				}
			});
			decline.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back reports RESULT_CANCELED, which LoginActivity turns into an unchecked disclaimer
		// box.
		setResult(RESULT_CANCELED);
		finish();
	}
}

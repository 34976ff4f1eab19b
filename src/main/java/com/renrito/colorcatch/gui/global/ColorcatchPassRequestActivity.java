/*
 * Shows a screen that asks for a device serial and a password. The int extra "viewType" picks the
 * intro message and decides whether the serial is filled in from the app's active device or from
 * the shared colorcatchManager. Pressing Enter checks both fields; an empty field gets an error
 * dialog that puts focus back on it. Otherwise the two values are stored in colorcatchManager,
 * saved, and the screen finishes with RESULT_OK. Cancel and Back finish with RESULT_CANCELED.
 * onResume and onPause show and hide the soft keyboard around the focused field.
 */
package com.renrito.colorcatch.gui.global;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colorcatch.gui.main.BaseActivity;
import com.renrito.colordesignes.R;

import unnamed.PathUtils;

public class ColorcatchPassRequestActivity extends BaseActivity {
	
	public EditText serialEditText;
	
	public EditText passEditText;
	
	// ---------------------	Life cycle 	------------------------------------
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colorcatch_pass_request);
		
		TextView titleTextView = findViewById(R.id.passRequestTitleTextView);
		String info = getString(R.string.colorcatch_manager_pass_req_title);
		// String.replace swaps every "%@" in the title text for the app name, and the same is done
		// below with the full app name for the first-connection message.
		info = info.replace("%@", getString(R.string.app_name));
		titleTextView.setText(info);
		
		// A missing extra gives 0, the default intro; any value other than 0 to 3 leaves the
		// message view as the layout defines it.
		int viewType = getIntent().getIntExtra("viewType", 0);
		
		TextView textView = findViewById(R.id.passMessageTextView);
		
		switch(viewType) {
			case 0:
				textView.setText(R.string.colorcatch_manager_pass_request_intro);
				break;
				
			case 1:
				// First connection success
				info = getString(R.string.colorcatch_first_connection_succesfull);
				info = info.replace("%@", getString(R.string.app_name_full));
				textView.setText(info);
				
				break;
				
			case 2:
				// Password failed
				textView.setText(R.string.colorcatch_manager_pass_failed_user_advise);
				break;
				
			case 3:
				textView.setText(R.string.main_user_and_pass_request_intro);
				break;
		}
		
		serialEditText = findViewById(R.id.colorcatchSerialEditText);
		// For every type except 3 the serial is filled in. It comes from the active device's
		// manager when useActiveDevice is set, otherwise from the shared colorcatchManager. Type 3
		// enables the field for typing, and onResume reads that enabled state to choose which
		// field gets focus.
		if (viewType != 3) {
			String serialText = ColorcatchApplication.getInstance().useActiveDevice ? 
				ColorcatchApplication.getInstance().activeDevice.manager.getSerial() :
				ColorcatchApplication.getInstance().colorcatchManager.getSerial();
			serialEditText.setText(serialText);
		} else {
			serialEditText.setEnabled(true);
		}
		
		passEditText = findViewById(R.id.colorcatchPassEditText);
		
		Button cancelButton = findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ColorcatchPassRequestActivity.this.setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Both fields are assigned in onCreate; the null check only guards a resume that comes
		// before they are set.
		if (serialEditText != null && passEditText != null) {
			if (serialEditText.isEnabled()) {
				setupInputFocus(serialEditText);
			} else {
				setupInputFocus(passEditText);
			}
		}
	}
	
	public final void setupInputFocus(EditText editText) {
		// Asking for a visible soft input before requestFocus makes the keyboard open on the newly
		// focused field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		editText.requestFocus();
	}
	
	@Override
	public void onPause() {
		// The keyboard is hidden when the screen is left, so it does not stay open over the next
		// one.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		
		setResult(RESULT_CANCELED);
		finish();

		super.onBackPressed();
	}
	
	// ---------------------	Controls :  	------------------------------------
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Compare the given key code to keys in resource layout
	    switch (keyCode) {
	        case KeyEvent.KEYCODE_ENTER:
	        	// The serial is checked first, so with both fields empty only the serial error
	        	// appears; after OK, focus returns to that field.
	        	if (PathUtils.isNotEmpty(serialEditText.getText().toString()) == false) {
	        		showErrorDialog(R.string.colorcatch_manager_serial_title,
	        			getString(R.string.colorcatch_manager_empty_serial), serialEditText);
	        	} else if (PathUtils.isNotEmpty(passEditText.getText().toString()) == false) {
	        		showErrorDialog(R.string.colorcatch_manager_pass_title,
	        				getString(R.string.colorcatch_manager_empty_pass), passEditText);
	        	} else {
		        	// The values always go to colorcatchManager, even when the serial shown was
		        	// read from the active device's manager.
		        	ColorcatchApplication.getInstance().colorcatchManager.setSerial(serialEditText.getText().toString());
		        	ColorcatchApplication.getInstance().colorcatchManager.setPassword(passEditText.getText().toString());
		        	ColorcatchApplication.getInstance().colorcatchManager.save();
		        	setResult(RESULT_OK);
		        	finish();
	        	}
	            break;
	    }
	    // The key event is still passed to the superclass after Enter has been handled.
	    return super.onKeyUp(keyCode, event);
	}
	
	public final void showErrorDialog(int titleID, String message, final EditText focusEditText) {
		
    	// The dialog uses the AppCompat light dialog theme through a wrapper; its OK button calls
    	// setupInputFocus on the field that caused the error.
    	AlertDialog.Builder errorBuilder = new AlertDialog.Builder(new ContextThemeWrapper(
				this, R.style.Theme_AppCompat_Light_Dialog));
    	errorBuilder.setTitle(titleID).setMessage(message).setPositiveButton(android.R.string.ok,
    			new DialogInterface.OnClickListener() {
        	@Override
        	public void onClick(DialogInterface dialog, int which) {
        		setupInputFocus(focusEditText);
        	}
        });
    	errorBuilder.show();
	}
}

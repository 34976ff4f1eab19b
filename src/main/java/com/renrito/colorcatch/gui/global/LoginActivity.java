/*
 * Login screen for a user name and password, with an optional disclaimer step controlled by the
 * has_disclaimer resource. When it is true, the connect layout is hidden and a link opens
 * DisclaimerActivity for a result that sets the disclaimer checkbox; otherwise the disclaimer
 * layout is hidden and a button logs in. Logging in, by button or Enter, validates the fields,
 * checks the disclaimer and runs HttpGetContentTask with a login URL that includes the device
 * UUID. The task calls back onConnectionResult or onNetworkError. A code of "00" stores the login
 * state, reloads the application and opens ColorcatchActivity; other outcomes show error dialogs
 * that refocus a field.
 */
package com.renrito.colorcatch.gui.global;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colorcatch.HttpGetContentTask;
import com.renrito.colorcatch.gui.main.BaseActivity;
import com.renrito.colorcatch.gui.main.ColorcatchActivity;
import com.renrito.colordesignes.R;

import unnamed.AppLog;
import unnamed.LoadingDialog;
import unnamed.MessageDialogFragment;
import unnamed.PathUtils;
import unnamed.PermissionUtils;
import unnamed.PrefsUtils;
import unnamed.UrlBuilder;

public class LoginActivity extends BaseActivity implements HttpGetContentTask.ContentListener {
	
	/**
	 * Passed to startActivityForResult and compared in onActivityResult to recognise the
	 * disclaimer's answer.
	 */
	private static final int REQUEST_CODE_DISCLAIMER = 1347;
	
	public EditText userNameEditText;
	
	public EditText passwordEditText;
  
    /**
     * Created for each network login attempt and dismissed in both task callbacks; it stays null
     * until a request has been made.
     */
    public LoadingDialog loadingDialog;
	
	// ----------------------	Life cycle 	----------------------------------
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_page);
		
		userNameEditText = (EditText) findViewById(R.id.userNameEditText);
		passwordEditText = (EditText) findViewById(R.id.passWordEditText);

		TextView loginRequestTextView = (TextView) findViewById(R.id.loginRequestTextView);
		// Link handling is set only if the layout has this view; LinkMovementMethod makes the
		// links in its text clickable.
		if (loginRequestTextView != null) {
			loginRequestTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		
		if (getResources().getBoolean(R.bool.has_disclaimer)) {
			LinearLayout loginConnectLayout = (LinearLayout) findViewById(R.id.loginConnectLayout);
			loginConnectLayout.setVisibility(View.GONE);
			TextView showDisclaimerTextView = (TextView) findViewById(R.id.showDisclaimerTextView);
			showDisclaimerTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent disclaimerIntent = new Intent(LoginActivity.this, DisclaimerActivity.class);
					startActivityForResult(disclaimerIntent, REQUEST_CODE_DISCLAIMER);
				}
			});
		} else {
			LinearLayout loginDisclaimerLayout = (LinearLayout) findViewById(R.id.loginDisclaimerLayout);
			loginDisclaimerLayout.setVisibility(View.GONE);
			
			Button connectButton = (Button) findViewById(R.id.loginPageButton);
			connectButton.setOnClickListener(new Button.OnClickListener() {
				@Override
	    		public void onClick(View v) {
	    			validateAndLogin();
				}
			});
		}
	}
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_DISCLAIMER) {
			CheckBox acceptDisclaimerCheckBox = (CheckBox) findViewById(R.id.disclaimerCheckBox);
			if (acceptDisclaimerCheckBox != null) {
				// Any result other than RESULT_OK, including Back on the disclaimer, leaves the
				// box unchecked.
				boolean checked = resultCode == RESULT_OK;
				acceptDisclaimerCheckBox.setChecked(checked);
			}
		}
	}
	
	@Override
	public void onResume() {
		// Each resume puts focus on the user name with the keyboard shown, before the superclass
		// resume runs.
		setupInputFocus(userNameEditText);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		
		LoginActivity.this.setResult(RESULT_CANCELED);
		finish();

		super.onBackPressed();
	}
	
	// ----------------------	Controls :  --------------------------------------
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home/Up finishes with RESULT_CANCELED, and true is returned for every item, so none
		// reaches the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				setResult(RESULT_CANCELED);
				finish();
				break;
		}
		return true;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		String log = "**** On Key Up **** keycode = " + keyCode;
		
		// Compare the given key code to keys in resource layout
	    switch (keyCode) {
	        case KeyEvent.KEYCODE_ENTER:
	           validateAndLogin();
	            break;
	    }
	    return super.onKeyUp(keyCode, event);
	}
	
    public final void clearFields() {
    	userNameEditText.setText("");
    	passwordEditText.setText("");
    }
    
    public final void validateAndLogin() {
		// If either field's text is null, the method returns without a message.
		if (userNameEditText.getText() == null || passwordEditText.getText() == null) {
			return; 
		}
		String userName = userNameEditText.getText().toString();
		String password = passwordEditText.getText().toString();
		
		// The checks run in order and the first match picks the outcome. Both fields filled starts
		// the login; the two-argument emptiness check shows the missing-code message with focus on
		// the user name; the password check shows the missing-password message with focus on the
		// password field.
		if (PathUtils.isNotEmpty(userName, password)) {
			attemptLogin();
		} else if (PathUtils.isEmpty(userName, password)) {
            showErrorResource(R.string.login_page_login_error, R.string.login_page_empty_code, userNameEditText);
        } else if (PathUtils.isEmpty(password)) {
            showErrorResource(R.string.login_page_login_error, R.string.login_page_empty_pass, passwordEditText);
        }
	}
    
	public final void attemptLogin() {

	    String logStr =  "Username is : " + userNameEditText.getText() + " with password : " +
				 passwordEditText.getText();
		
		CheckBox acceptDisclaimerCheckBox = (CheckBox) findViewById(R.id.disclaimerCheckBox);
		// The layout must contain disclaimerCheckBox in both modes, because isChecked is called
		// before has_disclaimer is tested. The box only blocks login when has_disclaimer is true.
		if (acceptDisclaimerCheckBox.isChecked() == false &&
				getResources().getBoolean(R.bool.has_disclaimer)) {
			
	    	showErrorResource(R.string.disclaimer, R.string.disclaimer_must_accept, userNameEditText);
		} else {

			String username = userNameEditText.getText().toString();
			String password = passwordEditText.getText().toString();

			logStr = "String Username is : " + username + " with password : " +
					password;

			// The device UUID is sent with the credentials in the login URL and written to the log
			// at level 3.
			String imei = PathUtils.getDeviceUuid(LoginActivity.this);
			logStr = "***** Device uuid key is : " + imei;
			AppLog.log(3, "LoginActivity", logStr);

			// Without a network nothing is shown and no request is made.
			if (PermissionUtils.isNetworkAvailable(this)) {
				loadingDialog = LoadingDialog.create(LoginActivity.this,
						null, null, true, false, null);

				String urlToLoad = UrlBuilder.buildLoginUrl(LoginActivity.this, 
						username, password, imei);
				// The login URL carries the credentials, so it is not logged
				AppLog.log(false, 3, "LoginActivity", 
						"URL to load is ready");

				// This activity is passed as the task's ContentListener, so the response comes
				// back through onConnectionResult or onNetworkError.
				new HttpGetContentTask(LoginActivity.this, this).execute(urlToLoad);
			}
		}
	}

	@Override
	public void onConnectionResult(String content) {
		
		String log = "***** Connection return is : " + content;
    	
    	if (loadingDialog != null) {
    		loadingDialog.dismiss();
    	}
    	
    	// The trimmed response is split on ":". For example, "Error:00:1" gives message "00" and
    	// userType "1", while "Error:01" gives an empty userType.
    	content = content.trim();
        if (content.startsWith("Error:")) {
        	
        	String splitContent[] = content.split(":");
        	String message = splitContent[1];
        	String userType = splitContent.length > 2 ? splitContent[2] : "";
        	
        	if (message.equals("00")) {
        		PrefsUtils.put("loginStatus", true);
				// loginCode is the user name joined to the current time in milliseconds, in the
				// form name-<millis>.
				PrefsUtils.put("loginCode", 
						userNameEditText.getText().toString() + "-" + System.currentTimeMillis());
				
				if (PathUtils.isNotEmpty(userType)) {
					AppLog.log(2, "LoginActivity", "User type is " + userType);
					// applyUserType receives true only when the type is exactly "1"; with no type
					// field, the user type is left as it was.
					ColorcatchApplication.getInstance().userManager.applyUserType(getResources(), 
							"1".equals(userType));
				}
				
				// The application is reloaded before ColorcatchActivity starts, and the login
				// screen then finishes with RESULT_OK.
				ColorcatchApplication.getInstance().reload();

				Intent intent = new Intent(this, ColorcatchActivity.class);
				startActivity(intent);
				setResult(RESULT_OK);
				finish();
        		
        	} else if (message.equals("01")) {
				// Code "01" clears only the password and keeps the user name for another try.
				passwordEditText.setText("");
				showErrorResource(R.string.login_page_no_corresponding, R.string.login_page_please_retry, userNameEditText);
        		
        	} else if (message.endsWith("02")) {
        		// This branch matches any code ending in "02", not just "02" itself; like "03", it
        		// clears both fields before the message.
        		resetAndShowError(R.string.login_page_max_devices, 
        				R.string.login_page_max_devices_message);
        	
        	} else if (message.equals("03")) {
        		resetAndShowError(R.string.login_page_login_error, 
        				R.string.login_page_no_corresponding);
        		
        	} else {
        		// Any other code clears both fields and shows the generic error message followed
        		// by the whole trimmed response.
        		clearFields();
        		showErrorDialog(R.string.login_page_login_error, 
        				getString(R.string.login_page_error_occured) + " " + content, userNameEditText);
        	}
    	} else {
    		// A response that does not start with "Error:" is reported as a network error, with
    		// both fields cleared.
    		resetAndShowError(R.string.login_page_network_error, 
    				R.string.login_page_error_occured);
    	}
	}

	@Override
	public void onNetworkError(int taskId) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		showErrorResource(R.string.login_page_network_error, 
				R.string.login_page_error_occured, userNameEditText);
	}
	
	public final void resetAndShowError(int messageTitle, int message) {
		clearFields();
		showErrorResource(messageTitle, message, userNameEditText);
	}
	
	public final void showErrorResource(int messageTitle, int message, final EditText focusEditText) {
    	showErrorDialog(messageTitle, getString(message), focusEditText);
    }
    
    public final void showErrorDialog(int titleID, String message, final EditText focusEditText) {
    	
    	// Pressing OK refocuses the given field with the keyboard; the negative action does
    	// nothing, and the dialog can also be dismissed by cancelling.
    	final MessageDialogFragment dialog = MessageDialogFragment.create(
        		new MessageDialogFragment.Callback() {
			
			@Override
			public void onPositive(int which) {
				focusEditText(LoginActivity.this, focusEditText);
			}
			
			@Override
			public void onNegative(int which) {}
		}, getString(titleID), 
        		message, R.drawable.ic_action_warning, 0, false);
    	
    	dialog.setCancelable(true);
    	dialog.show(getFragmentManager(), "login_message_fragment");
	}
    
    public final void setupInputFocus(EditText editText) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		editText.requestFocus();
	}
    
	/**
	 * A static helper that the anonymous dialog callback uses to reach setupInputFocus on this
	 * activity.
	 */
	public static void focusEditText(LoginActivity activity, EditText toFocus) {
		activity.setupInputFocus(toFocus);
	}
}

/*
 * An EditText that tells an optional listener when the Back key is released while the field has
 * focus. This happens in onKeyPreIme, which runs before the input method sees the key, so a screen
 * can react when the user closes the keyboard with Back.
 */
package com.renrito.colorcatch.gui.global;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextWithBackPressed extends EditText {

    public BackPressedKeyListener backPressedListener;
    
	public EditTextWithBackPressed(Context context) {
		super(context);
	}
	
	public EditTextWithBackPressed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithBackPressed(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Return true if you have consumed the event, false if you haven't.
        // The event will then be dispatched to the next handler.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
    		if (backPressedListener != null) {
    			backPressedListener.onBackKey();
    		}
    		// Returning false leaves the event unconsumed, so the input method still gets Back and
    		// closes the keyboard as usual.
    		return false;
        } else {
        	return super.onKeyPreIme(keyCode, event);
        }
    }

    /**
     * Passing null removes the listener, and Back then has no extra effect.
     */
    public void setOnBackPressedKeyListener(BackPressedKeyListener listener) {
        this.backPressedListener = listener;
    }
    
    public interface BackPressedKeyListener {
    	public void onBackKey();
    }
}

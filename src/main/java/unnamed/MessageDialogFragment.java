/*
 * Builds an alert dialog from values stored in the fragment's argument Bundle, so the title,
 * message, icon and button choices survive the fragment being recreated. Button clicks go to a
 * callback kept in a plain field. Only create sets that field, and it is not in the Bundle, so a
 * fragment the system recreates has a null callback and its buttons just close the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * A message with a title and icon, an OK button and, if asked for, a negative one; the buttons
 * report to the callback.
 */
public class MessageDialogFragment extends DialogFragment {

    public interface Callback {
        void onPositive(int which);

        void onNegative(int which);
    }

    public Callback callback;

    public static MessageDialogFragment create(Callback callback, String title, String message,
                                               int iconId, int negativeTextId, boolean hasNegative) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putInt("icon", iconId);
        args.putInt("negativeText", negativeTextId);
        args.putBoolean("hasNegative", hasNegative);
        fragment.setArguments(args);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setIcon(args.getInt("icon"))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (callback != null) {
                        callback.onPositive(which);
                    }
                });
        if (args.getBoolean("hasNegative")) {
            int text = args.getInt("negativeText");
            // A negativeText of 0 means no resource was given, so the stock Cancel label is used;
            // for example create(cb, t, m, icon, 0, true) shows OK and Cancel.
            builder.setNegativeButton(text != 0 ? text : android.R.string.cancel, (dialog, which) -> {
                if (callback != null) {
                    callback.onNegative(which);
                }
            });
        }
        return builder.create();
    }
}

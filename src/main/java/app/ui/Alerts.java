package app.ui;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Simple message dialogs.
 */
public final class Alerts {
    private Alerts() {
    }

    /**
     * Shows a dialog with a title, a message and an OK button that closes it.
     *
     * @return the dialog, already showing
     */
    public static AlertDialog show(Activity activity, String title, String message) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

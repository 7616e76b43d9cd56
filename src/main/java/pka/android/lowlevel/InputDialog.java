/*
 * Builds an AlertDialog with the given title, one EditText for free input, and "Ok" and "Cancel"
 * buttons. The Ok listener gets the same EditText so it can read the typed text on click, and both
 * listeners keep this dialog so they can reach its package-visible host.
 */
package pka.android.lowlevel;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

public final class InputDialog {
    public AlertDialog.Builder builder;
    DialogHost host;

    public InputDialog(Context context, String title, DialogHost dialogHost) {
        this.host = dialogHost;
        this.builder = new AlertDialog.Builder(context);
        this.builder.setTitle(title);
        EditText editText = new EditText(context);
        this.builder.setView(editText);
        this.builder.setPositiveButton("Ok", new OkListener(this, editText));
        this.builder.setNegativeButton("Cancel", new CancelListener(this));
    }
}

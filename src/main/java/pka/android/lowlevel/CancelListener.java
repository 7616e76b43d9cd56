/*
 * Click listener that the Cancel button of an InputDialog gets; it keeps that dialog and reads its
 * host when clicked.
 */
package pka.android.lowlevel;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    private InputDialog dialog;

    CancelListener(InputDialog inputDialog) {
        this.dialog = inputDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DialogHost dialogHost = this.dialog.host;
    }
}

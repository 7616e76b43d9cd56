/*
 * Parses the text typed into an InputDialog when Ok is pressed. Text with a slash is read as two
 * integers, which are packed with GameUtil.packHalves into the stage's primary marker, and the HUD
 * is centred on that cell. Any other text is parsed as a single integer. Parse failures are
 * printed and otherwise ignored.
 */
package pka.android.lowlevel;

import android.content.DialogInterface;
import android.widget.EditText;

import app.command.GameUtil;
import com.quavezo.robotic.agent.GameEngine;

final class OkListener implements DialogInterface.OnClickListener {
    private InputDialog dialog;
    private EditText input;

    OkListener(InputDialog inputDialog, EditText editText) {
        this.dialog = inputDialog;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DialogHost dialogHost = this.dialog.host;
        String inputString = this.input.getText().toString();
        System.out.println(inputString);
        String trimmed = inputString.trim();
        // Only the first slash splits the input, and each side is trimmed again, so " 12 / 7 "
        // gives 12 and 7. With "3/4/5" the right side "4/5" fails to parse and nothing is set.
        if (trimmed.indexOf('/') != -1) {
            int slashIdx = trimmed.indexOf('/');
            try {
                int val1 = Integer.parseInt(trimmed.substring(0, slashIdx).trim());
                int val2 = Integer.parseInt(trimmed.substring(slashIdx + 1).trim());
                int packed = GameUtil.packHalves(val1, val2);
                GameEngine.instance.session.stage.setPrimaryMarker(packed);
                GameEngine.instance.session.hud.centerOnCell(val1, val2);
            } catch (NumberFormatException e) {
                System.out.println(e);
            }
        } else {
            try {
                int val3 = Integer.parseInt(trimmed);
            } catch (NumberFormatException e) {
                System.out.println(e);
            }
        }
    }
}

/*
 * On an Enter key-down, saves MainActivity.queue as a playlist named by the EditText's text and
 * closes the dialog. v must be an EditText, or the cast fails.
 */
package app.media;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.valtalor.cyrille.createyourownblindtest.MainActivity;

public class DialogEnterKeyListener implements View.OnKeyListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public DialogEnterKeyListener (MainActivity activity,AlertDialog dialog) {
       this.activity = activity;
       this.dialog = dialog;
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        EditText edit = (EditText) v;
        // Only ACTION_DOWN is handled, so one Enter press saves once; other events return false
        // and keep their default handling.
        if(event.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        if(keyCode==KeyEvent.KEYCODE_ENTER) {
            MainActivity.savePlaylist(activity.getApplicationContext(), edit.getText().toString(), MainActivity.queue);

            if (dialog != null) {
                dialog.dismiss();
            }
            return true;
        }

        return false;

    }
}

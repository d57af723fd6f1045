/*
 * Long-press handler for playlist entries. It opens a confirmation dialog naming the playlist, and
 * on OK deletes the file of that name under MainActivity.playlistPath and reports the outcome. The
 * calling dialog is dismissed at once, before the user answers. Returning true consumes the long
 * press, so no plain click follows.
 */
package app.media;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.valtalor.cyrille.createyourownblindtest.MainActivity;
import com.valtalor.cyrille.createyourownblindtest.R;

import java.io.File;
import java.util.List;

public class PlaylistLongClickListener implements  AdapterView.OnItemLongClickListener{
         public final MainActivity activity;
         public final List items;
    public final AlertDialog dialog;
         public PlaylistLongClickListener(MainActivity activity, List items, AlertDialog dialog) {
               this.activity = activity;
               this.items = items;
               this.dialog = dialog;
         }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final String name = (String) items.get(position);
        new AlertDialog.Builder(view.getContext(),R.style.CustomDialog)
                .setTitle(activity.getString(R.string.delete))
                .setMessage( activity.getString(R.string.playlist_delete)+" ("+name+")")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The stored name is used directly as the file name inside playlistPath.
                        File file = new File(MainActivity.playlistPath,name);
                        boolean exists = file.exists();
                        // For an existing file the failure message shows only when delete returns
                        // false; a missing file makes the condition false, so it also gets the
                        // deleted message.
                        if (exists ? !file.delete() : exists) {
                            MainActivity.showMessage(activity, activity.getString(R.string.playlist_not_deleted) + " : " + name);
                        }else {
                            MainActivity.showMessage(activity, activity.getString(R.string.playlist_deleted) + " : " + name);
                        }
                    }})
                .setNegativeButton(android.R.string.cancel,null).show();


        if (dialog != null) {
            dialog.dismiss();
        }
        return true;
    }
}

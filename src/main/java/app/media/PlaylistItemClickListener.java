/*
 * Item click handler for the playlist chooser. It saves the list's scroll state into
 * MainActivity.playlistListState, loads the playlist named by the clicked entry of items, then
 * dismisses the dialog. items must hold String names at the adapter's positions. Any exception
 * while loading is printed and swallowed, and the dialog still closes.
 */
package app.media;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtalor.cyrille.createyourownblindtest.MainActivity;

import java.util.List;

public class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
        public final MainActivity activity;
        public final ListView listView;
        public final List items;
        public final AlertDialog dialog;
        public PlaylistItemClickListener(MainActivity activity,ListView listView, List items, AlertDialog dialog) {
            this.activity = activity;
            this.listView=listView;
            this.items = items;
            this.dialog = dialog;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {

               MainActivity.playlistListState = listView.onSaveInstanceState();

                MainActivity.loadPlaylist(activity, (String) items.get(position));

            } catch (Exception e) {
                e.printStackTrace();

            }

            if (dialog != null) {
                dialog.dismiss();
            }
        }

}

/*
 * Click handler for the song chooser. It puts the clicked entry of MainActivity.songs into queue
 * slot this.position, which is 1-based. It then refreshes the queue, passes the queue and slot to
 * LocalMusicPlayer.loadQueue and closes the dialog. Exceptions are printed and swallowed, and the
 * dialog closes either way.
 */
package app.media;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtalor.cyrille.createyourownblindtest.MainActivity;

public class SongPickListener implements AdapterView.OnItemClickListener {
        public final MainActivity activity;
        public final ListView listView;
        public final int position;
        public final AlertDialog dialog;
        public SongPickListener(MainActivity activity,ListView listView,int position, AlertDialog dialog) {
            this.activity = activity;
            this.listView=listView;
            this.position = position;
            this.dialog = dialog;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try {
                MainActivity.songListState = listView.onSaveInstanceState();
                // Grow the queue so that the picked slot exists
                while(MainActivity.queue.size() < this.position){
                    MainActivity.queue.add(null);
                }
                // this.position is the 1-based target slot, while position is the clicked row. A
                // queue of size 2 with slot 5 grows to size 5 with nulls, then index 4 is set and
                // the gaps stay null.
                MainActivity.queue.set(this.position-1,MainActivity.songs.get(position));
                MainActivity.refreshQueue();
                LocalMusicPlayer.loadQueue( activity,MainActivity.queue,this.position);


            } catch (Exception e) {
                e.printStackTrace();

            }

            if (dialog != null) {
                dialog.dismiss();
            }
        }

}

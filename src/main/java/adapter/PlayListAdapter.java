/*
 * Binds the stored playlists to a RecyclerView. onCreateViewHolder inflates a playlist_item row
 * and caches its two TextViews in a Holder. onBindViewHolder copies the name and URL of the
 * PlayItem at that position into them, and getItemCount sizes the list from the same ArrayList.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.netstreamtv.livetv.streamtv.iptv.tv.R;

import java.util.ArrayList;

import model.PlayItem;

/** One row per stored playlist: its name and its URL or file path. */
public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.Holder> {
    private final Context context;
    /**
     * Held by reference, not copied, so whoever changes this list must notify the adapter before
     * the rows follow it.
     */
    private final ArrayList<PlayItem> playlists;

    public PlayListAdapter(Context context, Activity activity, ArrayList<PlayItem> playlists, RecyclerView recyclerView) {
        this.context = context;
        this.playlists = playlists;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.playlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(playlists.get(position).getName());
        holder.url.setText(playlists.get(position).getUrl());
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    /**
     * Looks up the two views once per inflated row, so binding a recycled row needs no
     * findViewById call.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView url;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.nameID);
            url = view.findViewById(R.id.urlID);
        }
    }
}

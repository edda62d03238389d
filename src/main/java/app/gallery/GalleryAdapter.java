/*
 * Shows the channels in a grid that a search can narrow. The adapter keeps the full items list and
 * a separate list of indexes, shown, which GalleryFilter rebuilds. Every position the RecyclerView
 * asks about is mapped through shown, so binding and counting see the filtered view while the
 * click listener still receives the channel's real index.
 */
package app.gallery;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.netstreamtv.livetv.streamtv.iptv.tv.ItemClickListener;
import com.brivetor.netstreamtv.livetv.streamtv.iptv.tv.R;

import java.util.ArrayList;
import java.util.Locale;

import model.MediaItem;

/**
 * A cell per channel with its title. A click hands the channel's index in the full list to the
 * listener, also while a filter shows only some of them.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.Holder> {
    private final Context context;
    private final ArrayList<MediaItem> items;
    private final ItemClickListener clickListener;
    /** Indexes into items of the cells shown. */
    private final ArrayList<Integer> shown = new ArrayList<>();

    public GalleryAdapter(Context context, Activity activity, ArrayList<MediaItem> items,
                          RecyclerView recyclerView, ItemClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
        // Fills shown with every index before the first bind; otherwise getItemCount() would
        // report zero.
        new GalleryFilter().filter("");
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Maps the grid position to an index in items. With the filter "news" over News 24, Music
        // Hits and World NEWS, shown is [0, 2], so position 1 binds World NEWS and a click reports
        // index 2.
        final int index = shown.get(position);
        holder.title.setText(items.get(index).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.clickListener(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    /** Shows the channels whose title holds the text, ignoring case; empty text shows them all. */
    public class GalleryFilter {
        public void filter(String text) {
            // Both sides are lowered with Locale.ROOT so the match does not depend on the device's
            // language.
            String wanted = text.toLowerCase(Locale.ROOT);
            shown.clear();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getTitle().toLowerCase(Locale.ROOT).contains(wanted)) {
                    shown.add(i);
                }
            }
            // Redraws the whole list, because any cell may have gained or lost its place.
            notifyDataSetChanged();
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.nameID);
        }
    }
}

/*
 * Inflates the fragment_slideshow layout and nothing else; no data is loaded or bound, so the
 * screen shows only what the layout holds.
 */
package app.slideshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brivetor.netstreamtv.livetv.streamtv.iptv.tv.R;

/** The favourite channels screen; nothing stores favourites, so it shows its empty text. */
public class SlideshowFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_slideshow, container, false);
    }
}

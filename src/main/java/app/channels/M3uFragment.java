/*
 * Reads a playlist URL and a name from two text fields. On the add button it starts
 * PlayListActvity with them as extras; nothing is stored here.
 */
package app.channels;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brivetor.netstreamtv.livetv.streamtv.iptv.tv.PlayListActvity;
import com.brivetor.netstreamtv.livetv.streamtv.iptv.tv.R;

/** Takes a playlist URL and its name and opens PlayListActvity, which imports and lists it. */
public class M3uFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_m3u, container, false);
        final EditText url = root.findViewById(R.id.urlID);
        final EditText name = root.findViewById(R.id.nameID);
        root.findViewById(R.id.btnAddID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are passed as typed, untrimmed and possibly empty, and the receiving
                // activity must read the same "pid" and "pn" keys.
                startActivity(new Intent(getActivity(), PlayListActvity.class)
                        .putExtra("pid", url.getText().toString())
                        .putExtra("pn", name.getText().toString()));
            }
        });
        return root;
    }
}

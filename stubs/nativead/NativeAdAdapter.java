// Stand-in for the native-ad adapter library, which is not served here: it places no ads and
// shows the wrapped adapter's items as they are.
package nativead;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings({"rawtypes", "unchecked"})
public class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter adapter;

    private NativeAdAdapter(Param param) {
        adapter = param.adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    /** The builder's settings: ad unit, wrapped adapter, ad layout and the items between ads. */
    public static class Param {
        public String adUnitId;
        public RecyclerView.Adapter adapter;
        public String layout;
        public int adItemInterval;
    }

    public static class Builder {
        private final Param param = new Param();

        public static Builder with(String adUnitId, RecyclerView.Adapter adapter, String layout) {
            Builder builder = new Builder();
            builder.param.adUnitId = adUnitId;
            builder.param.adapter = adapter;
            builder.param.layout = layout;
            return builder;
        }

        public Builder adItemInterval(int adItemInterval) {
            param.adItemInterval = adItemInterval;
            return this;
        }

        /**
         * The settings are stored but never read, so no ad unit loads and the interval places
         * nothing, where the library uses them to insert ads.
         */
        public NativeAdAdapter build() {
            return new NativeAdAdapter(param);
        }
    }
}

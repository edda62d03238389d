/*
 * Shows the stored media items in a three-column grid, opens the player for a tapped item and
 * narrows the grid as the user types in the search box. onViewCreated reads the items from the
 * database and builds the gallery adapter. When an activity is attached, it wraps that adapter in
 * one that places native ads between items, then loads an adaptive banner below the grid. The
 * options menu sets up the search view, whose text listener runs the adapter's filter, and it
 * starts send or view intents for the share, rate and more-apps entries. A tap first passes the ad
 * manager's online check, then starts the player and shows an ad.
 */
package app.gallery;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.netstreamtv.livetv.streamtv.iptv.tv.ItemClickListener;
import com.brivetor.netstreamtv.livetv.streamtv.iptv.tv.PlayerAct;
import com.brivetor.netstreamtv.livetv.streamtv.iptv.tv.R;

import java.util.ArrayList;
import java.util.Objects;

import nativead.NativeAdAdapter;
import app.gallery.GalleryAdapter.GalleryFilter;
import app.ads.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import database.DatabaseHelper;
import model.MediaItem;

/**
 * The search filter and the item clicks both use items and galleryAdapter, which stay null or
 * empty until onViewCreated has run.
 */
public class GalleryFragment extends Fragment implements ItemClickListener {


    public RecyclerView recyclerView;
    public GalleryAdapter galleryAdapter;
    public ArrayList<MediaItem> items;
    public SearchView searchView=null;
    public SearchView.OnQueryTextListener searchListener;
    public DatabaseHelper database;
    public TextView emptyText;
    public FrameLayout adContainer;
    public AdView bannerAdView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The instance is not kept; only the construction is needed here, before any item can be
        // clicked.
        new AdManager(getContext(),getActivity());

        database = new DatabaseHelper(getContext());
        items = new ArrayList<MediaItem>();
        // The fresh list is replaced at once, so the list the database returns must not be null,
        // because isEmpty is called on it directly.
        items = database.getMediaItems();

        recyclerView = view.findViewById(R.id.recycleViewID);
        emptyText = view.findViewById(R.id.emptyTxtID);

        // With no items, only the empty text is shown and no adapter is set, so galleryAdapter
        // stays null; the search listener checks for that before it filters.
        if (items.isEmpty())
            emptyText.setVisibility(View.VISIBLE);

        else
        {
            // The fragment passes itself as the click listener, so taps come back to clickListener
            // with a position.
            galleryAdapter = new GalleryAdapter(getContext(),getActivity(),items,recyclerView,this);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            // When getActivity() is null, the plain gallery adapter is used and no native ads are placed.
            if(getActivity()!=null)
            {
                // Wrap the gallery adapter so native ads are placed between items
                NativeAdAdapter.Builder builder = NativeAdAdapter.Builder.with(
                                getActivity().getString(R.string.admob_native_id),
                                galleryAdapter,
                                "small"
                        );

                // The spacing comes from the ad manager's shared constant, so every gallery screen
                // places ads at the same interval.
                int adInterval = AdManager.ADS_SPACE_BETWEEN_ITEMS;
                // The ad spacing has to be set on the builder before build() builds the wrapped
                // adapter.
                builder.adItemInterval(adInterval);
                NativeAdAdapter madAdapter = builder.build();


                recyclerView.setAdapter(madAdapter);
            }
            else recyclerView.setAdapter(galleryAdapter);

        }

        // The banner is set up whether or not there are items, so it also appears on the empty
        // screen.
        adContainer = view.findViewById(R.id.ad_view_container);
        bannerAdView = new AdView(getContext());
        bannerAdView.setAdUnitId(getString(R.string.admob_banner_id));
        adContainer.addView(bannerAdView);

        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // For example, a display 1080 pixels wide at density 2.625 gives 1080 / 2.625 = 411.43,
        // which the int cast below truncates to 411 dp.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Banner width in dp, used for the adaptive banner size
        int adWidth = (int) (widthPixels / density);
        // The anchored adaptive size is worked out for the orientation at the time of view
        // creation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
        bannerAdView.setAdSize(adSize);
        // The size must be set before loadAd is called.
        bannerAdView.loadAd(adRequest);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.searchmenu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            // The searchable info is looked up by the hosting activity's component name, so the
            // search uses that activity's searchable setup.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    Log.i("onQueryTextSubmit", query);

                    // Returning true marks the submit as handled, so the SearchView does not run
                    // its default search action.
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    Log.i("onQueryTextChange", newText);

                    if (galleryAdapter != null) {
                        // GalleryFilter is an inner class of the adapter, so it needs an adapter
                        // instance; a new filter is made on every change to the text.
                        GalleryFilter list =  Objects.requireNonNull(galleryAdapter).new  GalleryFilter();
                        list.filter(newText);

                    }
                    return true;
                }
            };

            searchView.setOnQueryTextListener(searchListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ViewModelProvider gives one GalleryViewModel per fragment and keeps it across
        // configuration changes.
        GalleryViewModel galleryViewModel =
                new ViewModelProvider(this).get(GalleryViewModel.class);
        View root = inflater.inflate(R.layout.fragment_gallery, container, false);

        return root;
    }

    @Override
    public void onDestroyView() {
        // The banner built in onViewCreated is destroyed here to release its resources before the
        // view goes away.
        bannerAdView.destroy();
        super.onDestroyView();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.share) {
            // Share sends the app's store page link as plain text, with a subject line, through a
            // chooser.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Install now");
            String shareMessage = "https://play.google.com/store/apps/details?id=com.brivetor.netstreamtv.livetv.streamtv.iptv.tv";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } else if (id == R.id.rate) {
            Intent rate= new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.brivetor.netstreamtv.livetv.streamtv.iptv.tv"));
            startActivity(rate);
        } else if (id == R.id.moreApp) {
            Intent moreApp= new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
            startActivity(moreApp);
        }else if (id==R.id.action_search)
        {
            // The search item is not handled here, so its action view expands as usual, and the
            // listener is not attached again.
            return false;
        }

        // Re-attach the search listener after any other menu item
        searchView.setOnQueryTextListener(searchListener);
        // Returning false leaves the item unconsumed, so other handlers still see it.
        return false;

    }



    @Override
    public void clickListener(int position) {

        // When offline, only a short toast is shown and nothing is started.
        if(AdManager.isOnline()){
            // The position is used as a direct index into items; the item's path and title go
            // under the keys link and Title.
            startActivity(new Intent(AdManager.context, PlayerAct.class)
                    .putExtra("link",items.get(position)
                            .getPath()).putExtra("Title",items.get(position)
                            .getTitle()));

            // The ad is shown after the player activity has been started.
            AdManager.showAd();

        }
        else Toast.makeText(AdManager.context,"Check Your Internet Connection ",Toast.LENGTH_SHORT).show();

    }
}

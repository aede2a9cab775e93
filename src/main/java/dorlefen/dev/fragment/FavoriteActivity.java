/*
 * Shows the saved favourite words as a plain ListView and sends a tapped word to the search
 * screen. onCreateView builds the list, the database helper and the presenter, then calls
 * notifyChanged to load the rows. notifyChanged is also the HostCallback hook, and each call
 * replaces the adapter with a fresh query. A tap packs the word and its type into a bundle, starts
 * MainActivity with it and finishes the current activity.
 */
package dorlefen.dev.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.free.dictionaryen_tamil.R;

import dorlefen.dev.main.DictionaryDatabase;
import dorlefen.dev.main.FavoritePresenter;
import dorlefen.dev.main.HostCallback;
import dorlefen.dev.main.MainActivity;

import unnamed.FavoriteWordAdapter;
import unnamed.HistoryItem;

/**
 * Lists the favourite words of both tables. A tap opens the word on the search screen.
 */
public class FavoriteActivity extends Fragment implements HostCallback {

    public static final Uri FAVORITES_URI = new Uri.Builder().scheme("favorites").authority("favorites").build();
    /**
     * The fragment tag the screen is added under; tests look the fragment up by it.
     */
    public static final String TAG = FavoriteActivity.class.getSimpleName();

    private ListView favoriteList;
    private DictionaryDatabase dictionary;
    private FavoritePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        favoriteList = new ListView(getActivity());
        // Typed text reaches the adapter's filter.
        favoriteList.setTextFilterEnabled(true);
        dictionary = new DictionaryDatabase(getActivity());
        // The presenter gets this fragment as its HostCallback and goes into every adapter that
        // notifyChanged builds.
        presenter = new FavoritePresenter(this);
        // Must come after favoriteList, dictionary and presenter are set, because notifyChanged
        // uses all three to build the first adapter.
        notifyChanged(0);
        favoriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HistoryItem item = (HistoryItem) parent.getItemAtPosition(position);
                // SearchFragment opens this word when MainActivity starts with the bundle.
                Bundle bundle = new Bundle();
                // These three keys are the ones the search screen reads at start; the search tests
                // build the same bundle and expect type 1 to open in TA=>EN mode with the word
                // shown.
                bundle.putBoolean("isFov", true);
                bundle.putString("sword", item.getWord());
                bundle.putInt("type", item.getType());
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra(Intent.EXTRA_INTENT, bundle);
                startActivity(intent);
                // Leaves only the new MainActivity, which carries the bundle, on screen.
                getActivity().finish();
            }
        });
        return favoriteList;
    }

    @Override
    public void notifyChanged(int position) {
        // Ignores position and rebuilds the whole adapter from the database, so any change is
        // shown by a full reload, not a single-row update.
        favoriteList.setAdapter(new FavoriteWordAdapter(getActivity(), R.layout.favorite_list_item,
                dictionary.getFavorites(0, 0, ""), presenter));
    }

    @Override
    public Context getContext() {
        // Returns null while the fragment is not attached to an activity.
        return getActivity();
    }
}

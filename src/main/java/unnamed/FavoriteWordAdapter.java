/*
 * Shows favorite words in a list filtered by word, and passes removal of a word to a
 * FavoritePresenter instead of changing its own lists. all is the filter source and displayed
 * drives getCount and getView; WordFilter's publishResults swaps a new list into displayed. A
 * TextToSpeech engine is made at the first bind, with this adapter as its init listener, which
 * sets US English once the engine is ready.
 */
package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import app.free.dictionaryen_tamil.R;

import dorlefen.dev.main.DictionaryDatabase;
import dorlefen.dev.main.FavoritePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FavoriteWordAdapter extends ArrayAdapter<HistoryItem> implements TextToSpeech.OnInitListener, Filterable {
	/**
	 * Stays null until the first getView; onInit can run after rows are already on screen, so the
	 * language is only set at that point.
	 */
	TextToSpeech tts;
	private Context context;
	private List<HistoryItem> displayed;
	private List<HistoryItem> all;

	// parent listener
	private FavoritePresenter listener;
	private WordFilter filter;

	private DictionaryDatabase db;

	public FavoriteWordAdapter(Context context, int resource,
			List<HistoryItem> data, FavoritePresenter listener) {
		super(context, resource, data);
		this.context = context;
		this.listener = listener;

		displayed = new ArrayList<HistoryItem>();
		displayed.addAll(data);
		this.all = new ArrayList<HistoryItem>();
		this.all.addAll(data);

		// initialize service class
		db = new DictionaryDatabase(context);
		// Any failure while preparing the database is discarded, so construction never fails
		// because of it.
		try {
			db.prepareDatabase();
		} catch (Exception ex) {
			ex.getMessage();
		}
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new WordFilter();
		}
		return filter;
	}

	@Override
	public int getCount() {
		return displayed.size();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// position indexes displayed, the filtered list, not all.
		final HistoryItem item = displayed.get(position);
		if (convertView == null) {
			// setup resource view
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.favorite_list_item, null);
		}

		// initialize text to speech once, at the first bind; every row shares it
		if (tts == null)
			tts = new TextToSpeech(context, this);

		// setting the word name
		TextView tvWord = (TextView) convertView.findViewById(R.id.favorite_list_item_word);
		tvWord.setText(item.getWord());

		ImageView ivRemove = (ImageView) convertView.findViewById(R.id.ivRemoveFov);

		// listener for removing word
		ivRemove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The item and its position in displayed at bind time go to the presenter; nothing
				// in this adapter removes the row here.
				listener.addFavorite(item, position, 0);
			}
		});

		return convertView;
	}

	@Override
	public void onInit(int status) {
		// On success the engine is switched to US English; missing data or an unsupported language
		// is only logged.
		if (status == TextToSpeech.SUCCESS) {

			int result = tts.setLanguage(Locale.US);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {

				Log.e("TTS", "This Language is not supported");

			}

		} else {

			Log.e("TTS", "Initilization Failed!");

		}
	}

	private class WordFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence filterText) {

			// Initiate our results object
			FilterResults results = new FilterResults();

			// If no search term is given, return the actual items array
			if (filterText == null || filterText.toString().length() <= 0) {

				// With no filter text, all itself is returned, so after publishing, displayed and
				// all are one list.
				synchronized (this) {
					results.values = all;
					results.count = all.size();
				}

			} else {

				// Compare lower case strings
				String filterString = filterText.toString().toLowerCase();

				String filterableString;

				// Holds all items whose word contains the filter text
				List<HistoryItem> foundItems = new ArrayList<HistoryItem>();

				// Iterate through the list of items
				int count = all.size();
				for (int i = 0; i < count; i++) {

					HistoryItem itemInfo = all.get(i);

					// Case-insensitive substring match on the word; for example "OO" finds both
					// "book" and "Moon".
					filterableString = itemInfo.getWord().toLowerCase();

					if (filterableString.contains(filterString)) {
						foundItems.add(itemInfo);
					}

				}

				// Finally, return the filtered values
				results.values = foundItems;
				results.count = foundItems.size();

			}

			return results;

		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Clear the array
			// And insert the new values from the filter
			displayed = (ArrayList<HistoryItem>) results.values;

			// displayed now holds the filter's list. clear and add copy it into the ArrayAdapter's
			// own storage, and the invalidation forces every row to rebind.
			notifyDataSetChanged();
			clear();
			int count = displayed.size();
			for (int i = 0; i < count; i++) {
				add(displayed.get(i));
			}
			notifyDataSetInvalidated();

		}
	}
}

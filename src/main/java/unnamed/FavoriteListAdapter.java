/*
 * Shows favorite entries with title, summary, details and extra text, colors the summary by its
 * part-of-speech tag, and filters by title. Two private copies of the input are kept: all stays
 * the source for filtering, and displayed is what getCount and getView read. FavoriteFilter builds
 * a new list from all off the UI thread. publishResults then swaps it into displayed and mirrors
 * it into the ArrayAdapter's own list.
 */
package unnamed;

import android.content.Context;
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
import dorlefen.dev.main.ItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A filterable array adapter for the favorites list.
 */
public class FavoriteListAdapter extends ArrayAdapter<ItemInfo>implements Filterable {

	private Context context;
	FavoriteFilter filter;

	/**
	 * displayed and all start as separate copies of data. After an empty filter, displayed becomes
	 * the same list object as all, so a removal through the undo icon then also shrinks all.
	 */
	private List<ItemInfo> displayed;
	private List<ItemInfo> all;
	
	/**
	 * These hold color resource ids, not color values; each bind resolves them through getColor.
	 */
	private final int redColor = R.color.red;
	private final int orangeColor = R.color.orange;
	private final int blueColor = R.color.blue;
	private final int yellowColor = R.color.yellow;
	private final int blackColor = R.color.black;

	DictionaryDatabase db;

	public FavoriteListAdapter(Context context, int resource, List<ItemInfo> data) {
		super(context, resource, data);
		this.context = context;
		
		displayed = new ArrayList<ItemInfo>();
		displayed.addAll(data);
		this.all = new ArrayList<ItemInfo>();
		this.all.addAll(data);

		// initialize service class
		db = new DictionaryDatabase(context);
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new FavoriteFilter();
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

		final ItemInfo item = displayed.get(position);
		if (convertView == null){
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_favo, null);
		} 

		TextView titleText = (TextView) convertView.findViewById(R.id.textView1),
				summaryText = (TextView) convertView.findViewById(R.id.textView2),
				detailsText = (TextView) convertView.findViewById(R.id.textView3),
				extraText = (TextView) convertView.findViewById(R.id.textView4);

		// set word name
		titleText.setText(item.getTitle());

		// set summary
		summaryText.setText(item.getSummary());

		// the summary without spaces, e.g. "(v)"
		String type = item.getSummary().trim().replaceAll(" ", "");

		/*
		 * (v): red for verbs, (n): blue for nouns, (adj): orange for
		 * adjectives, (adv): yellow for adverbs, others: black
		 */
		if (type.equals("(v)")) {
			// A summary such as " ( v ) " is trimmed and loses its inner spaces to become "(v)",
			// so it is colored red. The match is exact, so "(V)" or "(v.)" falls through to black.
			summaryText.setTextColor(context.getResources().getColor(redColor));
		} else if (type.equals("(n)")) {
			summaryText.setTextColor(context.getResources().getColor(blueColor));
		} else if (type.equals("(adj)")) {
			summaryText.setTextColor(context.getResources().getColor(orangeColor));
		} else if (type.equals("(adv)")) {
			summaryText.setTextColor(context.getResources().getColor(yellowColor));
		} else {
			summaryText.setTextColor(context.getResources().getColor(blackColor));
		}

		detailsText.setText(item.getDetails());

		extraText.setText(item.getExtra());

		// The listener is set again on every bind, so a reused row removes its current position
		// rather than the one it was first created for.
		ImageView ivUndo = (ImageView) convertView.findViewById(R.id.ivUndo);

		ivUndo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only displayed loses the item, unless displayed is currently the same list as
				// all. The ArrayAdapter's own list and all keep it, so the next filter run shows
				// it again.
				displayed.remove(position);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Filter runs performFiltering on a worker thread and publishResults on the UI thread.
	 */
	private class FavoriteFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence filterText) {

			// Initiate our results object
			FilterResults results = new FilterResults();

			// If no search term is given, return the actual items array
			if (filterText == null || filterText.toString().length() <= 0) {

				// The lock is on the filter object itself. The full list is handed back as it is,
				// not copied, which is why displayed and all can end up as one list.
				synchronized (this) {
					results.values = all;
					results.count = all.size();
				}

			} else {

				// Compare lower case strings
				String filterString = filterText.toString().toLowerCase();

				String filterableString;

				// Holds all items whose title contains the filter text
				List<ItemInfo> foundItems = new ArrayList<ItemInfo>();

				// Iterate through the list of items
				int count = all.size();
				for (int i = 0; i < count; i++) {

					ItemInfo itemInfo = all.get(i);

					// Case-insensitive substring match on the title; for example the filter "Ap"
					// matches both "apple" and "Map".
					filterableString = itemInfo.getTitle().toLowerCase();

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

		/**
		 * results.values is always an ArrayList here, either all or the new foundItems, so the
		 * cast holds.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Clear the array
			// And insert the new values from the filter
			displayed = (ArrayList<ItemInfo>) results.values;

			notifyDataSetChanged();
			// clear and add keep the ArrayAdapter's own list in step with displayed, and the final
			// invalidation makes the list view rebind every row.
			clear();
			int count = displayed.size();
			for (int i = 0; i < count; i++) {
				add(displayed.get(i));
			}
			notifyDataSetInvalidated();

		}
	}

}

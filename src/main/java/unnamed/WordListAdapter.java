package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.free.dictionaryen_tamil.R;

import dorlefen.dev.main.DictionaryDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A filterable array adapter for the word list.
 */
public class WordListAdapter extends ArrayAdapter<HistoryItem> implements TextToSpeech.OnInitListener, Filterable {
	TextToSpeech tts;
	private Context context;
	private List<HistoryItem> displayed;
	private List<HistoryItem> all;
	/**
	 * This is static, so it refers to the details panel of whichever row was bound last.
	 */
	private static LinearLayout detailsLayout;

	private WordListFilter filter;

	private DictionaryDatabase db;

	public WordListAdapter(Context context, int resource, List<HistoryItem> data) {
		super(context, resource, data);
		this.context = context;

		displayed = new ArrayList<HistoryItem>();
		displayed.addAll(data);
		this.all = new ArrayList<HistoryItem>();
		this.all.addAll(data);

		// initialize service class
		db = new DictionaryDatabase(context);
		try {
			db.prepareDatabase();
		} catch (Exception ex) {
			ex.getMessage();
		}
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new WordListFilter();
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
		final HistoryItem item = displayed.get(position);
		if (convertView == null) {
			// setup resource view
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_main, null);
		}

		// initialize text to speech once, at the first bind; every row shares it
		if (tts == null)
			tts = new TextToSpeech(context, this);

		// setting the word name
		TextView tvWord = (TextView) convertView.findViewById(R.id.textView1);
		tvWord.setText(item.getWord());

		// set meaning
		TextView tvMeans = (TextView) convertView.findViewById(R.id.textView2);
		tvMeans.setText(item.getMeanings());

		// set spelling
		TextView tvSpelling = (TextView) convertView
				.findViewById(R.id.textView4);
		tvSpelling.setText(item.getPhonetic());

		ImageView ivSpeak = (ImageView) convertView
				.findViewById(R.id.ivRemove);

		// click on the icon speaks the word
		ivSpeak.setOnClickListener(new View.OnClickListener() {

			// tts is the adapter's one engine, made at its first bind.
			@Override
			public void onClick(View v) {

				notifyDataSetChanged();
				// speaking
				tts.speak(item.getWord(), TextToSpeech.QUEUE_FLUSH, null);
			}
		});

		Button btnSave = (Button) convertView.findViewById(R.id.btnSave);

		// listener for saving the word to the database
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Any result other than -1 shows no message.
				long insertPhrase = db.insertPhrase(item);
				if (insertPhrase == -1) {
					// when phrase already exists in database
					Toast.makeText(context, "Từ này đã được lưu", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		// set special explanation of word
		detailsLayout = (LinearLayout) convertView.findViewById(R.id.llDetails);
		// Visibility is set in both branches because recycled rows keep their previous state. Any
		// flag other than 1 hides the details.
		if (item.getDisplayMode() == 1) {
			// show the detailed explanation, formatted line by line as HTML
			TextView tvMore = (TextView) convertView.findViewById(R.id.tvMore);
			
			// Each trimmed line takes the last matching rule: "=" beats "-", which beats "*", and
			// a line with none adds nothing. For example, "=run+move fast" becomes "<b>\trun</b> :
			// \nmove fast<br>".
			String textOutput = "";
			String[] purposes = item.getDetails().split("\n");
			for (int j = 0; j < purposes.length; j++) {
				String temp = purposes[j].trim();
				String result = "";
				if (temp.contains("*")) {
					result = temp + "<br>";
				}

				if (temp.contains("-")) {
					result = "<b>" + "<font color='red'>" + temp + "</font>"
							+ "</b>" + "<br>";
				}

				if (temp.contains("=")) {
					// A "=" line must contain "+" after its first character, or substring throws.
					// The first character is dropped from the title.
					int indexOfPlus = temp.indexOf("+");
					String title = "<b>\t" + temp.substring(1, indexOfPlus)
							+ "</b>" + " : ";

					String summary = "\n" + temp.substring(indexOfPlus + 1)
							+ "<br>";
					result = title + summary;
				}
				textOutput += result;
			}
			tvMore.setText(Html.fromHtml(textOutput));

			detailsLayout.setVisibility(View.VISIBLE);
		} else {
			detailsLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public void onInit(int status) {
		// Sets US English; an unsupported language or a failed init is only logged.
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

	private class WordListFilter extends Filter {

		/**
		 * Null or empty text returns all itself; otherwise the word is matched by substring,
		 * case-insensitively.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence filterText) {

			// Initiate our results object
			FilterResults results = new FilterResults();

			// If no search term is given, return the actual items array
			if (filterText == null || filterText.toString().length() <= 0) {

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

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Clear the array
			// And insert the new values from the filter
			displayed = (ArrayList<HistoryItem>) results.values;

			// results.values is always an ArrayList, so the cast holds. After an empty filter,
			// displayed is all itself.
			notifyDataSetChanged();
			// Rebuilds ArrayAdapter's own list, which the inherited getItem reads.
			clear();
			int count = displayed.size();
			for (int i = 0; i < count; i++) {
				add(displayed.get(i));
			}
			notifyDataSetInvalidated();

		}
	}

}

/*
 * A dictionary search screen: the user types, picks an autocomplete suggestion, presses the
 * keyboard's search key, chooses a spinner entry or speaks a query, and the matching entries are
 * listed below. Every search runs through SearchTask, which queries DictionaryDatabase off the
 * main thread and appends its rows to the shared words list before rebuilding the list adapter.
 * The fields currentQuery, pageOffset, loading and voiceSearchPending are shared by the listeners
 * and the task. Together they decide whether a run is an exact lookup or the next page of a paged
 * search, and when scrolling may ask for more.
 */
package dorlefen.dev.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import app.free.dictionaryen_tamil.R;

import dorlefen.dev.main.DictionaryDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.WordListAdapter;
import unnamed.HistoryItem;

public class OxfordActivity extends Fragment {

	public static final Uri oxfordUri = new Uri.Builder().scheme("oxford")
			.authority("oxford").build();
	public static final String TAG = OxfordActivity.class.getSimpleName();

	private AutoCompleteTextView searchInput;
	private Spinner sortSpinner;
	private ImageButton clearButton;
	private ImageButton voiceButton;
	ListView resultList;
	LinearLayout progressBar;

	Vector<String> suggestions;

	ArrayAdapter<String> suggestionAdapter;

	private Activity hostActivity;
	DictionaryDatabase dictionary;
	List<HistoryItem> words;

	boolean loading = false;

	int counter = 0;

	/**
	 * Static, so it is shared by every instance; "---" is the value the "Sort" spinner entry
	 * leaves, under which no search is run.
	 */
	private static String currentQuery = "---";

	/**
	 * Index of the first row of the next page passed to searchWordsPage; each new search resets it
	 * to 0 and each scroll to the bottom raises it by pageSize.
	 */
	private int pageOffset = 0;
	private int pageSize = 10;

	// position of scroll
	int scrollPosition;

	private WordListAdapter wordAdapter = null;

	/**
	 * Matches case 2 in onActivityResult, which reads the speech result.
	 */
	private int voiceRequestCode = 2;

	/**
	 * When true, the next SearchTask runs an exact lookup instead of a page query; showResults
	 * sets it back to false.
	 */
	boolean voiceSearchPending;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.sms, container, false);
		clearButton = (ImageButton) view.findViewById(R.id.buttonClear);

		progressBar = (LinearLayout) view.findViewById(R.id.llProcessbar);

		searchInput = (AutoCompleteTextView) view.findViewById(R.id.editText1);
		// Lets openDatabase and suggestWords do their database work on the main thread without
		// StrictMode objecting.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		hostActivity = getActivity();
		dictionary = new DictionaryDatabase(hostActivity);
		try {
			dictionary.openDatabase();
		} catch (Exception e) {
			e.getMessage();
		}
		words = new ArrayList<HistoryItem>();
		resultList = (ListView) view.findViewById(R.id.listView1);
		suggestions = new Vector<String>();

		searchInput.setThreshold(1);
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// onTextChanged runs before afterTextChanged, so it has already built
				// suggestionAdapter by the time this line runs.
				suggestionAdapter.notifyDataSetChanged();
				if (s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Builds a fresh adapter for each change from the database's suggestions for the
				// full current text; a threshold of 1 shows the list from the first character.
				suggestions = dictionary.suggestWords(s.toString());
				suggestionAdapter = new ArrayAdapter<String>(hostActivity,
						R.layout.simple_list_row, suggestions);
				searchInput.setAdapter(suggestionAdapter);
				suggestionAdapter.getFilter().filter(s.toString());
			}
		});
		searchInput.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				searchInput.clearFocus();
				// A picked suggestion is looked up exactly rather than paged, so the results come
				// from findWordEntries.
				voiceSearchPending = true;
				hideKeyboard(hostActivity, 0);
				// If the position changes, the spinner listener runs later and resets pageOffset and
				// scrollPosition.
				sortSpinner.setSelection(0);
				currentQuery = searchInput.getText().toString();
				words.clear();
				new SearchTask().execute(currentQuery);
			}
		});
		searchInput.setOnEditorActionListener(new OnEditorActionListener() {
			// catch button enter
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				searchInput.clearFocus();
				hideKeyboard(hostActivity, 0);
				// Focus and keyboard are dropped for any editor action, but only the search action
				// starts a query; returning false lets the default handling go on.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (searchInput.getText().toString().trim().equals("")) {
						// Blank input searches nothing directly; selecting entry 1 leaves the
						// search to the spinner listener.
						sortSpinner.setSelection(1);
					} else {
						sortSpinner.setSelection(0);
						// The spinner listener does not run when entry 0 is already selected.
						pageOffset = 0;
						currentQuery = searchInput.getText().toString();
						words.clear();
						new SearchTask().execute(currentQuery);
					}
				}
				return false;
			}

		});
		resultList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter is built over words itself, so the clicked position indexes that
				// list directly; display mode 1 is set on that row only.
				HistoryItem word = words.get(position);
				word.setDisplayMode(1);
				words.set(position, word);
				wordAdapter.notifyDataSetChanged();

			}
		});
		resultList.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// what is the bottom item that is visible
				int lastInScreen = firstVisibleItem + visibleItemCount;
				// is the bottom item visible & not loading more?
				scrollPosition = firstVisibleItem;
				// An empty list, as reported when the listener is attached, asks for no page.
				if ((lastInScreen == totalItemCount) && totalItemCount > 0 && !(loading)) {
					// Example: with pageSize 10 and 10 rows loaded, firstVisibleItem 3 and 7
					// visible items give lastInScreen 10, so pageOffset becomes 10 and rows 10 to
					// 19 are requested. onPreExecute sets loading again, so further scroll events
					// wait for this page.
					pageOffset = pageOffset + pageSize;
					new SearchTask().execute(currentQuery);
				}

			}

		});
		clearButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchInput.requestFocus();
				InputMethodManager imm = (InputMethodManager) hostActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
				// Emptying the text fires the watcher, which hides this button again.
				searchInput.setText("");

			}
		});
		sortSpinner = (Spinner) view.findViewById(R.id.snSort);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				hostActivity, R.array.strarrayalopha, R.layout.spinner_layout);
		adapter.setDropDownViewResource(R.layout.dropdowlist_layout);
		sortSpinner.setAdapter(adapter);
		// Entry 1 is the starting entry; the listener below treats it by the same rules as any
		// other entry.
		sortSpinner.setSelection(1);
		sortSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int arg2,
					long arg3) {
				int selectIndex = parent.getSelectedItemPosition();
				// Any entry, "Sort" included, restarts paging from row 0 at the top of the list.
				pageOffset = 0;
				scrollPosition = 0;
				String[] itemSelected = hostActivity.getResources()
						.getStringArray(R.array.strarrayalopha);
				// "Sort" leaves the query as "---" and runs no search, "All" queries the empty
				// string, and any other entry is searched as it is. Clearing the input below also
				// fires the text watcher. Only a new search clears words: "Sort" is also selected
				// by an exact lookup, whose rows may already be shown.
				if (itemSelected[selectIndex].equals("Sort"))
					currentQuery = "---";
				else {
					searchInput.setText("");
					words.clear();
					if (itemSelected[selectIndex].equals("All")) {
						currentQuery = "";
					} else
						currentQuery = itemSelected[selectIndex];
					new SearchTask().execute(currentQuery);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		voiceButton = (ImageButton) view.findViewById(R.id.btnVoice);
		voiceButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(
							RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					intent.putExtra(
							RecognizerIntent.EXTRA_LANGUAGE_MODEL,
							RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
					intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "EN-US");
					intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
					intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak now");
					intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
					// If no activity can handle speech recognition this throws, and the catch
					// shows a dialog whose positive button opens the store page for a voice search
					// app.
					startActivityForResult(intent,
							voiceRequestCode);
				} catch (Exception ex) {
					AlertDialog.Builder alert = new AlertDialog.Builder(hostActivity);
					alert.setMessage("Thiết bị chưa được cài Google Voice Search.Để sử dụng được chức năng tìm kiếm bằng giọng nói bạn phải cài đặt 'google voice search'.");
					alert.setCancelable(true);
					alert.setPositiveButton("Đồng ý", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							Intent goToMarket = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.voicesearch"));
							startActivity(goToMarket);
							dialog.cancel();
						}
					});
					alert.setNegativeButton("Không", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					alert.show();

				}
			}
		});

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requests started by nested fragments carry an index in the upper bits
		if (requestCode >> 16 != 0) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

		// Check for the request code
		switch (requestCode) {
		case 2:
			if (data == null)
				break;
			final ArrayList<String> results = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (results == null)
				break;

			// Only one requested result is asked for, but several may come back. One result is
			// searched at once by exact lookup.
			if (results.size() == 1) {
				searchInput.setText(results.get(0));
				voiceSearchPending = true;
				sortSpinner.setSelection(0);
				currentQuery = searchInput.getText().toString();
				words.clear();
				searchInput.clearFocus();
				new SearchTask().execute(currentQuery);
			} else {
				// With several results the user picks one from a dialog. Picking only fills the
				// input, so the text watcher shows suggestions but no search starts.
				AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
				builder.setTitle("Ý của bạn là");
				ListView choiceList = new ListView(hostActivity);
				choiceList.setAdapter(new ArrayAdapter(hostActivity,
						android.R.layout.simple_list_item_1, android.R.id.text1, results));
				builder.setView(choiceList);
				final Dialog dialog = builder.create();
				dialog.show();
				choiceList.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long id) {
						searchInput.setText(results.get(position));
						dialog.dismiss();
					}

				});
			}

			break;
		}
	}

	/**
	 * Does nothing when no view holds the focus. type is passed as the hide flags, with 0 for none.
	 */
	public static void hideKeyboard(Activity activity, int type) {
		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (focus == null)
			return;
		inputManager.hideSoftInputFromWindow(focus.getWindowToken(), type);
	}

	/**
	 * Runs one database query per execute, with the query string as its only parameter.
	 * onPreExecute and showResults run on the main thread, and searchWords runs in the background.
	 */
	class SearchTask extends AsyncTask<String, Integer, List<HistoryItem>> {

		/**
		 * Passes the varargs array as it is, so searchWords reads the query from params[0].
		 */
		protected List<HistoryItem> doInBackground(String... params) {
			return searchWords(params);
		}

		protected void onPostExecute(List<HistoryItem> result) {
			showResults(result);
		}

		protected void onCancelled() {
		}

		protected void onPreExecute() {
			// Blocks onScroll from asking for another page while this one is in flight.
			loading = true;
			progressBar.setVisibility(View.VISIBLE);
		}

		protected List<HistoryItem> searchWords(String... params) {
			List<HistoryItem> list = new ArrayList<HistoryItem>();
			try {
				// pageOffset is read here, when the task runs, so it uses the offset set just
				// before execute.
				if (voiceSearchPending)
					list = dictionary.findWordEntries(params[0]);
				else
					// int position, int size, String keywords
					list = dictionary.searchWordsPage(pageOffset, pageSize, params[0]);

			} catch (Exception e) {
				// A failed query is logged and yields the empty list made above rather than null.
				Log.i("category", e.getMessage());
			}
			return list;
		}

		protected void showResults(List<HistoryItem> result) {
			super.onPostExecute(result);
			voiceSearchPending = false;
			// Rows are appended, so paging grows the list; callers clear words before a new
			// search.
			words.addAll(result);
			// A page shorter than pageSize rows marks the end of the data: loading stays true, so
			// onScroll stops asking for more pages until a spinner change or new search resets it.
			// A failed query returns an empty list and ends paging the same way.
			if (result.size() < pageSize)
				loading = true;
			else
				loading = false;
			progressBar.setVisibility(View.GONE);
			// A new adapter over the whole words list replaces the old one, and the list is then
			// returned to the first visible row saved by onScroll, or to row 0 after a spinner
			// change.
			wordAdapter = new WordListAdapter(hostActivity, R.layout.row_main, words);
			resultList.setAdapter(wordAdapter);
			resultList.setSelectionFromTop(scrollPosition, 0);
		}
	}
}

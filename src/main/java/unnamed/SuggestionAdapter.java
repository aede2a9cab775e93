/*
 * Feeds word suggestions from a dictionary prefix search into a cursor-backed list, showing column
 * 1 of each result row. Filtering calls runQueryOnBackgroundThread. That method uses a
 * FilterQueryProvider if one is set, and otherwise queries the database with this adapter's
 * language mode.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.TextView;

import app.free.dictionaryen_tamil.R;

import dorlefen.dev.main.DictionaryDatabase;

public class SuggestionAdapter extends CursorAdapter implements Filterable {
	/**
	 * Points at whichever view was last created or bound; each row reads its own view, so this
	 * field holds no per-row state.
	 */
	private TextView textView;
	/**
	 * This is static, so every instance shares the last query's cursor. The constructor starts
	 * with no cursor, since another adapter closes the shared one when it swaps in its next.
	 */
	private static Cursor cachedCursor;
	Context context;
	int layoutId;
	int languageMode = 0;
	@Override
	public CharSequence convertToString(Cursor cursor) {
		// When a suggestion is picked, the text it puts in the input is the same column 1 value
		// the row shows.
		return formatRow(cursor);
	}

	public SuggestionAdapter(Context context, int layout, int languageMode) {
		super(context, null);
		this.context = context;
		this.layoutId = layout;
		this.languageMode = languageMode;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		textView = (TextView) view.findViewById(R.id.spinnerTarget);
		textView.setText(formatRow(cursor));

	}
	
	public String formatRow(Cursor cursor){
		return cursor.getString(1);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(layoutId, parent, false);
		textView = (TextView) view.findViewById(R.id.spinnerTarget);
		return view;
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		if (getFilterQueryProvider() != null) {
			return getFilterQueryProvider().runQuery(constraint);
		} else {
			// A null constraint skips the query and returns the cursor left by the last search,
			// which is null before any search has run.
			if (constraint != null) {
				DictionaryDatabase db = new DictionaryDatabase(context);
				db.openDatabase();
				cachedCursor = db.searchByPrefix(constraint.toString().trim(),
						languageMode);
				
			}
			return cachedCursor;
		}
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not values from any database id column.
		return position;
	}
}

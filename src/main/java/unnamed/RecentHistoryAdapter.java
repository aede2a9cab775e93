/*
 * Adapter for the recent-history list that shows one text per row, taken from the cursor's l_from
 * column.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.free.dictionaryen_tamil.R;

/**
 * Lists history rows by their "l_from" word.
 */
public class RecentHistoryAdapter extends CursorAdapter {

	public RecentHistoryAdapter(Context context, Cursor cursor) {
		super(context, cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.simple_list_row, parent, false);
	}

	/**
	 * The cursor needs an l_from column, and the root of simple_list_row must be a TextView, or
	 * the cast fails.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view).setText(cursor.getString(cursor.getColumnIndex("l_from")));
	}
}

/*
 * Lists effects from resource arrays, each row showing a fixed effects icon beside the effect's
 * name. The row count comes from the layout id array. Names and the two HTML string arrays are
 * read at the same index, so all four arrays must keep one order. getItem yields the row's layout
 * id.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.free.dictionaryen_tamil.R;

/**
 * Adapter for the effects list.
 */
public class EffectsAdapter extends BaseAdapter {

	private final String[] names;
	/**
	 * Row 0 holds the action HTML strings and row 1 the content HTML strings, matching
	 * getActionHtml and getContentHtml.
	 */
	private final String[][] htmlContents;
	private final int[] layoutIds;
	private final LayoutInflater inflater;

	private static class EffectViewHolder {
		TextView label;
	}

	@Override
	public Object getItem(int position) {
		return getLayout(position);
	}

	public EffectsAdapter(Context context) {
		inflater = LayoutInflater.from(context);

		Resources res = context.getResources();
		names = res.getStringArray(R.array.effects_name);
		htmlContents = new String[][] {
				res.getStringArray(R.array.effects_actions_html),
				res.getStringArray(R.array.effects_content_html) };
		TypedArray layouts = res.obtainTypedArray(R.array.effect_layouts);
		final int layoutsCount = layouts.length();
		// Any entry that is not a resource becomes 0 here.
		layoutIds = new int[layoutsCount];
		for (int i = 0; i < layoutsCount; i++) {
			layoutIds[i] = layouts.getResourceId(i, 0);
		}
		layouts.recycle();

	}

	public String getActionHtml(int index) {
		return htmlContents[0][index];
	}

	public String getContentHtml(int index) {
		return htmlContents[1][index];
	}

	public String getName(int index) {
		return names[index];
	}

	@Override
	public int getCount() {
		// Only layoutIds sets the count, so a names or HTML array shorter than it throws on the
		// last rows.
		return layoutIds.length;
	}

	public Integer getLayout(int index) {
		return layoutIds[index];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		EffectViewHolder holder;
		// The holder and icon are set up only when a row is first inflated; a reused row keeps
		// both, so only its label changes below.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.action_list_item, parent,
					false);
			holder = new EffectViewHolder();
			holder.label = (TextView) convertView
					.findViewById(android.R.id.text1);

			Drawable icon = convertView.getContext().getResources()
					.getDrawable(R.drawable.ic_action_effects);
			icon.setBounds(0, 0, icon.getIntrinsicWidth(),
					icon.getIntrinsicHeight());
			holder.label.setCompoundDrawables(icon, null, null, null);
			holder.label.setText(names[position]);
			convertView.setTag(holder);
		} else {
			holder = (EffectViewHolder) convertView.getTag();
		}
		// Set on every bind, because a reused row still shows the name of the position it was
		// first inflated for.
		holder.label.setText(names[position]);
		
		return convertView;
	}
}

/*
 * Supplies rows for an actions list built from three resource arrays that share one order: names,
 * links and icons. The scheme of each row's link decides the row kind. getItemViewType reads that
 * scheme, and both getView and isEnabled rely on it, so category rows show as uppercase headers
 * that cannot be selected.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.free.dictionaryen_tamil.R;

/**
 * Adapter for the action lists.
 */
public class ActionListAdapter extends BaseAdapter {

	/**
	 * names, links and iconIds are all read by the same position index, so the three resource
	 * arrays must keep one order. Each must have at least as many entries as links, which sets the
	 * row count.
	 */
	private final String[] names;
	private final String[] links;
	private final int[] iconIds;
	private final LayoutInflater inflater;

	private static class ActionViewHolder {
		TextView label;
	}

	@Override
	public Object getItem(int position) {
		// Hands back the parsed link Uri, not the name, so a click handler gets the row's target
		// directly.
		return getLink(position);
	}

	public ActionListAdapter(Context context) {
		inflater = LayoutInflater.from(context);

		Resources res = context.getResources();
		names = res.getStringArray(R.array.actions_names);
		links = res.getStringArray(R.array.actions_links);

		// The typed array is turned into plain resource ids and recycled before the constructor
		// ends; an entry that is not a resource becomes 0.
		TypedArray icons = res.obtainTypedArray(R.array.actions_icons);
		final int iconsCount = icons.length();
		iconIds = new int[iconsCount];
		for (int i = 0; i < iconsCount; i++) {
			iconIds[i] = icons.getResourceId(i, 0);
		}
		icons.recycle();
	}

	@Override
	public int getCount() {
		return links.length;
	}

	public Uri getLink(int index) {
		return Uri.parse(links[index]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		ActionViewHolder holder;
		View resultView;
		// A reused view already carries the holder set below, and since getViewTypeCount declares
		// the row kinds, the list only passes back a view inflated for the same type.
		if (null == convertView) {
			if (0 == type) {
				resultView = inflater.inflate(R.layout.category_list_item,
						parent, false);
			} else {
				resultView = inflater.inflate(R.layout.action_list_item,
						parent, false);
			}
			holder = new ActionViewHolder();
			holder.label = (TextView) resultView
					.findViewById(android.R.id.text1);
			resultView.setTag(holder);
		} else {
			resultView = convertView;
			holder = (ActionViewHolder) resultView.getTag();
		}
		// Non-category rows get their icon bounds set to its intrinsic size first, because
		// setCompoundDrawables draws with the bounds as they are set.
		if (0 != type) {
			Drawable icon = resultView.getContext().getResources()
					.getDrawable(iconIds[position]);
			icon.setBounds(0, 0, icon.getIntrinsicWidth(),
					icon.getIntrinsicHeight());
			holder.label.setCompoundDrawables(icon, null, null, null);
			holder.label.setText(names[position]);
		} else {
			holder.label.setText(names[position].toUpperCase());
		}
		return resultView;
	}

	@Override
	public int getViewTypeCount() {
		// Three kinds, 0 for category, 1 for settings and 2 for any other scheme; this count must
		// cover every value getItemViewType returns.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// The link is parsed again on each call; for example a link with scheme category gives 0,
		// settings gives 1, and a link with no scheme has a null scheme and falls to 2.
		final Uri selectedUri = Uri.parse(links[position]);
		final String scheme = selectedUri.getScheme();
		if ("category".equals(scheme)) {
			return 0;
		}
		return "settings".equals(scheme) ? 1 : 2;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only category headers are disabled, so taps on them do nothing.
		return getItemViewType(position) != 0;
	}
}

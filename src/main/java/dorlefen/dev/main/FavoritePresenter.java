package dorlefen.dev.main;

import android.content.Context;

import unnamed.HistoryItem;

/**
 * Builds its own DictionaryDatabase from the host's Context.
 */
public class FavoritePresenter extends HostHolder<HostCallback> {
	
	Context context;
	DictionaryDatabase dictionary;

	public FavoritePresenter(HostCallback hostCallback) {
		super(hostCallback);
		context = hostCallback.getContext();
		dictionary = new DictionaryDatabase(context);
		
	}

	public void addFavorite(HistoryItem item, int position, int value) {
		// Writes value as the flag of the item's row in its own table (type 0 phrase, 1 phrase2).
		dictionary.setFavorite(item.getId(), value, item.getType());
		// Tells the host which list position to refresh.
		host.notifyChanged(position);
	}

}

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

	public void addFavorite(HistoryItem mItem, int position, int type) {
		dictionary.getFavorites(mItem.getId(),type,mItem.getFrom());
		// Tells the host which list position to refresh.
		host.notifyChanged(position);
	}

}

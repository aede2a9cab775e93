/*
 * Lets presenters report a changed item position and obtain the host's Context.
 */
package dorlefen.dev.main;

import android.content.Context;

public interface HostCallback {
	void notifyChanged(int position);
	Context getContext();
}

/*
 * Keeps a host callback in a protected field for subclasses to call.
 */
package dorlefen.dev.main;

public class HostHolder<T extends HostCallback> {
	
	protected T host;
	
	public HostHolder(T host) {
		this.host = host;
	}
}

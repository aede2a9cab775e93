/*
 * Mutable value holder for one dictionary or word-list row; every field starts as 0 or null until
 * its setter runs.
 */
package unnamed;

/**
 * Plain value holder for a dictionary or word-list row.
 */
public class HistoryItem {
	/**
	 * Row id in the database.
	 */
	private int id;
	private String from;
	private String word;
	private String meanings;
	private String phonetic;
	private String details;
	/**
	 * Which table the row comes from; the favourites tests expect 1 for a TA=>EN word, and
	 * FavoriteActivity passes the value on as the "type" extra.
	 */
	private int type;
	private int usage;
	/**
	 * Stored favourite flag as an int, not a boolean.
	 */
	private int favorite;
	/**
	 * Display state read back through getDisplayMode.
	 */
	private int displayMode;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public String getMeanings() {
		return meanings;
	}
	public void setMeanings(String meanings) {
		this.meanings = meanings;
	}
	public String getPhonetic() {
		return phonetic;
	}
	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUsage(int usage) {
		this.usage = usage;
	}
	public int getFavorite() {
		return favorite;
	}
	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}
	public int getDisplayMode() {
		return displayMode;
	}
	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}
}

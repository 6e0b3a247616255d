package com.cyvotia.app543198.history;

/**
 * One place in the history: the url, its section heading and the view that shows it. Two
 * locations are equal when their urls are equal.
 */
public class HistoryLocation {
	/**
	 * Changing url while the location sits in a hash set or map hides it from lookups.
	 */
	public String url;
	public String section;
	public int view;

	/**
	 * Section and view are ignored, so the same url with a different view is still equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof HistoryLocation)) {
			return false;
		}
		String other = ((HistoryLocation) o).url;
		return url == null ? other == null : url.equals(other);
	}

	@Override
	public int hashCode() {
		return url == null ? 0 : url.hashCode();
	}
}

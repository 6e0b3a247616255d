package com.cyvotia.app543198.history;

import java.util.Stack;

/**
 * History is a stack of urls.  The history keeps
 * track of the last {@link #getMaxHistory()} items.  When a client is ready to go back,
 * they pop off the top of the stack.
 */
public class History {


    /**
     * Current location, kept outside the stack; it is pushed onto the stack only when a newer
     * location is added.
     */
    private HistoryLocation lastLocation;

    private int maxHistory = 10;

    private final HistoryLocation holder = new HistoryLocation();
    private Stack<HistoryLocation> history = new Stack<HistoryLocation>();

    /**
     * Add a {@link HistoryLocation} to history.  If {@link #maxHistory} is reached the
     * first location added will be removed.
     *
     * @param url request url
     * @param section section heading
     * @param view view tracking
     * @return {@link HistoryLocation} created
     */
    public HistoryLocation add(String url, String section, int view) {
        // Counts the current location too, so with maxHistory 10 the stack holds at most 9 older
        // entries; a maxHistory of zero or less keeps the stack empty.
        while(size() >= maxHistory) {
            // Drops the oldest entry (bottom of the stack), not the most recent.
            history.remove(history.firstElement());
        }
        final HistoryLocation loc = new HistoryLocation();
        loc.url = url;
        loc.view = view;
        loc.section = section;
        // The first add only sets the current location; nothing is pushed.
        if(lastLocation != null)
            history.add(lastLocation);
        lastLocation = loc;
        return loc;
    }

    /**
     * Pop off the top of the stack and return it's {@link HistoryLocation}
     * value.
     *
     * @return {@link HistoryLocation} value
     */
    public HistoryLocation previous() {
        if(history.size() == 0) {
            return null;
        } else {
            // The popped entry becomes the current location, so it is no longer counted in the
            // stack.
            lastLocation = history.pop();
            return lastLocation;
        }
    }


    /**
     * Do like {@link #previous()}, but peek the stack, leaving the {@link HistoryLocation}
     * on the stack.
     *
     * @return {@link HistoryLocation} value, or null if the stack is empty
     */
    public HistoryLocation peekPrevious() {
        if(history.size() == 0) {
            return null;
        } else {
            return history.peek();
        }
    }


    /**
     * Get the size of the {@link #history} stack, including the current location.
     *
     * @return size of history stack
     */
    public final int size() {
        return history.size() + (lastLocation == null ? 0 : 1);
    }


    /**
     * True if the {@link History} instance contains the given url in any of the {@link HistoryLocation}
     * items, false otherwise.
     *
     * @param url url to check for
     * @return true if url is contained in history listing
     */
    public synchronized final boolean contains(String url) {
        // Reuses one shared holder instead of allocating, which is why this overload is
        // synchronized.
        holder.url = url;
        return contains(holder);
    }


    /**
     * True if the {@link History} instance contains the given location as an entry.
     *
     * @param loc location to check for
     * @return true if the {@link History} stack contains the given {@link HistoryLocation}
     *         entry
     */
    public final boolean contains(HistoryLocation loc) {
        // Stack entries are matched by HistoryLocation equality, while the current location is
        // matched by url string; a null current url throws here.
        return history.contains(loc) ? true : ((lastLocation == null) ? false : lastLocation.url.equals(loc.url));
    }



    /**
     * Get the max history size (how many items to keep).
     *
     * @return history size
     */
    public final int getMaxHistory() {
        return maxHistory;
    }


    /**
     * Set the history size.
     *
     * @param maxHistory history size
     */
    public final void setMaxHistory(int maxHistory) {
        this.maxHistory = maxHistory;
    }
}

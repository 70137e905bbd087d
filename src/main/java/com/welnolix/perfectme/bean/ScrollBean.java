/*
 * Holder for one category's fixed bounds, set once in the constructor, plus a mutable scroll
 * position that starts at 0.
 */
package com.welnolix.perfectme.bean;

/**
 * The range [from, to) one sticker category covers in the flat sticker list, and how far into it
 * the list is scrolled (showingIndex).
 */
public class ScrollBean {
    private final int from;
    private final int to;
    private int showingIndex;

    public ScrollBean(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    public int getShowingIndex() {
        return showingIndex;
    }

    public void setShowingIndex(int showingIndex) {
        this.showingIndex = showingIndex;
    }
}

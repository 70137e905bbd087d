/*
 * Mutable record of one slider change in the face editor, kept on an undo or redo stack. It stores
 * the value before and after the change together with the indices needed to restore the right slot
 * and tab; readers choose fromValue when undoing and toValue when redoing.
 */
package com.welnolix.perfectme.bean;

import java.util.List;

/**
 * One undo step of a face slider: the slider's value before (fromValue) and after (toValue) the
 * drag, the reshape slot it writes (index), the tab it belongs to (currentIndex), the tab of the
 * step before it (perIndex), and the slots the step covers.
 */
public class FaceHistoryBean {
    private float fromValue;
    private float toValue;
    private int index;
    private int currentIndex;
    private int perIndex;
    private List<Integer> indexList;

    /**
     * Leaves indexList null, and there is no setter to fill it later.
     */
    public FaceHistoryBean() {
    }

    public FaceHistoryBean(float fromValue, int index, int currentIndex, int perIndex, List<Integer> indexList) {
        this.fromValue = fromValue;
        // toValue starts equal to fromValue, so a step whose end value is never set changes
        // nothing when undone or redone.
        this.toValue = fromValue;
        this.index = index;
        this.currentIndex = currentIndex;
        this.perIndex = perIndex;
        this.indexList = indexList;
    }

    public float getFromValue() {
        return fromValue;
    }

    public void setFromValue(float fromValue) {
        this.fromValue = fromValue;
    }

    public float getToValue() {
        return toValue;
    }

    public void setToValue(float toValue) {
        this.toValue = toValue;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getPerIndex() {
        return perIndex;
    }

    public void setPerIndex(int perIndex) {
        this.perIndex = perIndex;
    }

    /**
     * Returns the list passed to the constructor itself, so changes to it through either reference
     * are shared.
     */
    public List<Integer> getIndexList() {
        return indexList;
    }
}

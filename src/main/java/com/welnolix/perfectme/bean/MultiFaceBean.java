/*
 * Per-face snapshot store holding two lists of FaceHistoryBean steps and a 29-slot strength array
 * seeded to match the FaceEnum defaults. The getters return the live lists and array rather than
 * copies, so callers change this bean's state directly.
 */
package com.welnolix.perfectme.bean;

import com.welnolix.perfectme.data.FaceEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * What one face of a multi-face picture keeps while another face is edited: its undo and redo
 * steps and its slider values (one slot per FaceEnum ordinal, with spare slots after them).
 */
public class MultiFaceBean {
    private final List<FaceHistoryBean> historyList = new ArrayList<>();
    private final List<FaceHistoryBean> reHistoryList = new ArrayList<>();
    private final float[] reshapeIntensitys = new float[29];

    public MultiFaceBean() {
        for (int i = 0; i < reshapeIntensitys.length; i++) {
            // Slot 17 (lip brighten) starts at 0. Every other slot starts at 0.5, the spare slots
            // included.
            reshapeIntensitys[i] = i == FaceEnum.RESHAPE_TYPE_INDEX_LIPS_BRIGHTEN.ordinal() ? 0f : 0.5f;
        }
    }

    public List<FaceHistoryBean> getHistoryList() {
        return historyList;
    }

    public List<FaceHistoryBean> getReHistoryList() {
        return reHistoryList;
    }

    public float[] getReshapeIntensitys() {
        return reshapeIntensitys;
    }
}

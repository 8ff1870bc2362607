package com.ixtaren.common.app.selection;

/**
 * The selection of one row in a list the user picks from: 0 not selected (the start), 1 pending,
 * 2 selected.
 */
public class SelectionState {

    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

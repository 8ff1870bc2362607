package com.ixtaren.common.adapter;

/**
 * One answer offered to a question: the text of its row.
 */
public final class SimpleQuestionItem {

    private final String text;

    public SimpleQuestionItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

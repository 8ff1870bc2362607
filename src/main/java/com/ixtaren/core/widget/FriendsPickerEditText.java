/*
 * Edit text that holds FriendSpan spans and deletes a whole span when a collapsed cursor sits
 * right after it at the end of the text. onSelectionChanged looks for a span ending at the cursor
 * and hands it to removeFriendSpan, which cuts the span's range and puts the cursor back at the
 * end. It also swallows NullPointerException from the superclass's touch handling.
 */
package com.ixtaren.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;

public class FriendsPickerEditText extends MultilineActionableEditText {
	
	private LayoutInflater inflater;

	public FriendsPickerEditText(Context context) {
		super(context);
		// Calls this class's own private applyInputType, which only fetches the inflater; the
		// superclass ran its same-named private method inside super().
		applyInputType();
	}

	public FriendsPickerEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyInputType();
	}

	public FriendsPickerEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyInputType();
	}

	@Override
    public boolean onTouchEvent(MotionEvent aEvent) {
        // Stays true when the superclass throws, so the event counts as handled.
        boolean value = true;  
        try  
        {  
            value = super.onTouchEvent(aEvent);  
        }  
        catch(NullPointerException nex)  
        {  
        		// a NullPointerException from the superclass is ignored
        }  
        return value;  
    }  

	

	private void applyInputType() {
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void removeFriendSpan(FriendSpan span) {
		int spanStart = getText().getSpanStart(span);
		int spanEnd = getText().getSpanEnd(span);

		// Takes one extra character after the span unless the span ends the text. For "Ann Bob"
		// with a span on "Ann" (0 to 3), it removes 0 to 4 and leaves "Bob".
		if (spanEnd != getText().length()) {
			spanEnd += " ".length();
		}

		getText().replace(spanStart, spanEnd, "");
		setSelection(getText().length());
	}
	
	@Override
    public void onSelectionChanged(int selStart, int selEnd) {
		// Acts only for a collapsed cursor at the very end of the text.
		if (selStart == selEnd && selEnd == getText().length()) {
			FriendSpan[] friendSpans = getText().getSpans(0, getText().length(), FriendSpan.class);
			if (friendSpans != null) {
				for (int i = 0; i < friendSpans.length; i++) {
					int endOfSpan = getText().getSpanEnd(friendSpans[i]);
					if (endOfSpan == selEnd) {
						removeFriendSpan(friendSpans[i]);
						// Returning before super leaves the base class unaware of this selection
						// change.
						return ; // don't actually do the selection
					}
				}
			}
		}
        super.onSelectionChanged(selStart, selEnd);
    }
}

// Stand-in for the BottomSheetLayout library (not served here): a FrameLayout bottom sheet that
// collapses and toggles by hiding or showing every child after the first.
package com.qhutch.bottomsheetlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The first child is the part that always shows; the children after it are the sheet's content.
 * It starts collapsed, with that content GONE, and expanding makes it VISIBLE again.
 */
public class BottomSheetLayout extends FrameLayout {

    private boolean expanded = false;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hides every child after the first. Collapsing a collapsed sheet changes nothing.
     */
    public void collapse() {
        expanded = false;
        applyState();
    }

    /**
     * Expands a collapsed sheet and collapses an expanded one.
     */
    public void toggle() {
        expanded = !expanded;
        applyState();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        applyState();
    }

    /**
     * Shows the children after the first when expanded and hides them when collapsed.
     */
    private void applyState() {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }
}

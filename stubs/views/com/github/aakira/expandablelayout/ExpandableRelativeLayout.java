// Stand-in for the ExpandableLayout library (not served here): a RelativeLayout that expands,
// collapses and toggles instantly by showing or hiding all of its children.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Starts expanded with its children VISIBLE. Collapsing makes every child GONE, so the layout
 * itself stays in place but shows no content.
 */
public class ExpandableRelativeLayout extends RelativeLayout {

    private boolean expanded = true;

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows all children.
     */
    public void expand() {
        expanded = true;
        applyState();
    }

    /**
     * Hides all children.
     */
    public void collapse() {
        expanded = false;
        applyState();
    }

    /**
     * Collapses when expanded and expands when collapsed.
     */
    public void toggle() {
        expanded = !expanded;
        applyState();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (!expanded) {
            child.setVisibility(View.GONE);
        }
    }

    /**
     * Gives every child the visibility that matches the current state.
     */
    private void applyState() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }
}

// Stand-in for the EasyFlipView library (not served here): a FrameLayout holding two children,
// the back side first and the front side second, that flips instantly between them.
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one of its two children at a time, the front (second child) at start. A flip swaps which
 * child is visible without animation and then reports the new side to the listener.
 */
public class EasyFlipView extends FrameLayout {

    /** The side that is currently showing. */
    public enum FlipState {
        FRONT_SIDE,
        BACK_SIDE
    }

    /** Told about each completed flip. */
    public interface OnFlipAnimationListener {
        void onViewFlipCompleted(EasyFlipView easyFlipView, FlipState newCurrentSide);
    }

    private FlipState currentState = FlipState.FRONT_SIDE;
    private boolean flipEnabled = true;
    private OnFlipAnimationListener onFlipListener;

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the flip length in milliseconds. It has no effect because flips are instant.
     */
    public void setFlipDuration(int flipDuration) {
    }

    /**
     * When false, flipTheView does nothing.
     */
    public void setFlipEnabled(boolean flipEnabled) {
        this.flipEnabled = flipEnabled;
    }

    /**
     * Sets the listener told after each flip; null removes it.
     */
    public void setOnFlipListener(OnFlipAnimationListener onFlipListener) {
        this.onFlipListener = onFlipListener;
    }

    /**
     * Turns to the other side, shows its child and hides the other one, then tells the listener.
     * Does nothing while flipping is disabled.
     */
    public void flipTheView() {
        if (!flipEnabled) {
            return;
        }
        currentState = currentState == FlipState.FRONT_SIDE ? FlipState.BACK_SIDE : FlipState.FRONT_SIDE;
        showCurrentSide();
        if (onFlipListener != null) {
            onFlipListener.onViewFlipCompleted(this, currentState);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrentSide();
    }

    /**
     * Child 0 is the back and child 1 the front; only the current side stays visible. Until both
     * children are present the visible ones are left alone.
     */
    private void showCurrentSide() {
        if (getChildCount() < 2) {
            return;
        }
        boolean front = currentState == FlipState.FRONT_SIDE;
        getChildAt(0).setVisibility(front ? View.GONE : View.VISIBLE);
        getChildAt(1).setVisibility(front ? View.VISIBLE : View.GONE);
    }
}

package scrolling;

import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Stand-in for the Material library's header behaviour internals: moves its view vertically by an
 * offset, and holds the scroller of a running fling.
 */
public class OffsetBehavior extends CoordinatorLayout.Behavior<View> {
    public OverScroller scroller;
    public int offset;

    public void setOffset(CoordinatorLayout parent, View child, int offset) {
        this.offset = offset;
        child.setTranslationY(offset);
    }
}

package com.google.android.material.appbar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Stand-in for the Material library's AppBarLayout with the members that the app calls: an app
 * bar that lifts (raises its elevation) when its scrolling sibling is scrolled.
 */
public class AppBarLayout extends LinearLayout {
    /** Lift on scroll. */
    public boolean m;
    private boolean lifted;

    public AppBarLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Whether the bar should lift for this scrolling view: it is scrolled away from its top. */
    public boolean f(View scrollingView) {
        return scrollingView != null && scrollingView.canScrollVertically(-1);
    }

    /** Lifts or lowers the bar; true when that changed its state. */
    public boolean e(boolean lift) {
        if (lifted == lift) {
            return false;
        }
        lifted = lift;
        setElevation(lift ? 4 * getResources().getDisplayMetrics().density : 0);
        return true;
    }

    public static class BaseBehavior extends scrolling.OffsetBehavior {
        /** The coordinator's scrolling child: its first child that is not an app bar. */
        public static View h(CoordinatorLayout parent) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (!(child instanceof AppBarLayout)) {
                    return child;
                }
            }
            return null;
        }

        /** After a fling: snaps the bar fully shown or fully hidden, whichever is nearer. */
        public void k(CoordinatorLayout parent, AppBarLayout appBarLayout) {
            int height = appBarLayout.getHeight();
            setOffset(parent, appBarLayout, -offset > height / 2 ? -height : 0);
        }
    }
}

/*
 * Applies system bar and display cutout insets as padding. The toolbar gets the top inset plus
 * horizontal padding. Each left target gets left padding and each right target gets right padding,
 * none smaller than the larger side inset. The bottom view gets the bottom inset plus 4 dp. The
 * listener returns CONSUMED, so the insets are not passed on to child views.
 */
package app.billing.ui;

import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.util.NoSuchElementException;

public final class WindowInsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final View toolbar;
    public final AppCompatActivity activity;
    public final PaddingTarget[] leftViews;
    public final PaddingTarget[] rightViews;
    public final View bottomView;

    public WindowInsetsPaddingListener(View toolbar, AppCompatActivity activity, PaddingTarget[] leftViews, PaddingTarget[] rightViews, View bottomView) {
        this.toolbar = toolbar;
        this.activity = activity;
        this.leftViews = leftViews;
        this.rightViews = rightViews;
        this.bottomView = bottomView;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        // Only system bars and the cutout are combined. IME insets are not read, so the keyboard
        // leaves the padding unchanged.
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        View toolbar = this.toolbar;
        if (toolbar != null) {
            // Horizontal toolbar padding is the side inset plus 6 dp, but never below 12 dp. At
            // density 2, minPadding is 24 and extraPadding is 12, so a left inset of 0 gives
            // max(12, 24) = 24, and a left inset of 48 gives 60.
            int minPadding = WindowInsetsUtils.dpToPxSafe(activity, 12);
            int extraPadding = WindowInsetsUtils.dpToPxSafe(activity, 6);
            int toolbarTop = insets.top;
            int toolbarRight = Math.max(minPadding, extraPadding + insets.right);
            int toolbarLeft = insets.left;
            toolbar.setPadding(Math.max(toolbarLeft + extraPadding, minPadding), toolbarTop, toolbarRight, toolbar.getPaddingBottom());
        }
        // Left and right targets both use the larger of the two side insets. With a left inset of
        // 0 and a right inset of 80, every target gets at least 80.
        int max = Math.max(insets.left, insets.right);
        int length = leftViews.length;
        for (int index = 0; index < length; index++) {
            PaddingTarget paddingTarget;
            try {
                paddingTarget = leftViews[index];
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new NoSuchElementException(e.getMessage());
            }
            // Left targets read only leftPadding, and their top, right and bottom padding are
            // kept.
            Integer leftValue = (Integer) paddingTarget.leftPadding;
            View view = (View) paddingTarget.view;
            int leftPadding;
            if (paddingTarget.useDimension) {
                // With useDimension the stored value is in dp and is converted first. For example,
                // 16 dp at density 3 gives 48, so an inset of 30 yields 48 and an inset of 60
                // yields 60.
                leftPadding = Math.max(max, WindowInsetsUtils.dpToPxSafe(activity, leftValue.intValue()));
            } else {
                leftPadding = Math.max(max, leftValue.intValue());
            }
            // After padding is set, a ScrollView switches to SCROLLBARS_INSIDE_INSET so its scroll
            // bar sits inside the new padding.
            view.setPadding(leftPadding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
            if (view instanceof ScrollView) {
                ((ScrollView) view).setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
            }
        }
        for (PaddingTarget paddingTarget : rightViews) {
            // Right targets mirror the left ones but read rightPadding and change only the right
            // side.
            Integer rightValue = (Integer) paddingTarget.rightPadding;
            int rightPadding;
            if (paddingTarget.useDimension) {
                rightPadding = Math.max(WindowInsetsUtils.dpToPxSafe(activity, rightValue.intValue()), max);
            } else {
                rightPadding = Math.max(max, rightValue.intValue());
            }
            View view = (View) paddingTarget.view;
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), rightPadding, view.getPaddingBottom());
        }
        View bottomView = this.bottomView;
        if (bottomView != null) {
            int bottom = insets.bottom;
            // Bottom padding is added rather than taken as a maximum. A 48 px inset at density 2
            // gives 8 + 48 = 56.
            int bottomPadding = WindowInsetsUtils.dpToPxSafe(activity, 4) + bottom;
            bottomView.setPadding(bottomView.getPaddingLeft(), bottomView.getPaddingTop(), bottomView.getPaddingRight(), bottomPadding);
        }
        return WindowInsetsCompat.CONSUMED;
    }
}

/*
 * Inset helpers. dpToPxSafe converts dp to pixels using the activity's display metrics.
 * setupInsets installs a WindowInsetsPaddingListener on the root view and sets the bar icon
 * appearance, but only on API 35 and above.
 */
package app.billing.ui;

import quavero.controlthescreenorientation.R;

import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public abstract class WindowInsetsUtils {

    public static final int dpToPxSafe(AppCompatActivity activity, int dp) {
        // The cast truncates, and any result of 0 or less becomes 1. Both 0 dp and 1 dp at density
        // 0.75 (0.75 truncated to 0) give 1 px.
        int fromDpToPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
        return fromDpToPixels > 0 ? fromDpToPixels : 1;
    }

    public static final void setupInsets(AppCompatActivity activity, View root, Toolbar toolbar, PaddingTarget[] leftViews, PaddingTarget[] rightViews, View bottomView) {
        // Below VANILLA_ICE_CREAM no listener is installed, and the padding stays as laid out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(root, new WindowInsetsPaddingListener(toolbar, activity, leftViews, rightViews, bottomView));
            WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView());
            // Status bar icons are set to the non-light appearance regardless of theme. Navigation
            // bar icons take the light-bar appearance only when txt_primary resolves to exactly
            // Color.BLACK.
            windowInsetsControllerCompat.setAppearanceLightStatusBars(false);
            windowInsetsControllerCompat.setAppearanceLightNavigationBars(activity.getColor(R.color.txt_primary) == Color.BLACK);
        }
    }
}

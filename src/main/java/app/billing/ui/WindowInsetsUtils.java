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

    public static final int dpToPxSafe(AppCompatActivity activity, int i) {
        int fromDpToPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, activity.getResources().getDisplayMetrics());
        return fromDpToPixels > 0 ? fromDpToPixels : 1;
    }

    public static final void setupInsets(AppCompatActivity activity, View view, Toolbar toolbar, PaddingTarget[] paddingTargetArr, PaddingTarget[] paddingTargetArr2, View view2) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(view, new WindowInsetsPaddingListener(toolbar, activity, paddingTargetArr, paddingTargetArr2, view2));
            WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView());
            windowInsetsControllerCompat.setAppearanceLightStatusBars(false);
            windowInsetsControllerCompat.setAppearanceLightNavigationBars(activity.getColor(R.color.txt_primary) == Color.BLACK);
        }
    }
}

package app.billing.ui;

import quavero.controlthescreenorientation.MainActivity;

import android.widget.CompoundButton;

/**
 * Check-box handler of the main screen, chosen by kind: 1 is the rating dialog's never-again box.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity activity;
    public final int kind;

    public CheckedChangeListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (kind == 1) {
            activity.prefs.edit().putBoolean("NEW_CAN_SHOW_RATING_DIALOG_BOOLEAN_PREF_KEY", !isChecked).apply();
        }
    }
}

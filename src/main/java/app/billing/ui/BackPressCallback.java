/*
 * Handles the back button for MainActivity. After enough counted exits it asks the user to rate
 * the app instead of closing; otherwise it counts the exit and finishes the activity. Both
 * branches read the same two preferences, so the counter stops growing once the dialog is due or
 * rating has been turned off.
 */
package app.billing.ui;

import quavero.controlthescreenorientation.MainActivity;
import quavero.controlthescreenorientation.R;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;

public final class BackPressCallback extends OnBackPressedCallback {

    public final MainActivity activity;

    public BackPressCallback(MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        final MainActivity mainActivity = activity;
        // Example: a stored count of 19 is not enough, so that press raises the count to 20 and
        // finishes; the next back press shows the dialog and leaves the activity open.
        if (mainActivity.prefs.getInt("NEW_LAUNCHES_NUMBER_INT_PREF_KEY", 0) >= 20 && mainActivity.prefs.getBoolean("NEW_CAN_SHOW_RATING_DIALOG_BOOLEAN_PREF_KEY", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            View mView = LayoutInflater.from(mainActivity).inflate(R.layout.text_view_with_check_box, null);
            TextView question = mView.findViewById(R.id.rate_question);
            question.setText(R.string.would_rate_app);
            CheckBox checkBox = mView.findViewById(R.id.never_again_checkBox);
            checkBox.setOnCheckedChangeListener(new CheckedChangeListener(mainActivity, 1));
            builder.setPositiveButton(R.string.ok, new SettingsDialogListener(mainActivity, 2));
            builder.setNegativeButton(R.string.later, new SettingsDialogListener(mainActivity, 3));
            // The dialog is not cancelable, so only its two buttons close it.
            builder.setCancelable(false);
            builder.setView(mView);
            builder.setTitle(R.string.rate_app);
            builder.show();
            return;
        }
        // The count is only kept while the rating dialog may still be shown.
        if (mainActivity.prefs.getBoolean("NEW_CAN_SHOW_RATING_DIALOG_BOOLEAN_PREF_KEY", true)) {
            int launches = mainActivity.prefs.getInt("NEW_LAUNCHES_NUMBER_INT_PREF_KEY", 0) + 1;
            SharedPreferences.Editor editor = mainActivity.prefs.edit();
            editor.putInt("NEW_LAUNCHES_NUMBER_INT_PREF_KEY", launches);
            editor.apply();
        }
        mainActivity.finish();
    }
}

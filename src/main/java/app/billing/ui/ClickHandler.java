/*
 * Click listener whose kind picks the action. Kind 0 opens the ad panel's store address through an
 * app chooser, and any other kind switches a date picker between day and year selection.
 */
package app.billing.ui;

import quavero.controlthescreenorientation.MainActivity;
import quavero.controlthescreenorientation.R;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public final class ClickHandler implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AdPanel adPanel = (AdPanel) this.target;
                MainActivity mainActivity = adPanel.activity;
                try {
                    // storeUrl is read at click time, so it already carries the developer suffix
                    // that loadAd appends before attaching this listener.
                    Intent goToMarket = new Intent("android.intent.action.VIEW", Uri.parse(adPanel.storeUrl));
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    mainActivity.startActivity(Intent.createChooser(goToMarket, mainActivity.getResources().getString(R.string.complete_via)));
                } catch (Exception e) {
                    if (e instanceof ActivityNotFoundException) {
                        Toast.makeText(mainActivity, R.string.no_app_suitable_for_completing_this_action, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                com.google.android.material.datepicker.o picker = (com.google.android.material.datepicker.o) this.target;
                // The announcement names the mode being switched to; a value of g other than 1 or
                // 2 leaves the picker unchanged.
                int selector = picker.g;
                if (selector == 2) {
                    picker.b(1);
                    picker.j.announceForAccessibility(picker.getString(R.string.mtrl_picker_toggled_to_day_selection));
                } else {
                    if (selector == 1) {
                        picker.b(2);
                        picker.i.announceForAccessibility(picker.getString(R.string.mtrl_picker_toggled_to_year_selection));
                    }
                }
                break;
        }
    }
}

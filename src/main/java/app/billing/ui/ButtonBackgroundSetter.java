/*
 * Sets the ad button's background when run on the main thread. Kind 0 shows the lit drawable and
 * any other kind the normal one, and AdPanel.blinkButton alternates between the two.
 */
package app.billing.ui;

import quavero.controlthescreenorientation.R;

public final class ButtonBackgroundSetter implements Runnable {

    public final int kind;
    public final AdPanel panel;

    public ButtonBackgroundSetter(AdPanel adPanel, int kind) {
        this.kind = kind;
        this.panel = adPanel;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.panel.adsButton.setBackgroundResource(R.drawable.green_button_lighted);
                break;
            default:
                this.panel.adsButton.setBackgroundResource(R.drawable.background_for_green_button);
                break;
        }
    }
}

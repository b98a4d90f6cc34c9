/*
 * Drives a small promotion panel. loadAd fills its title and details views from a string array and
 * starts a worker thread running AnimationTask. That thread reveals the text and blinks the button
 * by posting runnables to the main-thread handler. The thread field is the shared guard: while it
 * is set, loadAd does nothing, and ServiceStateReceiver interrupts, joins and clears it before
 * hiding the panel.
 */
package app.billing.ui;

import quavero.controlthescreenorientation.MainActivity;
import quavero.controlthescreenorientation.R;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Random;

public final class AdPanel {

    public final Button adsButton;
    public final MainActivity activity;
    public final Handler handler;
    public String storeUrl = "https://play.google.com/store/apps/";
    public Thread thread;
    public final TextView titleView;
    public final View view;
    public final TextView detailsView;

    public AdPanel(View panelView, MainActivity activity) {
        this.activity = activity;
        this.view = panelView;
        // Bound to the main looper so that runnables posted from the animation thread change the
        // views on the UI thread.
        this.handler = new Handler(activity.getMainLooper());
        this.titleView = panelView.findViewById(R.id.title_txt);
        this.detailsView = panelView.findViewById(R.id.details_txt);
        this.adsButton = panelView.findViewById(R.id.ads_button);
    }

    /**
     * Blocks the calling thread for one second per blink, so it must not run on the main thread.
     * An interrupt propagates as InterruptedException.
     */
    public static void blinkButton(AdPanel adPanel, int blinks) throws InterruptedException {
        Handler handler = adPanel.handler;
        for (int i = 0; i < blinks; i++) {
            Thread.sleep(500L);
            handler.post(new ButtonBackgroundSetter(adPanel, 0));
            Thread.sleep(500L);
            // Each blink ends on the normal background, so the button rests unlit when the loop
            // returns.
            handler.post(new ButtonBackgroundSetter(adPanel, 1));
        }
    }

    public final void loadAd() {
        String title;
        String details;
        // Allows only one animation thread per panel; it must be interrupted and set back to null
        // before another can start.
        if (this.thread != null) {
            return;
        }
        View panel = this.view;
        panel.setVisibility(View.VISIBLE);
        Random random = new Random();
        try {
            // The endsWith check appends the developer query only once, even when loadAd runs
            // again after an earlier call that started no thread.
            if (!this.storeUrl.endsWith("developer?id=sample_studio")) {
                this.storeUrl = this.storeUrl.concat("developer?id=sample_studio");
            }
            // The first entry is the title, and one of the rest is picked at random. With 3
            // entries, textCount=2 picks entry 1 or 2. With one entry, nextInt(0) throws and the
            // catch hides the panel.
            String[] infoArr = this.activity.getResources().getStringArray(R.array.ad0_array);
            title = infoArr[0];
            int textCount = infoArr.length - 1;
            String[] textArr = new String[textCount];
            for (int i = 0; i < textCount; i++) {
                textArr[i] = infoArr[i + 1];
            }
            details = textArr[random.nextInt(textCount)];
            this.adsButton.setOnClickListener(new ClickHandler(0, this));
        } catch (Exception e) {
            panel.setVisibility(View.GONE);
            return;
        }
        if (!details.isEmpty()) {
            // Alpha 0 makes the text of both views fully transparent, so only the parts
            // AnimationTask wraps in a white font tag become visible.
            this.detailsView.setTextColor(Color.argb(0, 255, 255, 255));
            this.titleView.setTextColor(Color.argb(0, 255, 255, 255));
            this.titleView.setText(title);
            this.detailsView.setText(details);
            this.thread = new Thread(new AnimationTask(this, title, details, 0));
            this.thread.start();
        } else if (!title.isEmpty()) {
            this.titleView.setText(title);
        } else {
            panel.setVisibility(View.GONE);
        }
    }
}

/*
 * Runs one of several unrelated jobs, chosen by kind. Kind 0 is the ad animation, run on AdPanel's
 * own thread: until interrupted, it loops revealing the title and then the details one character
 * at a time, posting each step to the panel's handler. Kinds 1 and 2 pass a request to a static
 * BillingConnector method. Any other kind advances a scroller and re-posts itself on each
 * animation frame until the scroll ends. Each constructor fixes which field holds which object, so
 * the kind must match the constructor used.
 */
package app.billing.ui;

import android.os.Handler;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public final class AnimationTask implements Runnable {

    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object target;

    /**
     * Billing form: primary holds the connector, secondary the request and target the listener or
     * manager, which is how cases 1 and 2 read them back.
     */
    public AnimationTask(billing.BillingConnector connector, Object request, Object listener, int kind) {
        this.kind = kind;
        this.primary = connector;
        this.secondary = request;
        this.target = listener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Reveals title and details one character at a time, blinking the button between passes.
                AdPanel adPanel = (AdPanel) this.target;
                Handler handler = adPanel.handler;
                String title = (String) this.primary;
                String details = (String) this.secondary;
                try {
                    // The initial contents are discarded by the first delete; one builder per text
                    // is reused for every step.
                    StringBuilder titleHtml = new StringBuilder(title);
                    StringBuilder detailsHtml = new StringBuilder(details);
                    // Thread.interrupted clears the flag, but an interrupt during any sleep throws
                    // InterruptedException instead and ends the loop through the catch.
                    while (!Thread.interrupted()) {
                        if (!title.isEmpty()) {
                            for (int i = 0; i < title.length(); i++) {
                                titleHtml.delete(0, titleHtml.length());
                                // For "Hi", step 0 builds "<font color='#FFFFFF'>H</font>i" and
                                // step 1 builds "<font color='#FFFFFF'>Hi</font>", so the white
                                // prefix grows by one character every 100 ms.
                                titleHtml.append("<font color='#FFFFFF'>".concat(title.substring(0, i + 1)));
                                titleHtml.append("</font>");
                                if (i + 1 < title.length()) {
                                    titleHtml.append(title.substring(i + 1));
                                }
                                handler.post(new HtmlTextUpdater(this, titleHtml, 0));
                                Thread.sleep(100L);
                            }
                            AdPanel.blinkButton(adPanel, 5);
                            // Restores the plain title; with the transparent colour set by loadAd,
                            // this hides it again before the details pass.
                            handler.post(new TextUpdater(this, 0));
                        }
                        for (int i = 0; i < details.length(); i++) {
                            detailsHtml.delete(0, detailsHtml.length());
                            detailsHtml.append("<font color='#FFFFFF'>".concat(details.substring(0, i + 1)));
                            detailsHtml.append("</font>");
                            if (i + 1 < details.length()) {
                                detailsHtml.append(details.substring(i + 1));
                            }
                            handler.post(new HtmlTextUpdater(this, detailsHtml, 1));
                            Thread.sleep(100L);
                        }
                        // Ten blinks, about ten seconds, before the details are reset and the
                        // cycle starts over.
                        AdPanel.blinkButton(adPanel, 10);
                        handler.post(new TextUpdater(this, 1));
                    }
                    break;
                } catch (Exception e) {
                    break;
                }
            case 1:
                billing.BillingConnector.handlePurchaseRequest((billing.BillingConnector) this.primary, (billing.PurchaseRequest) this.secondary, (PurchaseUpdateHandler) this.target);
                break;
            case 2:
                billing.BillingConnector.handleRequest((billing.BillingConnector) this.primary, (billing.BillingRequest) this.secondary, (BillingManager) this.target);
                break;
            default:
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.primary;
                scrolling.OffsetBehavior offsetBehavior = (scrolling.OffsetBehavior) this.target;
                View view = (View) this.secondary;
                // A null view or a null scroller stops the frame loop without changing anything.
                if (view != null) {
                    if (offsetBehavior.scroller != null) {
                        OverScroller overScroller = offsetBehavior.scroller;
                        // While the scroll is still running, the current Y becomes the offset and
                        // this same task is scheduled for the next frame.
                        if (overScroller.computeScrollOffset()) {
                            int currY = offsetBehavior.scroller.getCurrY();
                            offsetBehavior.setOffset(coordinatorLayout, view, currY);
                            view.postOnAnimation(this);
                            break;
                        } else {
                            // Once the scroller has finished, the view and the behaviour are cast
                            // to the app bar types, so this case assumes an AppBarLayout with its
                            // BaseBehavior.
                            AppBarLayout appBarLayout = (AppBarLayout) view;
                            AppBarLayout.BaseBehavior baseBehavior = (AppBarLayout.BaseBehavior) offsetBehavior;
                            baseBehavior.k(coordinatorLayout, appBarLayout);
                            if (appBarLayout.m) {
                                appBarLayout.e(appBarLayout.f(AppBarLayout.BaseBehavior.h(coordinatorLayout)));
                                break;
                            } else {
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Panel form: the panel goes in target and the title and details in primary and secondary,
     * which TextUpdater and HtmlTextUpdater read back by cast.
     */
    public AnimationTask(Object panel, Object text1, Object text2, int kind) {
        this.kind = kind;
        this.target = panel;
        this.primary = text1;
        this.secondary = text2;
    }
}

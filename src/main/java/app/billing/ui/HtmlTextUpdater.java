package app.billing.ui;

import android.os.Build;
import android.text.Html;

/**
 * Runs on the main thread and renders the animation's HTML buffer into the title view (kind 0) or
 * the details view (any other kind).
 */
public final class HtmlTextUpdater implements Runnable {

    public final int kind;
    public final StringBuilder text;
    public final AnimationTask task;

    public HtmlTextUpdater(AnimationTask animationTask, StringBuilder sb, int kind) {
        this.kind = kind;
        this.task = animationTask;
        this.text = sb;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The buffer is shared with the worker thread, which clears and refills it, so the
                // text shown is whatever it holds when this runs, not when it was posted.
                // Below API 24 the single-argument fromHtml is used instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ((AdPanel) this.task.target).titleView.setText(TileHelper.toHtml(this.text.toString()));
                    break;
                } else {
                    ((AdPanel) this.task.target).titleView.setText(Html.fromHtml(this.text.toString()));
                    break;
                }
            default:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ((AdPanel) this.task.target).detailsView.setText(TileHelper.toHtml(this.text.toString()));
                    break;
                } else {
                    ((AdPanel) this.task.target).detailsView.setText(Html.fromHtml(this.text.toString()));
                    break;
                }
        }
    }
}

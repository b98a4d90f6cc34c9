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
                int version = Build.VERSION.SDK_INT;
                AdPanel adPanel = (AdPanel) this.task.target;
                // The buffer is shared with the worker thread, which clears and refills it, so the
                // text shown is whatever it holds when this runs, not when it was posted.
                StringBuilder sb = this.text;
                // Below API 24 the single-argument fromHtml is used instead.
                if (version >= Build.VERSION_CODES.N) {
                    adPanel.titleView.setText(TileHelper.toHtml(sb.toString()));
                    break;
                } else {
                    adPanel.titleView.setText(Html.fromHtml(sb.toString()));
                    break;
                }
            default:
                int version2 = Build.VERSION.SDK_INT;
                AdPanel adPanel2 = (AdPanel) this.task.target;
                StringBuilder sb2 = this.text;
                if (version2 >= Build.VERSION_CODES.N) {
                    adPanel2.detailsView.setText(TileHelper.toHtml(sb2.toString()));
                    break;
                } else {
                    adPanel2.detailsView.setText(Html.fromHtml(sb2.toString()));
                    break;
                }
        }
    }
}

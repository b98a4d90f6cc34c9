/*
 * Puts the plain, unformatted title (kind 0) or details (any other kind) back into the ad panel's
 * views. It reads them from the AnimationTask that posts it after each reveal pass.
 */
package app.billing.ui;

public final class TextUpdater implements Runnable {

    public final int kind;
    public final AnimationTask task;

    public TextUpdater(AnimationTask animationTask, int kind) {
        this.kind = kind;
        this.task = animationTask;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((AdPanel) this.task.target).titleView.setText((String) this.task.primary);
                break;
            default:
                ((AdPanel) this.task.target).detailsView.setText((String) this.task.secondary);
                break;
        }
    }
}

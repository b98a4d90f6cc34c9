/*
 * Mutable holder for one view and the padding values that WindowInsetsPaddingListener applies to
 * it.
 */
package app.billing.ui;

import android.view.View;

import java.io.Serializable;

public final class PaddingTarget {
    public Object view;
    /**
     * The fields are typed loosely, but the listener casts view to View and both paddings to
     * Integer. When useDimension is true, the paddings are dp values that are converted to pixels.
     */
    public Serializable rightPadding;
    public Serializable leftPadding;
    public boolean useDimension;

    public PaddingTarget(View view, Integer rightPadding, Integer leftPadding, boolean useDimension) {
        this.view = view;
        this.rightPadding = rightPadding;
        this.leftPadding = leftPadding;
        this.useDimension = useDimension;
    }

    /**
     * Every field must be set before the target reaches the listener, which unboxes the paddings
     * and calls methods on the view.
     */
    public PaddingTarget() {
    }
}

/*
 * Inflates the orientation_dialog layout once and looks up its eight text views, so the
 * notification's picker activity and the quick-settings tile build the same dialog from one place.
 * choices() hands out the seven orientation views as an indexed array, and each caller pairs an
 * index with an orientation code; stop is left out of that array so it can get its own handler.
 */
package binding;

import quavero.controlthescreenorientation.R;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

/** View binding of the orientation_dialog layout. */
public final class OrientationDialogBinding {
    private final LinearLayout root;
    public final TextView sensor;
    public final TextView portrait;
    public final TextView reversePortrait;
    public final TextView sensorPortrait;
    public final TextView landscape;
    public final TextView reverseLandscape;
    public final TextView sensorLandscape;
    public final TextView stop;

    private OrientationDialogBinding(LinearLayout root) {
        this.root = root;
        sensor = root.findViewById(R.id.sensor);
        portrait = root.findViewById(R.id.portrait);
        reversePortrait = root.findViewById(R.id.reverse_portrait);
        sensorPortrait = root.findViewById(R.id.sensor_portrait);
        landscape = root.findViewById(R.id.landscape);
        reverseLandscape = root.findViewById(R.id.reverse_landscape);
        sensorLandscape = root.findViewById(R.id.sensor_landscape);
        stop = root.findViewById(R.id.stop);
    }

    public static OrientationDialogBinding inflate(LayoutInflater inflater) {
        // A null parent means the root gets no layout parameters from a container; the caller
        // places it with setContentView or as a dialog's view.
        return new OrientationDialogBinding((LinearLayout) inflater.inflate(R.layout.orientation_dialog, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }

    /** The seven orientation choices, in the order of OrientationChoiceClickListener's options. */
    public TextView[] choices() {
        // A new array is built on each call, and reordering it changes which orientation each view
        // applies in both callers.
        return new TextView[]{sensor, portrait, reversePortrait, sensorPortrait, landscape, reverseLandscape, sensorLandscape};
    }
}

/*
 * Quick-settings tile. A click builds the shared orientation dialog, attaches an
 * OrientationChoiceClickListener to each choice by index and to stop, and shows the dialog through
 * TileHelper. onStartListening sets the tile's state from Control_service.isRunning each time the
 * tile starts listening. orientationFor turns rotation values into Orients codes.
 */
package quavero.controlthescreenorientation;

import app.billing.ui.OrientationChoiceClickListener;
import app.billing.ui.TileHelper;

import android.app.AlertDialog;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.view.LayoutInflater;
import android.widget.TextView;

import binding.OrientationDialogBinding;

/** Quick-settings tile: a click shows the orientation dialog; its state follows the service. */
public class QSTService extends TileService {

    @Override
    public void onClick() {
        OrientationDialogBinding binding = OrientationDialogBinding.inflate(LayoutInflater.from(this));
        AlertDialog dialog = new AlertDialog.Builder(this).setView(binding.getRoot()).create();
        Tile tile = TileHelper.getTile(this);
        TextView[] choices = binding.choices();
        for (int i = 0; i < choices.length; i++) {
            // The index i identifies the choice in binding.choices() order, the same order as the
            // picker activity's code array.
            choices[i].setOnClickListener(new OrientationChoiceClickListener(this, binding, dialog, tile, i));
        }
        binding.stop.setOnClickListener(new OrientationChoiceClickListener(this, tile, dialog));
        TileHelper.showDialog(this, dialog);
    }

    @Override
    public void onStartListening() {
        Tile tile = TileHelper.getTile(this);
        if (Control_service.isRunning) {
            TileHelper.setInactive(tile);
        } else {
            TileHelper.setActive(tile);
        }
        // The changed state reaches the system UI only after updateTile.
        tile.updateTile();
    }

    /** The orientation code for 1 (sensor) or for 0, 90, 180 and 270 degrees of rotation. */
    public String orientationFor(int rotation) {
        Orients orients = new Orients();
        switch (rotation) {
            case 1:
                return orients.SENSOR;
            case 0:
                return orients.PORTRAIT;
            case 90:
                return orients.LANDSCAPE;
            case 180:
                return orients.REVERSE_PORTRAIT;
            // Any value other than 1, 0, 90 and 180, such as 270 or -1, gives reverse landscape.
            default:
                return orients.REVERSE_LANDSCAPE;
        }
    }
}

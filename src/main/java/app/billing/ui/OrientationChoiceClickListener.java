/*
 * Click handler for the quick settings tile's orientation choice dialog. Options 0 to 6 each pass
 * one fixed mode code to MainActivity.applyOrientationMode, dismiss the dialog and mark the tile
 * inactive. Any other option stops Control_service and marks the tile active. Every branch calls
 * updateTile, because the tile only shows a state change after that call.
 */
package app.billing.ui;

import quavero.controlthescreenorientation.Control_service;
import quavero.controlthescreenorientation.MainActivity;
import quavero.controlthescreenorientation.QSTService;

import android.app.AlertDialog;
import android.content.Intent;
import android.service.quicksettings.Tile;
import android.view.View;

public final class OrientationChoiceClickListener implements View.OnClickListener {
    public final int option;
    public final QSTService service;
    public final Tile tile;
    public final AlertDialog dialog;

    /**
     * This constructor fixes option at 7, which selects the default branch, so this listener stops
     * the service.
     */
    public OrientationChoiceClickListener(QSTService service, Tile tile, AlertDialog dialog) {
        option = 7;
        this.service = service;
        this.tile = tile;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Options map to mode codes as follows: 0 is s, 1 is p, 2 is rp, 3 is sp, 4 is l, 5 is rl
        // and 6 is sl. The codes are passed on as they stand.
        switch (option) {
            case 0: {
                MainActivity.applyOrientationMode(service, "s");
                dialog.dismiss();
                // In the orientation branches the dialog is dismissed before the tile state
                // changes. The default branch updates the tile first and dismisses the dialog
                // last.
                TileHelper.setInactive(tile);
                tile.updateTile();
                return;
            }
            case 1: {
                MainActivity.applyOrientationMode(service, "p");
                dialog.dismiss();
                TileHelper.setInactive(tile);
                tile.updateTile();
                return;
            }
            case 2: {
                MainActivity.applyOrientationMode(service, "rp");
                dialog.dismiss();
                TileHelper.setInactive(tile);
                tile.updateTile();
                return;
            }
            case 3: {
                MainActivity.applyOrientationMode(service, "sp");
                dialog.dismiss();
                TileHelper.setInactive(tile);
                tile.updateTile();
                return;
            }
            case 4: {
                MainActivity.applyOrientationMode(service, "l");
                dialog.dismiss();
                TileHelper.setInactive(tile);
                tile.updateTile();
                return;
            }
            case 5: {
                MainActivity.applyOrientationMode(service, "rl");
                dialog.dismiss();
                TileHelper.setInactive(tile);
                tile.updateTile();
                return;
            }
            case 6: {
                MainActivity.applyOrientationMode(service, "sl");
                dialog.dismiss();
                TileHelper.setInactive(tile);
                tile.updateTile();
                return;
            }
            default: {
                // Control_service is stopped with an explicit intent built from the tile service's
                // own context.
                service.stopService(new Intent(service, Control_service.class));
                TileHelper.setActive(tile);
                tile.updateTile();
                dialog.dismiss();
                return;
            }
        }
    }

    /**
     * The option comes from the caller. Values 0 to 6 select an orientation, and any other value,
     * including negative ones, reaches the stop branch.
     */
    public OrientationChoiceClickListener(QSTService service, binding.OrientationDialogBinding dialogBinding, AlertDialog dialog, Tile tile, int option) {
        this.option = option;
        this.service = service;
        this.dialog = dialog;
        this.tile = tile;
    }
}

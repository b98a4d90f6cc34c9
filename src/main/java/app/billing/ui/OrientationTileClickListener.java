/*
 * Click handler for the tile dialog's buttons. Option 0 stops Control_service and marks the tile
 * active. Every other option passes a number through QSTService.orientationFor and sends the
 * result to applyOrientationMode, then dismisses the dialog and marks the tile inactive. Unlike
 * OrientationChoiceClickListener, the mode code comes from the service rather than a fixed string.
 */
package app.billing.ui;

import quavero.controlthescreenorientation.Control_service;
import quavero.controlthescreenorientation.MainActivity;
import quavero.controlthescreenorientation.QSTService;

import android.app.AlertDialog;
import android.content.Intent;
import android.service.quicksettings.Tile;
import android.view.View;

public final class OrientationTileClickListener implements View.OnClickListener {
    public final int option;
    public final QSTService service;
    public final AlertDialog dialog;
    public final Tile tile;

    /**
     * This constructor fixes option at 0, so this listener stops the service.
     */
    public OrientationTileClickListener(QSTService service, Tile tile, AlertDialog dialog) {
        this.option = 0;
        this.service = service;
        this.tile = tile;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Options map to the argument of orientationFor as follows: 1 gives 1, 2 gives 0, 3 gives
        // 90 and 4 gives 180. Any other value, negative ones included, gives 270.
        switch (option) {
            case 0: {
                service.stopService(new Intent(service, Control_service.class));
                TileHelper.setActive(tile);
                tile.updateTile();
                // In this branch dismiss comes after updateTile, the reverse of the orientation
                // branches.
                dialog.dismiss();
                return;
            }
            case 1: {
                MainActivity.applyOrientationMode(service, service.orientationFor(1));
                dialog.dismiss();
                TileHelper.setInactive(tile);
                tile.updateTile();
                return;
            }
            case 2: {
                MainActivity.applyOrientationMode(service, service.orientationFor(0));
                dialog.dismiss();
                TileHelper.setInactive(tile);
                tile.updateTile();
                return;
            }
            case 3: {
                MainActivity.applyOrientationMode(service, service.orientationFor(90));
                dialog.dismiss();
                TileHelper.setInactive(tile);
                tile.updateTile();
                return;
            }
            case 4: {
                MainActivity.applyOrientationMode(service, service.orientationFor(180));
                dialog.dismiss();
                TileHelper.setInactive(tile);
                tile.updateTile();
                return;
            }
            default: {
                MainActivity.applyOrientationMode(service, service.orientationFor(270));
                dialog.dismiss();
                TileHelper.setInactive(tile);
                tile.updateTile();
                return;
            }
        }
    }

    /**
     * The parameter order here puts the dialog before the tile, unlike the three-argument
     * constructor.
     */
    public OrientationTileClickListener(QSTService service, AlertDialog dialog, Tile tile, int option) {
        this.option = option;
        this.service = service;
        this.dialog = dialog;
        this.tile = tile;
    }
}

/*
 * Static helpers that read a tile service's tile, show a dialog from it, set the tile active or
 * inactive, and parse HTML.
 */
package app.billing.ui;

import quavero.controlthescreenorientation.QSTService;

import android.app.AlertDialog;
import android.service.quicksettings.Tile;
import android.text.Html;
import android.text.Spanned;

public abstract class TileHelper {
    public static Tile getTile(QSTService svc) {
        return svc.getQsTile();
    }

    public static Spanned toHtml(String html) {
        // Flag 0 is the legacy parsing mode; this two-argument form needs API 24, which is why
        // HtmlTextUpdater only calls it from there up.
        return Html.fromHtml(html, 0);
    }

    public static void showDialog(QSTService svc, AlertDialog dialog) {
        svc.showDialog(dialog);
    }

    public static void setActive(Tile tile) {
        tile.setState(Tile.STATE_ACTIVE);
    }

    public static void setInactive(Tile tile) {
        tile.setState(Tile.STATE_INACTIVE);
    }
}

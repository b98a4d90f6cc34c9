/*
 * Robolectric tests of the two ways to pick a screen orientation: the quick-settings tile with its
 * option dialog, and the Orentation_select activity. Each choice starts Control_service with an
 * orientation code in the CODE_EXTRA extra, which startedCode reads back. boundTile binds the tile
 * service with a host proxy so that its tile can be read and updated. The tile's state is expected
 * to be the opposite of Control_service.isRunning, and the picker must ask for write-settings
 * permission before it offers choices.
 */
package quavero.controlthescreenorientation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.service.quicksettings.IQSService;
import android.service.quicksettings.Tile;
import android.view.ViewGroup;

import app.billing.ui.OrientationTileClickListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TileAndPickerTest {
    /**
     * The extra that carries the chosen orientation code to Control_service.
     */
    private static final String CODE_EXTRA = "NEW_ORIENT_STRING_INTENT_EXTRA_KEY";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // isRunning is static and the tile reads it, so each test starts from a stopped service.
        Control_service.isRunning = false;
    }

    /** Binds the tile service as the system does, with a quick-settings host that accepts every call. */
    private QSTService boundTile() {
        // The proxy answers every IQSService call with false, 0 or null. The tile service reads
        // the host binder and token from the "service" and "token" extras when it is bound, and
        // getQsTile depends on that.
        IQSService host = (IQSService) Proxy.newProxyInstance(IQSService.class.getClassLoader(), new Class<?>[]{IQSService.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null);
        Binder service = new Binder();
        service.attachInterface(host, IQSService.class.getName());
        Bundle extras = new Bundle();
        extras.putBinder("service", service);
        extras.putBinder("token", new Binder());
        return Robolectric.buildService(QSTService.class, new Intent().putExtras(extras)).create().bind().get();
    }

    private String startedCode() {
        // The service starts from the tile, dialog and picker are all read through the
        // application's shadow.
        return shadowOf(app).getNextStartedService().getStringExtra(CODE_EXTRA);
    }

    @Test
    public void tileChoiceStartsTheServiceWithItsCode() {
        QSTService tile = boundTile();
        tile.onClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The stop button shares its parent with the other options, eight views in all.
        assertEquals(8, ((ViewGroup) dialog.findViewById(R.id.stop).getParent()).getChildCount());
        dialog.findViewById(R.id.landscape).performClick();
        // Choosing landscape starts the service with "l", turns the tile inactive and closes the
        // dialog.
        assertEquals("l", startedCode());
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tileStopStopsTheServiceAndTheTileFollowsIt() {
        QSTService tile = boundTile();
        tile.onClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.stop).performClick();
        assertEquals(Control_service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Stopping the service leaves the tile active. onStartListening then sets it from
        // isRunning, inactive while the service runs and active while it does not.
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());

        Control_service.isRunning = true;
        tile.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        Control_service.isRunning = false;
        tile.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
    }

    @Test
    public void tileListenerOptionsMapToTheirRotations() {
        QSTService tile = boundTile();
        AlertDialog dialog = new AlertDialog.Builder(tile).create();
        List<String> codes = new ArrayList<>();
        // Options 1 to 5 map in order to the codes "s", "p", "l", "rp" and "rl". The clicked view
        // is passed as null.
        for (int option = 1; option <= 5; option++) {
            new OrientationTileClickListener(tile, dialog, tile.getQsTile(), option).onClick(null);
            codes.add(startedCode());
        }
        assertEquals(Arrays.asList("s", "p", "l", "rp", "rl"), codes);
    }

    @Test
    public void pickerChoiceStartsTheServiceAndFinishes() {
        Orentation_select picker = Robolectric.buildActivity(Orentation_select.class).setup().get();
        picker.findViewById(R.id.sensor_portrait).performClick();
        // Sensor portrait starts the service with "sp", and the picker finishes after the choice.
        assertEquals("sp", startedCode());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickerWithoutWritePermissionAsksFirst() {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // Denies the write-settings app op for this app, so the picker shows its permission dialog
        // first.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);

        Orentation_select picker = Robolectric.buildActivity(Orentation_select.class).setup().get();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        MainScreenTest.idle();
        // Declining finishes the picker. A new picker is built below because this one is
        // finishing.
        assertTrue(picker.isFinishing());

        picker = Robolectric.buildActivity(Orentation_select.class).setup().get();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle();
        // Accepting opens the system screen where the user can grant the write-settings
        // permission.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(picker).getNextStartedActivity().getAction());
    }
}

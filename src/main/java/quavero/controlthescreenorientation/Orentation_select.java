/*
 * Shows the orientation dialog as its own screen. Each of the seven choices saves its code, passes
 * it to the service and closes the screen, while stop ends the service. On Android 14 and later it
 * also asks for the write-settings permission when that permission is not granted.
 */
package quavero.controlthescreenorientation;

import app.billing.ui.WriteSettingsDialogListener;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import binding.OrientationDialogBinding;

/** The orientation picker opened from the service's notification. */
public class Orentation_select extends AppCompatActivity {

    public static final int requestCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientationDialogBinding binding = OrientationDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Orients orients = new Orients();
        // Same order as binding.choices(), so index i of both arrays refers to one orientation; a
        // mismatch would apply the wrong code.
        String[] codes = {orients.SENSOR, orients.PORTRAIT, orients.REVERSE_PORTRAIT, orients.SENSOR_PORTRAIT,
                orients.LANDSCAPE, orients.REVERSE_LANDSCAPE, orients.SENSOR_LANDSCAPE};
        TextView[] choices = binding.choices();
        for (int i = 0; i < choices.length; i++) {
            // A lambda can capture only an effectively final local, so each pass copies its own
            // code.
            String code = codes[i];
            choices[i].setOnClickListener(view -> {
                MainActivity.applyOrientationMode(this, code);
                finish();
            });
        }
        binding.stop.setOnClickListener(view -> {
            // stopService leads to onDestroy, which removes the overlay and broadcasts the
            // destroyed action.
            stopService(new Intent(this, Control_service.class));
            finish();
        });
        // Checked on each creation, so the request comes back every time the picker opens until
        // the permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !Settings.System.canWrite(this)) {
            new AlertDialog.Builder(this, R.style.roundedDialogTheme)
                    .setMessage(R.string.allow_write_settings)
                    .setPositiveButton(R.string.allow, new WriteSettingsDialogListener(this, 1))
                    .setNegativeButton(R.string.cancel, new WriteSettingsDialogListener(this, 0))
                    .show();
        }
    }
}

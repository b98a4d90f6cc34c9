/*
 * Shows a screen listing two license entries, each with a bold heading enlarged to 1.7 times
 * normal size, then its license link and blank lines, all built as one styled string for a single
 * TextView.
 */
package quavero.controlthescreenorientation;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityLicensesDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the TextView lookup below, or that lookup finds no view.
        setContentView(R.layout.activity_licenses_details);

        //-----apply some styles to TextView-----
        SpannableStringBuilder licensesString = new SpannableStringBuilder();
        // The index marks where the heading starts, so the spans cover only the heading text; here
        // it is 0.
        int index = licensesString.length();
        licensesString.append("Android Support Library (AndroidX)");
        // Exclusive-exclusive spans do not grow when text is appended right after them, so the
        // link stays unstyled.
        licensesString.setSpan(new StyleSpan(Typeface.BOLD), index, licensesString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        licensesString.setSpan(new RelativeSizeSpan(1.7f), index, licensesString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        licensesString.append("\n").append("http://www.apache.org/licenses/LICENSE-2.0.txt").append("\n\n\n");
        // Moves the start past the first block, so the second heading's spans begin after it.
        index = licensesString.length();
        licensesString.append("Android SDK");
        licensesString.setSpan(new StyleSpan(Typeface.BOLD), index, licensesString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        licensesString.setSpan(new RelativeSizeSpan(1.7f), index, licensesString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        licensesString.append("\n").append("https://developer.android.com/studio/terms.html").append("\n\n\n");

        ((TextView) findViewById(R.id.tvLicensesDetails)).setText(licensesString);
    }
}

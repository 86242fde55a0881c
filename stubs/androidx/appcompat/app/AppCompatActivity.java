// Replacement of AndroidX AppCompat's AppCompatActivity (its AAR is not served): a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Lacks the support action bar and FragmentActivity base of AndroidX's class.
 */
public class AppCompatActivity extends Activity {
}

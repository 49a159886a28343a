package in.zalralio.child.jvk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the iris tablet's enterprise licence activation, which grants the iris recognition
 * permission. No licence key exists here, so it grants nothing and returns at once; the kit issue
 * screen then finds the permission still missing and finishes.
 */
public class IrisActivationActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

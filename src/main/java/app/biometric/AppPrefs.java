/*
 * Process-wide static state shared by ActivityHelper: the secure preference store, its open editor
 * and the current progress dialog.
 */
package app.biometric;

import android.app.ProgressDialog;
import android.content.SharedPreferences;

public class AppPrefs {

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    public static ProgressDialog progressDialog;

    public static String studentIdKey = "studentId";
}

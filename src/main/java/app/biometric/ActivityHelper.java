/*
 * Wraps one Activity and gives it helpers for dialogs, permissions, device checks, preferences,
 * network calls and biometric capture. The capture methods build a PID options XML string with
 * buildPidOptionsXml and start RD service intents with request codes 1, 2 and 3. The results of
 * those intents arrive in the activity's onActivityResult under the same codes. Preferences live
 * in the static AppPrefs fields, so calls must come in order: initCache, then initPrefsEditor,
 * then the update methods, then savePrefs. loadWebServiceData builds AppPrefs.progressDialog
 * through showProgress, shows it, dismisses it in either Retrofit callback and passes a non-null
 * body to ResultCallback.
 */
package app.biometric;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.securepreferences.SecurePreferences;

import in.zalralio.child.jvk.R;
import in.zalralio.child.jvk.ServiceAPI.WebServiceObjects;
import in.zalralio.child.jvk.model.Opts;
import in.zalralio.child.jvk.model.PidOptions;

import java.io.StringWriter;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.simpleframework.xml.core.Persister;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.USE_FINGERPRINT;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ActivityHelper {

    /**
     * Every helper uses this activity for context, resources, dialogs and starting intents. It is
     * public so FinishOnClickListener can call finish on it.
     */
    public Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Relies on getPackageInfo throwing NameNotFoundException for an uninstalled package; flags 0
     * asks for no extra info. Returns true only when that exception is thrown.
     */
    public final boolean isPackageMissing(String packagename) {
        boolean packageMissing = false;
        try {
            PackageManager pm = activity.getPackageManager();
            pm.getPackageInfo(packagename, 0);
            packageMissing = false;
        } catch (PackageManager.NameNotFoundException e) {
            packageMissing = true;
        }
        return packageMissing;
    }

    /**
     * The dialog cannot be cancelled, so the user must press Yes or No. Yes tries the store app's
     * market URI first, and No only dismisses.
     */
    public final void showPlayStoreDialog(final String packageName, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // title, message and non-cancelable flag of the dialog
        builder.setTitle(activity.getString(R.string.alert));
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    // If no store app handles the market URI, the web store page is opened
                    // instead. An ActivityNotFoundException thrown by this second call is not
                    // caught here.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        }).setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //  Action for 'NO' Button
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * To show an info alert with confirmation button.
     *
     * @param message message to be displayed
     */
    public void showInfoDialog(String message) {
        // The message is parsed with Html.fromHtml, so tags in it are rendered. Plain text
        // containing < or & must be escaped. The No button is hidden, leaving a single confirm
        // button.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_alert_dialog, null);
        builder.setView(dialogView);
        ((TextView) dialogView.findViewById(R.id.title_of_alert)).setText(activity.getString(R.string.info));
        ((TextView) dialogView.findViewById(R.id.message_of_alert)).setText(Html.fromHtml(message));
        dialogView.findViewById(R.id.no_button_alert).setVisibility(View.GONE);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        dialog.show();

        // The listener is attached to the inflated view that serves as the dialog's content, so
        // setting it after show still works. Pressing the button only dismisses the dialog.
        dialogView.findViewById(R.id.yes_button_alert).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * To show a snackbar on the page
     *
     * @param message message to be displayed
     */
    public void showSnackbar(String message) {
        // Anchors to android.R.id.content, the root content view every activity has, so this works
        // whatever layout the activity uses.
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Depth-first recursion: sets the view itself, then every descendant. For example, a
     * LinearLayout holding a FrameLayout with a Button sets the flag on all three.
     */
    public void setViewsEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setViewsEnabled(viewGroup.getChildAt(i), enabled);
            }
        }
    }


    /**
     * To check permissions and if permissions are missing, request for them
     *
     * @return permission's availability status
     */
    public boolean checkAndRequestPermissions() {

        // Returns true only if all seven permissions are already granted. If even one is missing,
        // all seven are requested with request code 10. The answer arrives later in the activity's
        // onRequestPermissionsResult, so false means "requested" and not "denied".
        if (ContextCompat.checkSelfPermission(this.activity.getApplicationContext(), ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this.activity.getApplicationContext(), READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this.activity.getApplicationContext(), CALL_PHONE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this.activity.getApplicationContext(), READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this.activity.getApplicationContext(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this.activity.getApplicationContext(), CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this.activity.getApplicationContext(), USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {

            ActivityCompat.requestPermissions(activity, new String[]{ACCESS_NETWORK_STATE,
                            READ_PHONE_STATE,
                            CALL_PHONE,
                            READ_EXTERNAL_STORAGE,
                            WRITE_EXTERNAL_STORAGE,
                            CAMERA,
                            USE_FINGERPRINT},
                    10);


            return false;
        }
    }

    /**
     * Checks the client-management package before the service package. Only the first missing one
     * gets a store dialog and the method returns false at once, so when both are missing the user
     * sees one dialog per call. True means both are installed.
     */
    public boolean checkRdServices() {
        String packagename = "com.mantra.clientmanagement";
        if (isPackageMissing(packagename)) {
            showPlayStoreDialog(packagename, activity.getString(R.string.install_rd_client_err));
            return false;
        }
        packagename = "com.mantra.rdservice";
        if (isPackageMissing(packagename)) {
            showPlayStoreDialog(packagename, activity.getString(R.string.install_rd_service_err));
            return false;
        }
        return (!isPackageMissing("com.mantra.clientmanagement") && !isPackageMissing("com.mantra.rdservice"));
    }

    /**
     * To check whether the app holds the iris recognition permission
     */
    public boolean hasIrisPermission(Activity activity) {
        // Asks the package manager whether this app's own package holds the named iris permission.
        // Any exception while checking is printed and reported as false. The activity used is the
        // parameter, not the field.
        try {
            PackageManager packageManager = activity.getApplicationContext().getPackageManager();
            if (packageManager.checkPermission("com.sec.enterprise.biometric.permission.IRIS_RECOGNITION",
                    activity.getApplicationContext().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Request code 3 keeps this info result apart from the capture results, which use 1 (iris) and
     * 2 (fingerprint).
     */
    public void launchFingerprintInfo() {
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.fp.INFO");
        activity.startActivityForResult(intent, 3);
    }

    /**
     * Starts the RD service's fingerprint capture; the PID data comes back under request code 2.
     */
    public void captureFingerPrint() {
        startCapture("in.gov.uidai.rdservice.fp.CAPTURE", "BIOMETRIC", 2);
    }

    /**
     * Starts the RD service's iris capture; the PID data comes back under request code 1.
     */
    public void captureIrisPrint() {
        startCapture("in.gov.uidai.rdservice.iris.CAPTURE", "IRIS", 1);
    }

    /**
     * The PID_OPTIONS extra carries the XML from buildPidOptionsXml. If serialization failed, that
     * method returns null and the extra is sent as null.
     */
    private void startCapture(String action, String deviceType, int requestCode) {
        Intent intent = new Intent(action);
        intent.putExtra("PID_OPTIONS", buildPidOptionsXml(deviceType));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * To check whether the device is the special device model (SM-T116IR) or not
     */
    public boolean isSpecialDevice() {
        // Matches the model string exactly, ignoring case only.
        return android.os.Build.MODEL.equalsIgnoreCase("SM-T116IR");
    }

    /**
     * Counts any state other than ABSENT as a SIM, including unknown or not-ready states, in the
     * slots that the phone has.
     */
    public boolean hasSimCard() {

        TelephonyManager telephonyManager = (TelephonyManager) this.
                activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        boolean isSimAvailable;
        // On API 26 and below only the default slot is queried, through the no-argument
        // getSimState.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            isSimAvailable = telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
        } else {
            // From API 27 slot 0 and, on a dual-SIM phone, slot 1 are queried. Either one present
            // is enough.
            isSimAvailable = telephonyManager.getSimState(0) != TelephonyManager.SIM_STATE_ABSENT ||
                    (telephonyManager.getPhoneCount() > 1 && telephonyManager.getSimState(1) != TelephonyManager.SIM_STATE_ABSENT);
        }

        return isSimAvailable;
    }

    /**
     * Any exception thrown while parsing the URL or starting the chooser is caught. Its message is
     * shown as a toast and its stack trace is printed.
     */
    public void openUserManual(String url) {

        try {

            Intent target = new Intent(Intent.ACTION_VIEW);
            target.setData(Uri.parse(url));
            Intent intent = Intent.createChooser(target, this.activity.getString(R.string.user_manual_title));
            activity.startActivity(intent);

        } catch (Exception ex) {

            showToast(ex.getMessage());
            ex.printStackTrace();

        }
    }

    /**
     * Replaces whatever AppPrefs.prefs held before. Every preference read and write in this class
     * goes through that static store.
     */
    public void initCache() {
        // Must run before initPrefsEditor or getPref, which dereference AppPrefs.prefs. The store
        // is tied to the id from getDeviceId and the name "child_kits".
        AppPrefs.prefs = new SecurePreferences(this.activity.getApplicationContext(), getDeviceId(), "child_kits");
    }

    /**
     * Each call creates a new editor and overwrites AppPrefs.editor. Puts made on the previous
     * editor and not yet applied stop being reachable through AppPrefs.
     */
    public void initPrefsEditor() {

        AppPrefs.editor = AppPrefs.prefs.edit();
    }

    /**
     * Returns "-" instead of null when the key is absent. The return type is Object, so callers
     * call toString before comparing.
     */
    public Object getPref(String key) {
        return AppPrefs.prefs.getString(key, "-");
    }

    public SharedPreferences.Editor getPrefsEditor() {
        return AppPrefs.editor;
    }

    /**
     * The update methods write through the editor that initPrefsEditor opened; savePrefs applies
     * them.
     */
    public void updateKitsPrefs(String key, int value) {
        // The int is stored as its decimal string so getPref can read it back; for example, value
        // 5 is stored as "5".
        AppPrefs.editor.putString(key, String.valueOf(value));
    }

    public void updateClassId(String classId) {
        AppPrefs.editor.putString("classId", classId);
    }

    public void updateCallingActivity(String callingActivity) {
        // The "callingActivity" value is what NavigateOnClickListener reads to choose which list
        // screen to reopen.
        AppPrefs.editor.putString("callingActivity", callingActivity);
    }

    public void savePrefs() {
        // apply updates the in-memory store at once and writes to disk in the background, so
        // getPref sees the new values right away.
        AppPrefs.editor.apply();
    }

    public void log(String message) {
        Log.d("child_kits", message);
    }

    public void setCheckBoxEnabled(CheckBox checkBox, boolean enabled) {
        checkBox.setEnabled(enabled);
    }


    /**
     * Up to API 26 the telephony device id is used, which needs READ_PHONE_STATE;
     * checkAndRequestPermissions requests it. Later releases use Settings.Secure.ANDROID_ID
     * instead. initCache keys the secure store with this value.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getDeviceId() {

        String deviceId = "";

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {

            TelephonyManager telephonyManager = (TelephonyManager) activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();


        } else {

            deviceId = Settings.Secure.getString(activity.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        }

        return deviceId;
    }

    /**
     * Row 0 is treated as a hint: it cannot be selected and is drawn grey in the dropdown. The
     * closed spinner draws its selected text with applyColor, which must be a color resource id.
     * This pairs with the "CLASS" first item from buildRange and with isSpinnerUnselected.
     */
    public ArrayAdapter<String> createSpinnerAdapter(ArrayList<String> spinnerArrayList, int applyColor) {

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this.activity, R.layout.spinner_text, spinnerArrayList) {

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // Rows are recycled through convertView, so both branches set a color; without the
                // else, a reused hint row would keep its grey color.
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(activity.getResources().getColor(R.color.spinner_grey));
                } else {
                    tv.setTextColor(activity.getResources().getColor(R.color.black));
                }
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast requires the root of R.layout.spinner_text to be a TextView.
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTextColor(activity.getResources().getColor(applyColor));
                return tv;
            }

        };

        return spinnerArrayAdapter;
    }

    public void showToast(String msg) {

        Toast.makeText(this.activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();

    }

    public void setupRecycler(final Context context, RecyclerView rv) {

        LinearLayoutManager llm = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(llm);
        rv.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * Each call replaces AppPrefs.progressDialog with a new dialog that cannot be cancelled. A
     * non-2xx response shows the retry snackbar. A failure shows the poor-connection text if the
     * call was cancelled, otherwise the throwable's message.
     */
    public void loadWebServiceData(Call<WebServiceObjects> apiCall, final ResultCallback resultCallback) {

        showProgress(false);
        AppPrefs.progressDialog.show();

        apiCall.enqueue(new Callback<WebServiceObjects>() {

            @Override
            public void onResponse(Call<WebServiceObjects> call, Response<WebServiceObjects> response) {

                //stop showing progressdialog
                if (AppPrefs.progressDialog.isShowing()) {
                    AppPrefs.progressDialog.dismiss();
                }

                if (response.isSuccessful()) {
                    WebServiceObjects wso = response.body();

                    // A successful response with no body, for example HTTP 204, reaches neither
                    // the callback nor any message.
                    if (wso != null) {

                        resultCallback.onResponse(wso);


                    }

                } else {
                    showSnackbar(activity.getString(R.string.retry));
                }
            }

            @Override
            public void onFailure(Call<WebServiceObjects> call, Throwable t) {

                if (AppPrefs.progressDialog.isShowing()) {
                    AppPrefs.progressDialog.dismiss();
                }

                if (call.isCanceled()) {
                    showSnackbar(activity.getString(R.string.poor_internet_connection));
                } else {
                    showSnackbar(t.getMessage());
                }
            }
        });
    }

    /**
     * A selection counts as unselected if its trimmed text contains "SELECT", "CLASS" or "SEARCH".
     * The contains checks are case-sensitive; the first check is a case-insensitive equality. For
     * example, "-- SELECT --" and "CLASS" give true and "5" gives false. "CLASS 5" would also give
     * true.
     */
    public boolean isSpinnerUnselected(Spinner spinner) {

        return (spinner.getSelectedItem().toString().trim().equalsIgnoreCase("-- SELECT --") ||
                spinner.getSelectedItem().toString().trim().contains("SELECT") || spinner.getSelectedItem().toString().trim().contains("CLASS") || spinner.getSelectedItem().toString().trim().contains("SEARCH"));

    }

    /**
     * Text made only of whitespace counts as empty, because it is trimmed before the check.
     */
    public boolean isEmpty(EditText etText) {
        return (etText.getText().toString().trim().equalsIgnoreCase("") || etText.getText().toString().trim().isEmpty());
    }

    /**
     * Builds the inclusive range from startValue to endValue as strings, adding formatSuffx when
     * formatNeeded is true; for example, 1..3 with "th" gives "1th", "2th", "3th". A "CLASS" hint
     * item is added first when requested. If startValue is greater than endValue, the list holds
     * at most the hint. When addIncremental is true, incrementalValue must not be 0, because i % 0
     * throws ArithmeticException.
     */
    public ArrayList<String> buildRange(int startValue, int endValue, boolean addIncremental, int incrementalValue, boolean formatNeeded, String formatSuffx, boolean default_option_1_required) {

        //Build a dynamic arraylist
        ArrayList<String> items = new ArrayList<String>();

        int i = startValue;

        if (default_option_1_required) {
            items.add("CLASS");
        }


        if (addIncremental) {

            while (i <= endValue) {

                // The test is on the value itself, not on the distance from startValue. For
                // example, start 3, end 12, increment 5 gives "5" and "10".
                if ((i % incrementalValue == 0)) {
                    items.add(formatNeeded ? String.valueOf(i) + formatSuffx : String.valueOf(i));
                }

                i++;
            }


        } else {

            while (i <= endValue) {

                items.add(formatNeeded ? String.valueOf(i) + formatSuffx : String.valueOf(i));
                i++;
            }

        }


        return items;
    }

    /**
     * Only builds and configures the dialog; the caller must call show. Replacing the static
     * reference means an older dialog that is still showing is no longer dismissed by
     * loadWebServiceData.
     */
    public void showProgress(boolean showCancelable) {
        AppPrefs.progressDialog = new ProgressDialog(activity);
        AppPrefs.progressDialog.setCancelable(showCancelable);
        AppPrefs.progressDialog.setMessage(activity.getString(R.string.pls_wait));
    }

    /**
     * Returns the empty string if the package lookup throws.
     */
    public String getAppVersionCode() {

        String versionCode = "";

        try {

            versionCode = String.valueOf(activity.getApplicationContext().
                    getPackageManager().
                    getPackageInfo(activity.getApplicationContext().
                            getPackageName(), 0).versionCode);

        } catch (Exception ex) {

            ex.printStackTrace();

        }

        return versionCode;
    }

    /**
     * IRIS asks for one iris with ver "1.0", and BIOMETRIC asks for one finger with ver "2.0". Any
     * other type sets every count to 0 and leaves ver empty. Simple XML's Persister serializes the
     * PidOptions object holding these Opts. Any exception, including a null selectedDeviceType,
     * makes the method return null.
     */
    public String buildPidOptionsXml(String selectedDeviceType) {
        String timeout = "12000";
        String pidOptions = null;
        try {
            Opts opts = new Opts();
            String ver = "";

            if (selectedDeviceType.equalsIgnoreCase("IRIS")) {
                ver = "1.0";
                opts.fCount = "0";
                opts.fType = "0";
                opts.iCount = "1";
                opts.iType = "0";
                opts.pCount = "0";
                opts.pType = "0";
                opts.format = "0";
                opts.pidVer = "2.0";
                opts.timeout = timeout;
                opts.posh = "UNKNOWN";
                opts.env = "P";
            } else if (selectedDeviceType.equalsIgnoreCase("BIOMETRIC")) {

                ver = "2.0";
                opts.fCount = "1";
                opts.fType = "0";
                opts.iCount = "0";
                opts.iType = "0";
                opts.pCount = "0";
                opts.pType = "0";
                opts.format = "0";
                opts.pidVer = "2.0";
                opts.timeout = timeout;
                opts.posh = "UNKNOWN";
                opts.env = "P";
            } else {

                //by default
                opts.fCount = "0";
                opts.fType = "0";
                opts.iCount = "0";
                opts.iType = "0";
                opts.pCount = "0";
                opts.pType = "0";
                opts.format = "0";
                opts.pidVer = "2.0";
                opts.timeout = timeout;
                opts.posh = "UNKNOWN";
                opts.env = "P";
            }

            PidOptions pidOptions1 = new PidOptions();
            pidOptions1.ver = ver;
            pidOptions1.Opts = opts;

            // Persister writes the whole object tree into the StringWriter, whose toString then
            // gives the complete XML text.
            Persister serializer = new Persister();
            StringWriter stringWriter = new StringWriter();
            serializer.write(pidOptions1, stringWriter);
            pidOptions = stringWriter.toString();
        } catch (Exception ex) {
            ex.toString();
        }

        return pidOptions;
    }

    /**
     * An empty type used as a tag. NavigateOnClickListener keeps a Marker and casts it to
     * NavigationHolder.
     */
    public static interface Marker {
    }

    /**
     * Called only for a successful response with a non-null body, after the progress dialog is
     * dismissed.
     */
    public interface ResultCallback {
        public void onResponse(WebServiceObjects wso);
    }

}

/*
 * Static dialog and network helpers that take the calling activity as an argument instead of
 * holding it.
 */
package app.biometric;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import in.zalralio.child.jvk.R;

public class DialogUtils {
    /**
     * This method will check internet connection.
     *
     * @param activity to get the system service
     * @return <tt>true</tt>if network is available.
     * <tt>false</tt>otherwise.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivity = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, and the && stops before the
        // null is dereferenced. It is called again for each check.
        return connectivity.getActiveNetworkInfo() != null &&
                connectivity.getActiveNetworkInfo().isAvailable() &&
                connectivity.getActiveNetworkInfo().isConnected();
    }

    /**
     * Unlike ActivityHelper.showInfoDialog, the message is set as plain text with no HTML parsing.
     * The single confirm button either finishes the activity or only dismisses the dialog,
     * depending on finishActivity.
     */
    public static void showDialog(final Activity activity, String title, String msg, final boolean finishActivity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_alert_dialog, null);
        builder.setView(dialogView);
        ((TextView) dialogView.findViewById(R.id.title_of_alert)).setText(title);
        ((TextView) dialogView.findViewById(R.id.message_of_alert)).setText(msg);
        dialogView.findViewById(R.id.no_button_alert).setVisibility(View.GONE);
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();
        dialog.show();

        // Attached after show; this works because dialogView is the dialog's own content view.
        dialogView.findViewById(R.id.yes_button_alert).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (finishActivity)
                    activity.finish();
                else
                    dialog.dismiss();

            }
        });
    }
}

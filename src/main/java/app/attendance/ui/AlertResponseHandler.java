/*
 * Handles a service reply for the attendance screen: on a "yes" token it shows the reply message,
 * rendered from HTML, in a custom info dialog; otherwise it shows the message as a toast. The
 * dialog is built on the session helper's activity. Its yes button gets a NavigateOnClickListener
 * that holds the helper, a NavigationHolder marker for this screen and the dialog.
 */
package app.attendance.ui;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.biometric.ActivityHelper;
import app.biometric.NavigateOnClickListener;

import in.zalralio.child.jvk.R;
import in.zalralio.child.jvk.ServiceAPI.WebServiceObjects;
import in.zalralio.child.jvk.StudentAttendanceActivity;

/**
 * Shows the response message in a non-cancelable info dialog on success.
 */
public class AlertResponseHandler implements ActivityHelper.ResultCallback {
    public final StudentAttendanceActivity activity;

    public AlertResponseHandler(StudentAttendanceActivity activity) {this.activity = activity;}

    @Override
    public void onResponse(WebServiceObjects result) {
        if (result.responseToken.equalsIgnoreCase("yes")) {
            ActivityHelper helper = activity.session;
            String message = result.responseMessage;
            // Holds this screen for the yes button's listener, which navigates from it.
            ActivityHelper.Marker marker = new NavigationHolder(activity);
            AlertDialog.Builder builder = new AlertDialog.Builder(helper.activity);
            View view = helper.activity.getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
            builder.setView(view);
            ((TextView) view.findViewById(R.id.title_of_alert)).setText(helper.activity.getString(R.string.info));
            ((TextView) view.findViewById(R.id.message_of_alert)).setText(Html.fromHtml(message));
            // Hiding the no button leaves the yes button as the only action, and with cancel
            // turned off below, back presses and outside taps cannot dismiss the dialog.
            view.findViewById(R.id.no_button_alert).setVisibility(View.GONE);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            view.findViewById(R.id.yes_button_alert).setOnClickListener(new NavigateOnClickListener(helper, marker, dialog));
        } else {
            activity.session.showToast(result.responseMessage);
        }
    }
}

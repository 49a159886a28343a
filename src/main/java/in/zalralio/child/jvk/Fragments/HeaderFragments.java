/*
 * Builds the shared header bar: title, logged-in user name, scheme label, and back, home and
 * logout controls. Behaviour is picked by the simple class name of the hosting activity, and
 * values come from preferences read through an ActivityHelper whose cache is initialised before
 * the first read. Back walks a fixed chain of screens, home opens DashboardActivity, and logout
 * asks for confirmation, calls the logout web service and, on success, clears preferences except
 * usercode and rememberMe before opening MainActivity. The title is copied from the activity after
 * the activity has been created.
 */
package in.zalralio.child.jvk.Fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import retrofit2.Call;

import app.biometric.ActivityHelper;
import app.biometric.AppPrefs;
import app.biometric.DialogUtils;

import in.zalralio.child.jvk.ClassesListActivity;
import in.zalralio.child.jvk.DashboardActivity;
import in.zalralio.child.jvk.MainActivity;
import in.zalralio.child.jvk.R;
import in.zalralio.child.jvk.ServiceAPI.WebServiceInstance;
import in.zalralio.child.jvk.ServiceAPI.WebServiceObjects;
import in.zalralio.child.jvk.StudentsListActivity;

public class HeaderFragments extends Fragment {

    /**
     * Assigned in onCreateView and written in onActivityCreated, which runs after the view exists,
     * so it is set by the time it is used.
     */
    public TextView activityTitle;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Copies the activity's title as it stands at this point, so each screen supplies its own
        // header text.
        activityTitle.setText(getActivity().getTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_header, container, false);
        activityTitle = rootView.findViewById(R.id.activity_title);
        //ActivityTitle
        final ActivityHelper helper = new ActivityHelper(getActivity());
        // Runs once, before every getPref call below, including those made later inside the click
        // listeners.
        helper.initCache();

        TextView logout = rootView.findViewById(R.id.logout);
        TextView login_name = rootView.findViewById(R.id.login_name);
        TextView scheme_type = rootView.findViewById(R.id.scheme_type);
        activityTitle = rootView.findViewById(R.id.activity_title);
        TextView back = rootView.findViewById(R.id.back);
        ImageView home = rootView.findViewById(R.id.home);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing by host: StudentsListActivity goes to ClassesListActivity,
                // ClassesListActivity to DashboardActivity, StudentAttendanceActivity to the
                // screen named in the "callingActivity" preference, and any other host just
                // finishes; the routed cases start a new activity without finishing the current
                // one.
                if(getActivity().getClass().getSimpleName().equals("StudentsListActivity"))
                    getActivity().startActivity(new Intent(getActivity(),ClassesListActivity.class));
                else if(getActivity().getClass().getSimpleName().equals("StudentAttendanceActivity")){

                    // The stored name is compared ignoring case; an empty or unrecognised value
                    // falls through to finishing the attendance screen.
                    if(helper.getPref("callingActivity").toString().equalsIgnoreCase("StudentsListActivity"))
                        getActivity().startActivity(new Intent(getActivity(),StudentsListActivity.class));
                    else if(helper.getPref("callingActivity").toString().equalsIgnoreCase("ClassesListActivity"))
                        getActivity().startActivity(new Intent(getActivity(),ClassesListActivity.class));
                    else getActivity().finish();

                } else if(getActivity().getClass().getSimpleName().equals("ClassesListActivity"))
                    getActivity().startActivity(new Intent(getActivity(),DashboardActivity.class));
                else getActivity().finish();

            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),DashboardActivity.class));
            }
        });


        //Hiding logout and home for Helpdesk Activity
        if(getActivity().getClass().getSimpleName().
                equals("HelpdeskActivity")){
            // On the helpdesk screen, GONE collapses these controls, and no user name, scheme
            // label or logout listener is set up, leaving back as the only working control.
            logout.setVisibility(View.GONE);
            home.setVisibility(View.GONE);
        }
        //Disabling the Back and Home buttons in DashboardActivity
        else {
            if(getActivity().getClass().getSimpleName().
                    equals("DashboardActivity")) {
                // On the dashboard, back, home and the scheme label use INVISIBLE so the remaining
                // items keep their positions; logout and the user name still show.
                back.setVisibility(View.INVISIBLE);
                home.setVisibility(View.INVISIBLE);
                scheme_type.setVisibility(View.INVISIBLE);
            }

            logout.setVisibility(View.VISIBLE);

            login_name.setText((helper.getPref("username")).toString());


            // A schemeType of "B", in either case, shows "BOOKS"; any other value, empty included,
            // shows "JVK".
            scheme_type.setText((helper.getPref("schemeType").toString()).equalsIgnoreCase("B")?"BOOKS":"JVK");


            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Connectivity is checked before the confirmation dialog appears; offline,
                    // only a message dialog is shown and no logout request is built.
                    if (DialogUtils.isNetworkAvailable(getActivity())) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                getActivity());
                        // logo is optional
                        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                        alertDialogBuilder.setTitle(getString(R.string.exit));
                        alertDialogBuilder
                                .setMessage(getString(R.string.exit_msg))
                                .setPositiveButton(getString(R.string.yes),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                // The request is built only after the user confirms,
                                                // from the stored auth token, usercode and device
                                                // id.
                                                Call<WebServiceObjects> call =
                                                        WebServiceInstance.getWebServiceInstance(
                                                                helper.getPref("JVKAuthToken")
                                                                        .toString())
                                                                .logout(
                                                                        helper.getPref("usercode")
                                                                                .toString(),helper.getDeviceId());
                                                // Success is decided solely by responseToken
                                                // equalling "yes" in any case; the server's message
                                                // is shown in both branches.
                                                helper.loadWebServiceData(call, new ActivityHelper.ResultCallback() {
                                                    @Override
                                                    public void onResponse(WebServiceObjects result) {

                                                        if (result.responseToken.equalsIgnoreCase("yes")) {
                                                            helper.showToast(result.responseMessage);
                                                            helper.initPrefsEditor();

                                                            // usercode and rememberMe are read before the clear
                                                            // so they can be written back; without this step the
                                                            // next login screen would lose them.
                                                            String usercode = helper.getPref("usercode").toString();
                                                            String rememberMe = helper.getPref("rememberMe").toString();

                                                            //Deleting Preferences
                                                            AppPrefs.editor.clear().apply();
                                                            // The editor is re-initialised after the cleared
                                                            // state is applied, and the two saved values are
                                                            // written and applied as a separate batch.
                                                            helper.initPrefsEditor();

                                                            //Adding data to reload in next time login
                                                            AppPrefs.editor.putString("usercode", usercode);
                                                            AppPrefs.editor.putString("rememberMe", rememberMe);
                                                            AppPrefs.editor.apply();

                                                            // MainActivity is opened on top; this activity is
                                                            // not finished here.
                                                            startActivity(new Intent(getActivity(),MainActivity.class));
                                                        } else {
                                                            // On a refused logout, no preference is touched and
                                                            // the user stays on the current screen.
                                                            helper.showToast(result.responseMessage);
                                                        }
                                                    }
                                                });
                                            }
                                        })
                                .setNegativeButton(getString(R.string.no), null);
                        AlertDialog alertDialog = alertDialogBuilder
                                .create();
                        alertDialog.show();
                    } else {
                        DialogUtils.showDialog(getActivity(),
                                getString(R.string.no_internet_alert),
                                getString(R.string.no_internet_alert_message), false);
                    }


                }
            });


        }
        return rootView;
    }


}

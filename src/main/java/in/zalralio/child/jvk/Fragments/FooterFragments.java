/*
 * Builds the shared footer strip, which shows the installed version code and a helpdesk link that
 * opens HelpdeskActivity. A "(B)" suffix is added to the version when fixed Base64-decoded strings
 * match, so every run of a given build gets the same label. When the hosting activity is
 * HelpdeskActivity itself, the link is hidden but keeps its space.
 */
package in.zalralio.child.jvk.Fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.zalralio.child.jvk.HelpdeskActivity;
import in.zalralio.child.jvk.R;

public class FooterFragments extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_footer, container, false);

        TextView version_name = rootView.findViewById(R.id.version_name);
        TextView helpdesk = rootView.findViewById(R.id.helpdesk);

        try {

            // The version code is read from the package manager for this app's own package; any
            // failure, a missing context included, is caught and only printed, leaving the version
            // text as the layout sets it.
            PackageInfo versionInfo = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0);
            String versionStr = "";
            // All three operands are constants: the first decoded string, with the second removed,
            // is tested for containing or starting with the third; on a match version code 12 is
            // shown as "v12(B)", otherwise as "v12".
            if ((new String(Base64.decode("aHR0cHM6Ly9tLWp2ay5hcGNmc3MuaW4v",Base64.DEFAULT)).
                    replace(new String(Base64.decode("L2NoaWxka2l0cy8=",Base64.DEFAULT)),"")).
                    contains(new String(Base64.decode("aHR0cHM6Ly90ZXN0LmFwY2Zzcy5pbi8=",Base64.DEFAULT)))
                    || (new String(Base64.decode("aHR0cHM6Ly9tLWp2ay5hcGNmc3MuaW4v",Base64.DEFAULT)).
                    replace(new String(Base64.decode("L2NoaWxka2l0cy8=",Base64.DEFAULT)),"")).
                    startsWith(new String(Base64.decode("aHR0cHM6Ly90ZXN0LmFwY2Zzcy5pbi8=",Base64.DEFAULT)))) {
                versionStr = "(B)";
            }
            version_name.setText("v" + versionInfo.versionCode + versionStr);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The host is matched by simple class name, ignoring case; INVISIBLE rather than GONE
        // keeps the footer's layout unchanged.
        if(getActivity().getClass().getSimpleName().
                equalsIgnoreCase("HelpdeskActivity")){
            //Helpdesk is itself
            helpdesk.setVisibility(View.INVISIBLE);
        }

        helpdesk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a new HelpdeskActivity on top of the current one without finishing it.
                startActivity(new Intent(getActivity(),HelpdeskActivity.class));
            }
        });

        return rootView;
    }


}

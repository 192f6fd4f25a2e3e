/*
 * Shows a message for a numeric server connection error code. runServerErrorFragment records the
 * code both in a static field and in the fragment arguments, then replaces a container with a new
 * instance. When the view is created, initUI reads the code back and getErrorDesc maps it to a
 * string resource.
 */
package com.vc.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilavel.media.R;

import unnamed.DebugLogger;

public class ServerConnectionErrorFragment extends Fragment {

    private TextView tvErrorDesc;
    /**
     * This is static because it is set by runServerErrorFragment before the instance exists. It is
     * shared by all instances; onCreateView prefers the code stored in the fragment arguments.
     */
    private static int mError;

    /**
     * Argument key for the error code; unlike the static field, arguments are kept when the
     * framework recreates the fragment.
     */
    private static final String ARG_ERROR = "error";

    /**
     * Maps each known code to its string resource. One code logs a message and yields null, which
     * leaves the text view empty, and any code not listed yields a fixed English fallback text.
     */
    private String getErrorDesc(int error) {
        switch (error) {
            case 0x001:
                return getResources().getString(R.string.error_1);
            case 0x002:
                return getResources().getString(R.string.error_2);
            case 0x003:
                return getResources().getString(R.string.error_3);
            case 0x004:
                return getResources().getString(R.string.error_4);
            case 0x005:
                return getResources().getString(R.string.error_5);
            case 0x006:
                return getResources().getString(R.string.error_6);
            case 0x100:
                DebugLogger.log("Problem with JNI, got SSL NO ERROR");
                return null;
            case 0x101:
                return getResources().getString(R.string.error_8);
            case 0x102:
                return getResources().getString(R.string.error_9);
            case 0x103:
                return getResources().getString(R.string.error_10);
            case 0x104:
                return getResources().getString(R.string.error_11);
            case 0x105:
                return getResources().getString(R.string.error_12);
            case 0x106:
                return getResources().getString(R.string.error_13);
            case 0x107:
                return getResources().getString(R.string.error_14);
            case 0x108:
                return getResources().getString(R.string.error_15);
            case 0xFF:
                return getResources().getString(R.string.error_7);
            default:
                return "Very BAD ERROR";
        }
    }


    private void initUI(View v){
        tvErrorDesc = (TextView) v.findViewById(R.id.tv_error_desc);
        final Bundle args = getArguments();
        // The argument wins; the static value is used only when there are no arguments or they
        // lack the key.
        tvErrorDesc.setText(getErrorDesc(args != null ? args.getInt(ARG_ERROR, mError) : mError));
    }

    /**
     *@param error Error to display
     */
    public static ServerConnectionErrorFragment runServerErrorFragment(FragmentManager fragmentManager, int frgLayoutId, int error)
    {
        mError = error;
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        final ServerConnectionErrorFragment scf = new ServerConnectionErrorFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_ERROR, error);
        scf.setArguments(args);
        // Tagged with the class simple name so it can be looked up by tag; commit is scheduled, so
        // the view does not exist yet when this returns.
        fragmentTransaction.replace(frgLayoutId, scf, ServerConnectionErrorFragment.class.getSimpleName());
        fragmentTransaction.commit();
        return scf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_server_connection_error, container, false);
        initUI(v);
        return v;
    }
}

/*
 * Shows a camera picture handed over through the static s_Bitmap field and lets the user either
 * save it as their picture or go back and take another. onCreate moves the bitmap into the
 * instance, and onViewCreated posts its display 200 ms later. Save passes the bitmap to the
 * engine's JNI manager, then finishes the host activity after a 300 ms delay. Cancel finishes the
 * activity and starts TakePictureTvActivity.
 */
package com.prilavel.tv.gui.fragments;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.prilavel.media.R;
import com.prilavel.tv.gui.activities.TakePictureTvActivity;
import com.prilavel.tv.utils.TvUtils;
import com.vc.app.App;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.model.VCEngine;

public class ChangeAvatarTvFragment extends Fragment implements View.OnClickListener {

    private final static long FINISH_ACTIVITY_DELAY = 300;

    /**
     * Read and cleared in onCreate, so only the first fragment created after it is set receives
     * the picture.
     */
    public static Bitmap s_Bitmap = null; // taken over once in onCreate

    private Float defSize;

    private Bitmap mBitmap; // uploads avatar

    private ImageView mImage; // shows the temporary picture


    /**
     * Static entry points let posted lambdas and other callers reach the private helpers of a
     * given instance.
     */
    public static void invokeSetTemporaryPictureFromCamera(final ChangeAvatarTvFragment f) {
        f.setTemporaryPictureFromCamera();
    }

    private void finishHostActivity() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public static void invokeFinishActivity(final ChangeAvatarTvFragment f) {
        f.finishHostActivity();
    }

    /**
     * Returns quietly if the view has not been inflated yet. With no bitmap, the image view is
     * still made visible and keeps its current content.
     */
    private void setTemporaryPictureFromCamera() {
        if (mImage == null) return;

        if (mBitmap != null) mImage.setImageBitmap(mBitmap);
        mImage.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing without a bitmap, so Save has no effect when no picture was handed over. The
     * host activity is finished FINISH_ACTIVITY_DELAY (300 ms) after the upload call, through the
     * app handler, rather than immediately.
     */
    private void uploadConfirmedPicture() {
        if (mBitmap == null) return;

        AlertGenerator.showToast(R.string.saving_image);
        VCEngine.getManagers().getAppLogic().getJniManager().SetMyPicture(mBitmap);//todo: to presenter?
        App.getHandler()
                .postDelayed(() -> invokeFinishActivity(ChangeAvatarTvFragment.this), FINISH_ACTIVITY_DELAY);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        final int id = v.getId();
        if (id == com.prilavel.videochat.R.id.save_btn) {
            uploadConfirmedPicture();
        } else if (id == com.prilavel.videochat.R.id.cancel_btn) {
            getActivity().finish();
            TvUtils.startActivity(getActivity(), TakePictureTvActivity.class, null);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Takes the shared bitmap once; nulling the static stops later instances from picking up
        // the same picture and stops the static field from keeping the bitmap.
        if (s_Bitmap != null) {
            this.mBitmap = s_Bitmap;
            s_Bitmap = null;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(com.prilavel.videochat.R.layout.tv_change_avatar_fragment, container, false);

        mImage = v.findViewById(com.prilavel.videochat.R.id.avatar);

        // Each button gets its own animator instance loaded from the same lift animation resource.
        StateListAnimator  saveAnimator = AnimatorInflater.loadStateListAnimator(VCEngine.appInfo()
                .getAppCtx(), com.prilavel.videochat.R.animator.lift_on_animation);
        StateListAnimator  cancelAnimator = AnimatorInflater.loadStateListAnimator(VCEngine.appInfo().getAppCtx(), com.prilavel.videochat.R.animator.lift_on_animation);

        mImage = (ImageView) v.findViewById(com.prilavel.videochat.R.id.avatar);

        final Button saveBtn = v.findViewById(com.prilavel.videochat.R.id.save_btn);
        saveBtn.setOnClickListener(this);
        saveBtn.setStateListAnimator(saveAnimator);

        final Button cancelBt = v.findViewById(com.prilavel.videochat.R.id.cancel_btn);
        cancelBt.setOnClickListener(this);
        cancelBt.setStateListAnimator(cancelAnimator);

        return v;
    }

    @Override
    public void onDestroyView() {
        defSize = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The picture is shown 200 ms after the view is created, posted on the engine handler.
        VCEngine.getHandler().postDelayed(() -> setTemporaryPictureFromCamera(), 200);
    }
}

/*
 * Shows a captured picture for the user to confirm, then saves it as the user's picture or goes
 * back to the picture-taking screen. The bitmap arrives through the static s_Bitmap: onCreate
 * moves it into the instance and clears it, so it has to be set before this fragment is created
 * and is used only once. The image is shown 200 ms after the view is created. Saving shows a
 * toast, passes the bitmap to SetMyPicture and finishes the host activity 300 ms later.
 */
package com.prilavel.tv.gui.fragments.impl;

import android.animation.AnimatorInflater;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.prilavel.tv.gui.activities.TakePictureTvActivity;
import com.prilavel.tv.utils.TvUtils;
import com.prilavel.videochat.R;
import com.vc.app.App;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.model.VCEngine;

public class ChangeAvatarTvFragment extends Fragment implements View.OnClickListener {
    private static final long FINISH_ACTIVITY_DELAY = 300;
    /**
     * Handoff slot: read and set back to null in onCreate.
     */
    public static Bitmap s_Bitmap;
    private Float defSize;
    private ImageView mImage;
    private Bitmap mBitmap;

    /**
     * Checks for null because it runs from a delayed post and may fire after the fragment has
     * detached.
     */
    private void finishHostActivity() {
        Activity parent = getActivity();
        if (parent != null)
            parent.finish();
    }

    private void setTemporaryPictureFromCamera() {
        // Runs from a post after view creation; it returns if the view was never set.
        if (mImage == null) {
            return;
        }
        // Without a bitmap the view is still made visible, showing whatever the layout holds.
        if (mBitmap != null)
            mImage.setImageBitmap(mBitmap);

        mImage.setVisibility(View.VISIBLE);
    }

    private void uploadConfirmedPicture() {
        // If no picture arrived, nothing is saved and the activity stays open.
        if (mBitmap == null) {
            return;
        }
        AlertGenerator.showToast(com.prilavel.media.R.string.saving_image);
        VCEngine.getManagers().getAppLogic().getJniManager().SetMyPicture(mBitmap);

        // Posted on the app handler; finishHostActivity tolerates a missing activity.
        App.getHandler().postDelayed(this::finishHostActivity, FINISH_ACTIVITY_DELAY);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.save_btn) {
            uploadConfirmedPicture();
        } else if (id == R.id.cancel_btn) {
            // Cancel closes this screen and opens TakePictureTvActivity to take a new picture.
            getActivity().finish();
            TvUtils.startActivity(getActivity(), TakePictureTvActivity.class, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (s_Bitmap != null) {
            mBitmap = s_Bitmap;
            s_Bitmap = null;
        }
    }

    @Override
    public void onDestroyView() {
        defSize = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tv_change_avatar_fragment, container, false);
        mImage = v.findViewById(R.id.avatar);

        // Each button gets its own animator instance from the same resource.
        android.animation.StateListAnimator animator =
                AnimatorInflater.loadStateListAnimator(VCEngine.appInfo().getAppCtx(), R.animator.lift_on_animation);

        android.animation.StateListAnimator animator2 =
                AnimatorInflater.loadStateListAnimator(VCEngine.appInfo().getAppCtx(), R.animator.lift_on_animation);

        mImage = v.findViewById(R.id.avatar);
        Button confirmButton = v.findViewById(R.id.save_btn);
        confirmButton.setOnClickListener(this);
        confirmButton.setStateListAnimator(animator);
        Button cancelButton = v.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);
        cancelButton.setStateListAnimator(animator2);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the picture 200 ms after the view is created, through the engine handler.
        VCEngine.getHandler().postDelayed(this::setTemporaryPictureFromCamera, 200);
    }
}

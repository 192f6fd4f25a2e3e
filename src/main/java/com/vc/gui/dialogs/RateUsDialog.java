/*
 * Shows a rating dialog whose star bar is driven by a custom touch handler instead of the bar's
 * own input, and reports the chosen star count and the dialog's dismissal to the host activity.
 * The host must implement both listener interfaces, because onAttach casts it to each and the
 * dismiss callback is called without a null check. The rating bar field is bound only when the
 * parent requests the dialog configuration, so the touch handler depends on that step having run
 * first.
 */
package com.vc.gui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import com.prilavel.videochat.R;

public class RateUsDialog extends MenuDialogFragment {

    private RatingListener mRatingListener;
    private DismissListener mDismissListener;
    private RatingBar mRatingBar;

    /**
     * Does nothing for a null or finishing activity; otherwise a new dialog is shown under the
     * caller's tag.
     */
    public static void showRateUsDialog(FragmentActivity activity, String tag) {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        DialogFragment newFragment = new RateUsDialog();
        if (null != newFragment) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            newFragment.show(fragmentManager, tag);
        }
    }

    // hide dialog, if it's shown.
    public static void hideDialogFragment(FragmentActivity activity) {
        // Looks up only the fragment registered under the tag_dialog string, so a dialog shown
        // under any other tag is left alone. Any exception is swallowed, including a failed cast
        // when that tag holds a fragment of another type.
        try {
            FragmentManager fm = activity.getSupportFragmentManager();
            DialogFragment df = (DialogFragment) fm.findFragmentByTag(activity
                    .getString(R.string.tag_dialog));

            if (null != df) {
                df.dismiss();
                fm.beginTransaction().remove(df).commit();
            }

        } catch (Exception e) {
            // if something is wrong, I'll catch the exception and do nothing.
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // Both casts must succeed, so a host that implements only one of the interfaces still
            // fails here.
            mRatingListener = (RatingListener) activity;
            mDismissListener = (DismissListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(
                    "Activity must implement RatingListener or DismissListener");
        }

    }

    @Override
    protected MenuDialogFragment.MenuDialogConfiguration initDialogConfiguration() {
        MenuDialogFragment.MenuDialogConfiguration config = new MenuDialogFragment.MenuDialogConfiguration();
        config.setTitle(getResources().getString(R.string.dialog_rating_title));

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rate_us, null);

        config.setCustomView(v);

        // Binds mRatingBar, which the touch listener reads; without this call the field would
        // still be null when the first touch arrives.
        setUpUI(v);

        return config;
    }

    private void setUpUI(View v) {
        mRatingBar = (RatingBar) v.findViewById(R.id.rb_rate_us);
        mRatingBar.setOnTouchListener(mRatingTouchListener);
    }

    private final View.OnTouchListener mRatingTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //Find the percent manually
                float touchPos = event.getX();
                float width = mRatingBar.getWidth();

                // Example: on a 500-pixel bar, a touch at x=230 gives 2.3, which truncates to 2
                // and becomes 3 stars; x=500 gives 5, then 6, clamped to 5.
                float fullStar = (touchPos / width) * 5;
                // Truncation plus one makes any touch in a band select that band's star; a touch
                // beyond either end of the bar is held to the one-to-five range.
                int stars = Math.max(1, Math.min(5, (int) fullStar + 1));

                mRatingBar.setRating(stars);
                if (mRatingListener != null) {
                    mRatingListener.onRatingSet(stars);
                }
                v.setPressed(false);
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setPressed(true);
            }
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setPressed(false);

            }

            // Returning true consumes every event, so the rating bar's own touch handling never
            // runs and the rating changes only through setRating above; the pressed state is
            // therefore set by hand on down, up and cancel.
            return true;
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // mDismissListener is assigned in onAttach, so this relies on the dialog having been
        // attached to a host before it is dismissed.
        mDismissListener.onDialogDismiss();
    }

    public interface RatingListener {
        public void onRatingSet(float rating);
    }

    public interface DismissListener {
        public void onDialogDismiss();
    }
}

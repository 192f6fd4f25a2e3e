/*
 * Bottom-sheet menu dialog that asks for a star rating and reports it to the host activity.
 * initDialogConfiguration inflates the rating layout and attaches a touch listener that turns a
 * finger release into a whole star count, sets it on the bar and passes it to the activity's
 * RatingListener. onCreate binds both listeners from the activity, so the host must implement
 * RatingListener and DismissListener, and onDismiss forwards the dismissal. Static helpers show
 * the dialog under a tag and hide the fragment found under the tag_dialog string.
 */
package com.vc.gui.dialogs;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.vc.gui.dialogs.menu.MenuBottomFragment;
import com.vc.gui.dialogs.menu.MenuDialogConfiguration;
import com.prilavel.videochat.R;

public class RateUsBottom extends MenuBottomFragment {
    private DismissListener mDismissListener;
    private RatingBar mRatingBar;
    private RatingListener mRatingListener;
    private final View.OnTouchListener mRatingTouchListener = new View.OnTouchListener() {
        @Override // android.view.View.OnTouchListener
        @SuppressLint({"ClickableViewAccessibility"})
        public boolean onTouch(View v, MotionEvent event) {
            // On a bar 500 wide, a release at x = 230 gives 2.3, which truncates
            // to 2, plus 1 makes 3 stars.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Map the release position to a whole star out of five
                int possibleTouchPosition = Math.max(1, Math.min(5, ((int) ((event.getX() / RateUsBottom.this.mRatingBar.getWidth()) * 5.0f)) + 1));
                // Clamping keeps the edges in range: a release at x = 520 on a 500-wide bar gives
                // 6, capped to 5, and one at x = -600 gives 0, raised to 1.
                RateUsBottom.this.mRatingBar.setRating(possibleTouchPosition);
                if (RateUsBottom.this.mRatingListener != null) {
                    RateUsBottom.this.mRatingListener.onRatingSet(possibleTouchPosition);
                }
                // Clears the pressed look set on ACTION_DOWN.
                v.setPressed(false);
            }
            // Returning true for every event keeps the
            // RatingBar's own touch handling from running.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setPressed(true);
            }
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setPressed(false);
                return true;
            }
            return true;
        }
    };

    /**
     * Does nothing when activity is null or finishing, so no fragment is shown on a closing
     * activity.
     */
    public static void showRateUsDialog(FragmentActivity activity, String rateUsTag) {
        if (activity != null && !activity.isFinishing()) {
            RateUsBottom dialog = new RateUsBottom();
            dialog.show(activity.getSupportFragmentManager(), rateUsTag);
        }
    }

    /**
     * Looks the fragment up by the tag_dialog string, not by a caller's tag; it is dismissed, then
     * removed in its own transaction, and any exception along the way is ignored.
     */
    public static void hideDialogFragment(FragmentActivity activity) {
        try {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag(activity.getString(R.string.tag_dialog));
            if (fragment != null) {
                fragment.dismiss();
                FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
                fragTransaction.remove(fragment);
                fragTransaction.commit();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    protected MenuDialogConfiguration initDialogConfiguration() {
        MenuDialogConfiguration config = new MenuDialogConfiguration();
        config.setTitle(getResources().getString(R.string.dialog_rating_title));
        // The rating bar's listener is attached here, before the configuration is returned,
        // because setUpUI reads the freshly inflated content.
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rate_us, null);
        config.setCustomView(content);
        setUpUI(content);
        return config;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        this.mDismissListener.onDialogDismiss();
    }

    /**
     * Both casts use the same activity; if it lacks either interface, the cast throws and is
     * rethrown with a message naming both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            this.mRatingListener = (RatingListener) getActivity();
            this.mDismissListener = (DismissListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement RatingListener or DismissListener");
        }
    }

    private void setUpUI(View content) {
        this.mRatingBar = (RatingBar) content.findViewById(R.id.rb_rate_us);
        this.mRatingBar.setOnTouchListener(this.mRatingTouchListener);
    }

    public interface DismissListener {
        void onDialogDismiss();
    }

    public interface RatingListener {
        void onRatingSet(float f);
    }
}

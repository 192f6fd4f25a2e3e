/*
 * Asks for a slideshow name before the slideshow starts, showing the slide count in the title.
 * Choosing start posts EventStartSlideshow with the typed name, and cancel posts
 * EventGoToSelectSlides. Both buttons first hide the soft keyboard and dismiss the dialog. Results
 * leave only through the default EventBus, so a subscriber must be registered to act on them.
 */
package com.vc.gui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.events.EventGoToSelectSlides;
import com.vc.events.EventStartSlideshow;
import com.vc.gui.logic.ThemeChangeListener;

import org.greenrobot.eventbus.EventBus;

public class SlideShowNameDialogFragment extends androidx.fragment.app.DialogFragment implements ThemeChangeListener {
    private EditText slideshowNameEdt;
    private TextView title;
    private View startButton;
    private View cancelButton;
    /**
     * Kept only in this field and not in the arguments, so an instance made by the no-argument
     * constructor shows a count of 0.
     */
    private int slideCount;

    public SlideShowNameDialogFragment(int slideCount) {
        this.slideCount = slideCount;
    }

    public SlideShowNameDialogFragment() {
    }

    private View initDialogView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.slideshow_name_dialog, null);

        slideshowNameEdt = (EditText) view.findViewById(R.id.slideshow_name_edt);
        title = (TextView) view.findViewById(R.id.title);
        // The plural form is chosen and formatted by slideCount, and the result goes in
        // parentheses after the start text. For example, 3 picks the resource's form for 3 and
        // inserts 3.
        title.setText(getString(R.string.start_slideshow) + " ("
                + getResources().getQuantityString(R.plurals.slides, slideCount, slideCount) + ")");

        cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v, v.getContext());
                dismiss();
                EventBus.getDefault().post(new EventGoToSelectSlides());
            }
        });
        startButton = view.findViewById(R.id.start_button);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v, v.getContext());
                dismiss();
                // The name is sent exactly as typed, and it may be empty; no check is made here.
                EventBus.getDefault().post(new EventStartSlideshow(slideshowNameEdt.getText().toString()));
            }
        });
        return view;
    }

    /**
     * Uses the clicked view's window token; a null view does nothing.
     */
    private void hideKeyboard(View view, Context context) {
        if(view != null) {
            InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Runs the base DialogFragment dismiss handling.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        View view = initDialogView(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        return builder.create();
    }

    /**
     * Equivalent to the one-argument constructor.
     */
    public static SlideShowNameDialogFragment newInstance(int slideCount) {
        return new SlideShowNameDialogFragment(slideCount);
    }
}

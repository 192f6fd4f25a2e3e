/*
 * A horizontal bar of contact action buttons inflated from a layout, which reports clicks as
 * ContactButton values to one registered listener. All buttons share a single click listener. It
 * resolves the clicked view's tag to a ContactButton and forwards every value except UNKNOWN. A
 * tag may be an enum value, as set by addContactButton, or a String holding a constant's name,
 * such as one set in layout XML. init runs in every constructor and sets mButtonsContainer, which
 * the other methods read without a null check.
 */
package com.vc.gui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilavel.media.R;

public class ContactMenu extends LinearLayout {

    private ContactMenuListener mMenuListener;
    private ViewGroup mButtonsContainer;

    public interface ContactMenuListener {
        void onContactButtonClick(ContactButton btn);
    }

    private final OnClickListener mButtonClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Views whose tag is missing or names no constant resolve to UNKNOWN, and their clicks
            // are dropped.
            ContactButton button = getContactButtonFromTag(v.getTag());
            if (button != ContactButton.UNKNOWN)
                fireMenuListener(button);
            
        }
    };

    public ContactMenu(Context context) {
        super(context);
        init(context);
    }

    public ContactMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ContactMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void fireMenuListener(ContactButton button) {
        if (mMenuListener != null)
            mMenuListener.onContactButtonClick(button);

    }

    /**
     * valueOf is case-sensitive: "CHAT" gives CHAT, but "chat" throws. A tag that is neither enum
     * nor String fails the cast. In both cases the exception is swallowed and UNKNOWN is returned.
     */
    private ContactButton getContactButtonFromTag(Object tag) {
        if (tag != null) {
            try {
                return tag instanceof ContactButton ? (ContactButton) tag : ContactButton.valueOf((String) tag);
            } catch (Exception e) {
            }
        }
        return ContactButton.UNKNOWN;

    }

    /**
     * Returns the first direct child whose tag resolves to button, or null if none does. Passing
     * UNKNOWN matches the first child with no usable tag.
     */
    private View getContactButtonView(ContactButton button) {
        for (int i = 0; i < mButtonsContainer.getChildCount(); i++) {
            View child = mButtonsContainer.getChildAt(i);
            if (child != null) {
                ContactButton bt = getContactButtonFromTag(child.getTag());
                if (bt.equals(button))
                    return child;
            }
        }
        return null;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.contact_menu, this);
        setOrientation(LinearLayout.HORIZONTAL);

        mButtonsContainer = (ViewGroup) findViewById(R.id.buttonsContainer);
        initButtons();
    }

    /**
     * Only the children present after inflation get the listener here; addContactButton attaches
     * it to the views it creates.
     */
    private void initButtons() {
        for (int i = 0; i < mButtonsContainer.getChildCount(); i++) {
            View child = mButtonsContainer.getChildAt(i);
            if (child != null)
                child.setOnClickListener(mButtonClickListener);
        }
    }

    /**
     * Appends the button at the end of the container, as wide as its image and as tall as the bar,
     * and tags it so clicks and lookups resolve to button.
     */
    protected View addContactButton(ContactButton button, int imageId) {
        ImageView iv = new ImageView(getContext());
        iv.setTag(button);
        iv.setOnClickListener(mButtonClickListener);
        iv.setImageResource(imageId);
        iv.setScaleType(ImageView.ScaleType.CENTER);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, 
                                           LayoutParams.MATCH_PARENT);
        mButtonsContainer.addView(iv, lp);
        return iv;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no space; nothing happens when no child
     * matches.
     */
    public void setContactButtonVisibility(ContactButton button, boolean visible) {
        View bt = getContactButtonView(button);
        if (bt != null)
            bt.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    public void setMenuListener(ContactMenuListener menuListener) {
        mMenuListener = menuListener;
    }

    public enum ContactButton {
        /**
         * UNKNOWN is the fallback for unresolved tags and is never passed to the listener.
         */
        UNKNOWN(-1), CALL(0), CHAT(1), PROFILE(2), ADD(3);

        private final int mValue;

        ContactButton(int value) {
            mValue = value;
        }

        public int toInt() {
            return mValue;
        }
    }

}

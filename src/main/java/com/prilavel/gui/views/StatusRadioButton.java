/*
 * Radio-style status option that inflates an icon, a label and a check mark into this
 * LinearLayout. init installs an internal touch listener: ACTION_DOWN checks the button, ACTION_UP
 * calls the stored click listener, and every event is then passed on to any stored outside touch
 * listener. setOnClickListener and setOnTouchListener are overridden to only store their
 * listeners, so they never replace the internal one. Touch only ever checks the button; unchecking
 * has to come from setChecked(false) or toggle, for example driven by a group through the check
 * listeners.
 */
package com.prilavel.gui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;

import java.util.ArrayList;
import java.util.List;

public class StatusRadioButton extends LinearLayout implements RadioCheckable, ThemeChangeListener {

    //img and textfields

    private TextView mStatusTV;
    private ImageView mStatusIV;
    private ImageView mCheckedIV;

    /**
     * Filled from XML attributes by getAttrs; left null by the one-argument constructor, which
     * shows no icon or text.
     */
    private Drawable mStatusDrawable;
    private String mStatusText;

    private int mTextColor;

    /**
     * Starts false, so a first setChecked(false) does nothing and the initial tint and check-mark
     * visibility stay as inflated.
     */
    private boolean mChecked;
    /**
     * Called in the order they were added; nothing prevents duplicates, so a listener added twice
     * is notified twice.
     */
    private final List<OnCheckedChangeListener> mCheckListeners = new ArrayList<>();
    private OnTouchListener mOnTouchListener;
    private OnClickListener mOnClickListener;

    //constructors
    public StatusRadioButton(Context context) {
        super(context);
        mTextColor = Color.BLACK;
        init();
    }

    public StatusRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init, since bindViews uses them. The one-argument
        // constructor leaves the text null and uses black text.
        getAttrs(attrs);
        init();
    }

    public StatusRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttrs(attrs);
        init();
    }

    private void onTouchDown(MotionEvent event) {
        setChecked(true);
    }

    /**
     * Fires on any ACTION_UP, including when the finger was lifted outside the view.
     */
    private void onTouchUp(MotionEvent event) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(this);
        }
    }

    @Override
    public void addOnCheckChangeListener(OnCheckedChangeListener listener) {
        mCheckListeners.add(listener);
    }

    public void bindViews() {
        mStatusIV.setImageDrawable(mStatusDrawable);
        mStatusTV.setText(mStatusText);
        mStatusTV.setTextColor(mTextColor);
    }

    /**
     * Missing name or image attributes give null; a missing colour falls back to black, the same
     * default the one-argument constructor uses.
     */
    public void getAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.StatusRadioButton);
        mStatusText = a.getString(R.styleable.StatusRadioButton_statusName);
        mStatusDrawable = a.getDrawable(R.styleable.StatusRadioButton_statusImage);
        mTextColor = a.getColor(R.styleable.StatusRadioButton_textColor, Color.BLACK);
        a.recycle();
    }

    /**
     * Returns the outside listener stored by setOnTouchListener, not the internal TouchListener
     * actually installed on the view.
     */
    public View.OnTouchListener getOnTouchListener() {
        return mOnTouchListener;
    }

    public ImageView getmStatusIV() {
        return mStatusIV;
    }

    public TextView getmStatusTV() {
        return mStatusTV;
    }

    public void inflateViews() {
        // Inflated with no parent, so layout_ attributes on the XML root are dropped and addView
        // applies default LinearLayout params.
        View v = LayoutInflater.from(getContext()).inflate(com.prilavel.videochat.R.layout.status_radio_button, null, false);
        mStatusTV = (TextView) v.findViewById(com.prilavel.videochat.R.id.statusTV);
        mStatusIV = (ImageView) v.findViewById(com.prilavel.videochat.R.id.statusIV);
        mCheckedIV = (ImageView) v.findViewById(com.prilavel.videochat.R.id.statusIsChecked);
        // The check mark is tinted once here with the primary_1 attribute colour; theme changes do
        // not re-tint it in the code shown.
        mCheckedIV.setColorFilter(new PorterDuffColorFilter(getColorAttr(R.attr.primary_1), PorterDuff.Mode.SRC_IN));
        addView(v);
    }

    /**
     * Order matters: the child views must exist before bindViews fills them, and the touch
     * listener is installed last.
     */
    public void init() {
        inflateViews();
        bindViews();
        setCustomTouchListener();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void removeOnCheckChangeListener(OnCheckedChangeListener listener) {
        mCheckListeners.remove(listener);
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            if (mChecked) {
                // The view must have a background before its first state change, because
                // getBackground's result is used directly here.
                getBackground().setColorFilter(new PorterDuffColorFilter(getColorAttr(R.attr.secondaryDark), PorterDuff.Mode.SRC_IN));
            } else {
                getBackground().setColorFilter(new PorterDuffColorFilter(getColorAttr(R.attr.background_1), PorterDuff.Mode.SRC_IN));
            }
            // Listeners run before the check mark visibility changes, so during the callback the
            // check mark still shows the old state.
            if (!mCheckListeners.isEmpty()) {
                for (int i = 0; i < mCheckListeners.size(); i++) {
                    mCheckListeners.get(i).onCheckedChanged(this, mChecked);
                }
            }
            if (mChecked) {
                setCheckedState();
            } else {
                setNormalState();
            }
        }
    }

    public void setCheckedState() {
        mCheckedIV.setVisibility(VISIBLE);
    }

    protected void setCustomTouchListener() {
        // Calls the superclass directly because this class's own setOnTouchListener only stores
        // the listener.
        super.setOnTouchListener(new TouchListener());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A disabled button greys its text and fades the icon to 60 percent. Because the framework
        // skips touch listeners on disabled views, it also stops reacting to touches.
        TextView textView = mStatusTV;
        if (enabled){
            textView.setTextColor(mTextColor);
            mStatusIV.setAlpha(1f);
        }
        else {
            textView.setTextColor(getContext().getColor(com.prilavel.videochat.R.color.TransparentGray));
            mStatusIV.setAlpha(0.6F);
        }
        super.setEnabled(enabled);
    }

    public void setNormalState() {
        mCheckedIV.setVisibility(INVISIBLE);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        this.mOnTouchListener = listener;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    private final class TouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The action is compared unmasked, so moves, cancels and other actions are only
            // forwarded; an ACTION_CANCEL after a press leaves the button checked and sends no
            // click.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(event);
                    break;
                case MotionEvent.ACTION_UP:
                    onTouchUp(event);
                    break;
            }
            if (mOnTouchListener != null) {
                mOnTouchListener.onTouch(v, event);
            }
            // Every event is consumed, so the view's built-in click handling never runs and the
            // outside listener's return value is ignored; clicks arrive only through onTouchUp.
            return true;
        }
    }
}

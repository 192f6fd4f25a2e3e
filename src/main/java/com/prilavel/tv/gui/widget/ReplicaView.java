/*
 * Hold-to-talk prompt in which one pressed flag drives three things together: the ripple
 * animation, the default background (hidden while pressed) and the prompt text (the replica_say
 * string while pressed, replica_hold otherwise). startAnimation and clearAnimation set the flag
 * first and then refresh each part, because both helpers read the flag.
 */
package com.prilavel.tv.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilavel.media.R;

public class ReplicaView extends FrameLayout {

    private TextView mPromptView;
    private CircularRippleLayout mCircularRippleLayout;
    private View mDefaultBackground;

    private boolean mReplicaPressed;

    public ReplicaView(Context context) {
        super(context);
        init();
    }

    public ReplicaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void changePromptText() {

        String promptViewText = mReplicaPressed ? getResources().getString(R.string.replica_say) : getResources().getString(R.string.replica_hold);
        mPromptView.setText(promptViewText);

    }

    private void changeVisibilityOfDefaultBackground() {
        int visibility = mReplicaPressed ? View.INVISIBLE : View.VISIBLE;
        mDefaultBackground.setVisibility(visibility);

    }

    private void init() {
        // Inflated with this view as parent, so the children are attached here and can be found
        // from the returned root.
        View root = LayoutInflater.from(getContext()).inflate(com.prilavel.videochat.R.layout.tv_replica_view, this);
        mCircularRippleLayout = root.findViewById(com.prilavel.videochat.R.id.replicaContainer);
        mPromptView = root.findViewById(com.prilavel.videochat.R.id.prompt_view);
        mDefaultBackground = root.findViewById(com.prilavel.videochat.R.id.defaultBackground);
    }

    @Override
    public void clearAnimation() {
        mReplicaPressed = false;
        changeVisibilityOfDefaultBackground();
        mCircularRippleLayout.stopAnimation();
        changePromptText();
    }

    public void startAnimation() {
        mReplicaPressed = true;
        changeVisibilityOfDefaultBackground();
        mCircularRippleLayout.startAnimation();
        changePromptText();
    }
}

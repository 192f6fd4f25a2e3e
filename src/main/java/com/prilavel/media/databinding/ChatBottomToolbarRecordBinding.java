/*
 * Gives typed access to the views of R.layout.chat_bottom_toolbar_record. inflate adds that layout
 * to a required parent, and bind then resolves nineteen required children beneath the parent
 * before passing them all to the private constructor. The children include image buttons, text
 * views, constraint containers, a PlayerSeekBar, a MockView and three untyped views. The parent
 * doubles as the binding root. bind stops at the first child it cannot find, reports that child's
 * resource name and returns null, so it never builds a partly filled binding.
 */
package com.prilavel.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.MockView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;
import com.vc.gui.views.ChatToolbarButton;
import com.vc.gui.views.audio_player.PlayerSeekBar;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatBottomToolbarRecordBinding implements ViewBinding {
    /**
     * After inflate this is the parent, so getRoot returns the caller's container rather than a
     * view from the layout.
     */
    private final View rootView;
    /**
     * backgroundView, playbackView and volumeIndicatorView are plain View fields found without a
     * cast, so any widget class under those IDs satisfies bind.
     */
    public final View backgroundView;
    public final ConstraintLayout baseViewContainer;
    public final ImageView buttonDelete;
    public final ImageView buttonPlayback;
    public final ImageView buttonRecordFloat;
    public final LinearLayout buttonRecordLock;
    public final ChatToolbarButton buttonSendAudio;
    public final FrameLayout centerView;
    public final TextView centerViewCancel;
    public final ConstraintLayout chatBottomRecordView;
    public final ImageView imageViewButtonLock1;
    public final ImageView imageViewButtonLock2;
    /**
     * bind casts to ConstraintLayout's MockView class, so the layout must keep that exact class
     * under R.id.mockView.
     */
    public final MockView mockView;
    public final TextView playbackTimer;
    public final View playbackView;
    public final ConstraintLayout previewViewContainer;
    public final TextView recordTimer;
    /**
     * PlayerSeekBar is cast directly, so a view of another class with this ID throws
     * ClassCastException in bind instead of taking the missing-ID path.
     */
    public final PlayerSeekBar seekBarPlay;
    public final View volumeIndicatorView;

    /**
     * Nineteen positional arguments follow the field order and contain runs of equal types:
     * buttonDelete, buttonPlayback and buttonRecordFloat are consecutive ImageViews, and so are
     * the two lock images. Several TextViews and ConstraintLayouts appear elsewhere in the list.
     * An out-of-order call at the end of bind therefore compiles and binds views to the wrong
     * fields.
     */
    private ChatBottomToolbarRecordBinding(View rootView,
            View backgroundView, ConstraintLayout baseViewContainer,
            ImageView buttonDelete, ImageView buttonPlayback,
            ImageView buttonRecordFloat, LinearLayout buttonRecordLock,
            ChatToolbarButton buttonSendAudio, FrameLayout centerView,
            TextView centerViewCancel, ConstraintLayout chatBottomRecordView,
            ImageView imageViewButtonLock1, ImageView imageViewButtonLock2,
            MockView mockView, TextView playbackTimer, View playbackView,
            ConstraintLayout previewViewContainer, TextView recordTimer,
            PlayerSeekBar seekBarPlay, View volumeIndicatorView) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.baseViewContainer = baseViewContainer;
        this.buttonDelete = buttonDelete;
        this.buttonPlayback = buttonPlayback;
        this.buttonRecordFloat = buttonRecordFloat;
        this.buttonRecordLock = buttonRecordLock;
        this.buttonSendAudio = buttonSendAudio;
        this.centerView = centerView;
        this.centerViewCancel = centerViewCancel;
        this.chatBottomRecordView = chatBottomRecordView;
        this.imageViewButtonLock1 = imageViewButtonLock1;
        this.imageViewButtonLock2 = imageViewButtonLock2;
        this.mockView = mockView;
        this.playbackTimer = playbackTimer;
        this.playbackView = playbackView;
        this.previewViewContainer = previewViewContainer;
        this.recordTimer = recordTimer;
        this.seekBarPlay = seekBarPlay;
        this.volumeIndicatorView = volumeIndicatorView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChatBottomToolbarRecordBinding inflate(LayoutInflater inflater,
            ViewGroup parent) {
        // A null parent is reported and null is returned. No overload in this class inflates
        // without a parent.
        if (parent == null) {
            BindingErrorReporter.report("parent");
            return null;
        }
        // A non-null parent makes this two-argument inflate attach the views. The returned view is
        // discarded because bind searches the parent.
        inflater.inflate(R.layout.chat_bottom_toolbar_record, parent);
        return bind(parent);
    }

    public static ChatBottomToolbarRecordBinding bind(View rootView) {
        int id;
        // Every lookup first stores its ID in id, so when any check breaks out, the code after the
        // block can name the missing resource. Lookups after the failed one never run.
        missingId: {
            id = R.id.background_view;
            // findChildViewById walks rootView's children in order and returns the first match. A
            // view with the same ID that is already in the parent is therefore bound ahead of a
            // newly inflated one, and a root that is not a ViewGroup makes every lookup null.
            View backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.base_view_container;
            ConstraintLayout baseViewContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (baseViewContainer == null) {
                break missingId;
            }

            id = R.id.button_delete;
            ImageView buttonDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (buttonDelete == null) {
                break missingId;
            }

            id = R.id.button_playback;
            ImageView buttonPlayback = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (buttonPlayback == null) {
                break missingId;
            }

            id = R.id.button_record_float;
            ImageView buttonRecordFloat = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (buttonRecordFloat == null) {
                break missingId;
            }

            id = R.id.button_record_lock;
            LinearLayout buttonRecordLock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (buttonRecordLock == null) {
                break missingId;
            }

            id = R.id.button_send_audio;
            ChatToolbarButton buttonSendAudio = (ChatToolbarButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonSendAudio == null) {
                break missingId;
            }

            id = R.id.center_view;
            FrameLayout centerView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (centerView == null) {
                break missingId;
            }

            id = R.id.center_view_cancel;
            TextView centerViewCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (centerViewCancel == null) {
                break missingId;
            }

            id = R.id.chat_bottom_record_view;
            ConstraintLayout chatBottomRecordView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (chatBottomRecordView == null) {
                break missingId;
            }

            // The two lock images have distinct IDs and are checked one after the other. If only
            // the second is absent, the report carries R.id.image_view_button_lock2 in its
            // package:id/image_view_button_lock2 form.
            id = R.id.image_view_button_lock1;
            ImageView imageViewButtonLock1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageViewButtonLock1 == null) {
                break missingId;
            }

            id = R.id.image_view_button_lock2;
            ImageView imageViewButtonLock2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageViewButtonLock2 == null) {
                break missingId;
            }

            id = R.id.mockView;
            MockView mockView = (MockView) ViewBindings.findChildViewById(rootView, id);
            if (mockView == null) {
                break missingId;
            }

            id = R.id.playback_timer;
            TextView playbackTimer = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (playbackTimer == null) {
                break missingId;
            }

            id = R.id.playback_view;
            View playbackView = ViewBindings.findChildViewById(rootView, id);
            if (playbackView == null) {
                break missingId;
            }

            id = R.id.preview_view_container;
            ConstraintLayout previewViewContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (previewViewContainer == null) {
                break missingId;
            }

            id = R.id.record_timer;
            TextView recordTimer = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (recordTimer == null) {
                break missingId;
            }

            id = R.id.seek_bar_play;
            PlayerSeekBar seekBarPlay = (PlayerSeekBar) ViewBindings.findChildViewById(rootView, id);
            if (seekBarPlay == null) {
                break missingId;
            }

            id = R.id.volume_indicator_view;
            View volumeIndicatorView = ViewBindings.findChildViewById(rootView, id);
            if (volumeIndicatorView == null) {
                break missingId;
            }

            // Reached only when all nineteen lookups returned non-null.
            return new ChatBottomToolbarRecordBinding(rootView, backgroundView, baseViewContainer, buttonDelete, buttonPlayback, buttonRecordFloat, buttonRecordLock, buttonSendAudio, centerView, centerViewCancel, chatBottomRecordView, imageViewButtonLock1, imageViewButtonLock2, mockView, playbackTimer, playbackView, previewViewContainer, recordTimer, seekBarPlay, volumeIndicatorView);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message. It
        // reads from rootView's resources, so the ID must belong to them.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}

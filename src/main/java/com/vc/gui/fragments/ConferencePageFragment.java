/*
 * Runs the conference video page inside the call screen. It lays a transparent overlay view over
 * each participant cell of the graphics layout, plays reaction animations on those overlays or on
 * a floating avatar, and shows an empty-state message that the call ViewModel drives. While the
 * fragment is started it is registered on the event bus: layout events rebuild all overlays, cell
 * events replace one overlay, page events are re-posted as dot count and selection events, and
 * hide/show and video mode events toggle overlay visibility or call the JNI zoom. The
 * conferencePeerVideoScreens list mirrors the overlays added to vgCamera, and window insets shift
 * both the container padding and each overlay's position. For a P2P audio call outside Android TV
 * a separate layout is used and vgCamera stays null, so most work is skipped.
 */
package com.vc.gui.fragments;

import androidx.lifecycle.ViewModelProvider;
import androidx.core.graphics.Insets;
import androidx.appcompat.content.res.AppCompatResources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prilavel.media.R;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.enums.CallVideoMode;
import com.vc.data.enums.LeruaStatus;
import com.vc.events.EventDeviceStatusChangedConference;
import com.vc.events.EventDotsCountChanged;
import com.vc.events.EventDotsSelectedChanged;
import com.vc.events.EventGfxLayout;
import com.vc.events.EventHideShowRender;
import com.vc.events.EventPageUpdate;
import com.vc.events.EventReactionArrivedOff;
import com.vc.events.EventUserCellChanged;
import com.vc.events.EventVideoModeChange;
import com.vc.gui.activities.call.CallAudioState;
import com.vc.gui.activities.call.CallViewModel;
import com.vc.gui.logic.WindowInsetsHandler;
import com.vc.gui.views.AvatarView;
import com.vc.hwlib.InfoHub;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.GfxLayout;
import com.vc.jnilib.data.GfxUserCell;
import com.vc.model.VCEngine;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.ConferencePeerVideoScreen;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.ViewUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppContextProvider;
import unnamed.ContactsManagerProvider;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import unnamed.JniManagerProvider;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConferencePageFragment extends Fragment implements WindowInsetsHandler {

    /**
     * Milliseconds for each reaction step: the fade-in, the delay before the status image appears,
     * the fade-out, and the delay before the image is cleared.
     */
    private static final int REACTION_TIME = 1000;
    public RelativeLayout vgCamera;
    /**
     * Bound to the main looper, so the delayed reaction steps and overlay removals run on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the overlay matched by the last reaction event and is reset at the start of each one.
     */
    ConferencePeerVideoScreen screen = null;
    /**
     * One entry per overlay that addRendererRect added to vgCamera. Entries are removed by
     * clearRenderRects or by a cell change.
     */
    private final ArrayList<ConferencePeerVideoScreen> conferencePeerVideoScreens = new ArrayList<>();
    private View emptyInVoice = null;
    private CallViewModel viewModel;
    /**
     * setX/setY place a child at an absolute position in its parent and ignore padding, so the
     * latest top and left insets are added to each new overlay by hand.
     */
    private int cameraInsetLeft = 0;
    private int cameraInsetTop = 0;
    private TextView emptyTextView;
    private View emptyImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained, so fields such as the overlay list survive while the view is
        // recreated.
        setRetainInstance(true);
    }

    protected IContactsManager getContactsManager() {
        return ContactsManagerProvider.get();
    }

    private JniMethodConvention getJniManager() {
        return JniManagerProvider.get();
    }

    /**
     * Last step of the reaction sequence: it replaces the reaction image with a fully transparent
     * drawable.
     */
    public static void resetReactionImage(ConferencePeerVideoScreen screen) {
        ImageView reactionImage = screen.getView().findViewById(R.id.reaction_image);
        reactionImage.setImageDrawable(AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.background_full_transparent));
    }

    /**
     * Maps the ViewModel's VPS state code to a message. For example 3 gives no_one_on_podium, and
     * 1 or any unlisted code gives no_participants.
     */
    private int getEmptyStringId(int condition) {
        switch (condition) {
            case 1:
                return R.string.no_participants;
            case 3:
                return R.string.no_one_on_podium;
            case 4:
                return R.string.no_others_on_podium;
            case 2:
                return R.string.no_sharing_video;
        }
        return R.string.no_participants;
    }

    /**
     * Removing a view that is not a child leaves the layout unchanged, so this can run whenever
     * the state turns zero.
     */
    private void hideEmptyInVoice() {
        if (vgCamera != null) {
            vgCamera.removeView(emptyInVoice);
        }
    }

    /**
     * Runs only for the conference layout. It caches the message text and image views that
     * showEmptyInVoice updates.
     */
    private void initEmptyInVoice(RelativeLayout.LayoutParams layoutParams) {
        emptyInVoice = getLayoutInflater().inflate(R.layout.empty_invoice_list_view, null);
        emptyInVoice.setLayoutParams(layoutParams);
        emptyTextView = emptyInVoice.findViewById(R.id.empty_text);
        emptyImage = emptyInVoice.findViewById(R.id.image);
    }

    private boolean isP2PAudioCall() {
        return viewModel.getUiState().getValue() == CallAudioState.AUDIO;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so the fragment shares the call state with the activity and
        // other fragments.
        viewModel = (CallViewModel) new ViewModelProvider(requireActivity()).get(CallViewModel.class);
        // A new view has not received insets yet, so offsets left from the previous view are
        // dropped.
        cameraInsetLeft = 0;
        cameraInsetTop = 0;

        // The audio layout has no render area, so vgCamera is null and emptyInVoice is not
        // created.
        if (isP2PAudioCall() && !InfoHub.isAndroidTV()) {
            View view = inflater.inflate(R.layout.audio_call_layout, null);
            vgCamera = null;
            return view;
        } else {
            View view = inflater.inflate(R.layout.conference_page_layout, null);
            setRetainInstance(true);
            vgCamera = (RelativeLayout) view.findViewById(R.id.screen);
            // The insets are passed on unconsumed after the padding is applied, so child views
            // still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(view,
                    (v, insets) -> { onWindowInsetsApplied(insets); return insets; });
            RelativeLayout.LayoutParams layoutParams
                    = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // -1 is RelativeLayout.TRUE, which centres the empty-state view in the render area.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            initEmptyInVoice(layoutParams);
            return view;
        }
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEventMainThread(final EventReactionArrivedOff event) {
        // The first overlay whose peer id contains the event's id as a substring receives the
        // reaction.
        screen = null;
        for (ConferencePeerVideoScreen cs : conferencePeerVideoScreens) {

            if (cs.getPeerId().contains(event.peerId)) {
                screen = cs;
                break;
            }
        }

        if (screen != null) {
            if (event.status != LeruaStatus.LS_NONE) {
                TransitionDrawable transition;
                // Timeline with REACTION_TIME 1000: view c fades from transparent to half
                // transparent over 0 to 1 s. At 1 s it fades back and the status image appears,
                // and at 2 s the image is cleared.
                Drawable[] layers = new Drawable[2];
                layers[0] = AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.background_full_transparent);
                layers[1] = AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.background_half_transparent);
                transition = new TransitionDrawable(layers);
                screen.getView().findViewById(R.id.c).setBackground(transition);
                transition.startTransition(REACTION_TIME);
                final TransitionDrawable finalTransition = transition;
                final ConferencePeerVideoScreen finalCurrentScreen = screen;
                handler.postDelayed(() -> {
                    finalTransition.reverseTransition(REACTION_TIME);
                    ImageView im = finalCurrentScreen.getView().findViewById(R.id.reaction_image);
                    im.setImageDrawable(VCEngine.appInfo().getGuiHelper().getLeruaStatusDrawable(event.status));
                    handler.postDelayed(() -> resetReactionImage(finalCurrentScreen), REACTION_TIME);
                }, REACTION_TIME);
            }
        } else if (event.status != LeruaStatus.LS_NONE && vgCamera != null) {
            // A peer without an overlay gets an avatar with the reaction pinned to the bottom end
            // corner, sized to one list item height.
            View child = getLayoutInflater().inflate(R.layout.conference_reation_avatarview, null);
            int size = (int) (AppContextProvider.getResources().getDimension(R.dimen.list_item_height));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
            child.setLayoutParams(layoutParams);
            AvatarView photo = child.findViewById(R.id.avatar);
            photo.setRoundedBitmapById(event.peerId);
            ImageView im = child.findViewById(R.id.reaction);
            // The container is captured, so the later removal targets the same layout even if
            // vgCamera is replaced by a new view.
            final RelativeLayout camera = vgCamera;
            im.setImageDrawable(VCEngine.appInfo().getGuiHelper().getLeruaStatusDrawable(event.status));
            vgCamera.addView(child);
            ViewTreeObserver viewTreeObserver = child.getViewTreeObserver();
            // Waits for the first layout so the animation runs on a measured view. The listener
            // removes itself so it fires once, and the avatar is removed 11000 ms later.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver observer = child.getViewTreeObserver();
                    observer.removeOnGlobalLayoutListener(this);
                    ViewUtils.reactionAnim(child);
                    handler.postDelayed(() -> camera.removeView(child), 1000 + 10000);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Overlays are hidden on pause. onResume shows only the container, and
        // setRendererVisibilityVisible brings the overlays back when EventHideShowRender arrives
        // with hide false.
        setRendererVisibilityGone();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (vgCamera != null) {
            vgCamera.setVisibility(View.VISIBLE);
        }
        GfxLayout.RequestVADPageState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects a second registration of the same subscriber, so registration and
        // unregistration are guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same activity-scoped ViewModel instance that onCreateView already fetched.
        viewModel = (CallViewModel) new ViewModelProvider(requireActivity()).get(CallViewModel.class);
        // Observers are bound to the view's lifecycle, so each recreated view gets fresh ones and
        // old ones are dropped.
        observeViewModel();
        // Asks for insets at once so the padding and offsets are set before the first overlays are
        // placed.
        view.requestApplyInsets();
    }

    private void observeViewModel() {
        viewModel.getVpsState().observe(getViewLifecycleOwner(), vpsState -> {
            // A non-zero state shows a message, and the waiting-room message takes priority over
            // the state-based one. Zero removes the message.
            if (vpsState != 0) {
                int localizedString =
                        SessionInfo.myWaitingRoomStatus() ? R.string.you_are_now_in_waiting_room : getEmptyStringId(vpsState);
                showEmptyInVoice(localizedString);
            } else {
                hideEmptyInVoice();
            }
        });
    }

    @Override
    public void onWindowInsetsApplied(WindowInsetsCompat insets) {
        // The audio layout has no render area to pad.
        if (vgCamera == null) {
            return;
        }
        // 519 is the mask of inset types to apply
        Insets insetsValues = insets.getInsets(519);
        // Only overlays added later use these offsets. Overlays already placed keep their position
        // until the layout is rebuilt.
        cameraInsetLeft = insetsValues.left;
        cameraInsetTop = insetsValues.top;
        vgCamera.setPadding(cameraInsetLeft, cameraInsetTop,
                insetsValues.right,
                insetsValues.bottom);
    }

    private void showEmptyInVoice(int vpsStateString) {
        if (!SessionInfo.isP2P() && vgCamera != null) {
            // Removing first keeps the view attached once, because adding a view that already has
            // a parent throws.
            vgCamera.removeView(emptyInVoice);
            vgCamera.addView(emptyInVoice);

            if (SessionInfo.myWaitingRoomStatus()) {
                // In the waiting room only the text is shown, without the image.
                emptyImage.setVisibility(View.GONE);
            } else {
                emptyImage.setVisibility(View.VISIBLE);
            }

            emptyTextView.setText(vpsStateString);
        }
    }

    void setRendererVisibilityGone() {
        for (int i = 0; i < conferencePeerVideoScreens.size(); i++) {
            conferencePeerVideoScreens.get(i).getView().setVisibility(View.GONE);
        }
    }

    void setRendererVisibilityVisible() {
        for (int i = 0; i < conferencePeerVideoScreens.size(); i++) {
            conferencePeerVideoScreens.get(i).getView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds nothing when the contacts manager has no instance info for the peer or when there is no
     * render area. Example: top -20 with top inset 24 gives y 24 on a phone, because top is
     * clamped to 0, but y 4 in TV mode.
     */
    public void addRendererRect(final Rect rect, final String peerId) {
        final InstanceInfo info = getContactsManager().GetInstanceInfo(peerId);
        if (info != null && vgCamera != null) {
            final RelativeLayout.LayoutParams wparams
                    = new RelativeLayout.LayoutParams(
                    rect.width(),
                    rect.height());
            final View child = getLayoutInflater().inflate(R.layout.view_transparent_video_window, null);

            child.setLayoutParams(wparams);
            float left = rect.left;
            float top = Math.max(rect.top, 0);

            if (ConfigurationHelper.isAndroidTvMode()) {
                top = rect.top;
            }

            child.setX(left + cameraInsetLeft);
            child.setY(top + cameraInsetTop);
            final ImageView imageView = child.findViewById(R.id.reaction_image);
            ConferencePeerVideoScreen conferencePeerVideoScreen = new ConferencePeerVideoScreen(info, child, wparams.width);

            conferencePeerVideoScreens.add(conferencePeerVideoScreen);
            vgCamera.addView(child);
            ViewTreeObserver viewTreeObserver = child.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver observer = child.getViewTreeObserver();
                    observer.removeOnGlobalLayoutListener(this);
                    // After the first layout the reaction image is resized to half the cell and
                    // centred. For example a 400 by 300 cell gets a 200 by 150 image.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    lp.width = rect.width() / 2;
                    lp.height = rect.height() / 2;
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    imageView.setLayoutParams(lp);
                }
            });
        }
    }

    public void zoomPeerVideoScreen(final boolean value) {
        if (value) {
            getJniManager().ZoomUser();
        } else {
            getJniManager().UnzoomUser();
        }
    }

    /**
     * The list may still hold screens from an earlier view of the retained instance, so
     * vgCamera can be null here.
     */
    void clearRenderRects() {
        // The list is emptied even when vgCamera is null, so stale entries from an earlier view do
        // not survive.
        for (ConferencePeerVideoScreen cp : conferencePeerVideoScreens) {
            if (vgCamera != null) {
                vgCamera.removeView(cp.getView());
            }
        }
        conferencePeerVideoScreens.clear();
    }

    void createRects(GfxLayout layoutPtr) {
        // Clearing first keeps the list equal to the new layout's cells. A null layout leaves no
        // overlays at all.
        clearRenderRects();
        if (layoutPtr != null) {
            GfxUserCell[] cc = layoutPtr.GetCells();

            for (GfxUserCell c : cc) {
                addRendererRect(c.UIZone, c.Id);
            }
        }
    }

    public ArrayList<ConferencePeerVideoScreen> getConferencePeerVideoScreens() {
        // Callers get the live list, so their changes affect what clearRenderRects and the event
        // handlers see.
        return conferencePeerVideoScreens;
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEventMainThread(final EventDeviceStatusChangedConference event) {
        // Removing the sticky event stops it from being delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventUserCellChanged event) {
        // Remove the existing screen of the changed cell, then add it again
        for (ConferencePeerVideoScreen cp : conferencePeerVideoScreens) {
            // The match here is exact, unlike the substring match for reactions. The break ends
            // the loop right after removal, so the iteration goes no further. A new overlay is
            // added even if none matched.
            if (cp.getPeerId().equals(event.Cell.Id)) {
                conferencePeerVideoScreens.remove(cp);
                vgCamera.removeView(cp.getView());
                break;
            }
        }
        addRendererRect(event.Cell.UIZone, event.Cell.Id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventPageUpdate ev) {
        // On the row page, negative counts and positions are raised to 0. On the VAD page the
        // selection is counted from the VAD page, for example currentPage 5 and vadPage 2 select
        // dot 3.
        if (ev.vadPage <= 0) { // row page is active
            EventBus.getDefault().post(new EventDotsCountChanged(Math.max(ev.pageCount, 0), ev.contentPageCount));
            EventBus.getDefault().post(new EventDotsSelectedChanged(Math.max(ev.currentPage, 0)));
        } else { // vad page is active
            EventBus.getDefault().post(new EventDotsCountChanged(ev.pageCount, ev.contentPageCount));
            EventBus.getDefault().post(new EventDotsSelectedChanged(ev.currentPage - ev.vadPage));
        }
    }

    @Subscribe
    public void onEventMainThread(final EventHideShowRender ev) {
        if (ev.hide) {
            setRendererVisibilityGone();
        } else {
            setRendererVisibilityVisible();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventGfxLayout ev) {
        // Each layout event rebuilds every overlay, not only the cells that changed.
        createRects(ev.GetLayout());
    }

    @Subscribe
    public void onEventMainThread(final EventVideoModeChange event) {
        // Any mode other than VIDEO_ZOOM unzooms through the JNI manager.
        zoomPeerVideoScreen(event.toMode == CallVideoMode.VIDEO_ZOOM);
    }
}

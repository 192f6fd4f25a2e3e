/*
 * Drives the TV participant menu: it picks which menu variant a participant gets, and it renders
 * and toggles the podium buttons on the bound fragment. The fragment's public isOnPodium field is
 * the shared podium state. configurePodiumRequestButton flips that field, calls the conference
 * library and broadcasts the new value on the default EventBus as OnPodiumStateSynchronize.
 * setView must be called before the button methods, which read mView without a null check; unbind
 * clears it.
 */
package com.prilavel.tv.presenters.impl.menu_presenters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.prilavel.app.App;
import com.prilavel.media.R;
import com.prilavel.tv.gui.fragments.detail_fragments.TvConferenceInterlocutorsMenuFragment;
import com.vc.data.conference.ParticipantItem;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.GroupConferenceSubType;
import com.vc.utils.LibUtils;

import org.greenrobot.eventbus.EventBus;

public class TvConferenceInterlocutorsMenuPresenter {

    private TvConferenceInterlocutorsMenuFragment mView;
    /**
     * Read once when the presenter is constructed, so this instance keeps the sub-type it saw at
     * that moment.
     */
    private final boolean isRoleConference = LibUtils.getInstance().getConferenceSubType()
            == GroupConferenceSubType.GCST_ROLE;


    /**
     * Метод для конфигурации кнопки для добавления/удаления пользователя на подиум
     */
    public void configurePodiumInvitationButton(Context context, TextView text) {
        // Only reads the podium flag; unlike the request button, this never changes podium state.
        if (mView.isOnPodium) {
            Drawable buttonLogo = App.getAppContext().getDrawable(R.drawable.ic_tv_go_off_podium);
            text.setText(context.getResources().getString(R.string.remove_from_the_podium));
            text.setCompoundDrawablesWithIntrinsicBounds(buttonLogo, null, null, null);
        } else {
            Drawable buttonLogo = App.getAppContext().getDrawable(R.drawable.ic_invite_to_the_podium);
            text.setText(context.getResources().getString(R.string.invite_to_the_podium));
            text.setCompoundDrawablesWithIntrinsicBounds(buttonLogo, null, null, null);
        }
    }


    /**
     * Метод для конфигурации кнопки для запроса/покидания подиума
     */
    public void configurePodiumRequestButton(Context context, TextView text, boolean ifNeedWitchButtonState) {
        // With the flag set, the library call comes first, then the fragment flag, then the event,
        // so other screens receive the state this screen now shows. With the flag clear, only the
        // label and icon are refreshed.
        if (ifNeedWitchButtonState) {
            if (mView.isOnPodium) {
                LibUtils.getInstance().leavePodium();
                mView.isOnPodium = false;
                synchronizePodiumStateBetweenScreens(mView.isOnPodium);
            } else {
                LibUtils.getInstance().goOnPodium();
                mView.isOnPodium = true;
                synchronizePodiumStateBetweenScreens(mView.isOnPodium);
            }
        }

        if (mView.isOnPodium) {
            Drawable buttonLogo = App.getAppContext().getDrawable(R.drawable.ic_tv_go_off_podium);
            text.setText(context.getResources().getString(R.string.leave_the_podium));
            text.setCompoundDrawablesWithIntrinsicBounds(buttonLogo, null, null, null);
        } else {
            Drawable buttonLogo = App.getAppContext().getDrawable(R.drawable.ic_tv_on_podium);
            text.setText(context.getResources().getString(R.string.go_to_the_podium));
            text.setCompoundDrawablesWithIntrinsicBounds(buttonLogo, null, null, null);
        }
    }

    /**
     * Метод для расчета типа меню (права, подиум, роль конференции)
     */
    public int getMenuType(String participantId) {
        // Returns one of the codes 10 to 16. For the user's own entry it returns 13 for an owner
        // in a role conference with a bound view, refreshing the request button on the way without
        // toggling it, and 10 otherwise.
        if (participantId.equals(MyProfile.getMyRealId())) {
            if (isRoleConference && MyProfile.GetInfo().IsOwner() && mView != null) {
                configurePodiumRequestButton(mView.requireActivity(), mView.mPodiumRequestTextView, false);
                return 13;
            }
            return 10;
        }

        boolean iAmLeader = MyProfile.GetInfo().IsLeader();
        ParticipantItem participantItem = ParticipantsStorage.INSTANCE.getParticipantById(participantId);

        // A participant not in storage, or not in the conference, gets 16. Otherwise, for example,
        // a leader viewing a peer in a role conference gets 15, and a non-leader in any other
        // sub-type gets 12.
        if (participantItem != null && ParticipantsStorage.INSTANCE.isPeerInConference(participantItem)) {
            if (isRoleConference) {
                if (iAmLeader) {
                    return 15;
                } else {
                    return 14;
                }
            } else if (iAmLeader) {
                return 11;
            } else {
                return 12;
            }
        }

        return 16;
    }

    public static class OnPodiumStateSynchronize {
        public boolean isOnPodium;

        public OnPodiumStateSynchronize(boolean isOnPodium) {
            this.isOnPodium = isOnPodium;
        }
    }

    /**
     * Posted on the default bus, so any subscriber registered for OnPodiumStateSynchronize
     * receives the flag.
     */
    public void synchronizePodiumStateBetweenScreens(boolean isOnPodium) {
        EventBus.getDefault().post(
                new OnPodiumStateSynchronize(isOnPodium)
        );
    }

    public void setView(TvConferenceInterlocutorsMenuFragment view) {
        mView = view;
    }

    public void unbind() {
        mView = null;
    }
}

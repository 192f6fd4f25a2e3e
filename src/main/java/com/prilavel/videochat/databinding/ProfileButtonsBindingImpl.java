/*
 * Binds a ProfileButtons model to the profile action buttons. It enables or disables the audio,
 * video and chat buttons, tints them through ProfileBindingAdapterKt, and shows or hides the call
 * and invite-to-conference groups. setButtons, or setVariable with id 4, stores the model, sets
 * dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2. executeBindings later
 * takes and clears mDirtyFlags under the object lock. When either bit was set, it reads the model
 * once and pushes the derived values to the views.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class ProfileButtonsBindingImpl extends ProfileButtonsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the two invite buttons' view ids to slots 6 and 7 of the eight binding slots that
     * mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.btn_invite_to_conf, 6);
        sViewsWithIds.put(R.id.btn_inv_to_conf_open_chat, 7);
    }
    private final ConstraintLayout mboundView0;

    public ProfileButtonsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ProfileButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (androidx.constraintlayout.widget.Group) bindings[1]
            , (androidx.constraintlayout.widget.Group) bindings[2]
            );
        // Tags are cleared on the views reached by slot; the two buttons found by id in slots 6
        // and 7 are not touched.
        this.btnAudioCall.setTag(null);
        this.btnChat.setTag(null);
        this.btnVideoCall.setTag(null);
        this.callButtonsGroup.setTag(null);
        this.inviteToConfGroup.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, then invalidateAll queues the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is dropped; 0x2 alone already
                // passes the 0x3 checks in executeBindings, so nothing is skipped.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or invalidateAll until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 4 is the buttons variable, the same id that setButtons reports to
        // notifyPropertyChanged. Any other id returns false and the value is ignored. A value of
        // another class makes the cast throw ClassCastException.
        if (4 == variableId) {
            setButtons((com.prilavel.gui.profile.model.items.ProfileButtons) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setButtons(com.prilavel.gui.profile.model.items.ProfileButtons Buttons) {
        // Null is accepted; executeBindings then treats every model flag as false.
        this.mButtons = Buttons;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step, so a setter running during this pass
        // leaves its bit for the next pass instead of having it wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean canInviteToConferenceButtons = false;
        com.prilavel.gui.profile.model.items.ProfileButtons buttons = mButtons;
        boolean pseudo = false;
        boolean buttonsIDLE = false;
        boolean chatBtnEnabled = false;
        int inviteToConfGroupVisibility = 0;
        boolean callBtnsEnabled = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model all three flags stay false, so the invite group is GONE, chat
                // is enabled and both call buttons are disabled.
                if (buttons != null) {
                    // read buttons.canInviteToConference()
                    canInviteToConferenceButtons = buttons.canInviteToConference();
                    // read buttons.isPseudo()
                    pseudo = buttons.isPseudo();
                    // read buttons.isIDLE()
                    buttonsIDLE = buttons.isIDLE();
                }
            // Bits 0x4 and above only record which branch was taken in this local copy; the view
            // updates below test only 0x3.
            if((dirtyFlags & 0x3L) != 0) {
                if(canInviteToConferenceButtons) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(pseudo) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(buttonsIDLE) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read buttons.canInviteToConference() ? View.VISIBLE : View.GONE
                inviteToConfGroupVisibility = ((canInviteToConferenceButtons) ? (View.VISIBLE) : (View.GONE));
                // read !buttons.isPseudo()
                chatBtnEnabled = !pseudo;


        }

        // Call buttons are enabled when the model is idle, otherwise only when it is pseudo.
        // Example: isIDLE false and isPseudo true gives enabled, both false gives disabled, and
        // isIDLE true gives enabled either way.
        if ((dirtyFlags & 0x3L) != 0) {

                // read buttons.isIDLE() ? true : buttons.isPseudo()
                callBtnsEnabled = ((buttonsIDLE) ? (true) : (pseudo));
            if((dirtyFlags & 0x3L) != 0) {
                if(callBtnsEnabled) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Tints and call-group visibility are left to ProfileBindingAdapterKt with the whole
            // model, which may be null. Enabled states and invite-group visibility come from the
            // values computed above.
            com.prilavel.gui.profile.view.binding.ProfileBindingAdapterKt.bindBackgroundCallBtnTint(this.btnAudioCall, buttons);
            this.btnAudioCall.setEnabled(callBtnsEnabled);
            com.prilavel.gui.profile.view.binding.ProfileBindingAdapterKt.bindBackgroundChatBtnTint(this.btnChat, buttons);
            this.btnChat.setEnabled(chatBtnEnabled);
            com.prilavel.gui.profile.view.binding.ProfileBindingAdapterKt.bindBackgroundCallBtnTint(this.btnVideoCall, buttons);
            this.btnVideoCall.setEnabled(callBtnsEnabled);
            com.prilavel.gui.profile.view.binding.ProfileBindingAdapterKt.bindCallButtonsGroupVisibility(this.callButtonsGroup, buttons);
            this.inviteToConfGroup.setVisibility(inviteToConfGroupVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

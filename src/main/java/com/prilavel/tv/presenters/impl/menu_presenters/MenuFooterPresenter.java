/*
 * Shows the signed-in user's footer in a Leanback row header: avatar, display name, peer id and
 * presence icon. Binding stores the child views in fields. updateAvatar, updateStatusView,
 * setSelected and onSelectLevelChanged then use those fields, so they only affect the most
 * recently bound footer and do nothing useful before a bind. A click or one of the listed keys
 * builds an ABPeerItem from MyProfile's contact and opens the profile screen through TvUtils.
 */
package com.prilavel.tv.presenters.impl.menu_presenters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

import com.prilavel.app.App;
import com.prilavel.tv.utils.TvUtils;
import com.prilavel.videochat.R;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.FullStatus;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.jnilib.FSM;
import com.vc.model.VCEngine;

public class MenuFooterPresenter extends RowHeaderPresenter implements View.OnClickListener, View.OnKeyListener {

    /**
     * These fields are set in onBindViewHolder. They stay null until the first bind and are
     * overwritten by each later bind.
     */
    private View rootView;
    private ImageView mAvatar;
    private TextView mUserName, mUserId;
    private ImageView statusView;
    private final Context context;

    public MenuFooterPresenter(Context context) {
        this.context = context;
    }

    /**
     * Builds the peer item from the current MyProfile contact on each call, so the profile shown
     * reflects the latest data.
     */
    private void startTransaction(){
        ABPeerItem userItem = ABPeerItem.CREATOR.createAbPeerItem(MyProfile.GetContact());
        TvUtils.showUserProfile(context, userItem);
    }

    /**
     * Returns a copy of the bitmap with a transparent circle cut out near its bottom-right corner.
     * The circle is drawn opaque first, and SRC_OUT then paints the bitmap only where the canvas
     * is still transparent.
     */
    public Bitmap getCroppedBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        // For a 60 px wide bitmap, rx = 62 / 6 = 10, so the circle is centred at x = 52 with
        // radius 10. It spans x 42 to 62 and is clipped at the 60 px edge.
        int rx = (bitmap.getWidth() + 2)  / 6;
        canvas.drawCircle((bitmap.getWidth() + 2) - rx, (bitmap.getHeight() + 2) - rx, rx, paint);
        // SRC_OUT keeps source pixels scaled by (1 − destination alpha), so the pixels under the
        // circle drawn above end up transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View cardView = inflater.inflate(R.layout.tv_menu_footer, null);
        return new RowHeaderPresenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Holding the view in a field is what lets setSelected and the update methods reach it
        // outside of binding.
        rootView = viewHolder.view;
        rootView.setFocusable(true);
        mAvatar = rootView.findViewById(R.id.user_avatar);
        mUserName = rootView.findViewById(R.id.userName);
        statusView = rootView.findViewById(R.id.status_view);
        mUserId = rootView.findViewById(R.id.user_id);
        String myPeerId = MyProfile.GetInfo().GetId();
        ContactInfo contactInfo = VCEngine.getManagers().getData().getContactsManager().GetContact(myPeerId);
        // Without a contact for the id, the avatar keeps whatever image the layout or an earlier
        // bind left in it.
        if (contactInfo != null) {
            Bitmap avatarBitmap = contactInfo.GetRoundedBitmap();
            mAvatar.setImageBitmap(getCroppedBitmap(avatarBitmap));
        }
        mUserId.setText(myPeerId);
        // The id text is set before this check. With a null id, the status, name and click/key
        // listeners are not set up, so the footer cannot open the profile.
        if (MyProfile.GetInfo().GetId() == null) return;
        updateStatusView();
        String realName = MyProfile.GetInfo().GetDisplayName();
        mUserName.setText(realName);
        rootView.setOnClickListener(this);
        rootView.setOnKeyListener(this);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }
    @Override
    public void onClick(View view) {
        startTransaction();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events for right, A, center and enter open the profile. Center and enter
        // are consumed so the view does not also click; other keys still reach other handlers.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                || event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A
                || event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            startTransaction();
        }
        return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }

    /**
     * A select level above 0 means the header is at least partly selected, so the name turns
     * accent orange. At level 0 it goes back to the main text colour.
     */
    @Override
    protected void onSelectLevelChanged(RowHeaderPresenter.ViewHolder holder) {
        if (holder.getSelectLevel() > 0) {
            mUserName.setTextColor(context.getColor(R.color.tv_accent_orange_color));
        } else {
            mUserName.setTextColor(context.getColor(R.color.tv_main_text_color));
        }
    }

    /**
     * Needs a prior bind; before that rootView is null.
     */
    public void setSelected(){
        rootView.requestFocus();
    }

    /**
     * Sets the rounded bitmap as is, without the cut-out circle that onBindViewHolder applies.
     */
    public void updateAvatar() {
        if (mAvatar == null)
            return;
        ContactInfo contactInfo = MyProfile.GetContact();
        mAvatar.setImageBitmap(contactInfo.GetRoundedBitmap());
    }

    public void updateStatusView() {
        if (statusView == null)
            return;
        // Any real FSM state other than normal shows the LOGOFF icon, whatever status the profile
        // reports.
        if(FSM.GetRealState() != FSM.State.normal){
            int statusImgId = App.getGuiHelper().getContactResources().
                    getStatusResId(FullStatus.CombinedStatus.LOGOFF);
            statusView.setImageResource(statusImgId);
            return;
        }
        ContactInfo contactInfo = MyProfile.GetContact();
        FullStatus.CombinedStatus status = contactInfo.GetFullStatus().GetCombinedStatus();
        int presenceId = App.getGuiHelper().getContactResources().
                getStatusResId(status);
        statusView.setImageResource(presenceId);
    }
}

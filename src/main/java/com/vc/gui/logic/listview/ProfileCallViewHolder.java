/*
 * Fills one call-history row from a CallInfo. setCallInfo and setUI do the same work: they apply
 * the theme colours, choose an icon and label from the call kind and direction, write the
 * formatted duration, and write the call's date. The colour getters used here come from the
 * ThemeChangeListener side of the class. Views are looked up once in the constructor and reused on
 * every bind.
 */
package com.vc.gui.logic.listview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.intent.CallInfo;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.VCEngine;

import java.text.SimpleDateFormat;

public class ProfileCallViewHolder extends RecyclerView.ViewHolder implements ThemeChangeListener {
    ImageView mIcon;
    TextView mType;
    TextView mDate;
    TextView mDuration;
    View mView;

    public ProfileCallViewHolder(View itemView) {
        super(itemView);
        this.mIcon = itemView.findViewById(R.id.call_icon_tv);
        this.mType = itemView.findViewById(R.id.call_type_tv);
        this.mDuration = itemView.findViewById(R.id.call_duration_tv);
        this.mDate = itemView.findViewById(R.id.call_date_tv);
        this.mView = itemView;
    }

    /**
     * P2P is checked before multi-party. Direction 1 on a P2P call shows the reject-cause label
     * when the recipient missed it. Direction 2 on a P2P call is the only case that uses the
     * second accent colour. A direction outside 0–2, or a call that is neither kind, changes none
     * of the three views.
     */
    private void setupIcon(CallInfo call){
        if(call.isP2P()){
            switch (call.getDirection()){
                case 0:
                    mIcon.setImageResource(R.drawable.ic_incoming_call);
                    mType.setText(R.string.msg_incoming_call);
                    mType.setTextColor(getPrimaryColor());
                    break;
                case 1:
                    if(call.isMissedOnRecipientSide()){
                        mIcon.setImageResource(R.drawable.ic_outgoing_call);
                        mType.setText(R.string.msg_call_reject_cause_1);
                        mType.setTextColor(getPrimaryColor());
                    } else {
                        mIcon.setImageResource(R.drawable.ic_outgoing_call);
                        mType.setText(R.string.msg_outgoing_call);
                        mType.setTextColor(getPrimaryColor());
                    }
                    break;
                case 2:
                    mIcon.setImageResource(R.drawable.ic_missed_call);
                    mType.setText(R.string.msg_missed_call);
                    mType.setTextColor(getSecondAccentColor());
                    break;
                default:
                    break;
            }
        }else if (call.isMulti()){
            switch (call.getDirection()){
                case 0:
                    mIcon.setImageResource(R.drawable.ic_incoming_invitation);
                    mType.setText(R.string.msg_conference_invitation);
                    mType.setTextColor(getPrimaryColor());
                    break;
                case 1:
                    mIcon.setImageResource(R.drawable.ic_outgoing_invitation);
                    mType.setText(R.string.msg_conference_invitation);
                    mType.setTextColor(getPrimaryColor());
                    break;
                case 2:
                    mIcon.setImageResource(R.drawable.ic_missed_invitation);
                    mType.setText(R.string.msg_missed_conference);
                    mType.setTextColor(getPrimaryColor());
                default:
                    break;
            }
        }
    }

    /**
     * Splits whole seconds into hours, minutes and seconds. For example, 3725 gives hour 1, min 2
     * and sec 5, shown as "01:02:05", while 70 gives "01:10". Hour is negative only for a negative
     * duration, and in that case the text is set empty.
     */
    private void setupduration(CallInfo call){
            int sec = (int)call.getDuration();
            int hour = sec/3600;
            int min = (sec%3600)/60;
            sec = sec%60;
            StringBuilder sb = new StringBuilder();
            if (hour == 0) { // 00:10
                sb.append(String.format("%02d:%02d", min, sec));
            } else if (hour > 0) { // 01:00:00
                sb.append(String.format("%02d:%02d:%02d", hour, min, sec));
            }
            mDuration.setText(sb);
    }



    /**
     * The timestamp is read as seconds and multiplied by 1000L to get epoch milliseconds. The long
     * literal keeps the product from overflowing int. The pattern shows day.month, a bullet, and
     * 24-hour time, using the first locale in the app's configuration.
     */
    private void setupCallDate(CallInfo info){
        final Context ctx = VCEngine.appInfo().getAppCtx();
        SimpleDateFormat sdf =
                new SimpleDateFormat("dd.MM \u2022 HH:mm",
                        ctx.getResources().getConfiguration().getLocales().get(0));
        mDate.setText(sdf.format(info.getTimestamp() * 1000L));
    }

    /**
     * Kept as a second entry point; it only forwards to setUI.
     */
    public void setCallInfo(CallInfo info){
        setUI(info);
    }

    public void setUI(CallInfo info){
       setTheme();
       setupIcon(info);
       setupduration(info);
       setupCallDate(info);
    }

    /**
     * Sets only the background and the date and duration colours; the type label's colour is
     * chosen per call in setupIcon.
     */
    @Override
    public void setTheme() {
        mView.setBackgroundColor(getColorAttr(R.attr.background_1));
        mDate.setTextColor(getSecondaryTextColor());
        mDuration.setTextColor(getSecondaryTextColor());
    }
}

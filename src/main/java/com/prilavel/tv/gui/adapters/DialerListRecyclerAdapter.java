/*
 * Shows dialer contacts in a RecyclerView, each row with a rounded avatar, a name and a phone
 * number. onCreateViewHolder inflates a row and ViewHolder caches its child views.
 * onBindViewHolder fills those views and attaches click and focus listeners to the row container.
 * A click passes the clicked contact to the listener set through setOnItemClickListener. Gaining
 * focus records that contact as focusedContact and reveals the row's call label.
 */
package com.prilavel.tv.gui.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ContactsManagerProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.tv.gui.model.DialerContact;
import com.prilavel.videochat.R;
import com.vc.data.contacts.ContactInfo;

import java.util.List;

public class DialerListRecyclerAdapter extends RecyclerView.Adapter<DialerListRecyclerAdapter.ViewHolder> {
    private List<DialerContact> contactList;
    private onItemClickListener mListener;
    /**
     * Last contact whose row gained focus. It is null until a row gains focus, and it is not
     * cleared when focus leaves.
     */
    private DialerContact focusedContact;
    private static final int AVATAR_HEIGHT = 192;

    public DialerListRecyclerAdapter(List<DialerContact> contactList) {
        this.contactList = contactList;
    }

    public DialerContact getFocusedContact() {
        return focusedContact;
    }

    public interface onItemClickListener{
        void call(DialerContact contact);
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    public void setOnItemClickListener(onItemClickListener listener){
        mListener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateContacts(List<DialerContact> list){
        contactList = list;
        notifyDataSetChanged();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        FrameLayout mContainer;
        ImageView mAvatar;
        TextView mName;
        TextView mNumber;
        TextView mCallButton;

        public ViewHolder(final View itemView){

            super(itemView);
            mContainer = itemView.findViewById(R.id.container);
            mAvatar = itemView.findViewById(R.id.avatarView);
            mName = itemView.findViewById(R.id.dialer_rv_name_field);
            mNumber = itemView.findViewById(R.id.dialer_rv_number);
            mCallButton = itemView.findViewById(R.id.dialerListCallView);
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DialerContact currentItem = contactList.get(position);

        // The avatar comes from the ContactInfo looked up by the dialer contact's id.
        ContactInfo contact = ContactsManagerProvider.get().GetContact(currentItem.getId());

        holder.mAvatar.setImageBitmap(contact.GetRoundedBitmap());
        holder.mName.setText(currentItem.getName());
        holder.mNumber.setText(currentItem.getPhoneNumber());
        holder.mContainer.setOnClickListener(v -> {
            // The position is read at click time, so a recycled or moved row reports the contact
            // it currently shows. A listener must already be set, since mListener is called
            // directly.
            int clickedPosition = holder.getAbsoluteAdapterPosition();
            mListener.call(contactList.get(clickedPosition));
        });
        holder.mContainer.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                focusedContact = contactList.get(position);
                // The call label is visible only while this row holds focus.
                holder.mCallButton.setVisibility(View.VISIBLE);

            } else {
                holder.mCallButton.setVisibility(View.INVISIBLE);
            }

        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        View view = inflater.inflate(R.layout.tv_dialer_recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

}

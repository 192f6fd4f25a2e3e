/*
 * Shows a list of call records, each bound through ProfileCallViewHolder.setCallInfo. The list
 * passed to the constructor is kept and refilled in place by setCalls, so the caller's list
 * changes too. Each setCalls also stores the new size in position and raises count by ten, and
 * callers read both through the getters.
 */
package com.vc.gui.logic.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.intent.CallInfo;
import com.vc.gui.logic.listview.ProfileCallViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserHistoryRecyclerAdapter extends RecyclerView.Adapter<ProfileCallViewHolder> {
    private final Context mContext;
    /**
     * Starts at 10 and grows by 10 on each setCalls, whatever the number of calls given: after two
     * calls it is 30.
     */
    private int count = 10;
    private int position;
    ArrayList<CallInfo> calls;

    public UserHistoryRecyclerAdapter(Context context, ArrayList<CallInfo> calls) {
        mContext = context;
        this.calls = calls;
    }

    @NonNull
    @Override
    public ProfileCallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.profile_user_call_item, parent, false);
        return new ProfileCallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileCallViewHolder holder, int position) {
        holder.setCallInfo(calls.get(position));
    }

    @Override
    public int getItemCount() {
        return calls.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCalls(List<CallInfo> newCalls) {
        calls.clear();
        calls.addAll(newCalls);
        // Size after the replacement, for example 25 when 25 calls are passed.
        position = calls.size();
        count += 10;
        notifyDataSetChanged();
    }

    public int getCount() {
        return count;
    }

    public int getPosition() {
        return position;
    }
}

/*
 * Shows a bottom toolbar that steps through a sorted list of message ids with up and down buttons,
 * and displays the current position and the total. Each step wraps around the list ends, redraws
 * the counter and passes the chosen id to the parent fragment if it implements
 * INavigationListener. setMsgIds replaces the list and keeps the position in range. The buttons
 * are tinted with the header color taken from the user's theme color, or from the default theme.
 */
package com.vc.gui.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.ThemeHelper;
import com.vc.model.VCEngine;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.txt.FormatHelper;

import java.util.ArrayList;
import java.util.Collections;

public class ChatMsgNavigationFragment extends CtlAppStateFragment implements View.OnClickListener, ThemeChangeListener {
    /** Индекс выбранного сообщения */
    private int curPosition = 0;
    
    /** Идентификаторы сообщений */
    private ArrayList<Integer> msgIds = new ArrayList<>();

    private TextView tvMsgs;
    private ImageButton btnNextUp, btnNextDown;

    /**
     * Implemented by the parent fragment to scroll to the chosen message.
     */
    public interface INavigationListener{
        void moveToMsg(int msgUniqueId);
    }

    @Override
    public void onActivityCreatedImpl(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // With no ids the buttons do nothing.
        if (msgIds == null || msgIds.size() == 0)
            return;

        // Up wraps past the end and down wraps below zero; with 3 ids, up from 2 gives 0 and down
        // from 0 gives 2.
        if (v.getId() == R.id.btn_chat_msg_up) {
            if (++curPosition > (msgIds.size() - 1) )
                curPosition = 0;
        }
        else if (v.getId() == R.id.btn_chat_msg_down) {
            if (--curPosition < 0)
                curPosition = msgIds.size() - 1;
        }
        updateView();
        // The parent is told only when it implements INavigationListener.
        if (getParentFragment() instanceof INavigationListener)
            ((INavigationListener) getParentFragment()).moveToMsg(msgIds.get(curPosition));
    }

    @Override
    public void onCreateImpl(Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.chat_bottom_toolbar_msg_nav, container, false);

        return root;
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateViewImpl(inflater, container, savedInstanceState);
    }

    @Override
    protected void onViewCreatedImpl(View view, Bundle savedInstanceState) {
        super.onViewCreatedImpl(view, savedInstanceState);

        btnNextUp = view.findViewById(R.id.btn_chat_msg_up);
        btnNextUp.setOnClickListener(this);
        btnNextDown = view.findViewById(R.id.btn_chat_msg_down);
        btnNextDown.setOnClickListener(this);

        tvMsgs = view.findViewById(R.id.tv_chat_msg_counts);
    }

    public void addMsgId(int msgId){
        // Appends without sorting or redrawing the counter.
        msgIds.add(msgId);
    }

    @Override
    public void setTheme() {
        // mutate gives this button its own drawable state, so the tint does not spread to other
        // views using the same drawable.
        btnNextUp.getDrawable().mutate().setColorFilter(getColorAttr(R.color.Background_Header), PorterDuff.Mode.MULTIPLY);
        btnNextDown.getDrawable().mutate().setColorFilter(getColorAttr(R.color.Background_Header), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void changeThemeIfNeed() {
        btnNextUp.getDrawable().mutate().setColorFilter(getColorAttr(R.color.Background_Header), PorterDuff.Mode.MULTIPLY);
        btnNextDown.getDrawable().mutate().setColorFilter(getColorAttr(R.color.Background_Header), PorterDuff.Mode.MULTIPLY);
    }

    public void removeMsgId(int position){
        // Because the argument is an int, this removes by index rather than by message id.
        msgIds.remove(position);
    }

    /**
     * Обновление счетчика с количеством найденных сообщений.
     */
    private void updateView(){
        // The counter shows 0 of 0 for an empty list; otherwise it shows a one-based position, for
        // example index 1 of 4 ids shows 2 of 4.
        int lCurNum = 0;

        if (msgIds.size() != 0)
            lCurNum = curPosition + 1;

        tvMsgs.setText( FormatHelper.format(VCEngine.appInfo().getAppCtx(), R.string.chat_msg_nav_text, lCurNum, msgIds.size()));
    }

    public void setMsgIds(ArrayList<Integer> msgIds){
        if (msgIds == null || msgIds.isEmpty()){
            this.msgIds.clear();
            curPosition = 0;
        }
        else {
            // Sorts the caller's list in place and keeps that list, so later changes by the caller
            // show up here; curPosition is kept, but moved to the last index of a shorter list.
            Collections.sort(msgIds);
            this.msgIds = msgIds;
            if (curPosition > msgIds.size() - 1)
                curPosition = msgIds.size() - 1;
        }
        updateView();
    }

    @Override
    public int getColorAttr(int id) {
        // Uses the user's color when a primary color is set, and the theme default otherwise.
        int pinkColor;
        ThemeHelper themeHelper = App.getThemeHelper();

        if (themeHelper.isPrimaryColorSet())
            pinkColor = themeHelper.getUserColor(id);
        else
            pinkColor = themeHelper.getDefaultColor(id);

        return pinkColor;
    }
}

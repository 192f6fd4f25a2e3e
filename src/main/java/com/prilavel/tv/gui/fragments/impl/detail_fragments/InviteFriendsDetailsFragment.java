/*
 * Shows three invite buttons whose label and icon come from the SocialInviteType at the same
 * index, and sends clicks by view id to an id search, an email invite, or a share dialog.
 */
package com.prilavel.tv.gui.fragments.impl.detail_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prilavel.tv.gui.activities.SearchActivity;
import com.prilavel.tv.utils.TvUtils;
import com.prilavel.videochat.R;
import com.vc.data.enums.SocialInviteType;
import com.vc.gui.dialogs.SocialImportDialogFragment;
import com.vc.model.IntentStarter;

import java.util.Arrays;
import java.util.List;

public class InviteFriendsDetailsFragment extends Fragment implements View.OnClickListener {
    /**
     * Order must match the button list in initViews, which pairs button and type by index.
     */
    private final List<SocialInviteType> mInviteTypes = Arrays.asList(
            SocialInviteType.SEARCH,
            SocialInviteType.EMAIL,
            SocialInviteType.COMMON);

    private void initViews(View v) {
        final List<TextView> buttons = Arrays.asList(
                (TextView) v.findViewById(R.id.invite_by_id),
                (TextView) v.findViewById(R.id.invite_via_email),
                (TextView) v.findViewById(R.id.invite_via_other_services));

        // The loop is sized by the buttons, so mInviteTypes needs at least as many entries.
        for (int i = 0, size = buttons.size(); i < size; i++) {
            setResources(buttons.get(i), mInviteTypes.get(i));
            buttons.get(i).setOnClickListener(this);
        }
    }

    private void setResources(TextView resources, SocialInviteType type) {
        resources.setText(type.getTitleId());
        // The type's icon goes in the left drawable slot at its intrinsic size; the other slots
        // are cleared with 0.
        resources.setCompoundDrawablesWithIntrinsicBounds(type.getIconId(), 0, 0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(
                R.layout.tv_invite_friends_details_fragment,
                container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The id button opens SearchActivity with "search_rule" 2; the "other services" button
        // shares the common invite.
        if (id == R.id.invite_by_id) {
            final Bundle args = new Bundle();
            args.putLong("search_rule", 2L);
            TvUtils.startActivity(
                    getActivity(),
                    SearchActivity.class,
                    args
            );
        } else if (id == R.id.invite_via_email) {
            // Starts the email invite with null as its second argument.
            IntentStarter.emailInvite(getActivity(), null);
        } else if (id == R.id.invite_via_other_services) {
            SocialImportDialogFragment.share(getActivity());
        }
    }
}

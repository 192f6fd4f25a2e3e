/*
 * Builds the reaction panel for a conference: the local user picks a reaction, which is sent
 * through the JNI manager, and the panel shows how many participants hold each reaction. It has
 * three panes: the send pane, the statistic pane with counts and yes/no bars, and a drill-down
 * list of the participants who hold one reaction. update() recounts from ParticipantsStorage and
 * the contacts manager, then fills the counters, bars and total and posts an
 * EventReactionCountChanged. It also refreshes the drill-down list while that list is visible.
 * init() must bind the views before update() runs, and the drill-down header reads the counts that
 * update() last computed.
 */
package com.vc.gui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prilavel.media.R;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.LeruaStatus;
import com.vc.events.EventReactionCountChanged;
import com.vc.gui.dialogs.ShareReactionsStatisticConferenceDialog;
import com.vc.gui.dialogs.tc_dialogs.DialogCallback;
import com.vc.gui.dialogs.tc_dialogs.TCDialog;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.adapters.LsStatisticAdapter;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;
import com.vc.utils.ViewUtils;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextProvider;
import unnamed.ContactsManagerProvider;
import androidx.core.content.res.ResourcesCompat;
import org.greenrobot.eventbus.EventBus;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.JniManagerProvider;

/**
 * Pane switching is done only with visibility: toggleStatisticZone, openReactionStatisticZone,
 * openSendReactionZone and openCurrentStatistic each show one pane and hide the others.
 */
public class ConferenceReactionView extends FrameLayout implements ThemeChangeListener {
	private static final String TAG = "ConferenceReactionView";
	View mainZone;
	View statisticZone;
	View currentStatisticZone;
	TextView currentLsName;
	TextView currentLsStatistic;
	ImageView currentLsImage;
	ListView listViewStatistic;

	ImageView buttonBack;
	TextView statisticButtonText;

	View sendReactionZone;

	/**
	 * Height of mainZone, captured when the drill-down opens; a downward swipe animates the
	 * drill-down back to this height.
	 */
	int defaultStatisticSize = 0;
	View yesZoneStatistic;
	View noZoneStatistic;
	View applauseZoneStatistic;
	View handZoneStatistic;
	View smileZoneStatistic;
	View statisticButton;
	View doorButton;


	View yesButton;
	View noButton;
	View applauseButton;
	View handButton;
	View smileButton;
	View dropButton;
	View clearButton;
	View reactionList;

	TextView chooseReaction;
	ImageView selectedReaction;

	TextView yesCount, yesProc, noProc, noCount;
	TextView handCount,smileCount, doorCount, applauseCount, allCount;

	TextView shareResults;

	/**
	 * Per-reaction totals. update() resets and fills them, and setCurrentStatisticHeader reads
	 * them, so the header shows the counts from the last update() call.
	 */
	int no = 0;
	int yes = 0;
	int applause = 0;
	int hand = 0;
	int smile = 0;
	int door = 0;
	/**
	 * Touch state for the drill-down drag: startY is the raw Y at ACTION_DOWN, and deltaY is the
	 * raw Y of the previous event.
	 */
	int startY;
	int deltaY;


	/**
	 * The reaction the local user last chose in this view. update() counts the local user's row
	 * from this value, not from the status reported for that participant.
	 */
	public LeruaStatus currentStatus = LeruaStatus.LS_NONE;
	/**
	 * Reaction whose participant list is open in the drill-down; update() rebuilds the list for
	 * it.
	 */
	LeruaStatus openedStatus = LeruaStatus.LS_NONE;
	/**
	 * Built during field initialisation, before init(), so the participant and contacts lookups
	 * already run while the view is being constructed.
	 */
	LsStatisticAdapter adapter = new LsStatisticAdapter(getPeersByLs(LeruaStatus.LS_NONE));


	public ConferenceReactionView(Context context) {
		super(context);
		init();
	}

	public ConferenceReactionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Leaders and owners see the clear-all and share controls; everyone else has them set to GONE,
	 * so they take no layout space.
	 */
	private  void checkRights() {
		if (MyProfile.GetInfo().IsLeader() || MyProfile.GetInfo().IsOwner()){
			clearButton.setVisibility(VISIBLE);
			shareResults.setVisibility(VISIBLE);
		} else {
			clearButton.setVisibility(GONE);
			shareResults.setVisibility(GONE);
		}
	}

	private void init() {
		// Passing this as the root attaches the inflated layout to this FrameLayout, so the
		// returned view is this view itself.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.reaction_view, this);
		this.mainZone = view.findViewById(R.id.main_reactions);
		this.currentLsName = view.findViewById(R.id.current_ls_name);
		this.currentLsStatistic = view.findViewById(R.id.current_ls_statistic);
		this.currentLsImage = view.findViewById(R.id.current_ls_image);
		this.buttonBack = view.findViewById(R.id.buttonBack);
		this.listViewStatistic = view.findViewById(R.id.current_ls_list);
		this.currentStatisticZone = view.findViewById(R.id.current_statistic);

		this.shareResults = view.findViewById(R.id.share_result);
		this.shareResults.setOnClickListener( v -> {
			// The cast requires this view to be hosted by a AppCompatActivity.
			new ShareReactionsStatisticConferenceDialog().show((AppCompatActivity) getContext());
		});

		this.statisticButtonText = view.findViewById(R.id.btn_text);
		this.statisticZone = view.findViewById(R.id.statistic);
		this.sendReactionZone = view.findViewById(R.id.sendReactions);

		this.reactionList = view.findViewById(R.id.reaction_list);

		this.chooseReaction = view.findViewById(R.id.choose_reaction);
		this.selectedReaction = view.findViewById(R.id.selected_reaction);

		this.yesProc = view.findViewById(R.id.txt_yes_count_percent);
		this.yesCount = view.findViewById(R.id.txt_yes_count);
		this.noProc = view.findViewById(R.id.txt_no_count_percent);
		this.noCount = view.findViewById(R.id.txt_no_count);
		this.handCount = view.findViewById(R.id.txt_hand);
		this.applauseCount = view.findViewById(R.id.txt_applause);
		this.doorCount = view.findViewById(R.id.txt_door);
		this.smileCount = view.findViewById(R.id.txt_smile);
		this.allCount = view.findViewById(R.id.reactions_count);

		this.statisticButton = view.findViewById(R.id.btn_reactions);
		this.statisticButton.setOnClickListener(this::toggleStatisticZone);

		this.yesButton = view.findViewById(R.id.yes_zone_send);
		this.yesButton.setOnClickListener(this::setYesStatus);

		this.noButton = view.findViewById(R.id.no_zone_send);
		this.noButton.setOnClickListener(v -> {
			// Same pattern as the other send handlers: the status goes to the JNI manager and is
			// remembered in currentStatus, which the next update() uses for the local user's row.
			getJniManager().SetMyLStatus(LeruaStatus.LS_NO);
			currentStatus = LeruaStatus.LS_NO;
		});

		this.handButton = view.findViewById(R.id.hand_zone_send);
		this.handButton.setOnClickListener(this::setHandStatus);

		this.smileButton = view.findViewById(R.id.smile_zone_send);
		this.smileButton.setOnClickListener(this::setLaughStatus);

		this.applauseButton = view.findViewById(R.id.applause_zone_send);
		this.applauseButton.setOnClickListener(v -> {
			getJniManager().SetMyLStatus(LeruaStatus.LS_APPLAUD);
			currentStatus = LeruaStatus.LS_APPLAUD;
		});

		this.doorButton = view.findViewById(R.id.door_zone_send);
		this.doorButton.setOnClickListener(this::setStepOutStatus);

		this.dropButton = view.findViewById(R.id.remove_reaction);
		this.dropButton.setOnClickListener(this::clearStatus);
		this.clearButton = view.findViewById(R.id.clear_reaction);
		// The clear control is shown only to leaders and owners, which checkRights decides each
		// time the statistic pane opens.
		this.clearButton.setOnClickListener(this::showClearReactionsDialog);

		this.yesZoneStatistic = view.findViewById(R.id.yes_zone);
		this.yesZoneStatistic.setOnClickListener(this::openYesStatistic);
		this.noZoneStatistic = view.findViewById(R.id.no_zone);
		this.noZoneStatistic.setOnClickListener(this::openNoStatistic);
		this.handZoneStatistic = view.findViewById(R.id.hand_button);
		this.handZoneStatistic.setOnClickListener(v -> openCurrentStatistic(LeruaStatus.LS_HAND));
		this.smileZoneStatistic = view.findViewById(R.id.smile_button);
		this.smileZoneStatistic.setOnClickListener(this::openLaughStatistic);
		this.applauseZoneStatistic = view.findViewById(R.id.applause_button);
		this.applauseZoneStatistic.setOnClickListener(this::openApplauseStatistic);
		// The doorButton field is reassigned here to the statistic-side view; the send-side view
		// bound earlier keeps its own listener.
		this.doorButton = view.findViewById(R.id.door_button);
		this.doorButton.setOnClickListener(this::openStepOutStatistic);


		// The first update() is deferred to the first layout pass, because update() sizes the bars
		// from getWidth() of the empty bar views, which is 0 before layout. The listener removes
		// itself so that it runs only once.
		this.yesZoneStatistic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				update();
				yesZoneStatistic.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});

		AppLogger.i(TAG, "Finish init...");
	}

	/**
	 * The statistic pane counts as closed when it is GONE; opening it re-runs checkRights and
	 * swaps the label text.
	 */
	private void toggleStatisticZone(View v) {
		if (this.statisticZone.getVisibility() == View.GONE){
			checkRights();
			this.statisticZone.setVisibility(View.VISIBLE);
			this.sendReactionZone.setVisibility(View.GONE);
			this.statisticButtonText.setText(VCEngine.appInfo().getAppCtx().getString(R.string.open_reactions));
			AppLogger.i(TAG, "statisticZone.setVisibility(VISIBLE);");
		} else {
			this.statisticZone.setVisibility(View.GONE);
			this.sendReactionZone.setVisibility(View.VISIBLE);
			this.statisticButtonText.setText(VCEngine.appInfo().getAppCtx().getString(R.string.poll_results));
			AppLogger.i(TAG, "sendReactionZone.setVisibility(VISIBLE);");
		}
	}

	private void openYesStatistic(View v) {
		openCurrentStatistic(LeruaStatus.LS_YES);
	}

	private void openNoStatistic(View v) {
		openCurrentStatistic(LeruaStatus.LS_NO);
	}

	private void openLaughStatistic(View v) {
		openCurrentStatistic(LeruaStatus.LS_LAUGH);
	}

	private void openApplauseStatistic(View v) {
		openCurrentStatistic(LeruaStatus.LS_APPLAUD);
	}

	private void openStepOutStatistic(View v) {
		openCurrentStatistic(LeruaStatus.LS_STEP_OUT);
	}

	/**
	 * Sends LS_YES for the local user and records it locally; this handler does not refresh the
	 * counts.
	 */
	private void setYesStatus(View v) {
		getJniManager().SetMyLStatus(LeruaStatus.LS_YES);
		currentStatus = LeruaStatus.LS_YES;
	}

	private void setHandStatus(View v) {
		getJniManager().SetMyLStatus(LeruaStatus.LS_HAND);
		currentStatus = LeruaStatus.LS_HAND;
	}

	private void setLaughStatus(View v) {
		getJniManager().SetMyLStatus(LeruaStatus.LS_LAUGH);
		currentStatus = LeruaStatus.LS_LAUGH;
	}

	private void setStepOutStatus(View v) {
		getJniManager().SetMyLStatus(LeruaStatus.LS_STEP_OUT);
		currentStatus = LeruaStatus.LS_STEP_OUT;
	}

	/**
	 * LS_NONE means no reaction; on the next update() the send pane shows the reaction list again
	 * and hides the selected icon and the drop button.
	 */
	private void clearStatus(View v) {
		this.getJniManager().SetMyLStatus(LeruaStatus.LS_NONE);
		AppLogger.i(TAG, "call update from dropButton.setOnClickListener()");
		currentStatus = LeruaStatus.LS_NONE;
	}

	/**
	 * Confirming the dialog asks the JNI manager to clear every participant's status; cancelling
	 * does nothing. The cast requires the host context to be a FragmentActivity.
	 */
	private void showClearReactionsDialog(View v) {
		DialogCallback callback = new DialogCallback() {
			@Override
			public void onComplete(String tag, Object object) {
				VCEngine.getManagers().getAppLogic().getJniManager().ClearAllLStatuses();
			}
		};
		new TCDialog()
				.addMessage(R.string.clear_reactions_dialog)
				.addPositiveButton(R.string.clear, getPrimaryColor(), 0, callback)
				.addNegativeButton(R.string.cancel)
				.show(((FragmentActivity) getContext()).getSupportFragmentManager(), TAG);
		// currentStatus is reset as soon as the dialog is shown, not inside the confirm callback.
		currentStatus = LeruaStatus.LS_NONE;
	}

	private void backToReactionStatistic(View view){
		openReactionStatisticZone();
		AppLogger.i(TAG, "Back from openCurrentStatistic to ReactionStatisticZone");
	}

	@SuppressLint("ClickableViewAccessibility")
	private void openCurrentStatistic(LeruaStatus ls){
		AppLogger.i(TAG, "openCurrentStatistic open for status: "+ls);
		// openedStatus is set to the status being viewed, so update() refreshes this list.
		openedStatus = ls;
		this.mainZone.setVisibility(View.GONE);
		// mainZone was just set GONE, but getHeight() still returns the size from the last layout
		// pass, because no new layout has run yet. The drill-down therefore opens at exactly the
		// height of the pane it replaces.
		this.defaultStatisticSize = mainZone.getHeight();
		ViewGroup.LayoutParams params = this.currentStatisticZone.getLayoutParams();
		params.height = this.mainZone.getHeight();
		this.currentStatisticZone.setLayoutParams(params);
		this.currentStatisticZone.setVisibility(View.VISIBLE);
		// The shared adapter gets a fresh list for this reaction; setAdapter below reattaches it
		// to the ListView.
		adapter.setList(getPeersByLs(ls));

		listViewStatistic.setAdapter(adapter);
		setCurrentStatisticHeader(ls);
		AppLogger.i(TAG, "list:"+getPeersByLs(ls));

		// Makes the drill-down drag-resizable. Dragging changes the height live, and on release it
		// animates either to the full real screen height or back to defaultStatisticSize.
		currentStatisticZone.setOnTouchListener((view, motionEvent) -> {
			final int Y = (int) motionEvent.getRawY();
			switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN: {
					startY = Y;
					deltaY = Y;
					break;
				}
				case MotionEvent.ACTION_UP: {
					// The direction is judged only by the start and end points. For example, a
					// drag from Y=800 that ends at Y=600 expands to full screen, and one that ends
					// at Y=900 collapses.
					if (Y < startY){
						DisplayMetrics displayMetrics = new DisplayMetrics();
						((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(displayMetrics);
						ViewUtils.heightAnimationUpDown(currentStatisticZone, displayMetrics.heightPixels);
					} else {
						ViewUtils.heightAnimationUpDown(currentStatisticZone, defaultStatisticSize);
					}
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
					// Raw Y grows downward, so moving up adds height. For example, a move from
					// Y=700 to Y=680 adds 20 px, and deltaY then becomes 680 for the next move
					// event.
					layoutParams.height += deltaY - Y;
					deltaY = Y;
					view.setLayoutParams(layoutParams);
					break;
				}
			}
			// Returning true consumes every event, so DOWN is kept and the MOVE and UP events keep
			// arriving here.
			return true;
		});

		buttonBack.setOnClickListener(this::backToReactionStatistic);
	}

	protected IContactsManager getContactsManager() {
		return ContactsManagerProvider.get();
	}

	protected JniMethodConvention getJniManager() {
		return JniManagerProvider.get();
	}

	/**
	 * Returns the participants whose reported status equals ls. The result is a new list; an empty
	 * participant list gives an empty result.
	 */
	public ArrayList<InstanceInfo> getPeersByLs(LeruaStatus ls){
		List<String> participants = ParticipantsStorage.INSTANCE.getParticipantsRealId();
		ArrayList<InstanceInfo> retList = new ArrayList<>();
		for (String peerId : participants) {
			// Ids without "/" are skipped, and so are ids for which the contacts manager has no
			// InstanceInfo. update() uses the same filter.
			if (!peerId.contains("/")){
				continue;
			}
			InstanceInfo pi = getContactsManager().GetInstanceInfo(peerId);
			if (pi == null ) continue;
			if (pi.GetLStatus().equals(ls)) {
				retList.add(pi);
			}
		}
		return retList;
	}

	/**
	 * Returns from the drill-down to the statistic pane, re-checking rights and setting the toggle
	 * label to match the open pane.
	 */
	public void openReactionStatisticZone() {
		checkRights();
		this.currentStatisticZone.setVisibility(View.GONE);
		this.mainZone.setVisibility(View.VISIBLE);
		this.statisticZone.setVisibility(View.VISIBLE);
		this.statisticButtonText.setText(VCEngine.appInfo().getAppCtx().getString(R.string.open_reactions));
		this.sendReactionZone.setVisibility(View.GONE);
	}

	/**
	 * This view does not re-check rights, because the send panel has no leader controls. The counts are refreshed, as
	 * members may have come or gone since the last reaction.
	 */
	public void openSendReactionZone() {
		this.currentStatisticZone.setVisibility(View.GONE);
		this.mainZone.setVisibility(View.VISIBLE);
		this.statisticZone.setVisibility(View.GONE);
		this.sendReactionZone.setVisibility(View.VISIBLE);
		update();
	}

	/**
	 * Sets the drill-down icon, name and a "count/total" text such as "3/10". The count is the
	 * value from the last update() and the total is the full participant list size. LS_NONE, or
	 * any status without a case, leaves the header unchanged.
	 */
	public void setCurrentStatisticHeader(LeruaStatus ls) {
		List<String> participants = ParticipantsStorage.INSTANCE.getParticipantsRealId();
		// This total counts every participant id, including ids that getPeersByLs and update()
		// skip.
		int all = participants.size();

		switch (ls){
			case LS_YES : {
				currentLsImage.setImageDrawable(ResourcesCompat.getDrawable(AppContextProvider.get().getResources(), R.drawable.ic_ls_yes, null));
				currentLsStatistic.setText(yes+"/"+all);
				currentLsName.setText(VCEngine.appInfo().getAppCtx().getString(R.string.reactions_yes));
				break;
			}
			case LS_NO : {
				currentLsImage.setImageDrawable(ResourcesCompat.getDrawable(AppContextProvider.get().getResources(), R.drawable.ic_ls_no, null));
				currentLsStatistic.setText(no+"/"+all);
				currentLsName.setText(VCEngine.appInfo().getAppCtx().getString(R.string.reactions_no));
				break;
			}
			case LS_APPLAUD : {
				currentLsImage.setImageDrawable(ResourcesCompat.getDrawable(AppContextProvider.get().getResources(), R.drawable.ic_ls_applause, null));
				currentLsStatistic.setText(applause+"/"+all);
				currentLsName.setText(VCEngine.appInfo().getAppCtx().getString(R.string.reactions_applaud));
				break;
			}
			case LS_STEP_OUT : {
				currentLsImage.setImageDrawable(ResourcesCompat.getDrawable(AppContextProvider.get().getResources(), R.drawable.ic_ls_exit, null));
				currentLsStatistic.setText(door+"/"+all);
				currentLsName.setText(VCEngine.appInfo().getAppCtx().getString(R.string.reactions_step_out));
				break;
			}
			case LS_LAUGH : {
				currentLsImage.setImageDrawable(ResourcesCompat.getDrawable(AppContextProvider.get().getResources(), R.drawable.ic_ls_smile, null));
				currentLsStatistic.setText(smile+"/"+all);
				currentLsName.setText(VCEngine.appInfo().getAppCtx().getString(R.string.reactions_laugh));
				break;
			}
			case LS_HAND : {
				currentLsImage.setImageDrawable(ResourcesCompat.getDrawable(AppContextProvider.get().getResources(), R.drawable.ic_ls_hand, null));
				currentLsStatistic.setText(hand+"/"+all);
				currentLsName.setText(VCEngine.appInfo().getAppCtx().getString(R.string.reactions_hand));
				break;
			}
		}
	}

	@SuppressLint("SetTextI18n")
	public void update(){
		// Counters are zeroed first, so each call is a full recount rather than an increment.
		yes = 0;
		no = 0;
		hand = 0;
		smile = 0;
		door = 0;
		applause = 0;

		// Same filtering as getPeersByLs: ids without "/" or without an InstanceInfo are not
		// counted.
		List<String> participants = ParticipantsStorage.INSTANCE.getParticipantsRealId();
		for (String peerId : participants) {
			if (!peerId.contains("/")){
				continue;
			}
			InstanceInfo pi = getContactsManager().GetInstanceInfo(peerId);
			if (pi == null) {
				continue;
			}
			LeruaStatus ls = pi.GetLStatus();
			// The local user's row is found by checking whether the id contains the local id. It
			// is counted from currentStatus, and the same check switches the send pane between the
			// reaction list and the selected-reaction icon with its drop button.
			if (peerId.contains(MyProfile.getMyId())){
				if (currentStatus.equals(LeruaStatus.LS_NONE)){
					chooseReaction.setText(VCEngine.appInfo().getAppCtx().getString(R.string.select_reaction));
					reactionList.setVisibility(VISIBLE);
					dropButton.setVisibility(GONE);
					selectedReaction.setVisibility(GONE);
				} else {
					chooseReaction.setText(VCEngine.appInfo().getAppCtx().getString(R.string.selected_reaction));
					reactionList.setVisibility(GONE);
					selectedReaction.setVisibility(VISIBLE);
					dropButton.setVisibility(VISIBLE);
				}
				switch (currentStatus) {
					case LS_YES: {
						selectedReaction.setImageDrawable(VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_yes_back));
						yes +=1;
						break;
					}
					case LS_NO: {
						selectedReaction.setImageDrawable(VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_no_back));
						no +=1;
						break;
					}
					case LS_APPLAUD: {
						selectedReaction.setImageDrawable(VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_applause_back));
						applause +=1;
						break;
					}
					case LS_STEP_OUT: {
						selectedReaction.setImageDrawable(VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_door_back));
						door +=1;
						break;
					}
					case LS_LAUGH: {
						selectedReaction.setImageDrawable(VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_smile_back));
						smile +=1;
						break;
					}
					case LS_HAND: {
						selectedReaction.setImageDrawable(VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_hand_back));
						hand +=1;
						break;
					}
				}
			} else {
				// Other participants are counted by the status reported for them; LS_NONE, or any
				// status without a case, adds nothing.
				switch (ls) {
					case LS_YES: {
						yes +=1;
						break;
					}
					case LS_NO: {
						no +=1;
						break;
					}
					case LS_APPLAUD: {
						applause +=1;
						break;
					}
					case LS_STEP_OUT: {
						door +=1;
						break;
					}
					case LS_LAUGH: {
						smile +=1;
						break;
					}
					case LS_HAND: {
						hand +=1;
						break;
					}
				}
			}

		}
		// Total of reactions counted, excluding participants with no reaction.
		int all = yes+no+hand+smile+door+applause;

		if(participants.isEmpty()){
			yesProc.setText("0%");
			noProc.setText("0%");
		} else {
			// Integer percentage over the full participant list, rounded down. For example, 3 yes
			// of 8 gives 300/8 = 37, shown as "37%". The empty check avoids dividing by zero.
			yesProc.setText((yes*100)/participants.size()+"%");
			noProc.setText((no*100)/participants.size()+"%");
		}
		yesCount.setText(String.valueOf(yes));
		noCount.setText(String.valueOf(no));
		handCount.setText(String.valueOf(hand));
		doorCount.setText(String.valueOf(door));
		smileCount.setText(String.valueOf(smile));
		applauseCount.setText(String.valueOf(applause));
		// The "reacted" string receives a text such as "4/10": participants who reacted over all
		// participant ids.
		allCount.setText(String.format(getContext().getString(R.string.reacted), all + "/" + participants.size()));

		//Progress bars
		View noProgressEmpty = findViewById(R.id.no_progress_empty);
		View yesProgressEmpty = findViewById(R.id.yes_progress_empty);
		View noProgress = findViewById(R.id.no_progress_solid);
		View yesProgress = findViewById(R.id.yes_progress_solid);
		// Listeners receive the reaction total after every update() call.
		EventBus.getDefault().post(new EventReactionCountChanged(all));
		ViewGroup.LayoutParams noParams = noProgress.getLayoutParams();
		ViewGroup.LayoutParams yesParams;
		if (!participants.isEmpty()) {
			// Each solid bar's width is the empty bar's width scaled by the count. For example,
			// 300 px with 2 of 5 gives 600/5 = 120 px; the empty bar is 0 px wide until it has
			// been laid out.
			noParams.width = noProgressEmpty.getWidth() * no / participants.size();
			noProgress.setLayoutParams(noParams);
			yesParams = yesProgress.getLayoutParams();
			yesParams.width = yesProgressEmpty.getWidth() * yes / participants.size();
		}
		else {
			noParams.width = 0;
			noProgress.setLayoutParams(noParams);
			yesParams = yesProgress.getLayoutParams();
			yesParams.width = 0;
		}
		yesProgress.setLayoutParams(yesParams);

		// The open per-reaction list and its header are rebuilt only while they are on screen.
		// They use openedStatus, which openCurrentStatistic sets to the reaction being viewed.
		if (currentStatisticZone.getVisibility() == View.VISIBLE) {
			// The list is re-queried for openedStatus, and the header picks up the counts just
			// computed.
			adapter.setList(getPeersByLs(openedStatus));
			setCurrentStatisticHeader(openedStatus);
			adapter.notifyDataSetChanged();
		}
	}
}

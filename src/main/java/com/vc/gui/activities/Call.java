/*
 * Runs the in-call screen. It reads the call state from the session manager, swaps the incoming,
 * outgoing, voice and GL video fragments into two containers, and lays out a draggable,
 * pinch-resizable selfview with its buttons and status icons. Most input arrives as EventBus
 * events handled on the main thread. Those handlers mostly lead into update(), which maps the
 * CallState to a screen and finishes on IDLE, into setCallMode(), the only writer of mIsAudioCall,
 * or into the selfview helpers. Timer state, the status icon set and the last call state are
 * static, so they outlive one instance. onCreateImpl must run first: it finds the views, builds
 * iconStatusArray, calls register() and posts the starting call mode.
 */
package com.vc.gui.activities;

import androidx.core.content.PermissionChecker;

import engine.AudioEngine;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.vc.app.App;
import com.vc.data.chat.ChatIntentData;
import com.vc.data.chat.ChatPage;
import com.vc.data.chat.VisibleChatsHolder;
import com.vc.data.contacts.ConferencePeerStorage;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerConference;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.enums.CallFragmentType;
import com.vc.data.enums.CallState;
import com.vc.data.enums.CallTypePolicy;
import com.vc.data.enums.ChatState;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.enums.GroupConferenceSubType;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.UserGridType;
import com.vc.data.gui.GridLayoutParams;
import com.vc.data.gui.Margin;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.AlertPeerDialogFragment;
import com.vc.gui.dialogs.HangupDialogFragment;
import com.vc.gui.dialogs.SlideShowNameDialogFragment;
import com.vc.gui.dialogs.ToneDialingDialogFragment;
import com.vc.gui.dialogs.VadDialogFragment;
import com.vc.gui.dialogs.menu.MenuDialogCallBack;
import com.vc.gui.dialogs.menu.MenuDialogConfiguration;
import com.vc.gui.dialogs.menu.MenuDialogConfigurationBuilder;
import com.vc.gui.dialogs.menu.SimpleMenuDialogListener;
import com.vc.gui.fragments.AddUsersToConferenceSmallFragment;
import com.vc.gui.fragments.CallRejectChatFragment;
import com.vc.gui.fragments.ChatFragment;
import com.vc.gui.fragments.ConfPasswordDialogFragment;
import com.vc.gui.fragments.GridUserSelectFragment;
import com.vc.gui.logic.ChatHelper;
import com.vc.gui.logic.ConferenceRequestsManager;
import com.vc.gui.logic.HideShowPanelController;
import com.vc.gui.logic.SystemUiController;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.logic.adapters.AddToConferenceContactsAdapter;
import com.vc.gui.logic.adapters.NotificationsRecyclerAdapter;
import com.vc.gui.logic.adapters.diff_util.LinearLayoutManagerWithOutIndexOfBound;
import com.vc.gui.views.ConferenceAudioView;
import com.vc.gui.views.ConferenceDotsView;
import com.vc.gui.views.ConferenceFooterView;
import com.vc.gui.views.ConferenceMoreView;
import com.vc.gui.views.ConferenceReactionView;
import com.vc.gui.views.ConferenceRoleView;
import com.vc.gui.views.ConferenceSlideShowView;
import com.vc.gui.views.ConferenceSnackBar;
import com.vc.gui.views.LockableRelativeLayout;
import com.vc.gui.views.opengl.GFXSelfviewSurface;
import com.vc.gui.views.opengl.GFXStateController;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.audio.AudioDeviceDescriptor;
import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.conference_presenters_abs.CallAbsPresenter;
import com.vc.hwlib.display.DeviceScreenInfo;
import com.vc.hwlib.display.ProximityScreenLockHelper;
import com.vc.hwlib.sensors.ProximitySensorBlacklist;
import com.vc.hwlib.video.VideoDevice;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.intent.CustomIntent;
import com.vc.intent.EventAcceptReceived;
import com.vc.intent.EventAcceptSent;
import com.vc.intent.EventAddToPodium;
import com.vc.intent.EventAppWakeup;
import com.vc.intent.EventAudioCallStateChanged;
import com.vc.intent.EventAudioDeviceChanged;
import com.vc.intent.EventAudioDeviceListChanged;
import com.vc.intent.EventAudioDeviceState;
import com.vc.events.EventAudioOutChanged;
import com.vc.intent.EventAudioPairChanged;
import com.vc.events.EventCameraStateChanged;
import com.vc.intent.EventCameraTaskFinished;
import com.vc.events.EventCaptureModeChanged;
import com.vc.intent.EventCentrateImage;
import com.vc.intent.EventChangePageFromHint;
import com.vc.events.EventCmdChangeCamera;
import com.vc.events.EventCmdSetAudioDeviceState;
import com.vc.events.EventConferenceButtonClick;
import com.vc.events.EventConferenceChangeRoleRequest;
import com.vc.events.EventConferenceEntryRequest;
import com.vc.events.EventConferenceFinish;
import com.vc.intent.EventConferenceRoleNotify;
import com.vc.events.EventConferenceRoleOffer;
import com.vc.events.EventConferenceStateChanged;
import com.vc.events.EventConferenceTouch;
import com.vc.events.EventStopContentSharing;
import com.vc.intent.EventConferenceUsersClicked;
import com.vc.events.EventContentPageStopped;
import com.vc.events.EventDeviceStatusChangedConference;
import com.vc.events.EventDismissDialog;
import com.vc.events.EventDotsChangeVisibility;
import com.vc.events.EventDotsCountChanged;
import com.vc.events.EventDotsSelectedChanged;
import com.vc.intent.EventEndStatusUpdate;
import com.vc.events.EventExpertMode;
import com.vc.events.EventGoToSelectSlides;
import com.vc.events.EventHideCameraPreview;
import com.vc.events.EventHideShowRender;
import com.vc.events.EventInvitationRejected;
import com.vc.events.EventJoinCamMute;
import com.vc.events.EventJoinMicMute;
import com.vc.events.EventJoinReceived;
import com.vc.intent.EventLogout;
import com.vc.events.EventMissedCallUpdated;
import com.vc.events.EventOnPodiumInvitationResult;
import com.vc.events.EventOnVadChanged;
import com.vc.events.EventOpenReactions;
import com.vc.events.EventOpenSlideSelect;
import com.vc.events.EventPageUpdate;
import com.vc.intent.EventPeerListUpdated;
import com.vc.events.EventPositionIconReaction;
import com.vc.events.EventReactionArrived;
import com.vc.events.EventReactionArrivedOff;
import com.vc.events.EventReactionCountChanged;
import com.vc.events.EventRecordRequestReceived;
import com.vc.intent.EventRemovedFromPodium;
import com.vc.events.EventReplicaFinished;
import com.vc.events.EventReplicaStart;
import com.vc.events.EventRequestUpdateContactsInChat;
import com.vc.events.EventSelfviewSize;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.events.EventSetCallMode;
import com.vc.events.EventSlideShowButtonPressed;
import com.vc.events.EventStartSlideshow;
import com.vc.intent.EventUpdatePeerList;
import com.vc.events.EventVadModeChanged;
import com.vc.events.EventVideoDeviceStarted;
import com.vc.events.EventVideoDeviceStopped;
import com.vc.events.EventVideoManagerState;
import com.vc.events.EventViewChangeVisible;
import com.vc.events.EventZoomMode;
import com.vc.events.ProximitySensorEvent;
import com.vc.intent.SurfaceLoadedEvent;
import com.vc.intent.chat.EventOnUnreadCountUpdated;
import com.vc.interfaces.IConferenceFooterView;
import com.vc.interfaces.IConferenceManager;
import com.vc.model.session_manager.SessionManager;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.interfaces.IVibrationManager;
import com.vc.interfaces.OnFragmentIteractionListener;
import com.vc.interfaces.observer.OnChatPagesLoadFinishedListener;
import com.vc.interfaces.observer.OnConferenceUiEventListener;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.command.JniCommandManager;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.listeners.PhoneStateChangeHandler;
import com.vc.model.ActivitySwitcher;
import com.vc.model.DeviceModel;
import com.vc.model.IntentStarter;
import com.vc.model.Participant;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.screen_capture.ScreenCapturePresenter;
import com.vc.screen_capture.ScreenCaptureViewDelegate;
import com.vc.service.fcm.FirebaseDataHolderBase;
import com.vc.tasks.SendTask;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.GAHelper;
import com.vc.utils.LibUtils;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.SoftKeyboardUtils;
import com.vc.utils.ViewUtils;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.txt.AppName;
import com.prilavel.videochat.R;
import androidx.lifecycle.ViewModelProvider;
import com.vc.events.EventAddBackgroundButtonPressed;
import com.vc.gui.activities.call.CallViewModel;
import com.vc.gui.activities.call.PodiumState;
import com.vc.gui.activities.call.VirtualBackgroundHelper;
import com.vc.gui.popups.SelectCallBackgroundPopup;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;




import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Besides being the activity, it serves as the listener for chat page loads, conference peer
 * actions, grid selection, view touches, menu dialog configuration, fragment interaction and GFX
 * render readiness.
 */
public class Call extends TCBaseActivity implements OnChatPagesLoadFinishedListener, OnConferenceUiEventListener,
		GridUserSelectFragment.GridUserSelectCallback, View.OnTouchListener, MenuDialogCallBack,
		OnFragmentIteractionListener, GFXStateController.GFXStateCallback {

	/**
	 * Argument key under which setFragmentAudioPolicy stores the AUDIO or VIDEO policy name for
	 * the outgoing-call fragment.
	 */
	private static final String VIDEO_POLICY_KEY = "video_policy";

	/**
	 * Request code of the storage request made in requestStoragePemission;
	 * onRequestPermissionsResult here acts only on REPEATED_AUDIO_REQUEST, so a storage result is
	 * not handled in this class.
	 */
	public static final int REPEATED_EXTERNAL_STORAGE_REQUEST = 6000;

	/**
	 * Int extra read in onCreateImpl: 0 forces the session to P2P, 1 forces it to a conference,
	 * and any other value, including the -1 default when the extra is missing, leaves the session
	 * as it is.
	 */
	public static final String OVERLAY_EXTRA = "overlay";

	/**
	 * Milliseconds a near proximity reading must stand before the call switches to audio mode; any
	 * later reading drops the pending switch.
	 */
	private static final int PROXIMITY_DELAY = 2000;

	/**
	 * Chooses what the end-call and headset hook keys do in onKeyDown: false accepts, true hangs
	 * up. acceptClick sets it when a wired headset is attached, and hangupClick and onStopImpl
	 * clear it.
	 */
	public static boolean isWiredHeadphonesActionSwitcher;

	public enum NotificationType {
		UNKNOWN, ENTRY_REQUEST, RECORD_REQUEST, ROLE_REQUEST, ROLE_INVITATION, NOTIFICATION, USER_REJECTED_ROLE_OFFER, USER_REJECTED_INVITATION, EXPIRE_CONFERENCE_ALERT, CONFERENCE_IS_PROLONGED, FECC_ANSWER
	}

	private static final String TAG = "Call_Activity";
	/**
	 * Used twice: as the delay before closing after the clear-notification intent, and as both the
	 * period and the per-tick increment of the call timer (1000 ms).
	 */
	private static final int DELAY_FOR_FINISH = 1000;
	/**
	 * Minimum gap between handled conference touches, so one tap delivered twice does not toggle
	 * the panels twice.
	 */
	private static final int DELAY_100_MLS = 100;
	private static final int SIGNAL_DELAY = 1200; // ring + this = stop tone
	private static final int HINT_DELAY = 5000; // del hint after this

	/**
	 * Length of the reaction container's slide along X in animationToX calls.
	 */
	private static final int DURATION_ANIMATION = 1000;
	/**
	 * Width threshold passed to DeviceScreenInfo.isSmallScreen in onCreateImpl; on screens that
	 * check counts as small, the minimized user grid is turned off.
	 */
	private static final int LOW_DP_SCREEN_WHIDE = 350;
	/**
	 * Percent of screen width for the slideshow and role panels in portrait; updateWidthWidget
	 * uses it.
	 */
	private static final int PERCENT_WIDTH_SLIDE_SHOW_PORTRAIT = 100;
	/**
	 * After this many milliseconds (100 s) the go-to-video dialog is dismissed if it is still
	 * showing.
	 */
	private static final int DIALOG_DELAY = 100000;

	/**
	 * With auto reply on, an incoming call is accepted this many milliseconds (15 s) after the
	 * receive screen appears, unless cancelAutoAcceptCall runs first.
	 */
	public static final int AUTO_REPLY_TIMEOUT = 15000;
	private static final boolean SHOW_CHAT = true;
	/**
	 * Long side, in dp before conversion, to which isCorrectSize scales the camera preview when
	 * deriving the smallest selfview allowed.
	 */
	public static final double CAMERA_SIZE = 160;
	/**
	 * Orientation last read by onCreateImpl and setConfig from the current resources
	 * configuration; public and static, so it keeps its value across instances.
	 */
	public static int mOrientation;
	/**
	 * Percent of screen width for the slideshow and role panels in landscape; example: 60% of a
	 * 2400 px width gives 1440 px.
	 */
	private static final int PERCENT_WIDTH_SLIDE_SHOW_LANDSCAPE = 60;
	/**
	 * X translation the reaction container slides to when it is not placed beside the selfview.
	 */
	private static final int MARGIN_IF_SELF_VIEW_OFF = 12;
	/**
	 * Selfview scale sent to the native layer at start and after a reset; the small selfview uses
	 * half of it (0.125), and pinch resizing multiplies currentScale from here by 0.99 or 1.01 per
	 * move.
	 */
	public static final float DEFAULT_SELFVIEW_SCALE = 0.25f;

	/**
	 * Request code shared by the microphone and camera requests; it is the only code
	 * onRequestPermissionsResult acts on.
	 */
	public static final int REPEATED_AUDIO_REQUEST = 5533;

	/**
	 * Time of the last conference touch that was acted on, compared against DELAY_100_MLS.
	 */
	private long timestampForTouch = 0;
	public static boolean STATE_CONFERENCE_ROOM_CREATED = false;
	/**
	 * The two status icon views, filled in order from arrayStatusIcon. Static and rebuilt in each
	 * onCreateImpl, so delIconStatus and visibleStatusIcon need onCreateImpl to have run.
	 */
	private static ImageView[] iconStatusArray;
	/**
	 * Audio stream the volume keys control, taken from EventAudioOutChanged and passed to
	 * setVolumeControlStream.
	 */
	private static int volumeStream;
	/**
	 * Null until setCallMode first runs, then the call's mode. getIsAudioCall derives a value
	 * while it is null; rePanelVisibility and the EventConferenceTouch handler unbox it directly,
	 * so they rely on setCallMode having run.
	 */
	private Boolean mIsAudioCall;
	private TextView mTimerView;
	/**
	 * Milliseconds shown by the toolbar timer, advanced by each timer tick and zeroed in
	 * finishTimerTask. Static together with isTimerTaskRunning, so a new instance keeps counting
	 * from where a running timer is.
	 */
	private static long elapsedTime;
	/**
	 * Lets startTimerTask start only one timer at a time; each tick also checks it, so clearing it
	 * stops updates even before the Timer is cancelled.
	 */
	private static boolean isTimerTaskRunning;
	/**
	 * Drawable ids of status icons to show, such as camera off and mic off. Insertion-ordered set:
	 * adding an id twice keeps one entry, and the first two ids fill the two icon slots.
	 */
	private static final Set<Integer> arrayStatusIcon = new LinkedHashSet<>();

	/**
	 * List of moderator action notices; resizeSelviewChild anchors it above the role panel or the
	 * footer together with the selfview.
	 */
	private RecyclerView recyclerLeaderActions;
	private NotificationsRecyclerAdapter notificationsRecyclerAdapter;

	private TextView peersCountTextView;
	private View peersZone;

	private LinearLayout reactionContainer;
	private View reactionZone;
	private TextView reactionCountTextView;
	public View reactionOpenIcon;

	/**
	 * Selfview scale sent after each accepted pinch step; resizeSelfview resets it to
	 * DEFAULT_SELFVIEW_SCALE.
	 */
	private float currentScale = DEFAULT_SELFVIEW_SCALE;

	protected static int REQUEST_OVERLAY_REQUEST_CODE = 201;

	protected TextView cnLabel;
	protected ImageView infoIcon;
	private View mParticipantsCountView;
	private View mChatBtnView;
	private View mCustomToolbar;
	private ViewGroup mainLayout;
	/**
	 * Root call view; the selfview overlay is removed and added to it again on each resize so it
	 * is drawn on top.
	 */
	private LockableRelativeLayout mCallView;
	private ProgressBar mProgressBar;
	private Timer mTimer;
	/**
	 * True when the last started camera reported flash support; the flash button may show only
	 * while it is true.
	 */
	private boolean lastFlashState = false;
	protected PhoneStateChangeHandler phoneStateListener;
	protected GFXSelfviewSurface gfxSelfviewSurface;
	private View selfCameraView;
	private View mCallButtonContainer;
	/**
	 * Mirrors the panel controller's last shown or hidden callback; selfview buttons come back
	 * only while it is true.
	 */
	private boolean arePanelsVisible = true;
	private TextView mConfStartView;
	private Handler mTimerTaskHandler;
	private int mCameraViewSize;
	private int mConferenceManageButtonSize;
	/**
	 * Margins passed to UserGridType.getGridLayoutParams for portrait and landscape, built in
	 * onCreateImpl from the camera view and manage button dimension resources.
	 */
	private Margin mLayoutMarginPortrait;
	private Margin mLayoutMarginlLandscape;
	private TextView backToLayoutButton;
	private ImageButton btnSwitchCamView;
	private ImageButton btnFullScreen;
	private ImageButton btnFlash;
	private ImageView mRotationType;
	public View cameraInvisibleView;
	private ImageButton btnShare;
	private ImageButton btnExpertMode;
	private ConferenceDotsView dotsView;
	private ImageButton btnExpertFlashLight;

	private ConferenceRoleView roleView;
	private View icNoPodium;
	private View icSelfviewMicOff;
	private ImageView iconStatus1;
	private ImageView iconStatus2;
	private ConferenceMoreView moreView;
	protected boolean isAcceptedFromNotification;

	private ConferenceSnackBar snackBar;

	private ConferenceSlideShowView slideShowView;

	/** Brings up the call screen for the invite from peerId (an invite tapped in the session list). */
	public static void showIncomingScreen(String peerId) {
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
		// context, not from an activity.
		Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), Call.class);
		intent.putExtra(CustomIntent.EXTRA_PEER_ID, peerId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		VCEngine.appInfo().getAppCtx().startActivity(intent);
	}

	/**
	 * The public static methods from here down pass their arguments to a matching private instance
	 * method, so code that holds a Call or a dialog can reach those methods.
	 */
	public static void onChatButtonClick(Call call, View view) {
		call.openChatFromCall(view);
	}

	public static void onSettingsClick(Call call, View view) {
		call.openSettingsClick(view);
	}

	public static void onRePanelClick(Call call, View view) {
		call.rePanelVisibilityClick(view);
	}

	public static void onResizeSelfviewClick(Call call, View view) {
		call.resizeSelfviewClick(view);
	}

	public static void onUnzoomClick(Call call, View view) {
		call.unzoomUserClick(view);
	}

	public static void finishConferenceFromIntent(Call call) {
		call.closeConferenceFromIntent();
	}

	public static void startOverlayPermissionRequest(Call call) {
		call.openOverlayPermissionSettings();
	}

	public static void onMembersClick(Call call, View view) {
		call.openConferenceMembersClick(view);
	}

	public static void hideKeyboard(Call call) {
		call.hideSoftKeyboardNow();
	}

	/**
	 * Dialog button handler: posts a user-caused switch to video mode, then dismisses the dialog.
	 */
	public static void onVideoModeDialogAccept(DialogInterface di, int i) {
		acceptVideoModeDialog(di, i);
	}

	public static void onPanelsVisibilityChanged(Call call, int visible) {
		call.handleControlPanelsVisibilityChanges(visible);
	}

	/**
	 * No-op used as the negative button action of this screen's dialogs.
	 */
	public static void doNothing() {
		emptyAction();
	}

	public static void dismissVideoModeDialog(Call call) {
		call.dismissAlertDialogIfShowing();
	}

	public static void onReactionIconClick(Call call, View view) {
		call.openReactionsClick(view);
	}

	/**
	 * Set after the first layout pass of the added selfview; handeConferenceState then re-applies
	 * the stored selfview rect.
	 */
	private boolean isChildAdded = false;
	private HideShowPanelController mHideShowPanelsController;

	/**
	 * Icons of the footer's audio output button for the muted and unmuted player; updateAudioIcon
	 * replaces both with the icons of the current output device type.
	 */
	private int muteIcon = R.drawable.ic_dyn_arrow_off;
	private int audioIcon = R.drawable.ic_dyn_arrow;

	/**
	 * Finger distance at the last pinch step; each move compares with it to decide between
	 * shrinking and growing, then stores the new distance.
	 */
	private int startDistance;

	/**
	 * Selfview X at touch down; the drag places the view at this value plus the finger's travel.
	 */
	private float startX;

	private float startY;

	/**
	 * Raw finger position at touch down (deltaX, deltaY); travel is measured from here.
	 */
	private float deltaX;

	private float deltaY;

	/**
	 * Stays true until the finger moves 10 px or more, or a pinch starts; a release while still
	 * true counts as a tap.
	 */
	private boolean isOnClick = true;
	private ConferenceAudioView audioView;
	/**
	 * Cleared by hangupClick when a fake incoming call is rejected.
	 */
	public boolean isNotificationTimeoutHangup = false;
	public String lastSlideId = "";
	public String lastSlideImageUrl = "";

	private IConferenceFooterView footer;

	private TextView tvChatUnreadMsg;

	/**
	 * Builds the chat message menu for menu dialog 14.
	 */
	private final ChatHelper mChatHelper = new ChatHelper();
	/**
	 * Shared helper that locks the screen when the proximity sensor reads near; setConfig,
	 * onResumeImpl and onPauseImpl turn its listening on and off.
	 */
	private final ProximityScreenLockHelper mScreenLockHelper = ProximityScreenLockHelper.getInstance();

	private Sensor proximitySensor;
	private SensorManager sensorManager;
	/**
	 * Preferences read and written throughout the screen: call type, camera and mic at start,
	 * proximity, auto reply, theme, call mode and rating totals.
	 */
	public PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());

	/**
	 * Read once when the activity object is built: whether the preferred call type is audio.
	 */
	private boolean isAudioCallHasPreferred = pm.getPreferredCallType().equals(CallTypePolicy.AUDIO.toString());
	/**
	 * True while one finger is down; ACTION_POINTER_DOWN on a normal-size selfview sets it false
	 * for pinching, and ACTION_UP sets it back.
	 */
	private boolean onePointClick = true;
	/**
	 * Index into slides of the slide last sent; -1 before any slideshow starts.
	 */
	private int currentSlidePosition = -1;

	/**
	 * Whether proximity screen locking should be listened to: false in landscape, on sw640dp
	 * screens at start, and for blacklisted devices.
	 */
	private boolean needProximity = true;
	/**
	 * Set by proximityCanceller for blacklisted models or when the preference ignores the sensor;
	 * proximity listening then stays off and onTouchEvent no longer treats a near reading as
	 * consuming touches.
	 */
	private boolean isDeviceInProximityBlacklist = false;
	/**
	 * Main-thread handler. The sensor listener posts its delayed audio switch with the listener
	 * object as token, so it can drop only that runnable; the content hint's hide timer also uses
	 * it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Queues entry, role and record requests into the notification container and handles their
	 * answers.
	 */
	private ConferenceRequestsManager requestsListener;
	/**
	 * While it is non-null, update() returns at once, so the call screen is not redrawn under the
	 * password dialog.
	 */
	protected ConfPasswordDialogFragment passwordDialog;
	/**
	 * The go-to-video dialog, built once by showDialogGoToVideoModeIfNeed and reused; onPauseImpl
	 * dismisses it.
	 */
	private AlertDialog alertDialog;
	private boolean mIsExpertModeStarted = false;
	private boolean mIsGoblinFlasLigthOn = false;
	/**
	 * True after the user pinch-resizes the selfview; while true, EventSelfviewSize does not apply
	 * the engine's rect. setConfig and resizeSelfview clear it.
	 */
	private boolean selfviewAlreadyResized = false;
	/**
	 * mOnceAcceptClick and mOnceHangUpClick block repeated accept and hangup presses: hangupClick
	 * clears both, closeConference sets both again, EventAcceptSent and a permission result clear
	 * the accept flag.
	 */
	private boolean mOnceAcceptClick = true;
	private boolean mOnceHangUpClick = true;
	/**
	 * Lets prepareDevicesOnce set the starting camera and mic only once per activity, even though
	 * update() runs it repeatedly.
	 */
	private boolean mPrepareDevicesOnce = true;
	/**
	 * The go-to-video dialog is shown at most once per activity.
	 */
	private boolean mShowVideoModeDialogOnce = true;
	/**
	 * Set the first time the call enters video mode; only after that may the proximity listener
	 * switch a P2P call back to video on its own.
	 */
	private boolean mAutoSetVideoModeAllowed = false;
	/**
	 * Call state seen by the previous update(). showSelfview and the EventVideoManagerState
	 * handler act only when it is CONFERENCE. Static, so it carries over to the next instance.
	 */
	private static CallState lastCallState;
	/**
	 * Acquired in onCreateImpl with a 60 s timeout and released in onPauseImpl if still held.
	 */
	private PowerManager.WakeLock wakeLock;
	/**
	 * True while an auto accept is scheduled, so update() does not schedule a second one.
	 */
	private boolean mAutoAcceptStarted;
	/**
	 * One Runnable instance, so removeCallbacks in cancelAutoAcceptCall cancels exactly the accept
	 * that was posted.
	 */
	private final Runnable mAcceptCallRunnable = this::acceptCall;

	/**
	 * Returns the runtime class's simple name, so a subclass reports its own name rather than
	 * Call.
	 */
	@Override
	public String GetListenerName() {
		return this.getClass().getSimpleName();
	}

	/**
	 * Last selfview width passed to notDefaultPositionIconReaction; reused when only the
	 * selfview's shown state changes.
	 */
	private int widthSelfView;

	/**
	 * True while the selfview is at half scale: its buttons stay hidden, a tap on it restores it,
	 * and status icons show in the fixed slots. resizeSelfview flips it.
	 */
	private boolean isSmallSelfview = false;

	/**
	 * Slide references picked in the slide selector, in order; the slideshow sends the entry at
	 * currentSlidePosition.
	 */
	ArrayList<String> slides = new ArrayList<>();

	protected ScreenCaptureViewDelegate mScreenCaptureView = new ScreenCaptureViewDelegate(this);
	protected ScreenCapturePresenter mScreenCapturePresenter;

	/**
	 * Device from the last EventVideoManagerState; isCorrectSize takes its preview size and
	 * handeConferenceState its capture state.
	 */
	private VideoDevice currentVideoDevice;

	/**
	 * Set by EventPositionIconReaction; the reaction container goes beside the selfview only while
	 * it is true.
	 */
	private boolean selfViewNotMove = true;

	/**
	 * Switches call mode by the proximity sensor. A near reading in portrait, during a call that
	 * is neither ringing nor dialing, schedules a switch to audio PROXIMITY_DELAY later. Any other
	 * reading cancels that and may switch a P2P call back to video.
	 */
	SensorEventListener proximitySensorEventListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
				boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
				// A reading of 0 is taken as near. Landscape, incoming and outgoing calls never
				// schedule the switch.
				if (!isLandscape && event.values[0] == 0 && !getConferenceManager().isReceiveCall()
						&& !getConferenceManager().isPlaceCall()) {
					// The mode is checked when the delay ends, so a call that is already audio by
					// then is left alone; the listener is the token that
					// removeCallbacksAndMessages(this) uses.
					handler.postAtTime(() -> {
						if (!getIsAudioCall()) {
							EventBus.getDefault().post(new EventSetCallMode(CallTypePolicy.AUDIO, DeviceConfig.DeviceChangingCause.AUTO));
						}
					}, this, SystemClock.uptimeMillis() + PROXIMITY_DELAY);
				} else {
					// Any other reading, or landscape, or a ringing or outgoing call, drops the
					// pending delayed switch to audio mode.
					handler.removeCallbacksAndMessages(this);
					// Only a P2P call that has been in video before is switched back, and only
					// when the first other peer's device status reports video while the call is in
					// audio.
					if (mAutoSetVideoModeAllowed && getConferenceManager().isP2PCall()
							&& !getConferenceManager().isReceiveCall() && !getConferenceManager().isPlaceCall()) {
						ConferencePeerStorage interlocutors = MyProfile.getConferenceInterlocutors();
						ArrayList<String> peerIds = interlocutors.getIdListExcludeMyself();
						if (peerIds.size() > 0 && interlocutors.getDeviceStatus(peerIds.get(0)).HasVideo()
								&& getIsAudioCall()) {
							EventBus.getDefault().post(new EventSetCallMode(true, CallTypePolicy.VIDEO, DeviceConfig.DeviceChangingCause.AUTO));
						}
					}
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * Toggles the reactions panel. Opening sizes it for the current orientation, opens the send
	 * zone and hides the selfview overlay; closing restarts the panel timing, hides the panel and
	 * asks the video manager to report its state again. The panel's click listener calls this
	 * method again, so tapping the panel closes it.
	 */
	public void openReactions() {
		View reactionView = findViewById(R.id.reactions);
		if (reactionView.getVisibility() == View.GONE) {
			updateWidthWidget(getResources().getConfiguration().orientation);

			((ConferenceReactionView) findViewById(R.id.reactions_view)).openSendReactionZone();
			reactionView.setVisibility(View.VISIBLE);
			selfCameraView.setVisibility(View.GONE);
		} else {
			rePanelVisibility();
			reactionView.setVisibility(View.GONE);
			VideoDeviceManager.Instance().RequestVideoState();
		}
		reactionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openReactions();
			}
		});
	}

	/**
	 * Opens the conference members screen, then restarts the panel show and hide cycle.
	 */
	private void openConferenceMembersClick(View view) {
		startActivity(new Intent(VCEngine.appInfo().getAppCtx(),
				VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CONFERENCE_MEMBERS)).putExtra(CustomIntent.ACTION_OPEN_CONFERENCE_MEMBERS, true));
		rePanelVisibility();
	}

	private void openSettingsClick(View view) {
		openSettings();
	}

	private void openReactionsClick(View view) {
		openReactions();
	}

	/**
	 * Sends the user to the system page that grants this package the right to draw over other
	 * apps, under REQUEST_OVERLAY_REQUEST_CODE.
	 */
	private void openOverlayPermissionSettings() {
		startActivityForResult(
				new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())),
				REQUEST_OVERLAY_REQUEST_CODE);
	}

	/**
	 * Closes without offering a switch to video: a P2P call finishes at once, while a conference
	 * leader with other members present still gets the hangup dialog.
	 */
	private void closeConferenceFromIntent() {
		closeConference(false);
	}

	private void resizeSelfviewClick(View view) {
		resizeSelfview(false);
	}

	/**
	 * Asks the native layer to leave the zoomed member view.
	 */
	private void unzoomUserClick(View view) {
		getJniManager().UnzoomUser();
	}

	private void rePanelVisibilityClick(View view) {
		rePanelVisibility();
	}

	/**
	 * Opens the chat linked to this call. When getChatState() returns 0 it only logs the
	 * chat_err_no_state message, and a missing chat page also stops it.
	 * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing chat screen forward instead of stacking a
	 * new one.
	 */
	private void openChatFromCall(View view) {
		if (JniChatManager.getChatState() == 0) {
			AppLogger.w(TAG, VCEngine.appInfo().getAppCtx().getString(R.string.chat_err_no_state));
			return;
		}

		ChatPage chatPage = ChatManagerHelper.getChatPageForCurrentCall();
		if (chatPage == null) {
			AppLogger.w(TAG, "ChatPage is null");
			return;
		}

		Intent chatsIntent = new Intent(this, (App.appInfo().getActivity(ActivitySwitcher.ActivityType.CHAT)));
		// The second ChatIntentData argument is true for a one-to-one page, that is, one that is
		// not a group.
		chatsIntent.putExtra(CustomIntent.EXTRA_CHAT_INTENT, new ChatIntentData(chatPage.chatId, !chatPage.isGroup, chatPage.interlocutorId));
		chatsIntent.setFlags(chatsIntent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(chatsIntent);
	}

	private void hideSoftKeyboardNow() {
		SoftKeyboardUtils.hideSoftKeyboard(this);
	}

	private static void acceptVideoModeDialog(DialogInterface di, int i) {
		EventBus.getDefault().post(new EventSetCallMode(true, CallTypePolicy.VIDEO, DeviceConfig.DeviceChangingCause.USER));
		di.dismiss();
	}

	/** The more menu's transfer: asks for the user to hand this 1:1 call on to, and transfers it there. */
	public void launchTransferSearch() {
		final EditText peerIdInput = new EditText(this);
		peerIdInput.setSingleLine();
		new AlertDialog.Builder(this)
				.setMessage(R.string.transfer_call_to)
				.setView(peerIdInput)
				.setPositiveButton(R.string.ok, (di, i) -> {
					// The input is trimmed; an empty result transfers nothing and the dialog just
					// closes.
					String peerId = peerIdInput.getText().toString().trim();
					if (!peerId.isEmpty()) {
						getJniManager().Transfer(peerId);
					}
				})
				.setNegativeButton(R.string.cancel_btn, (di, i) -> doNothing())
				.show();
	}

	/**
	 * Safe to call at any time: does nothing when no dialog was built or it is already closed.
	 */
	private void dismissAlertDialogIfShowing() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	private static void emptyAction() {
	}

	/**
	 * The no-argument form passes null to updateChat(String), which only traces its call.
	 */
	private void updateChat() {
		updateChat(null);
	}

	/**
	 * Runs one transaction that removes each fragment named in toRemove and then shows toShow.
	 * Fragments are found by tags built from container and type, so each type has at most one
	 * instance per container. An existing PLACE_CALL fragment is replaced by a new one so it gets
	 * the current audio or video policy; other existing ones are reattached. A null toShow only
	 * removes.
	 */
	private void switchFragment(CallFragmentType toShow, CallFragmentType... toRemove) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (toRemove != null) {
			for (CallFragmentType callFragmentType : toRemove) {
				String tag = generateFragmentTag(getContainer(callFragmentType), callFragmentType);
				Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
				if (f != null) {
					ft.remove(f);
				}
			}
		}

		if (toShow != null) {
			String tag = generateFragmentTag(getContainer(toShow), toShow);
			Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
			if (f != null) {
				// The outgoing-call fragment is rebuilt rather than reattached, because its policy
				// argument must follow the current mode.
				if (toShow == CallFragmentType.PLACE_CALL) {
					ft.remove(f);
					f = VCEngine.appInfo().getGuiHelper().getCallFragment(toShow);
					setFragmentAudioPolicy(f);
					ft.add(getContainer(toShow), f, tag);
				} else {
					preAttachFragmentHandle(f);
					ft.attach(f);
				}
			} else {
				// fragment is not added yet
				f = VCEngine.appInfo().getGuiHelper().getCallFragment(toShow);
				// getCallFragment can return null for a type, and then nothing is added for it.
				if (f != null) {
					if (toShow == CallFragmentType.PLACE_CALL) {
						setFragmentAudioPolicy(f);
					}
					preAttachFragmentHandle(f);
					ft.add(getContainer(toShow), f, tag);
				}
			}
		}
		// commitAllowingStateLoss lets state events switch fragments even after the state is
		// saved; such a change is lost if the activity is later restored from that state.
		ft.commitAllowingStateLoss();
	}

	public void closeScreenCaptureSessionIfNeed() {
	}

	protected void handleScreenSharingBtnClick(boolean isStarted) {
	}

	/** A call to uri chosen on the call screen; the app's call screen places it. */
	public void makeCall(String uri) {
	}

	/** The toolbar's buttons; the app's call screen adds its own after these. */
	protected void setupToolbarButtons() {
		setupButtons();
	}

	/**
	 * True while a conference password dialog is held.
	 */
	protected boolean isPasswordDialogOpen() {
		return passwordDialog != null;
	}

	/** A peer stopped sharing its content: the share button follows the conference's state. */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventStopContentSharing event) {
		updateShareButton();
	}

	/**
	 * Applies orientation rules. Landscape stops proximity listening; portrait resumes it unless
	 * the preference ignores the sensor; a blacklisted device stays off either way. mOrientation
	 * comes from the current resources configuration, not from the argument.
	 * selfviewAlreadyResized is cleared so the engine's next selfview rect is applied, and the
	 * video manager gets the display rotation.
	 */
	private void setConfig(int orientation) {
		TraceHelper.printTraceMethodName(true);
		mOrientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (!isDeviceInProximityBlacklist) {
				mScreenLockHelper.listenProximity(false);
				needProximity = false;
			}
		} else {
			if (!isDeviceInProximityBlacklist) {
				needProximity = true;
				mScreenLockHelper
						.listenProximity(!getPreferenceHolder().isIgnoreProximitySensor() && needProximity);
			} else {
				needProximity = false;
			}
		}
		selfviewAlreadyResized = false;
		VideoDeviceManager.Instance()
				.OnScreenOrientationChanged(getWindowManager().getDefaultDisplay().getRotation());
	}

	/**
	 * Sets the starting mic and camera once per activity. A P2P call unmutes the mic and enables
	 * video unless the call is audio; a conference follows the turn-camera-off and turn-mic-off
	 * preferences.
	 */
	private void prepareDevicesOnce() {
		if (mPrepareDevicesOnce) {
			mPrepareDevicesOnce = false;

			if (getConferenceManager().isP2PCall()) {
				PrilavelAudioManager
						.Instance()
						.MuteRecorder(
								false, DeviceConfig.DeviceChangingCause.START);
				VideoDeviceManager
						.Instance()
						.SetVideoEnabled(
								!getIsAudioCall(), DeviceConfig.DeviceChangingCause.START);
			} else {
				VideoDeviceManager.Instance().SetVideoEnabled(
						!pm.isTurnCameraOff(), DeviceConfig.DeviceChangingCause.START);
				PrilavelAudioManager.Instance().MuteRecorder(pm.isTurnMicOff(),
						DeviceConfig.DeviceChangingCause.START);
			}
		}
	}

	/**
	 * Looks a fragment up by the same tag scheme that switchFragment uses; null when that type is
	 * not added.
	 */
	private Fragment getFragment(CallFragmentType callFragmentType) {
		String tag = generateFragmentTag(getContainer(callFragmentType), callFragmentType);
		return getSupportFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * True when a fragment of that type is present in its container.
	 */
	private boolean checkCurrentFragment(CallFragmentType callFragmentType) {
		String tag = generateFragmentTag(getContainer(callFragmentType), callFragmentType);
		return getSupportFragmentManager().findFragmentByTag(tag) != null;
	}

	/**
	 * The GL video, cardboard and voice fragments share the rl_gl container; every other type goes
	 * to rl_call. The container id is part of each tag, so changing this mapping would keep
	 * fragments that are already added from being found.
	 */
	private int getContainer(CallFragmentType callFragmentType) {
		int container;
		switch (callFragmentType) {
		case CONFERENCE_GL_VIEW:
		case CARDBOARD_VIEW:
		case VOICE_CALL:
			container = R.id.rl_gl;
			break;

		default:
			container = R.id.rl_call;
			break;
		}
		return container;
	}

	/**
	 * Moves the video to the floating overlay; without the overlay permission it does nothing.
	 */
	public void redirectVideoToOverlayView() {
		if (!Settings.canDrawOverlays(this)) {
			return;
		}
		VCEngine.appInfo().getGuiHelper().getOverlayViewManager().showConferenceOverlayView();
	}

	/**
	 * Takes the video back from the floating overlay; without the overlay permission it does
	 * nothing.
	 */
	public void redirectVideoToActivity() {
		if (!Settings.canDrawOverlays(this)) {
			return;
		}
		VCEngine
		.appInfo()
		.getGuiHelper()
		.getOverlayViewManager()
		.hideConferenceOverlayView();
	}

	/**
	 * Example: a PLACE_CALL fragment in container 42 gets the tag Call_Activity:42:PLACE_CALL.
	 */
	private String generateFragmentTag(int container, CallFragmentType callFragmentType) {
		return TAG + ":" + container + ":" + callFragmentType;
	}

	/**
	 * The clear-notification action closes the call after DELAY_FOR_FINISH. The immediate-accept
	 * action sets forceAcceptCall, so handleReceiveCallState stops after hiding the footer, then
	 * accepts in the session manager. Intents without an action are ignored.
	 */
	private void handleIntent(Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		if (intent.getAction().equals(CustomIntent.ACTION_CALL_STATUS_NOTIFICATION_CLEAR)) {
			VCEngine.getHandler().postDelayed(this::closeConferenceFromIntent, DELAY_FOR_FINISH);
		} else if (intent.getAction().equals("accept_call_immediatly")) {
			forceAcceptCall = true;
			getConferenceManager().acceptCall();
		}
	}

	/**
	 * Set by the immediate-accept intent; it stays set for the rest of the activity.
	 */
	private boolean forceAcceptCall;

	@Override
	public void onAttachFragment(Fragment fragment) {
		TraceHelper.traceActivityLifeCycle();
		super.onAttachFragment(fragment);
	}

	/**
	 * Makes sure a ChatFragment has an arguments bundle before it is attached. setArguments throws
	 * once the fragment's state is saved, so that is caught and logged; other fragments are not
	 * changed.
	 */
	private void preAttachFragmentHandle(Fragment fragment) {
		TraceHelper.traceActivityLifeCycle();

		Bundle args = null;
		if (fragment != null) {
			args = fragment.getArguments();
			if (args == null) {
				args = new Bundle();
			}
		}

		if (fragment instanceof ChatFragment) {
			try {
				fragment.setArguments(args);
			} catch (Exception e) {
				AppLogger.printStackTraceI(e);
			}
		}
	}

	/**
	 * Replaces the fragment's arguments with a new bundle that holds only the policy name, so any
	 * earlier arguments are dropped.
	 */
	private void setFragmentAudioPolicy(Fragment f) {
		Bundle args = new Bundle();
		args.putString(VIDEO_POLICY_KEY, getIsAudioCall() ? CallTypePolicy.AUDIO.toString() : CallTypePolicy.VIDEO.toString());
		f.setArguments(args);
	}

	/**
	 * Maps a call state to its screen. The fake incoming state is handled like a real one; IDLE
	 * cancels auto accept and removes the voice and video fragments. States without a case, such
	 * as PLACE_CALL_FAKE, only get the footer's settings background.
	 */
	private void handleCallCommand(CallState callCommand) {
		log("Type call is " + callCommand);
		footer.setSettingsMoreBackground(callCommand);
		switch (callCommand) {
		case RECEIVE_CALL: {
			handleReceiveCallState();
			break;
		}
		case RECEIVE_CALL_FAKE: {
			handleReceiveCallState();
			break;
		}
		case PLACE_CALL: {
			handlePlaceCallState();
			break;
		}
		case IDLE: {
			cancelAutoAcceptCall();
			mConfStartView.setVisibility(View.GONE);
			switchFragment(null, CallFragmentType.VOICE_CALL, CallFragmentType.CONFERENCE_GL_VIEW);
			break;
		}
		case CONFERENCE: {
			handeConferenceState();
			break;
		}
		}
	}

	/**
	 * Acts only when auto reply is on and an accept is pending; removing the same Runnable
	 * instance cancels that scheduled accept.
	 */
	private void cancelAutoAcceptCall() {
		if (pm.isAutoReplyCall() && mAutoAcceptStarted) {
			mAutoAcceptStarted = false;
			VCEngine.getHandler().removeCallbacks(mAcceptCallRunnable);
		}
	}

	/**
	 * Drawable id used as the camera-off key in arrayStatusIcon.
	 */
	private Integer getIconCamera() {
		return R.drawable.ic_conference_camera_off;
	}

	/**
	 * Drawable id used as the mic-off key in arrayStatusIcon.
	 */
	private Integer getIconMic() {
		return R.drawable.ic_conference_mic_off;
	}

	/**
	 * Clears both status icon slots, skipping null views; iconStatusArray must already be built by
	 * onCreateImpl.
	 */
	private void delIconStatus() {
		for (ImageView anIconStatusArray : iconStatusArray) {
			if (anIconStatusArray != null) anIconStatusArray.setImageDrawable(null);
		}
		if (iconStatus1 != null) {
			iconStatus1.setImageDrawable(null);
		}
	}

	/**
	 * Redraws the two status icons, only in group calls and only when the selfview is small or
	 * moved, or its surface is hidden. A member on the podium, or anyone in a non-role conference,
	 * sees up to two ids from arrayStatusIcon. An off-podium member of a role conference sees the
	 * podium-off icon plus, when the mic is off, the mic icon. Every other case clears both slots.
	 */
	private void visibleStatusIcon(boolean isMoveAndResize) {

		if (VCEngine.getManagers().getAppLogic().getConferenceManager().isGroupCall()) {
			if (isMoveAndResize || (gfxSelfviewSurface != null && !gfxSelfviewSurface.isShown())) {
				delIconStatus();
				if (LibUtils.getInstance().getParticipantInfo(MyProfile.getMyId()).isOnPodium()
						|| getConferenceManager().getCurrentConferenceType() != ConferenceType.ROLE) {
					// Example: camera-off added before mic-off puts camera in slot 1 and mic in
					// slot 2; a third id would be skipped by the stop at 2.
					int idx = 0;
					for (Integer resId : arrayStatusIcon) {
						iconStatusArray[idx].setImageDrawable(
								ResourcesCompat.getDrawable(getResources(), resId, getTheme()));
						idx++;
						if (idx == 2) break;
					}
				} else {
					if (iconStatus1 != null) {
						if (getConferenceManager().getCurrentConferenceType() == ConferenceType.ROLE) {
							iconStatus1.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
									R.drawable.ic_podium_off_red, getTheme()));
							if (iconStatus2 != null && arrayStatusIcon.contains(getIconMic())) {
								iconStatus2.setImageDrawable(
										ResourcesCompat.getDrawable(getResources(), getIconMic(), getTheme()));
							}
						}
					}
				}
			} else {
				delIconStatus();
			}
		} else {
			delIconStatus();
		}
	}

	/**
	 * Adds the camera-off icon and redraws as if the selfview were small or hidden.
	 */
	private void addStatusIconCameraOn(int iconCamera) {
		arrayStatusIcon.add(iconCamera);
		visibleStatusIcon(true);
	}

	/**
	 * Adds an icon. A hidden surface redraws in small mode, a shown one by isSmallSelfview, and
	 * with no surface the icon is only stored.
	 */
	private void addListStatusIcon(int iconCamera) {
		arrayStatusIcon.add(iconCamera);
		if (gfxSelfviewSurface != null && !gfxSelfviewSurface.isShown()) {
			visibleStatusIcon(true);
		} else if (gfxSelfviewSurface != null) {
			visibleStatusIcon(isSmallSelfview);
		}
	}

	/**
	 * Removes an icon; unlike adding, it also redraws by isSmallSelfview when there is no surface.
	 */
	private void removeListStatusIcon(int iconCamera) {
		arrayStatusIcon.remove(iconCamera);
		if (gfxSelfviewSurface != null && !gfxSelfviewSurface.isShown()) {
			visibleStatusIcon(true);
		} else {
			visibleStatusIcon(isSmallSelfview);
		}
	}

	/**
	 * Outgoing call: hides the footer, sets the starting devices and shows the outgoing fragment
	 * in place of the incoming and video ones. Only a conference shows the join-or-create text
	 * taken from the intent.
	 */
	private void handlePlaceCallState() {
		GAHelper.trackScreen(getResources().getString(R.string.out_call));
		footer.setVisibility(View.GONE);
		if (getConferenceManager().isP2PCall()) {
			prepareDevicesOnce();
			mConfStartView.setVisibility(View.GONE);
			switchFragment(CallFragmentType.PLACE_CALL, CallFragmentType.RECEIVE_CALL, CallFragmentType.CONFERENCE_GL_VIEW);
		} else {
			prepareDevicesOnce();
			mConfStartView.setVisibility(View.VISIBLE);
			switchFragment(CallFragmentType.PLACE_CALL, CallFragmentType.RECEIVE_CALL, CallFragmentType.CONFERENCE_GL_VIEW);
		}
	}

	/**
	 * Incoming call. With forceAcceptCall set only the footer is hidden, since accepting is
	 * already under way. Otherwise the voice, video and outgoing fragments are removed when audio
	 * is preferred or the call is audio, the incoming fragment is shown, and auto accept is
	 * scheduled if it is enabled.
	 */
	private void handleReceiveCallState() {
		footer.setVisibility(View.GONE);
		if (forceAcceptCall) {
			return;
		}
		mConfStartView.setVisibility(View.GONE);
		if (pm.getPreferredCallType().equals(CallTypePolicy.AUDIO.toString()) || getIsAudioCall()) {
			switchFragment(null, CallFragmentType.VOICE_CALL, CallFragmentType.CONFERENCE_GL_VIEW, CallFragmentType.PLACE_CALL);
		}
		GAHelper.trackScreen(getResources().getString(R.string.incom_call));
		prepareDevicesOnce();
		switchFragment(CallFragmentType.RECEIVE_CALL, CallFragmentType.PLACE_CALL, CallFragmentType.CONFERENCE_GL_VIEW);
		performAutoAcceptCall();
	}

	/**
	 * mAutoAcceptStarted keeps repeated update() calls from scheduling more than one pending
	 * accept.
	 */
	private void performAutoAcceptCall() {
		if (pm.isAutoReplyCall() && !mAutoAcceptStarted) {
			mAutoAcceptStarted = true;
			VCEngine.getHandler().postDelayed(mAcceptCallRunnable, AUTO_REPLY_TIMEOUT);
		}
	}

	public void setBackground(boolean isCameraFragment) {
	}

	/**
	 * Builds the established-call screen and runs on every update() in that state, so each step
	 * must bear repeating. It sets the starting devices and picks the selfview: audio calls hide
	 * it and drop the surface, video calls show it when the current camera is capturing. Then
	 * buttons, icons, toolbar and timer are set, auto accept is cancelled, the fragments for the
	 * mode are shown, the stored selfview rect is re-applied, and audio and video are asked to
	 * report their state again.
	 */
	private void handeConferenceState() {
		prepareDevicesOnce();

		if (getIsAudioCall()) {
			if (gfxSelfviewSurface != null) {
				// The selfview is hidden before the field is cleared, since showSelfview acts only
				// on a surface it holds.
				showSelfview(false);
				changeStatusCamera(false);
			}

			gfxSelfviewSurface = null;
		} else {
			gfxSelfviewSurface = (GFXSelfviewSurface) findViewById(R.id.selfview_surface);
		}

		if (!getIsAudioCall()) {
			if (currentVideoDevice != null) {
				boolean IsCapturing = currentVideoDevice.IsCapturing();
				showSelfview(IsCapturing);
				changeStatusCamera(IsCapturing);
			} else {
				showSelfview(false);
				changeStatusCamera(false);
			}

		}
		initSelfviewButtons();
		setSelfviewicons();
		showOverlayPermissionNotificationIfNeed();
		startTimerTask();
		setupToolbar();
		setupToolbarButtons();

		cancelAutoAcceptCall();
		showProgress(false);

		// The role panel shows only in a role conference without an autoselector, and its width
		// follows the orientation.
		if (LibUtils.getInstance().getConferenceSubType() == GroupConferenceSubType.GCST_ROLE && !getConferenceManager().isAutoselector()) {
			roleView.setVisibility(View.VISIBLE);
			updateWidthWidget(getResources().getConfiguration().orientation);
		} else {
			roleView.setVisibility(View.GONE);
		}

		mConfStartView.setVisibility(View.GONE);
		sendConferenceTypeToAnalytics(getConferenceManager().getCurrentConferenceType());
		footer.setVisibility(View.VISIBLE);
		mCustomToolbar.setVisibility(View.VISIBLE);
		switchConferenceFragments(getIsAudioCall());
		if (isChildAdded) {
			resizeSelviewChild(getConferenceManager().getRect());
		}
		if (getConferenceManager().getRect() != null) {
			resizeSelviewChild(getConferenceManager().getRect());
		}
		rePanelVisibility();
		// In a role conference, a member who is not on the podium starts with the half-scale
		// selfview and its buttons hidden. Exceptions from the participant lookups are caught so
		// the state requests below still run.
		try {
			if (LibUtils.getInstance().getConferenceSubType() == GroupConferenceSubType.GCST_ROLE && !App.getNotFakeManagers().getAppLogic().getConferenceManager().isAutoselector()) {
				if (!getConferenceManager().isAutoselector()) {
					roleView.setVisibility(View.VISIBLE);
					mHideShowPanelsController.setRoleView(new HideShowPanelController.HideShowObject(roleView, 300));
				}
				updateWidthWidget(getResources().getConfiguration().orientation);
				if (!CallAbsPresenter.isOnPodium(MyProfile.getMyId())) {
					isSmallSelfview = true;
					getJniManager().SetSelfviewScale(DEFAULT_SELFVIEW_SCALE / 2);
					btnFlash.setVisibility(View.GONE);
					btnSwitchCamView.setVisibility(View.GONE);
					btnFullScreen.setVisibility(View.GONE);
				}
			} else {
				roleView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		PrilavelAudioManager.Instance().BroadcastMuteState();
		VideoDeviceManager.Instance().RequestVideoState();
	}

	/**
	 * Camera on: the reaction container moves beside the selfview and the camera-off icon is
	 * removed. Camera off: the icon is added and the container goes back to the left margin.
	 */
	private void changeStatusCamera(boolean isCamera) {
		if (isCamera) {
			notDefaultPositionIconReaction(widthSelfView, true);
			removeListStatusIcon(getIconCamera());
		} else {
			addStatusIconCameraOn(getIconCamera());
			notDefaultPositionIconReaction(widthSelfView, false);
		}
	}

	/**
	 * Shows or hides the GL selfview, only when the previous update() saw an established
	 * conference. The surface is looked up when showing without one. Showing also resets it to
	 * normal mode and resends its size.
	 */
	private void showSelfview(boolean visible) {
		if (lastCallState != CallState.CONFERENCE) {
			return;
		}
		if (visible && gfxSelfviewSurface == null) {
			gfxSelfviewSurface = (GFXSelfviewSurface) findViewById(R.id.selfview_surface);
		}
		if (gfxSelfviewSurface != null) {
			if (visible) {
				gfxSelfviewSurface.setModeNormal();
				gfxSelfviewSurface.resendSize();
			}
			gfxSelfviewSurface.show(visible);
			footer.forceUpdateTheIcon(254, !visible);
		}
	}

	/**
	 * Only in an established conference. Both directions switch the camera; on hides the GL video
	 * container and the expert button, off shows them again.
	 */
	private void switchToGoblinMode(boolean on) {
		if (getConferenceManager().getCallState() == CallState.CONFERENCE) {
			if (on) {
				VideoDeviceManager.Instance().SwitchCamera();
				findViewById(getContainer(CallFragmentType.CONFERENCE_GL_VIEW)).setVisibility(View.GONE);
				btnExpertMode.setVisibility(View.GONE);

			} else {
				VideoDeviceManager.Instance().SwitchCamera();
				findViewById(getContainer(CallFragmentType.CONFERENCE_GL_VIEW)).setVisibility(View.VISIBLE);
				btnExpertMode.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Toggles expert mode, vibrates with the matching pattern, sends the new state to the
	 * interlocutor, and shows the flashlight button only while the mode is on.
	 */
	public void onExpertModeClick(View view) {
		if (!mIsExpertModeStarted) {
			mIsExpertModeStarted = true;
			getVibrationManager().vibrate(IVibrationManager.VibrationType.EXPERT_MODE_ON);
		} else {
			mIsExpertModeStarted = false;
			getVibrationManager().vibrate(IVibrationManager.VibrationType.EXPERT_MODE_OFF);
		}
		AppLogger.e(TAG, "ToPeerId " + getConferenceManager().getInterlocutorId() + " IsExpertMode " + mIsExpertModeStarted);
		VCEngine.getManagers().getAppLogic().getJniManager()
				.SendCommandExpertMode(getConferenceManager().getInterlocutorId(), mIsExpertModeStarted);
		btnExpertFlashLight.setVisibility(mIsExpertModeStarted ? View.VISIBLE : View.GONE);
	}

	/**
	 * Flips the local flag and sends it to the interlocutor; the flag is not reset when expert
	 * mode ends, so the next press continues from the last value.
	 */
	public void onExpertModeFlashLightClick(View view) {
		mIsGoblinFlasLigthOn = !mIsGoblinFlasLigthOn;
		AudioEngine.getJniManager().SendCommandCameraFlash(getConferenceManager().getInterlocutorId(), mIsGoblinFlasLigthOn);
	}

	/**
	 * Panel controller callback. State 1 marks panels visible and, unless the selfview is small,
	 * brings back its buttons, with flash only when supported. State 0 hides them and marks panels
	 * hidden. State 2 only refreshes the podium icon. In role conferences without an autoselector,
	 * an off-podium member gets the no-podium icon unless the selfview is small; lookup failures
	 * are ignored.
	 */
	private void handleControlPanelsVisibilityChanges(int state) {
		if (state == 1) {
			if (!isSmallSelfview) {
				if (lastFlashState) btnFlash.setVisibility(View.VISIBLE);
				btnSwitchCamView.setVisibility(View.VISIBLE);
				btnFullScreen.setVisibility(View.VISIBLE);
			}
			try {
				if (LibUtils.getInstance().getConferenceSubType() == GroupConferenceSubType.GCST_ROLE
						&& !App.getNotFakeManagers().getAppLogic().getConferenceManager().isAutoselector()
						&& !CallAbsPresenter.isOnPodium(MyProfile.getMyId())) {
					visibleIconPodiumAndMicIsSmallSelfView(icNoPodium);
				}
			} catch (Exception e) {
			}
			arePanelsVisible = true;
		} else if (state == 0) {
			btnFlash.setVisibility(View.GONE);
			btnSwitchCamView.setVisibility(View.GONE);
			btnFullScreen.setVisibility(View.GONE);
			arePanelsVisible = false;
		} else if (state == 2) {
			try {
				if (LibUtils.getInstance().getConferenceSubType() == GroupConferenceSubType.GCST_ROLE
						&& !App.getNotFakeManagers().getAppLogic().getConferenceManager().isAutoselector()
						&& !CallAbsPresenter.isOnPodium(MyProfile.getMyId())) {
					visibleIconPodiumAndMicIsSmallSelfView(icNoPodium);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Hides the peer alert dialog in audio calls; it returns true in every case.
	 */
	private boolean finishByState() {
		if (getIsAudioCall()) {
			AlertPeerDialogFragment.hideDialogFragment(this);
		}
		return true;
	}

	/**
	 * Central refresh, run on state events, resume and permission results, and skipped while a
	 * password dialog is held. It redraws the screen for the session's call state, refreshes the
	 * user grid and share button, and updates the app-state notification while the previous state
	 * was not CONFERENCE, unless a fake incoming call is showing or the new state is PLACE_CALL.
	 * Then it records the state.
	 */
	protected void update() {
		if (passwordDialog != null) {
			return;
		}
		CallState callState = getConferenceManager().getCallState();
		handleCallCommand(callState);
		updateChat();
		updateUserGrid();
		updateShareButton();
		boolean isNewState = lastCallState != callState;
		if (lastCallState != CallState.CONFERENCE && !getConferenceManager().isReceiveFakeCall() && callState != CallState.PLACE_CALL) {
			VCEngine.getManagers().getData().getNotificationsStorage().updateAppStateNotify();
		}
		lastCallState = callState;
		switch (callState) {
		case IDLE: {
			if (!finishByState()) {
				showProgress(false);
			}
			// A phone call in progress keeps the activity open on IDLE; a later update() after the
			// phone is idle finishes it.
			if (!PhoneStateChangeHandler.getInstance().isCallStateIdle()) {
				break;
			} else {
				AppLogger.i(TAG, "finish by IDLE state");
			}
			// Below API level P the stored call mode is set back to audio before finishing.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
				pm.setCallAudioMode(true);
			}
			finish();
			finishTimerTask();
			break;
		}
		case CONFERENCE:
			break;
		}
		// isNewState was taken before lastCallState changed, so this forces the GFX state report
		// once per entry into CONFERENCE.
		if (isNewState && callState == CallState.CONFERENCE) {
			GFXStateController.Get().ForceState(this);
		}
	}

	/**
	 * Shows the flash button only when the last started camera supports flash.
	 */
	private void updateUIOnCameraEvent() {
		boolean lastCameraisOff = lastFlashState;
		btnFlash.setVisibility(lastCameraisOff ? View.VISIBLE : View.GONE);
	}

	private void updateChat(String chatId) {
		TraceHelper.printTraceMethodName(true);
	}

	/**
	 * Example: 4 unread messages show 4, 12 show 9+, and 0 hides the badge.
	 */
	private void updateUnreadCount() {
		int count = ChatManagerHelper.getUnreadItemCount(getChatId());
		if (count > 0) {
			tvChatUnreadMsg.setVisibility(View.VISIBLE);
			if (count > 9) {
				tvChatUnreadMsg.setText("9+");
			} else {
				tvChatUnreadMsg.setText(String.valueOf(count));
			}
		} else {
			tvChatUnreadMsg.setVisibility(View.GONE);
		}
	}

	/**
	 * Chat id linked to the current call, as the chat manager reports it.
	 */
	public String getChatId() {
		return ChatManagerHelper.getLinkedChatIdForCurrentCall();
	}

	/**
	 * Shows or removes the add-user list fragment to match the session manager's flag.
	 */
	private void updateAddUserList() {
		if (getConferenceManager().isShowAddUserList()) {
			switchFragment(CallFragmentType.USERS_ADD_LIST);
		} else {
			switchFragment(null, CallFragmentType.USERS_ADD_LIST);
		}
	}

	/**
	 * Uses the current orientation, and whether the stored grid type is minimized as the
	 * auto-resize flag.
	 */
	private void updateUserGrid() {
		updateUserGrid(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT,
				getConferenceManager().getShowUserGridType().isMinimized(), true);
	}

	/**
	 * The share button shows only for the owner of a public group conference, and only when a
	 * public conference URL is configured.
	 */
	private void updateShareButton() {
		boolean showBtn = getConferenceManager().isConference() && getConferenceManager().isConferenceOwner()
				&& getConferenceManager().isPublicConference() && !TextUtils.isEmpty(PropertiesChecker.getUrlPublicConference())
				&& !getConferenceManager().isP2PCall();
		btnShare.setVisibility(showBtn ? View.VISIBLE : View.GONE);
	}

	/**
	 * Refreshes the grid and add-user fragments if they are added; a missing one is only logged.
	 */
	private void updateGridFragmentContacts() {
		Fragment f = getFragment(CallFragmentType.USERS_GRID);
		if (f != null) {
			((GridUserSelectFragment) f).updateUsers();
		} else {
			AppLogger.e(TAG, "no grid Fragment");
		}

		Fragment addUser = getFragment(CallFragmentType.USERS_ADD_LIST);
		if (addUser != null) {
			((AddUsersToConferenceSmallFragment) addUser).update();
		} else {
			AppLogger.e(TAG, "no grid Fragment");
		}
	}

	/**
	 * With the grid on, picks a grid type from orientation, whether minimizing is allowed and
	 * isAutoResize, stores it and its layout params on the session manager, and, when needResize
	 * is set, updates the visible grid fragment in place or else shows it through a transaction.
	 * With the grid off, removes it and closes the add-user list.
	 */
	private void updateUserGrid(boolean isPortraitMode, boolean isAutoResize, boolean needResize) {
		boolean isMinimizeGridPossible = getConferenceManager().isMinimizeUserGridAvailable();
		TraceHelper.printTraceMethodName("isShowUserGrid = " + getConferenceManager().isShowUserGrid()
				+ " minimizeUserGridAvailable = " + isMinimizeGridPossible);
		if (getConferenceManager().isShowUserGrid()) {
			UserGridType userGridType = UserGridType.getType(isPortraitMode, isMinimizeGridPossible, isAutoResize);
			TraceHelper.printTraceMethodName("userGridType = " + userGridType);
			getConferenceManager().setShowUserGridType(userGridType);

			final GridLayoutParams gridLayoutParams = userGridType.getGridLayoutParams(mLayoutMarginPortrait,
					mLayoutMarginlLandscape);
			getConferenceManager().setUserGridParams(gridLayoutParams);

			TraceHelper.printTraceMethodName("gridLayoutParams = " + gridLayoutParams);

			if (needResize) {
				if (!updateGridFragmentUi()) {
					switchFragment(CallFragmentType.USERS_GRID);
				}
			}
		} else {
			// если мы убрали грид, но у нас был показан диалог добавление
			// пользователей, его показывать тоже не нужно
			switchFragment(null, CallFragmentType.USERS_GRID);
			getConferenceManager().setShowAddUserList(false);
			updateAddUserList();
		}
	}

	/**
	 * False when the grid fragment is missing, not visible, or its own update reports false; the
	 * caller then shows it through switchFragment.
	 */
	private boolean updateGridFragmentUi() {
		boolean isUpdated = false;
		Fragment f = getFragment(CallFragmentType.USERS_GRID);
		if (f != null && f.isVisible()) {
			isUpdated = ((GridUserSelectFragment) f).updateUIMode();
		}
		return isUpdated;
	}

	/**
	 * Starts the call timer once. A Timer thread ticks every DELAY_FOR_FINISH ms from now and
	 * posts a message to a handler bound to the calling thread's looper, the main thread here,
	 * which sets the text; views must not be touched from the Timer thread.
	 */
	public void startTimerTask() {
		if (isTimerTaskRunning) {
			return;
		}
		isTimerTaskRunning = true;
		mTimer = new Timer();
		mTimerTaskHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				return updateTimerText(message);
			}
		});
		mTimer.scheduleAtFixedRate(genTimerTask(), 0, DELAY_FOR_FINISH);
	}

	/**
	 * Each tick adds 1000 ms before posting, so the first tick, run at once, already shows 1000 ms
	 * and the tenth shows 10000 ms.
	 */
	private TimerTask genTimerTask() {
		return new TimerTask() {

			@Override
			public void run() {
				if (isTimerTaskRunning) {
					elapsedTime += DELAY_FOR_FINISH;
					// The message's what value is DELAY_FOR_FINISH; updateTimerText does not read
					// it.
					Message message = mTimerTaskHandler.obtainMessage(DELAY_FOR_FINISH);
					message.sendToTarget();
				}
			}
		};
	}

	/**
	 * Returns true so the message counts as handled; before setupToolbar binds mTimerView the tick
	 * only advances the count.
	 */
	private boolean updateTimerText(final Message msg) {
		if (mTimerView != null) {
			mTimerView.setText(DateTimeHelper.getTimeString(elapsedTime));
		}
		return true;
	}

	/**
	 * Clears the flag first, so a tick already running posts nothing more and startTimerTask can
	 * start again; then cancels the Timer, drops queued messages and zeroes the count for the next
	 * call.
	 */
	private void finishTimerTask() {
		isTimerTaskRunning = false;
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mTimerTaskHandler != null) {
			mTimerTaskHandler.removeCallbacksAndMessages(null);
		}
		elapsedTime = 0;
	}

	private void log(String message) {
		AppLogger.i(TAG, "CallActivity  " + message);
	}

	/**
	 * Session manager that holds the call state, peers, grid and chat flags for this screen.
	 */
	public SessionManager getConferenceManager() {
		return VCEngine.getManagers().getAppLogic().getConferenceManager();
	}

	protected JniMethodConvention getJniManager() {
		return AudioEngine.getJniManager();
	}

	/**
	 * Once setCallMode has run it returns mIsAudioCall. Before that it derives the mode each time
	 * without storing it: the session's audio-only start, else the intent's audio extra, and only
	 * a P2P call can come out audio. Example: a P2P call whose intent extra is true gives true;
	 * the same extra on a conference gives false.
	 */
	public boolean getIsAudioCall() {
		if (mIsAudioCall == null) {
			String audioCallExtra = getResources().getString(R.string.extra_is_audio_call);
			boolean isAudio = getConferenceManager().startWithAudioOnly();
			boolean hasExtra = getIntent().hasExtra(audioCallExtra);
			if (hasExtra && !isAudio) {
				isAudio = getIntent().getBooleanExtra(audioCallExtra, false);
				AppLogger.i(TAG, "Intent's audio call value: " + isAudio);
			}
			return isAudio && getConferenceManager().isP2PCall();
		}
		return mIsAudioCall;
	}

	/**
	 * Asks for the microphone when it is denied, and for the camera when it is denied and the
	 * camera is not turned off in preferences. Returns true when a request went out, so callers
	 * wait for onRequestPermissionsResult instead of going on.
	 */
	public boolean requestPermissions() {
		List<String> permissions = new ArrayList<>();
		AppLogger.d("ReceiveFragment", "check permissions");
		if (PermissionChecker.checkSelfPermission(this, RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
			permissions.add(RECORD_AUDIO);
		}
		if (PermissionChecker.checkSelfPermission(this, CAMERA) == PackageManager.PERMISSION_DENIED && !pm.isTurnCameraOff()) {
			permissions.add(CAMERA);
		}

		if (!permissions.isEmpty()) {
			String[] perm = new String[permissions.size()];
			for (int i = 0; i < perm.length; i++) {
				perm[i] = permissions.get(i);
			}
			ActivityCompat.requestPermissions(this, perm, REPEATED_AUDIO_REQUEST);
			AppLogger.i("ReceiveFragment", "Request permissions");
			return true;
		}
		return false;
	}

	/**
	 * Asks for external storage write access under its own request code.
	 */
	public void requestStoragePemission() {
		ActivityCompat.requestPermissions(this, new String[] { WRITE_EXTERNAL_STORAGE }, REPEATED_EXTERNAL_STORAGE_REQUEST);
	}

	public int getNotificationContainerId() {
		return R.id.notification_container;
	}

	public ScreenCaptureViewDelegate getScreenCaptureView() {
		return mScreenCaptureView;
	}

	public View getToolbar() {
		return mCustomToolbar;
	}

	/**
	 * Leaves the single-content view: hides the toolbar's content area and brings back the timer,
	 * name, chat button and, in group calls, the member count.
	 */
	public void goFromOnePage() {
		mCustomToolbar.findViewById(R.id.content_container).setVisibility(View.GONE);
		mTimerView.setVisibility(View.VISIBLE);
		if (getConferenceManager().isGroupCall()) {
			mParticipantsCountView.setVisibility(View.VISIBLE);
		}
		cnLabel.setVisibility(View.VISIBLE);
		mChatBtnView.setVisibility(View.VISIBLE);
	}

	private void showProgress(boolean show) {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The only place where the audio or video mode changes; a call with the mode already set does
	 * nothing. It stores the mode in preferences, keeps panels shown without auto hide in audio
	 * mode or hides them when entering video, posts EventAudioCallStateChanged with the mode and
	 * cause, refreshes and closes the more menu, then swaps in the voice or video fragment.
	 */
	private void setCallMode(boolean audio, boolean leaveCameraAsIs, DeviceConfig.DeviceChangingCause cause) {
		if (mIsAudioCall != null && mIsAudioCall == audio) {
			// no state changed - nothing to do
			return;
		}
		mIsAudioCall = audio;
		// Entering video once lets the proximity listener switch back to video later.
		if (!mIsAudioCall) {
			mAutoSetVideoModeAllowed = true;
		}
		pm.setCallAudioMode(mIsAudioCall);
		if (mIsAudioCall) {
			// isAlreadyShow lets the panels be shown only once on entering audio mode.
			if (!mHideShowPanelsController.isAlreadyShow) {
				mHideShowPanelsController.showPanels();
				mHideShowPanelsController.isAlreadyShow = true;
			}
			mHideShowPanelsController.cancelHidePanelsTask();
		} else {
			if (mHideShowPanelsController.isAlreadyShow) {
				mHideShowPanelsController.hidePanels();
			}
		}
		EventBus.getDefault().post(new EventAudioCallStateChanged(leaveCameraAsIs, mIsAudioCall, !mIsAudioCall, cause));
		moreView.update();
		findViewById(R.id.more_settings).setVisibility(View.GONE);
		switchConferenceFragments(mIsAudioCall);
	}

	/**
	 * Audio shows the voice fragment and removes the rest. Video makes the window fullscreen and
	 * shows the GL video fragment.
	 */
	private void switchConferenceFragments(boolean isAudioCall) {
		if (isAudioCall) {
			AppLogger.d(TAG, "AudioCall");
			footer.forceUpdateTheIcon(254, true);
			switchFragment(CallFragmentType.VOICE_CALL, CallFragmentType.RECEIVE_CALL, CallFragmentType.CONFERENCE_GL_VIEW,
					CallFragmentType.PLACE_CALL);
			return;
		}
		AppLogger.d(TAG, "VideoCall");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		switchFragment(CallFragmentType.CONFERENCE_GL_VIEW, CallFragmentType.RECEIVE_CALL, CallFragmentType.PLACE_CALL,
				CallFragmentType.VOICE_CALL);
	}

	/**
	 * A fake incoming call is not accepted in the session: when logged in online a real call is
	 * placed at once, otherwise the outgoing fragment is shown and onAppReadyForCall places the
	 * call later. A real incoming call is accepted in the session manager.
	 */
	public void acceptCall() {

		if (getConferenceManager().isReceiveFakeCall() && VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode()) {
			makeNotificationCall();
			return;
		}
		if (getConferenceManager().isReceiveFakeCall()) {
			placeFakeOutgoingCallFragment();
			return;
		}
		getConferenceManager().acceptCall();
	}

	/**
	 * Runs only while accepting is allowed. If permissions had to be requested, accepting waits
	 * for onRequestPermissionsResult. A wired headset makes later headset key presses hang up.
	 */
	public void acceptClick() {
		if (mOnceAcceptClick) {
			if (requestPermissions()) {
				return;
			}
			if (PrilavelAudioManager.Instance().HasHeadset()) {
				isWiredHeadphonesActionSwitcher = true;
			}
			acceptCall();
		}
	}

	/**
	 * Blocks repeated presses until closeConference resets the flags. A fake incoming call goes
	 * idle, stops the app-state notification, posts a sticky missed-call event for the
	 * interlocutor and finishes. A fake outgoing call goes idle and finishes. A real call cancels
	 * any delayed call and closes without offering video.
	 */
	public void hangupClick() {
		if (mOnceHangUpClick) {
			mOnceAcceptClick = false;
			mOnceHangUpClick = false;
			if (getConferenceManager().isReceiveFakeCall()) {
				isNotificationTimeoutHangup = false;
				getConferenceManager().setCallState(CallState.IDLE);
				VCEngine.getManagers().getData().getNotificationsStorage().stopAppStateNotify();
				EventMissedCallUpdated missedCallEvent = new EventMissedCallUpdated(
						getConferenceManager().getInterlocutorId(), true);
				missedCallEvent.setMissedCallFrom(getConferenceManager().getInterlocutorId());
				EventBus.getDefault().postSticky(missedCallEvent);
				finish();
			} else if (getConferenceManager().isPlaceFakeCall()) {
				getConferenceManager().setCallState(CallState.IDLE);
				VCEngine.getManagers().getData().getNotificationsStorage().stopAppStateNotify();
				finish();
			} else {
				VCEngine.getManagers().getAppLogic().getConferenceManager().cancelDelayedCallRunnable();
				closeConference(false);
				isWiredHeadphonesActionSwitcher = false;
			}
		}
	}

	/**
	 * P2P: shows HangupDialogFragment(2) when switchToVideoCall is set, otherwise ends the call.
	 * Conference: counts peers not marked prNotInConference; a leader with a count other than 1
	 * gets HangupDialogFragment(0), anyone else gets HangupDialogFragment(1) when
	 * switchToVideoCall is set, or ends the call. Example: a leader with three counted peers sees
	 * dialog 0. Both once flags are reset at the end so the buttons work again.
	 */
	private void closeConference(boolean switchToVideoCall) {
		TraceHelper.printTraceMethodNameIfNeed();
		if (JniConferenceType.getCurrentTypeSimplified() == ConferenceType.P2P) {
			if (switchToVideoCall) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				HangupDialogFragment dialogFragment = new HangupDialogFragment(2);
				ft.add(dialogFragment, "HANGUP_DIALOG_FRAGMENT");
				ft.commit();
			} else {
				VCEngine.getManagers().getAppLogic().getConferenceManager().finishCall(false, false);
			}

		} else {
			Participant mInfo = LibUtils.getInstance().getParticipantInfo(MyProfile.getMyId());
			int size = 0;

			ArrayList<PeerConference> listPeer;
			listPeer = MyProfile.getConferenceInterlocutors().getImageOfContacts();
			for (PeerConference ci : listPeer) {
				if (!ci.prNotInConference) {
					size++;
				}
			}

			if (mInfo.isLeader() && !(size == 1)) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				HangupDialogFragment dialogFragment = new HangupDialogFragment(0);
				ft.add(dialogFragment, "HANGUP_DIALOG_FRAGMENT");
				ft.commit();
			} else {
				if (switchToVideoCall) {
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					HangupDialogFragment dialogFragment = new HangupDialogFragment(1);
					ft.add(dialogFragment, "HANGUP_DIALOG_FRAGMENT");
					ft.commit();
				} else {
					VCEngine.getManagers().getAppLogic().getConferenceManager().finishCall(false, false);
				}
			}
		}
		mOnceHangUpClick = true;
		mOnceAcceptClick = true;
	}

	/**
	 * Sets the state to IDLE, then places a real call of the preferred type to the conference id
	 * in the silent notification data, or to the interlocutor when that id is missing or empty.
	 */
	public void makeNotificationCall() {
		VCEngine.getManagers().getAppLogic().getConferenceManager().setCallState(CallState.IDLE);
		boolean isCallAudio = VCEngine.getManagers().getData().getPreferenceHolder().getPreferredCallType().equals(CallTypePolicy.AUDIO.toString());
		String call_id = (String) FirebaseDataHolderBase.GetInstance().getSilentNotificationData().get("conference");
		boolean callIdIsEmpty = call_id == null || call_id.isEmpty();
		ContactActions.makeCall(this, callIdIsEmpty ? getConferenceManager().getInterlocutorId() : call_id, isCallAudio,
				true);
	}

	/**
	 * Wires the selfview buttons: resize toggles between small and normal size, switch moves an
	 * audio call to video or else switches camera, and flash toggles the flash. Group calls also
	 * show the reaction container.
	 */
	private void initSelfviewButtons() {
		btnFullScreen.setOnClickListener(this::resizeSelfviewClick);
		if (VCEngine.getManagers().getAppLogic().getConferenceManager().isGroupCall()) {
			reactionContainer.setVisibility(View.VISIBLE);
		}
		btnSwitchCamView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getIsAudioCall()) {
					EventBus.getDefault().post(new EventSetCallMode(CallTypePolicy.VIDEO, DeviceConfig.DeviceChangingCause.USER));
				} else {
					VideoDeviceManager.Instance().SwitchCamera();
				}
			}
		});
		btnFlash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoDeviceManager.Instance().SwitchFlash();
			}
		});
	}

	/**
	 * Shows the outgoing screen for a fake call: sets PLACE_CALL_FAKE and refreshes the app-state
	 * notification. Unlike switchFragment, an existing outgoing fragment is reattached rather than
	 * rebuilt, and no policy argument is set.
	 */
	public void placeFakeOutgoingCallFragment() {
		AppLogger.i(TAG, "placeFakeOutgoingCallFragment");
		getConferenceManager().setCallState(CallState.PLACE_CALL_FAKE);
		VCEngine.getManagers().getData().getNotificationsStorage().updateAppStateNotify();

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		CallFragmentType toShow = CallFragmentType.PLACE_CALL;
		if (toShow != null) {
			String tag = generateFragmentTag(getContainer(toShow), toShow);
			Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
			if (f != null) {
				preAttachFragmentHandle(f);
				ft.attach(f);
			} else {
				// fragment is not added yet
				f = VCEngine.appInfo().getGuiHelper().getCallFragment(toShow);
				preAttachFragmentHandle(f);
				ft.add(getContainer(toShow), f, tag);
			}
		}
		ft.commitAllowingStateLoss();

	}

	/**
	 * Toggles the audio device list. Opening refreshes it, tints footer button 255, stops panel
	 * auto hide and hides the selfview overlay; closing clears the tint and restarts the panel
	 * cycle. Tapping the list's background runs this again, so it closes.
	 */
	public void openAudioSettings() {
		final View audioView = findViewById(R.id.audio_list);
		if (audioView.getVisibility() == View.GONE) {
			audioView.setVisibility(View.VISIBLE);
			((ConferenceAudioView) findViewById(R.id.conference_audio_view)).notifyDataSetChanged();
			footer.getButton(255)
					.setBackgroundColor(getResources().getColor(R.color.transparent40));
			mHideShowPanelsController.cancelHidePanelsTask();
			selfCameraView.setVisibility(View.GONE);

		} else {
			footer.getButton(255)
					.setBackgroundColor(getResources().getColor(R.color.full_transparent));
			rePanelVisibility();
			audioView.setVisibility(View.GONE);
		}
		audioView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openAudioSettings();
			}
		});
	}

	/**
	 * Toggles the more-settings panel: opening stops panel auto hide and hides the selfview
	 * overlay; closing restarts the panel cycle. Tapping the panel's background closes it again.
	 */
	public void openSettings() {

		final View settingsView = findViewById(R.id.more_settings);
		if (settingsView.getVisibility() == View.GONE) {
			settingsView.setVisibility(View.VISIBLE);
			mHideShowPanelsController.cancelHidePanelsTask();
			selfCameraView.setVisibility(View.GONE);
		} else {
			rePanelVisibility();
			settingsView.setVisibility(View.GONE);
		}
		settingsView.setOnClickListener(this::openSettingsClick);
	}

	/**
	 * Turns proximity use off. The preference is stored, so checkProximityBlacklist on the next
	 * call screen turns it off there too.
	 */
	public void proximityCanceller() {
		pm.setIgnoreProximitySensor(true);
		isDeviceInProximityBlacklist = true;
	}

	/**
	 * Empty arrays, as from a cancelled request, are ignored. For the mic and camera request, each
	 * granted permission goes to its device manager, and a camera grant also posts a switch to
	 * video. Then an established call is refreshed, and a call not yet accepted is accepted once,
	 * finishing the acceptClick that waited; this happens even when permissions were denied.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if ((permissions.length == 0 || grantResults.length == 0)) {
			return;
		}
		if (requestCode == REPEATED_AUDIO_REQUEST) {
			boolean result;
			for (int i = 0; i < grantResults.length; i++) {
				result = grantResults[i] == PackageManager.PERMISSION_GRANTED;
				if (result) {
					if (permissions[i].equals(RECORD_AUDIO)) {
						PrilavelAudioManager.Instance().RecordPermissionGranted(true);
					} else if (permissions[i].equals(CAMERA)) {
						VideoDeviceManager.Instance().SetCameraPermission(true);
						EventBus.getDefault().post(new EventSetCallMode(CallTypePolicy.VIDEO, DeviceConfig.DeviceChangingCause.AUTO));
					}
				}
			}
			if (getConferenceManager().getCallState() == CallState.CONFERENCE) {
				update();
			} else {
				if (mOnceAcceptClick) {
					acceptCall();
					mOnceAcceptClick = false;
				}
			}
		}
	}

	/**
	 * Ends the call when the screen is destroyed. Without the overlay permission video is turned
	 * off first, since redirectVideoToOverlayView cannot hand it to the floating view. Then the
	 * activity stops being the last call screen, flash goes off, any delayed call is cancelled,
	 * the sensor listener is removed and unregister() runs before the base class.
	 */
	@Override
	protected void onDestroyImpl() {
		if(!Settings.canDrawOverlays(this)) {
			VideoDeviceManager.Instance().SetVideoEnabled(false, DeviceConfig.DeviceChangingCause.AUTO);
		}
		VCEngine.instance().setLastCallActivity(null);
		AppLogger.i(TAG, "onDestroyImpl()");
		VideoDeviceManager.Instance().SetFlash(false);
		VCEngine.getManagers().getAppLogic().getConferenceManager().cancelDelayedCallRunnable();
		VCEngine.getManagers().getAppLogic().getConferenceManager().finishCall(false, false);
		if (sensorManager != null) {
			sensorManager.unregisterListener(proximitySensorEventListener);
		}
		unregister();
		super.onDestroyImpl();
	}

	@Override
	protected void onCreateImpl(Bundle savedInstanceState) {
		AppLogger.i(TAG, "onCreate_IMPl");
		super.onCreateImpl(savedInstanceState);
		// Resets the native selfview to no blur and the default scale for the new screen.
		getJniManager().SetSelfviewBlurBackground(false);
		getJniManager().SetSelfviewScale(DEFAULT_SELFVIEW_SCALE);
		int overlay = getIntent().getIntExtra(OVERLAY_EXTRA, -1);
		if (overlay == 0) { // P2P
			getConferenceManager().forceSetIsP2P(true);
		} else if (overlay == 1) { // Conference
			getConferenceManager().forceSetIsP2P(false);
		}
		// Current permission state is handed to the device managers at start; later grants arrive
		// through onRequestPermissionsResult.
		boolean cameraPermitted = PermissionChecker.checkSelfPermission(this, CAMERA) == PackageManager.PERMISSION_GRANTED;
		VideoDeviceManager.Instance().SetCameraPermission(cameraPermitted);
		boolean recordPermitted = ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(),
				RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
		PrilavelAudioManager.Instance().RecordPermissionGranted(recordPermitted);
		VCEngine.instance().setLastCallActivity(this);
		AlertPeerDialogFragment.hideDialogFragment(this);
		setContentView(R.layout.activity_call);

		// Get an instance of the SensorManager
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// With no proximity sensor, or when the preference ignores it, no listener is registered;
		// onDestroyImpl unregisters whenever sensorManager is set.
		if ((proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)) != null) {
			if (!pm.isIgnoreProximitySensor()) {
				sensorManager.registerListener(proximitySensorEventListener, proximitySensor,
						SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
		keepScreenOn(true);
		// A bright-screen wake lock with ACQUIRE_CAUSES_WAKEUP lights the screen; the 60 s timeout
		// releases it if onPauseImpl does not release it first.
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		if (powerManager != null) {
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, "App:wakeuptag");
			wakeLock.acquire(60 * 1000L);
		}
		// From API level O_MR1 the activity methods replace the window flags for showing over the
		// lock screen and turning the screen on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
			setShowWhenLocked(true);
			setTurnScreenOn(true);
		} else {
			getWindow()
					.addFlags(
							WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
									| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
									| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
									| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
									| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}
		final String preconferenceString = getIntent().getStringExtra(
				getResources().getString(R.string.extra_conference_join_or_create));
		requestsListener = new ConferenceRequestsManager(getSupportFragmentManager(), getNotificationContainerId());
		audioView = (ConferenceAudioView) findViewById(R.id.conference_audio_view);
		mCallView = findViewById(R.id.vg_call);
		mCallView.SetProcessInJNI(true);

		reactionContainer = findViewById(R.id.reaction_container);

		reactionOpenIcon = findViewById(R.id.reaction_open_icon);
		reactionOpenIcon.setOnClickListener(this::openReactionsClick);

		dotsView = (ConferenceDotsView) findViewById(R.id.dotsLayout);
		FrameLayout footerLayout = (FrameLayout) findViewById(R.id.footer);
		// The footer is created in code and added at full width and wrapped height to the footer
		// frame.
		footer = new ConferenceFooterView(this);
		FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		footerLayout.addView((View) footer, footerParams);

		// inflate toolbar
		LayoutInflater inflater = getLayoutInflater();
		// Inflating with a root attaches the layout and returns the root, so mCustomToolbar is the
		// toolbar container itself and its findViewById calls search inside it.
		mCustomToolbar = inflater.inflate(R.layout.call_toolbar,
				(ViewGroup) findViewById(R.id.toolbar_container));
		tvChatUnreadMsg = (TextView) mCustomToolbar.findViewById(R.id.chats_unread_msg);
		mCustomToolbar.setOnClickListener(this::rePanelVisibilityClick);

		recyclerLeaderActions = (RecyclerView) findViewById(R.id.leader_actions_recycler);
		recyclerLeaderActions.setLayoutManager(new LinearLayoutManagerWithOutIndexOfBound(this));
		notificationsRecyclerAdapter = new NotificationsRecyclerAdapter();
		recyclerLeaderActions.setAdapter(notificationsRecyclerAdapter);

		peersCountTextView = (TextView) findViewById(R.id.peers_count);
		reactionCountTextView = (TextView) findViewById(R.id.reaction_count);
		peersZone = findViewById(R.id.peers_count_zone);
		// Tapping the member count zone opens the conference members screen.
		peersZone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VCEngine.appInfo().getAppCtx(),
						VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CONFERENCE_MEMBERS));
				intent.putExtra(CustomIntent.ACTION_OPEN_CONFERENCE_MEMBERS, true);
				startActivity(intent);
			}
		});
		reactionZone = findViewById(R.id.reactions_count_zone);

		mainLayout = (ViewGroup) findViewById(R.id.mainLayout);
		// the second calls waiting and the held calls, over the call
		((ViewGroup) findViewById(R.id.notification_container)).addView(com.vc.gui.activities.call.ComposeAssistantKt.createNotificationContainer(
				new ViewModelProvider(this).get(com.vc.gui.sessions.SessionViewModel.class), this));
		// the other side's hold of a 1:1 call
		((ViewGroup) findViewById(R.id.notification_container)).addView(com.vc.gui.activities.call.ComposeAssistantKt.createInterlocutorHoldContainer(
				new ViewModelProvider(this).get(com.vc.gui.sessions.SessionViewModel.class), this));
		mProgressBar = (ProgressBar) findViewById(R.id.pb_hw_wait);
		mOrientation = getResources().getConfiguration().orientation;
		// The selfview overlay is inflated without a parent; resizeSelviewChild adds it to
		// mCallView later.
		selfCameraView = getLayoutInflater().inflate(R.layout.selfview, null);
		cameraInvisibleView = selfCameraView.findViewById(R.id.container_transparent);
		// Drags and pinch-resizes the transparent selfview overlay. Down records the start and
		// hides the buttons. Moving 10 px or more makes a drag that keeps the view on screen and
		// moves the GL surface with it. A second finger on a normal-size selfview starts a pinch
		// that scales by 1% per move. Up re-applies the layout, restores the buttons, and turns a
		// tap on a small selfview back to normal size.
		cameraInvisibleView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				int maxWidth = metrics.widthPixels;
				int maxHeight = metrics.heightPixels;

				int upX = 0;
				int upY = 0;
				float currentX = event.getRawX();
				float currentY = (int) event.getRawY();
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					// Re-applying the stored rect runs the edge clamping and panel registration
					// again after a drag.
					resizeSelviewChild(getConferenceManager().getRect());
					if (!isSmallSelfview && arePanelsVisible) {
						if (lastFlashState) {
							btnFlash.setVisibility(View.VISIBLE);
						}
						btnSwitchCamView.setVisibility(View.VISIBLE);
						btnFullScreen.setVisibility(View.VISIBLE);
					}
					if (isOnClick && onePointClick && isSmallSelfview) {
						resizeSelfview(false);
					}
					onePointClick = true;
					addObjectAnim();
					EventBus.getDefault().post(new EventHideShowRender(false, selfCameraView));
					break;

				case MotionEvent.ACTION_DOWN:
					startX = v.getX();
					startY = v.getY();
					deltaX = currentX;
					deltaY = currentY;
					isOnClick = true;
					btnFlash.setVisibility(View.GONE);
					btnSwitchCamView.setVisibility(View.GONE);
					btnFullScreen.setVisibility(View.GONE);
					mHideShowPanelsController.removeView();
					break;
				case MotionEvent.ACTION_MOVE:
					if (onePointClick) {
						// Example: down at x 100, a move to 106 stays a tap; a move to 112 makes
						// it a drag and hides the render once.
						if (!(Math.abs(deltaX - currentX) < 10 && Math.abs(deltaY - currentY) < 10)) {
							if (isOnClick) {
								EventBus.getDefault().post(new EventHideShowRender(true, selfCameraView));

							}
							isOnClick = false;
						}
						// New position is the start plus the finger's travel, pinned to 0 and to
						// the screen size. Example: view at 50 with the finger going from 300 to
						// 230 gives -20, which is pinned to 0.
						if (startX - (deltaX - currentX) < 0) {
							v.setX(0);
						} else if (startX - (deltaX - currentX) > maxWidth) {
							v.setX(maxWidth);
						} else {
							v.setX(startX - (deltaX - currentX));
						}

						if (startY - (deltaY - currentY) < 0) {
							v.setY(0);
						} else if (startY - (deltaY - currentY) > maxHeight) {
							v.setY(maxHeight);
						} else {
							v.setY(startY - (deltaY - currentY));
						}
						upX = (int) cameraInvisibleView.getX();
						upY = (int) cameraInvisibleView.getY();
						if (gfxSelfviewSurface != null) {
							gfxSelfviewSurface.setX(upX);
							gfxSelfviewSurface.setY(upY);
						}
					} else {
						// Marks the selfview as user-resized so the engine's next rect does not
						// undo the pinch.
						selfviewAlreadyResized = true;
						// two point resize
						if (isOnClick) {
							EventBus.getDefault().post(new EventHideShowRender(true, selfCameraView));
						}
						isOnClick = false;
						if (event.getPointerCount() < 1) {
							return false;
						}
						int currentDistance;
						// getX(1) throws IllegalArgumentException when the second finger is gone;
						// that move is then ignored.
						try {
							currentDistance = ViewUtils.countDistance(event.getX(0),
									event.getY(0), event.getX(1), event.getY(1));
						} catch (IllegalArgumentException ignore) {
							return false;
						}
						boolean isCorrect = false;
						ViewGroup.LayoutParams cameraViewParam = cameraInvisibleView.getLayoutParams();
						int width = cameraViewParam.width;
						int height = cameraViewParam.height;
						// Each move changes the size by 1% with int truncation: 200x150 shrinks to
						// 198x148 or grows to 202x151. Size and currentScale change only when the
						// new size passes isCorrectSize.
						if (currentDistance < startDistance) {
							width = (int) (width * 0.99);
							height = (int) (height * 0.99);
							isCorrect = isCorrectSize(width, height, false);
							if (isCorrect) {
								currentScale = (float) (currentScale * 0.99);
							}
						} else {
							width = (int) (width * 1.01);
							height = (int) (height * 1.01);
							isCorrect = isCorrectSize(width, height, true);
							if (isCorrect) {
								currentScale = (float) (currentScale * 1.01);
							}
						}
						if (isCorrect) {
							cameraViewParam.width = width;
							cameraViewParam.height = height;
							cameraInvisibleView.setLayoutParams(cameraViewParam);
							getJniManager().SetSelfviewScale(currentScale);
						}
						startDistance = currentDistance;

					}
					break;
				// A pinch starts only on a normal-size selfview. Its start distance is measured
				// from startX and startY, the view's position at down, to the second finger.
				case MotionEvent.ACTION_POINTER_DOWN:
					if (!isSmallSelfview) {
						float xLast;
						float yLast;
						xLast = event.getX(1);
						yLast = event.getY(1);
						startDistance = ViewUtils.countDistance(startX, startY, xLast, yLast);
						onePointClick = false;
					}
					break;
				}
				// Returns true so the overlay keeps getting the rest of the gesture.
				return true;
			}
		});
		btnFullScreen = (ImageButton) selfCameraView.findViewById(R.id.top_right);
		btnSwitchCamView = (ImageButton) selfCameraView.findViewById(R.id.top_left);
		btnFlash = (ImageButton) selfCameraView.findViewById(R.id.bottom_right);
		if (lastFlashState) {
			btnFlash.setVisibility(View.VISIBLE);
		}
		icNoPodium = selfCameraView.findViewById(R.id.no_podium);
		icSelfviewMicOff = selfCameraView.findViewById(R.id.no_sound);
		roleView = (ConferenceRoleView) findViewById(R.id.role_view);
		// the role panel follows the signed-in member's podium state as the conference reports it
		new ViewModelProvider(this).get(CallViewModel.class).getPodiumState().observe(this, state -> {
			if (state == PodiumState.OnPodium.INSTANCE) roleView.onPodiumState();
			else if (state == PodiumState.OutOfPodium.INSTANCE) roleView.outPodiumState();
		});
		moreView = (ConferenceMoreView) findViewById(R.id.conference_more_view);

		slideShowView = (ConferenceSlideShowView) findViewById(R.id.slideshow_view);

		snackBar = (ConferenceSnackBar) findViewById(R.id.hint_view);
		mCallButtonContainer = findViewById(R.id.rl_call);
		btnShare = (ImageButton) findViewById(R.id.btn_share);
		btnExpertMode = findViewById(R.id.btn_expert_mode);
		btnExpertFlashLight = (ImageButton) findViewById(R.id.btn_expert_mode_flashlight);

		mConfStartView = (TextView) findViewById(R.id.conferenceStartText);
		mConfStartView.setText(preconferenceString);

		mRotationType = (ImageView) findViewById(R.id.iv_rotation_angel);

		// On systems before Honeycomb the call button container is aligned to the parent's top.
		if (!OsVersionInfo.hasHoneycomb()) {
			RelativeLayout.LayoutParams relLayoutParams = (RelativeLayout.LayoutParams) mCallButtonContainer
					.getLayoutParams();
			relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			mCallButtonContainer.setLayoutParams(relLayoutParams);
		}

		showProgress(false);

		mCameraViewSize = MeasurementsHelper.dimenToPx(this, R.dimen.conference_camera_view_width);
		mConferenceManageButtonSize = MeasurementsHelper.dimenToPx(this,
				R.dimen.conference_manage_button_width);

		mLayoutMarginPortrait = new Margin(0, mConferenceManageButtonSize, 0, mConferenceManageButtonSize);
		mLayoutMarginlLandscape = new Margin(mCameraViewSize, 0, mConferenceManageButtonSize, 0);

		// On screens DeviceScreenInfo counts as small at LOW_DP_SCREEN_WHIDE, the minimized user
		// grid is not offered.
		boolean isSmallWide = DeviceScreenInfo
				.isSmallScreen(LOW_DP_SCREEN_WHIDE);
		getConferenceManager().setMinimizeUserGridAvailable(!isSmallWide);
		// Landscape and sw640dp screens start without proximity locking.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				|| getResources().getBoolean(R.bool.sw640dp)) {
			needProximity = false;
		}

		// Runs before setConfig, which reads the blacklist flag.
		checkProximityBlacklist();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			VCEngine.getManagers().getHardware().getVibrationManager().stopVibrate();
		}
		// The panel controller reports visibility changes through onPanelsVisibilityChanged to
		// handleControlPanelsVisibilityChanges.
		mHideShowPanelsController = new HideShowPanelController(this, footer, mCustomToolbar,
				visible -> onPanelsVisibilityChanged(this, visible));
		register();
		setConfig(mOrientation);
		setToolbarColor(false);

		iconStatus1 = (ImageView) findViewById(R.id.icon_status_1);
		iconStatus2 = (ImageView) findViewById(R.id.icon_status_2);
		// Built before the first visibleStatusIcon call below, which reads it.
		iconStatusArray = new ImageView[] { iconStatus1, iconStatus2 };

		visibleStatusIcon(isSmallSelfview);
		// isAudio holds !getIsAudioCall(), so true posts VIDEO. The sticky post keeps the event
		// for subscribers that register for sticky events later.
		boolean isAudio = !getIsAudioCall();
		EventBus.getDefault().postSticky(new EventSetCallMode(true, isAudio ? CallTypePolicy.VIDEO : CallTypePolicy.AUDIO, DeviceConfig.DeviceChangingCause.START));
	}

	// Checks that the resized selfview stays within the allowed bounds
	private boolean isCorrectSize(int width, int height, boolean isZoomDirection) {
		Display display;
		int realHeightCamera;
		int realWightCamera;
		// Smallest allowed size comes from the preview scaled so its long side is CAMERA_SIZE: a
		// 1280x720 preview gives ratio 0.125 and 160x90 dp. With no device, 160x120 is used.
		if (currentVideoDevice != null) {
			int w = currentVideoDevice.GetPreviewSize().X;
			int h = currentVideoDevice.GetPreviewSize().Y;
			double ratio = (double) CAMERA_SIZE / (double) Math.max(w, h);
			realHeightCamera = (int) (Math.min(w, h) * ratio);
			realWightCamera = (int) (Math.max(w, h) * ratio);
		} else {
			realHeightCamera = 120;
			realWightCamera = 160;
		}
		// Growing is allowed while both sides stay under 60% of the display, for example under
		// 648x1152 on a 1080x1920 display. Shrinking is allowed while height stays above the long
		// side and width above the short side.
		if (isZoomDirection) {
			display = getWindowManager().getDefaultDisplay();
			Point point = new Point();
			display.getSize(point);
			double percentZoom = 0.6;
			if ((width < (point.x * percentZoom)) && (height < (point.y * percentZoom))) {
				return true;
			}
		} else {
			if (height > MeasurementsHelper.dpToPx(realWightCamera)
					&& width > MeasurementsHelper.dpToPx(realHeightCamera)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Registers the selfview, GL surface, action list and slideshow with the panel controller so
	 * they move with the panels when the selfview sits near the bottom. The zone is two menu item
	 * heights in a role conference without autoselector, otherwise one; outside role conferences a
	 * bottom of exactly 0 also registers, with 300 ms.
	 */
	private void addObjectAnim() {

		float bottom;
		float displayH = mainLayout.getHeight();
		Resources r = getResources();
		float offsetButtons = r.getDimensionPixelOffset(R.dimen.menu_dialog_item_height);
		int offsetRole = 0;
		if (roleView != null && roleView.getVisibility() == View.VISIBLE) {
			offsetRole = r.getDimensionPixelOffset(R.dimen.menu_dialog_item_height);
		}
		// The role panel's height is added to the bottom when the panel is visible.
		bottom = (int) (selfCameraView.getY() + selfCameraView.getHeight() + offsetRole);

		if (LibUtils.getInstance().getConferenceSubType() == GroupConferenceSubType.GCST_ROLE
				&& !App.getNotFakeManagers().getAppLogic().getConferenceManager().isAutoselector()) {
			float full = offsetButtons * 2;
			if (bottom >= displayH - full - 1) {
				// Time grows with the gap left below the selfview: 300 times gap over zone.
				// Example: zone 200 px on a 1000 px layout, bottom at 900 gives 150 ms, at 950
				// gives 75 ms.
				int animateTime = (int) (300 / (full / (displayH - bottom)));
				HideShowPanelController.HideShowObject HideRect = new HideShowPanelController.HideShowObject(
						selfCameraView, animateTime);
				HideShowPanelController.HideShowObject imageViewObject = new HideShowPanelController.HideShowObject(
						gfxSelfviewSurface, animateTime);
				HideShowPanelController.HideShowObject imageViewPeerList = new HideShowPanelController.HideShowObject(
						recyclerLeaderActions, animateTime);
				HideShowPanelController.HideShowObject imageViewPresent = new HideShowPanelController.HideShowObject(
						slideShowView, animateTime);
				mHideShowPanelsController.addView(HideRect);
				mHideShowPanelsController.addView(imageViewObject);
				mHideShowPanelsController.addView(imageViewPeerList);
				mHideShowPanelsController.addView(imageViewPresent);
			}
		} else if (bottom == 0) {
			HideShowPanelController.HideShowObject HideRect = new HideShowPanelController.HideShowObject(
					selfCameraView, 300);
			HideShowPanelController.HideShowObject imageViewObject = new HideShowPanelController.HideShowObject(
					gfxSelfviewSurface, 300);
			HideShowPanelController.HideShowObject imageViewPeerList = new HideShowPanelController.HideShowObject(
					recyclerLeaderActions, 300);
			HideShowPanelController.HideShowObject imageViewPresent = new HideShowPanelController.HideShowObject(
					slideShowView, 300);
			mHideShowPanelsController.addView(HideRect);
			mHideShowPanelsController.addView(imageViewObject);
			mHideShowPanelsController.addView(imageViewPeerList);
			mHideShowPanelsController.addView(imageViewPresent);
		} else {
			if (bottom >= displayH - offsetButtons - 1) {
				int animateTime = (int) (300 / (offsetButtons / (displayH - bottom)));
				HideShowPanelController.HideShowObject HideRect = new HideShowPanelController.HideShowObject(
						selfCameraView, animateTime);
				HideShowPanelController.HideShowObject imageViewObject = new HideShowPanelController.HideShowObject(
						gfxSelfviewSurface, animateTime);
				HideShowPanelController.HideShowObject imageViewPeerList = new HideShowPanelController.HideShowObject(
						recyclerLeaderActions, animateTime);
				HideShowPanelController.HideShowObject imageViewPresent = new HideShowPanelController.HideShowObject(
						slideShowView, animateTime);
				mHideShowPanelsController.addView(HideRect);
				mHideShowPanelsController.addView(imageViewObject);
				mHideShowPanelsController.addView(imageViewPeerList);
				mHideShowPanelsController.addView(imageViewPresent);
			}
		}
	}

	/**
	 * Restarts the panel cycle in a video conference: shows hidden panels, or cancels a pending
	 * hide if they are shown, then schedules hiding. Audio calls and other states keep the panels
	 * as they are. mIsAudioCall is unboxed, so setCallMode must have run.
	 */
	protected void rePanelVisibility() {
		if (mIsAudioCall) {
			return;
		}
		final CallState callState = getConferenceManager().getCallState();
		if (callState != CallState.CONFERENCE) {
			return;
		}
		if (mHideShowPanelsController.panelsAreVisible()) {
			mHideShowPanelsController.cancelHidePanelsTask();
		} else {
			mHideShowPanelsController.showPanels();
		}
		mHideShowPanelsController.hidePanels();
	}

	/**
	 * Applies a selfview rect, skipped while the dots selection is below 0. The selfview and
	 * action list are anchored above the role panel in role conferences, else above the footer.
	 * After the next layout pass the selfview is clamped inside mainLayout, isChildAdded is set,
	 * the render is shown and the panel registration runs. Removing and adding the view puts it on
	 * top and brings that pass.
	 */
	public void resizeSelviewChild(Rect rect) {
		if (dotsView.getSelected() < 0) {
			return;
		}
		RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(rect.width(), rect.height());
		RelativeLayout.LayoutParams paramsLayoutRecycler = (RelativeLayout.LayoutParams) recyclerLeaderActions.getLayoutParams();
		if (LibUtils.getInstance().getConferenceSubType() == GroupConferenceSubType.GCST_ROLE) {
			paramsLayout.addRule(RelativeLayout.ABOVE, R.id.role_view);
			paramsLayoutRecycler.addRule(RelativeLayout.ABOVE, R.id.role_view);
		} else {
			paramsLayout.addRule(RelativeLayout.ABOVE, R.id.footer);
			paramsLayoutRecycler.addRule(RelativeLayout.ABOVE, R.id.footer);
		}
		// Example: a 300 px high selfview at y 1700 in a 1900 px layout is moved to y 1600.
		selfCameraView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (selfCameraView.getY() < 0) {
					selfCameraView.setY(0);
				}
				if (selfCameraView.getX() < 0) {
					selfCameraView.setX(0);
				}
				if (selfCameraView.getY() + selfCameraView.getHeight() > mainLayout.getHeight()) {
					selfCameraView.setY(mainLayout.getHeight() - selfCameraView.getHeight());
				}
				if (selfCameraView.getX() + selfCameraView.getWidth() > mainLayout.getWidth()) {
					selfCameraView.setX(mainLayout.getWidth() - selfCameraView.getWidth());
				}
				isChildAdded = true;
				EventBus.getDefault().post(new EventHideShowRender(false, selfCameraView));
				addObjectAnim();
				// The listener removes itself, so the clamping runs once per resize.
				selfCameraView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

			}
		});
		selfCameraView.setLayoutParams(paramsLayout);
		if (gfxSelfviewSurface != null) {
			// The GL surface shares one params object with the selfview, so both get the same size
			// and anchor.
			gfxSelfviewSurface.setLayoutParams(paramsLayout);
		}
		recyclerLeaderActions.setLayoutParams(paramsLayoutRecycler);
		mCallView.removeView(selfCameraView);
		mCallView.addView(selfCameraView);
		notDefaultPositionIconReaction(rect.width(), true);
	}

	/**
	 * Slides the reaction container beside the selfview, to its x plus width plus 8, only when the
	 * selfview is small, has a positive width, is in place and is shown; otherwise to the left
	 * margin. Example: small selfview at x 20 and width 160 gives 188. Needs both the container
	 * and the surface.
	 */
	private void notDefaultPositionIconReaction(int widthView, boolean selfview) {
		widthSelfView = widthView;
		if (reactionContainer != null && gfxSelfviewSurface != null) {
			if (!isSmallSelfview || widthView <= 0 || !selfViewNotMove || !selfview) {
				animationToX(reactionContainer, MARGIN_IF_SELF_VIEW_OFF, DURATION_ANIMATION);
			} else {
				animationToX(reactionContainer, (int) gfxSelfviewSurface.getX() + widthSelfView + 8, DURATION_ANIMATION);
			}
		}
	}

	/**
	 * Animates translationX to x from the view's current translation.
	 */
	private void animationToX(View view, int x, int duration) {
		ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationX", x);
		animation.setDuration(duration);
		animation.start();
	}

	/**
	 * Toggles between normal and small selfview. Going small hides its buttons and icons and
	 * halves the native scale. Going normal restores buttons while panels are visible, the default
	 * scale, the mic-off icon, and, unless sizeCamera is set, the no-podium icon. Callers that set
	 * isSmallSelfview must set the opposite of the wanted result, because it is flipped at the
	 * end.
	 */
	private void resizeSelfview(boolean sizeCamera) {
		selfviewAlreadyResized = false;
		currentScale = DEFAULT_SELFVIEW_SCALE;
		ViewGroup.LayoutParams paramsPodium = icNoPodium.getLayoutParams();
		ViewGroup.LayoutParams paramsIcMic = icSelfviewMicOff.getLayoutParams();
		if (!isSmallSelfview) {
			btnFlash.setVisibility(View.GONE);
			btnSwitchCamView.setVisibility(View.GONE);
			btnFullScreen.setVisibility(View.GONE);
			icNoPodium.setVisibility(View.GONE);
			icSelfviewMicOff.setVisibility(View.GONE);
			getJniManager().SetSelfviewScale(DEFAULT_SELFVIEW_SCALE / 2);
		} else {
			if (arePanelsVisible) {
				if (lastFlashState) {
					btnFlash.setVisibility(View.VISIBLE);
				}
				btnSwitchCamView.setVisibility(View.VISIBLE);
				btnFullScreen.setVisibility(View.VISIBLE);
			}
			getJniManager().SetSelfviewScale(DEFAULT_SELFVIEW_SCALE);
			Participant mInfo = LibUtils.getInstance().getParticipantInfo(MyProfile.getMyId());
			if (!sizeCamera) {
				if (!mInfo.isOnPodium()
						&& VCEngine.getManagers().getAppLogic().getConferenceManager().isGroupCall()
						&& getConferenceManager().getCurrentConferenceType() == ConferenceType.ROLE) {
					icNoPodium.setVisibility(View.VISIBLE);
				} else {
					icNoPodium.setVisibility(View.GONE);
				}
			}
			if (arrayStatusIcon.contains(getIconMic())) {
				icSelfviewMicOff.setVisibility(View.VISIBLE);
			} else {
				icSelfviewMicOff.setVisibility(View.GONE);
			}
		}

		icNoPodium.setLayoutParams(paramsPodium);
		icSelfviewMicOff.setLayoutParams(paramsIcMic);

		isSmallSelfview = !isSmallSelfview;
		visibleStatusIcon(isSmallSelfview);
	}

	/**
	 * Reports one screen name per conference type through GAHelper; other types send nothing.
	 */
	private void sendConferenceTypeToAnalytics(final ConferenceType conferenceType) {
		switch (conferenceType) {
		case P2P:
			GAHelper.trackScreen(getResources().getString(R.string.conf_type_p2p));
			break;
		case ALL2ALL:
			GAHelper.trackScreen(getResources().getString(R.string.conf_type_all2all));
			break;
		case ONE2ALL:
			GAHelper.trackScreen(getResources().getString(R.string.conf_type_one2all));
			break;
		case ROLE:
			GAHelper.trackScreen(getResources().getString(R.string.conf_type_role));
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Zoom keys are rebuilt as volume keys with the same timing and repeat count; any other
		// key down restarts the panel cycle, then goes through the usual dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			// zoom keys are handled as volume keys
			if (keyCode == KeyEvent.KEYCODE_ZOOM_IN) {
				return super.dispatchKeyEvent(new KeyEvent(event.getDownTime(), event.getEventTime(),
						event.getAction(), KeyEvent.KEYCODE_VOLUME_UP, event.getRepeatCount()));
			}
			if (keyCode == KeyEvent.KEYCODE_ZOOM_OUT) {
				return super.dispatchKeyEvent(new KeyEvent(event.getDownTime(), event.getEventTime(),
						event.getAction(), KeyEvent.KEYCODE_VOLUME_DOWN, event.getRepeatCount()));
			}
			rePanelVisibility();
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The call key is swallowed. End-call and headset hook accept unless the headset switch flag
	 * is set, in which case they hang up. The stop, escape, break, close and red keys end the call
	 * directly.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		log("keyCode = " + keyCode + " event = " + event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_CALL:
			return true;
		case KeyEvent.KEYCODE_ENDCALL:
		case KeyEvent.KEYCODE_HEADSETHOOK:
			if (!isWiredHeadphonesActionSwitcher) {
				acceptClick();
			} else {
				hangupClick();
			}
			return true;
		case KeyEvent.KEYCODE_MEDIA_STOP:
		case KeyEvent.KEYCODE_ESCAPE:
		case KeyEvent.KEYCODE_BREAK:
		case KeyEvent.KEYCODE_MEDIA_CLOSE:
		case KeyEvent.KEYCODE_PROG_RED:
			getConferenceManager().finishCall(false, false);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResumeFragments() {
		TraceHelper.traceActivityLifeCycle();
		super.onResumeFragments();
	}

	/**
	 * Hides system UI and, after 500 ms, the keyboard; re-arms proximity listening; refreshes the
	 * screen; registers for GFX state; asks audio and video to report their state; refreshes the
	 * unread badge and marks this call's chat id as visible.
	 */
	@Override
	protected void onResumeImpl() {
		TraceHelper.traceActivityLifeCycle();
		hideOverlayNotificationIfNeed();
		SystemUiController.getInstance().hideSystemUI(this);
		VCEngine.getHandler().postDelayed(this::hideSoftKeyboardNow, 500L);
		if (ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(),
				CAMERA) == PackageManager.PERMISSION_GRANTED) {
			AppLogger.i(TAG, "Camera Permission granted. onResume");
		}

		if (!isDeviceInProximityBlacklist) {
			mScreenLockHelper
					.listenProximity(!getPreferenceHolder().isIgnoreProximitySensor() && needProximity);
		} else {
			mScreenLockHelper.listenProximity(false);
		}

		AppLogger.e(TAG, "Set control stream type " + volumeStream);
		// update() is skipped only while the dots view has content and its selection is -1.
		if (dotsView == null || !dotsView.getWithContent() || dotsView.getSelected() != -1) {
			update();
		}
		GFXStateController.Get().Register(this);

		PrilavelAudioManager.Instance().BroadcastMuteState();
		setTheme();
		VideoDeviceManager.Instance().RequestVideoState();
		updateUnreadCount();
		VisibleChatsHolder.getInstance().addChatId(getChatId());
	}

	/**
	 * Keeps the window fullscreen each time the theme is applied.
	 */
	@Override
	public void setTheme() {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * In a role conference without autoselector, an off-podium member gets the no-podium icon and
	 * the out-of-podium panel; everyone else gets the icon hidden and the on-podium panel. Lookup
	 * failures are printed and skipped.
	 */
	void setSelfviewicons() {
		try {
			if (LibUtils.getInstance().getConferenceSubType() == GroupConferenceSubType.GCST_ROLE
					&& !App.getNotFakeManagers().getAppLogic().getConferenceManager().isAutoselector()
					&& !CallAbsPresenter.isOnPodium(MyProfile.getMyId())) {
				visibleIconPodiumAndMicIsSmallSelfView(icNoPodium);
				roleView.outPodiumState();
			} else {
				icNoPodium.setVisibility(View.GONE);
				roleView.onPodiumState();

			}
			visibleStatusIcon(isSmallSelfview);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		TraceHelper.printTraceMethodName(true);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Shares an invite text holding this user's public conference URL.
	 */
	public void onShareClick(View view) {
		TraceHelper.printTraceMethodName();
		String inviteText = AppName.format(R.string.i_invite_you_to_connect,
				PropertiesChecker.getUrlPublicConference(MyProfile.getMyId()));
		IntentStarter.sendText(this, inviteText);
	}

	/**
	 * True when the activity was launched from the recent-apps list.
	 */
	protected boolean wasLaunchedFromRecents() {
		return (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;
	}

	/**
	 * Each start handles the launching intent again, takes video back from the overlay and shows
	 * any queued request banner.
	 */
	@Override
	protected void onStartImpl() {
		AppLogger.i(TAG, "onStartImpl()");
		handleIntent(getIntent());
		redirectVideoToActivity();
		requestsListener.checkNotificationsQueue();
		super.onStartImpl();
	}

	@Override
	protected void onRestartImpl() {
		super.onRestartImpl();
		keepScreenOn(true);
		AppLogger.i(TAG, "onRestartImpl()");
	}

	/**
	 * A touch on a view using this listener closes an open chat panel; returns false so the view
	 * still handles the touch.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppLogger.i(TAG, "onTouch() View " + v.toString() + " MotionEvent " + event.toString());
		if (!getConferenceManager().getChatState().equals(ChatState.IDLE)) {
			getConferenceManager().switchChatShowing(ChatState.IDLE);
			updateChat();
		}

		return false;
	}

	/**
	 * While the proximity sensor reads near, touches are consumed; otherwise the base handling
	 * decides. On blacklisted devices it returns false without calling the base handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		AppLogger.i(TAG, "onTouchEvent()" + event.toString());
		boolean isClickEvent = false;
		if (!isDeviceInProximityBlacklist && ((mScreenLockHelper.isProximityNear()) || super.onTouchEvent(event))) {
			isClickEvent = true;
		}

		return isClickEvent;
	}

	/**
	 * Shows v only on a normal-size selfview; a small one hides both the podium and mic icons.
	 */
	private void visibleIconPodiumAndMicIsSmallSelfView(View v) {
		if (isSmallSelfview) {
			icNoPodium.setVisibility(View.GONE);
			icSelfviewMicOff.setVisibility(View.GONE);
		} else {
			v.setVisibility(View.VISIBLE);

		}
	}

	private IPreferenceHolder getPreferenceHolder() {
		return VCEngine.getManagers().getData().getPreferenceHolder();
	}

	private IVibrationManager getVibrationManager() {
		return VCEngine.getManagers().getHardware().getVibrationManager();
	}

	/**
	 * Compares this manufacturer and model with the blacklist; a match, or the ignore preference,
	 * turns proximity off.
	 */
	private void checkProximityBlacklist() {
		final DeviceModel currentDevice = new DeviceModel(DeviceInfo.getDeviceManufacturer(),
				DeviceInfo.getDeviceModel());
		for (DeviceModel deviceModel : ProximitySensorBlacklist.getInstance().getBlackList()) {
			if (deviceModel.equals(currentDevice)) {
				proximityCanceller();
				return;
			}
		}

		if (pm.isIgnoreProximitySensor()) {
			proximityCanceller();
		}
	}

	/**
	 * Stops proximity listening, closes the go-to-video dialog, hides the selfview overlay, stops
	 * panel auto hide, releases the wake lock and drops the visible chat and GFX registration.
	 * When the screen is off during a video call with the selfview shown, the selfview is hidden
	 * and video is toggled off.
	 */
	@Override
	protected void onPauseImpl() {
		AppLogger.i(TAG, "onPauseImpl()");

		if (!isDeviceInProximityBlacklist) {
			mScreenLockHelper.listenProximity(false);
		}

		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		selfCameraView.setVisibility(View.GONE);

		mHideShowPanelsController.cancelHidePanelsTask();
		VCEngine.instance().setLastActivity(this);
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		VisibleChatsHolder.getInstance().removeChatId();
		GFXStateController.Get().Unregister(this);
		if (gfxSelfviewSurface != null && gfxSelfviewSurface.isShown() && !((PowerManager) getSystemService(POWER_SERVICE)).isInteractive() && !getIsAudioCall()) {
			showSelfview(false);
			VideoDeviceManager.Instance().SwitchVideoEnabled(DeviceConfig.DeviceChangingCause.USER);
		}
		super.onPauseImpl();
	}

	/**
	 * Adds or clears FLAG_KEEP_SCREEN_ON on the window.
	 */
	private void keepScreenOn(boolean isOn) {
		if (isOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * First leaves the single-content view when the timer is hidden. Then one step: pop the back
	 * stack, such as the reject-with-message fragment; else close the chat, the add-user list or
	 * the grid; else close an established call, offering the switch-to-video dialog. A ringing or
	 * dialing call ignores back.
	 */
	@Override
	public void onBackPressed() {
		if (mTimerView != null && mTimerView.getVisibility() == View.GONE) {
			goFromOnePage();
		}
		TraceHelper.printTraceMethodName(true);
		final ChatState chatState = getConferenceManager().getChatState();
		// backstack
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		} else if (chatState != ChatState.IDLE) {
			getConferenceManager().switchChatShowing(ChatState.IDLE);
			updateChat();
		} else if (getConferenceManager().isShowAddUserList()) {
			getConferenceManager().setShowAddUserList(false);
			updateAddUserList();
		} else if (getConferenceManager().isShowUserGrid()) {
			getConferenceManager().setShowUserGridState(false);
			updateUserGrid();
		} else if (!getConferenceManager().isReceiveCall() && !getConferenceManager().isReceiveFakeCall()
				&& !getConferenceManager().isPlaceCall() && !getConferenceManager().isPlaceFakeCall()) {
			closeConference(true);
		}
	}

	@Override
	public void OnRenderReady(boolean ready) {
	}

	/**
	 * Shows the selfview once render and camera are ready; false is ignored.
	 */
	@Override
	public void OnRenderAndCameraReady(boolean ready) {
		if (ready) {
			showSelfview(ready);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventCaptureModeChanged data) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SurfaceLoadedEvent data) {
	}

	/**
	 * Clears headset switching, lets the screen sleep, moves an established video call to the
	 * overlay and hides the current request banner.
	 */
	@Override
	protected void onStopImpl() {
		AppLogger.i(TAG, "onStopImpl()");
		isWiredHeadphonesActionSwitcher = false;
		STATE_CONFERENCE_ROOM_CREATED = false;
		keepScreenOn(false);
		if(getConferenceManager().getCallState() == CallState.CONFERENCE && !getIsAudioCall()) {
			redirectVideoToOverlayView();
		}
		requestsListener.hideCurrent(false);
		super.onStopImpl();
	}

	/**
	 * Once the overlay permission is granted, the notification asking for it is removed.
	 */
	public void hideOverlayNotificationIfNeed() {
		if (Settings.canDrawOverlays(this)) {
			VCEngine.getManagers().getData().getNotificationsStorage().hideOverlayViewPermissionNotification();
		}
	}

	public void onHangupClick(View view) {
		hangupClick();
	}

	public void onAcceptClick(View view) {
		acceptClick();
	}

	/**
	 * Added on the back stack, so back removes the reject-with-message fragment.
	 */
	public void onRejectWithMessageClick(View view) {
		String tag = generateFragmentTag(getContainer(CallFragmentType.REJECT_WITH_MESSAGE),
				CallFragmentType.REJECT_WITH_MESSAGE);
		Fragment rejectWithMessageFragment = CallRejectChatFragment.getInstance(getConferenceManager().getInterlocutorId());
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(getContainer(CallFragmentType.REJECT_WITH_MESSAGE), rejectWithMessageFragment, tag);
		ft.addToBackStack("");
		ft.commitAllowingStateLoss();
	}

	/**
	 * Video is turned off before accepting, so the call starts without the camera.
	 */
	public void onAcceptWithoutVideoClick(View view) {
		VideoDeviceManager.Instance().SetVideoEnabled(false, DeviceConfig.DeviceChangingCause.START);
		setBackground(false);
		acceptClick();
	}

	/**
	 * Acts on a member menu choice. For podium and kick actions, the user's own id, compared
	 * ignoring case, means going to or leaving the podium oneself, or leaving the call; any other
	 * id sends the command for that peer. Kicking another peer drops it from local contacts first.
	 * A null peer or id does nothing.
	 */
	@Override
	public void onConferencePeerAction(PeerConference u, ConferencePeerAction action) {
		if (u == null || u.getPeerId() == null) {
			return;
		}
		String peerId = u.getPeerId();
		switch (action) {
		case ADD_TO_AB:
			ContactActions.addToAddressBook(peerId);
			break;
		case BAN:
			getJniManager().AddToBanList(peerId);
			break;
		case INVITE_TO_PODIUM:
			if (peerId.equalsIgnoreCase(MyProfile.getMyId())) {
				AppLogger.i(TAG, "GotoPodium");
				getJniManager().GotoPodium();
				getConferenceManager().setConferenceOwnerPodiumState(true);
			} else {
				getJniManager().InviteToPodium(peerId);
			}
			break;
		case KICK:
			if (peerId.equalsIgnoreCase(MyProfile.getMyId())) {
				getConferenceManager().finishCall(false, false);
			} else {
				MyProfile.getContacts().removeConferenceInterlocutor(peerId);
				getJniManager().KickPeer(peerId, false);
			}
			break;
		case REMOVE_FROM_PODIUM:
			if (peerId.equalsIgnoreCase(MyProfile.getMyId())) {
				AppLogger.i(TAG, "LeaveFromPodium");
				getJniManager().LeaveFromPodium();
				getConferenceManager().setConferenceOwnerPodiumState(false);
			} else {
				getJniManager().KickFromPodium(peerId);
			}
			break;
		}
	}

	/**
	 * A failed chat page load shows the chat selection instead.
	 */
	@Override
	public void onLoadFinished(boolean success) {
		if (!success) {
			getConferenceManager().switchChatShowing(ChatState.SELECT_CHAT);
			updateChat();
		}
	}

	@Override
	public void onAddUserClick(View view) {
		onUserAddListShowClick(view);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		AppLogger.i(TAG, "onNewIntent()" + intent.toString());
		handleIntent(intent);
		super.onNewIntent(intent);
	}

	/**
	 * Re-applies the orientation rules and panel widths before the base handling.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		setConfig(newConfig.orientation);
		updateWidthWidget(newConfig.orientation);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Menu dialog 14 with a message builds the chat message menu; dialog 12 with a peer id builds
	 * that member's menu, whose items send commands for the peer or open screens. Anything else
	 * returns null.
	 */
	@Override
	public MenuDialogConfiguration onConfigureMenuDialog(int dialogId, Bundle extra) {
		if (14 == dialogId && extra != null) {
			String msg = extra.getString("MENU_DIALOG_MSG_EXTRA");
			if (msg != null) {
				return mChatHelper.getMsgMenuDialogConfiguration(this, msg);
			}
		}

		if (12 == dialogId && extra != null) {
			final String peerId = extra.getString("MENU_DIALOG_PEER_ID_EXTRA");
			final String peerName = LibUtils.getInstance().getDisplayName(peerId);
			return MenuDialogConfigurationBuilder.buildConferenceContactDialog(this, peerId, peerName, new SimpleMenuDialogListener() {

				@Override
				public void onMenuItemClick(int menuItemId) {

					// Every item click first dismisses the open dialog.
					EventBus.getDefault().post(new EventDismissDialog());
					if (menuItemId == getResources().getInteger(R.integer.menu_pin_peer)) {
						AudioEngine.getJniManager().QueryPin(peerId, true);

					} else if (menuItemId == getResources().getInteger(R.integer.menu_unpin_peer)) {
						AudioEngine.getJniManager().QueryPin(peerId, false);

					} else if (menuItemId == getResources().getInteger(R.integer.menu_remove_from_podium)) {
						JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.REMOVE_FROM_PODIUM);

					} else if (menuItemId == getResources().getInteger(R.integer.menu_add_to_podium)) {
						JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.INVITE_TO_PODIUM);

					} else if (menuItemId == getResources().getInteger(R.integer.menu_appoint_as_moderator)) {
						JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.APPOINT_AS_MODERATOR);

					} else if (menuItemId == getResources().getInteger(R.integer.menu_remove_from_moderators)) {
						JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.REMOVE_FROM_MODERATORS);

					} else if (menuItemId == getResources().getInteger(R.integer.menu_mute_microphone)) {
						JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.MUTE_MICROPHONE);

					} else if (menuItemId == getResources().getInteger(R.integer.menu_unmute_microphone)) {
						JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.UNMUTE_MICROPHONE);

					} else if (menuItemId == getResources().getInteger(R.integer.menu_receive_participants_video)) {
						JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.RECEIVE_PARTICIPANT_VIDEO);

					} else if (menuItemId == getResources().getInteger(R.integer.menu_dont_receive_participants_video)) {
						JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.DONT_RECEIVE_PARTICIPANT_VIDEO);

					} else if (menuItemId == getResources().getInteger(R.integer.menu_enable_camera)) {
						JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.ENABLE_CAMERA);

					} else if (menuItemId == getResources().getInteger(R.integer.menu_disable_camera)) {
						JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.DISABLE_CAMERA);
					} else if (menuItemId == getResources().getInteger(R.integer.menu_dont_receive_participants_audio)) {
						JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.DONT_RECEIVE_PARTICIPANT_AUDIO);

					} else if (menuItemId == getResources().getInteger(R.integer.menu_receive_participants_audio)) {
						JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.RECEIVE_PARTICIPANT_AUDIO);

					} else if (menuItemId == getResources().getInteger(R.integer.menu_user_details)) {
						Intent intent = new Intent(Call.this, VCEngine.appInfo()
								.getActivity(ActivitySwitcher.ActivityType.USER_PROFILE));
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intent.putExtra(CustomIntent.EXTRA_PEER_ID, peerId);
						startActivity(intent);

					} else if (menuItemId == getResources().getInteger(R.integer.menu_disconnect_participant)) {
						JniCommandManager.GetInstance().SendCommand(peerId, JniCommandManager.Command.DISCONNECT_PARTICIPANT);

					} else if (menuItemId == getResources().getInteger(R.integer.menu_tone_dialing)) {
						FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
						ToneDialingDialogFragment dialogFragment = new ToneDialingDialogFragment(peerId);
						ft.add(dialogFragment, "HANGUP_DIALOG_FRAGMENT");
						ft.commit();
					}
					// Checked apart from the chain above. With chat state 2 the peer's P2P chat id
					// is looked up; otherwise the peer id is used as the chat id.
					if (menuItemId == getResources().getInteger(R.integer.menu_send_message)) {
						ChatPage chatPage;
						if (JniChatManager.getChatState() == 2) {
							String chatId = ChatManagerHelper.getP2PChatIdByPeer(peerId);
							chatPage = new ChatPage(peerId, chatId);
						} else {
							chatPage = new ChatPage(peerId, peerId);
						}
						Intent intent = new Intent(Call.this, VCEngine.appInfo().getActivity(
								ActivitySwitcher.ActivityType.CHAT));
						intent.putExtra("CHAT", chatPage);
						intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
					}
				}
			});
		}

		return null;
	}

	/**
	 * When the app finishes waking, a pending fake outgoing call becomes a real call if logged in
	 * online; otherwise a Login failed toast is shown.
	 */
	public void onAppReadyForCall() {
		if (VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode()) {
			if (getConferenceManager().isPlaceFakeCall()) {
				makeNotificationCall();
			}
		} else {
			AppLogger.i(TAG, "Login failed");
			Toast.makeText(VCEngine.appInfo().getAppCtx(), "Login failed", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Stores the id and image URL of the last slide shown.
	 */
	public void setLastSlide(String id, String url) {
		lastSlideId = id;
		lastSlideImageUrl = url;
	}


	@Override
	public void showDrawerToggle(boolean show) {
	}

	/**
	 * For an established P2P audio call whose peer has video: asks to receive the peer's video,
	 * stops ringing after SIGNAL_DELAY, and once per activity plays a sound and shows a dialog
	 * offering the camera, which closes itself after DIALOG_DELAY. The dialog is built once and
	 * reused.
	 */
	public void showDialogGoToVideoModeIfNeed(boolean peerHasVideo) {
		if (getConferenceManager().isP2PCall()
				&& !getConferenceManager().isReceiveCall()
				&& !getConferenceManager().isPlaceCall()
				&& peerHasVideo && getIsAudioCall()) {
			JniCommandManager.GetInstance().SendCommand(getConferenceManager().getInterlocutorId(),
					JniCommandManager.Command.RECEIVE_PARTICIPANT_VIDEO);
			VCEngine.getHandler().postDelayed(() -> PrilavelAudioManager.Instance().StopRinging(),
					SIGNAL_DELAY);
			if (alertDialog == null) {
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
				alertBuilder.setMessage(getString(R.string.dialog_go_to_video_mode));
				alertBuilder.setPositiveButton(R.string.menu_enable_camera, (di, i) -> {
					EventBus.getDefault().post(new EventSetCallMode(CallTypePolicy.VIDEO, DeviceConfig.DeviceChangingCause.USER));
				});
				alertBuilder.setNegativeButton(R.string.cancel_btn,
						(di, i) -> doNothing());
				alertDialog = alertBuilder.create();

			}
			if (mShowVideoModeDialogOnce && !alertDialog.isShowing()) {
				mShowVideoModeDialogOnce = false;
				PrilavelAudioManager.Instance().PlayVideoStartedSound();
				alertDialog.show();
				final Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(this::dismissAlertDialogIfShowing, DIALOG_DELAY);
			}
		}
	}


	/**
	 * Posts the overlay permission notification unless the permission is granted or the user
	 * removed that notification.
	 */
	public void showOverlayPermissionNotificationIfNeed() {
		if (!Settings.canDrawOverlays(this) && !pm.isShowAboveOtherAppsNotificationsHasBeenRemoved()) {
			VCEngine.getManagers().getData().getNotificationsStorage().showOverlayViewPermissionNotification();
		}
	}

	/**
	 * Shows a dialog whose accept opens the overlay permission page; it is shown only while the
	 * permission is missing.
	 */
	public void showOverlayPermissionDialog() {
		if (!Settings.canDrawOverlays(this)) {
			new AlertGenerator().alertOverlayPermission(this, AppName.format(R.string.permission_request_overlay_view),
					this::openOverlayPermissionSettings, Call::doNothing);
		}
	}

	public void openOverlaySettingsScreen() {
		startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())),
				REQUEST_OVERLAY_REQUEST_CODE);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventEndStatusUpdate eventEndStatusUpdate) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventPeerListUpdated eventPeerListUpdated) {
	}

	/**
	 * A voice activity change refreshes the whole screen.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventOnVadChanged eventOnVadChanged) {
		update();
	}

	/**
	 * Content pages are treated like peer video: they may offer the switch to video.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventPageUpdate eventPageUpdate) {
		if (eventPageUpdate.contentPageCount > 0) {
			showDialogGoToVideoModeIfNeed(true);
		}
	}

	/**
	 * Applies the engine's selfview rect in an established conference. A rect differing from the
	 * stored one clears the user-resized flag, unless a pinch is active. The rect is applied only
	 * when not user-resized, the mode is nonzero and the surface is shown.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventSelfviewSize eventSelfviewSize) {
		log("EventSelfviewSize");
		if (getConferenceManager().getCallState() != CallState.CONFERENCE) {
			return;
		}
		log("EventSelfviewSize");
		if (getConferenceManager().getRect() == null
				|| (getConferenceManager().getRect().height() != eventSelfviewSize.Rectangle.height()
						|| getConferenceManager().getRect().width() != eventSelfviewSize.Rectangle
						.width())) {
			selfviewAlreadyResized = !onePointClick;
		}
		if (!selfviewAlreadyResized && eventSelfviewSize.SelfviewMode != 0) {
			if (gfxSelfviewSurface != null && gfxSelfviewSurface.isShown()) {
				resizeSelviewChild(eventSelfviewSize.Rectangle);
				selfCameraView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Keeps the panels shown while a replica plays.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventReplicaStart eventReplicaStart) {
		mHideShowPanelsController.cancelHidePanelsTask();
	}

	/**
	 * Any nonzero count shows the badge with that number; 0 hides it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventReactionCountChanged eventReactionCountChanged) {
		if (eventReactionCountChanged.reactionCount != 0) {
			reactionZone.setVisibility(View.VISIBLE);
			reactionCountTextView.setText(eventReactionCountChanged.reactionCount + "");
		} else {
			reactionZone.setVisibility(View.GONE);
		}
	}

	/**
	 * Refreshes the reactions view; while the panel is closed, the reaction is posted again as
	 * EventReactionArrivedOff. A reaction from the user sets the open-reactions icon.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventReactionArrived eventReactionArrived) {
		View reactionView = findViewById(R.id.reactions);
		((ConferenceReactionView) findViewById(R.id.reactions_view)).update();
		if (reactionView.getVisibility() != View.VISIBLE) {
			EventBus.getDefault().post(new EventReactionArrivedOff(eventReactionArrived.peerId, eventReactionArrived.status));
		}
		if (eventReactionArrived.peerId.equals(MyProfile.getMyId())) {
			Drawable drawable = VCEngine.appInfo().getGuiHelper().getLeruaStatusDrawable(eventReactionArrived.status);
			((ImageView) reactionOpenIcon).setImageDrawable(drawable);

		}
	}

	/**
	 * Rebuilds the page dots. When content appears and the dots had none, a hint shows for
	 * HINT_DELAY, at the bottom when the footer is hidden, else above it. Its action posts
	 * EventChangePageFromHint with 0 when page 0 was selected, else -1.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventDotsCountChanged eventMessageCountChanged) {
		int oldSelected = dotsView.getSelected();
		if (!dotsView.getWithContent() && eventMessageCountChanged.contentCount > 0) {
			if (footer.getVisibility() != View.VISIBLE) {
				RelativeLayout.LayoutParams paramsLayout = (RelativeLayout.LayoutParams) snackBar.getLayoutParams();
				paramsLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				snackBar.setLayoutParams(paramsLayout);
			} else {
				RelativeLayout.LayoutParams paramsLayout = (RelativeLayout.LayoutParams) snackBar.getLayoutParams();
				paramsLayout.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				snackBar.setLayoutParams(paramsLayout);
			}
			snackBar.setVisibility(View.VISIBLE);
			if (oldSelected == 0) {
				snackBar.setTextWithoutIcon(
						getString(R.string.content_changed),
						getString(R.string.content_cancel));
				snackBar.setOnClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						snackBar.setVisibility(View.GONE);
						EventBus.getDefault().post(new EventChangePageFromHint(0));
					}
				});
			} else {
				snackBar.setTextWithoutIcon(
						getString(R.string.content_found),
						getString(R.string.content_go));
				snackBar.setOnClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						snackBar.setVisibility(View.GONE);
						EventBus.getDefault().post(new EventChangePageFromHint(-1));
					}
				});
			}
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					snackBar.setVisibility(View.GONE);
				}
			}, HINT_DELAY);
		}
		dotsView.clearDots();
		dotsView.addDots(eventMessageCountChanged.count, eventMessageCountChanged.contentCount);
		// A selection at or past the new count moves back one. Example: selection 3 with a new
		// count of 3 becomes 2; selection 1 stays 1.
		int newSelected = oldSelected >= eventMessageCountChanged.count ? oldSelected - 1 : oldSelected;
		dotsView.setSelected(newSelected);
	}

	/**
	 * Ignored while the back-to-layout button shows, so zoom mode keeps the dots hidden.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventDotsChangeVisibility event) {
		if (backToLayoutButton == null || backToLayoutButton.getVisibility() != View.VISIBLE) {
			if (event.visible) {
				dotsView.setVisibility(View.VISIBLE);
			} else {
				dotsView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A repeat of the current selection does nothing. A negative selection hides the selfview;
	 * leaving a negative selection asks for the video state so the selfview can come back.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventDotsSelectedChanged eventDotsSelectedChanged) {

		if (eventDotsSelectedChanged.selected == dotsView.getSelected()) {
			return;
		}

		if (eventDotsSelectedChanged.selected < 0) {
			selfCameraView.setVisibility(View.GONE);
			if (gfxSelfviewSurface != null) {
				gfxSelfviewSurface.show(false);
				gfxSelfviewSurface.resendSize();
			}
		} else {
			if (dotsView.getSelected() < 0) {
				VideoDeviceManager.Instance().RequestVideoState();
			}

		}

		dotsView.setSelected(eventDotsSelectedChanged.selected);
		visibleStatusIcon(isSmallSelfview);
	}

	/**
	 * Only the unread count of this call's chat updates the badge.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventOnUnreadCountUpdated event) {
		if (event.chatId.equals(getChatId())) {
			updateUnreadCount();
		}
	}

	/**
	 * Visible slideshow and role panels get 60% of screen width in landscape and full width in
	 * portrait; hidden ones keep their width. The reaction panel is sized after them.
	 */
	private void updateWidthWidget(int currentOrientation) {
		if (slideShowView != null && slideShowView.getVisibility() == View.VISIBLE) {
			if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				slideShowView.getLayoutParams().width = widthPercentOfScreen(PERCENT_WIDTH_SLIDE_SHOW_LANDSCAPE);
			} else {
				slideShowView.getLayoutParams().width = widthPercentOfScreen(PERCENT_WIDTH_SLIDE_SHOW_PORTRAIT);
			}
		}
		if (roleView != null && roleView.getVisibility() == View.VISIBLE) {
			if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				roleView.getLayoutParams().width = widthPercentOfScreen(PERCENT_WIDTH_SLIDE_SHOW_LANDSCAPE);
			} else {
				roleView.getLayoutParams().width = widthPercentOfScreen(PERCENT_WIDTH_SLIDE_SHOW_PORTRAIT);
			}
		}
		sizeContainerReactionView(currentOrientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	/**
	 * Integer math: 60% of a 1080 px width is 648.
	 */
	private int widthPercentOfScreen(Integer percent) {
		int width = getResources().getDisplayMetrics().widthPixels;
		return ((percent * width) / 100);
	}

	/**
	 * In landscape the reactions view takes 56% of the display's longer side, for example 1310 px
	 * on 2340x1080; in portrait it wraps its content.
	 */
	private void sizeContainerReactionView(boolean isLandscape) {
		LinearLayout.LayoutParams reactionParams;
		if (isLandscape) {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int reactionWidth = (int) (Math.max(size.x, size.y) * 0.56);
			reactionParams = new LinearLayout.LayoutParams(reactionWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			reactionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		ConferenceReactionView reactionView = (ConferenceReactionView) findViewById(R.id.reactions_view);
		if (reactionView != null) {
			reactionView.setLayoutParams(reactionParams);
		}
	}

	/**
	 * Closes the more menu, toggles the reactions panel and hides the panels at once.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventOpenReactions eventOpenReactions) {
		findViewById(R.id.more_settings).setVisibility(View.GONE);
		openReactions();
		mHideShowPanelsController.hidePanelsImmadiatelly();
	}

	/**
	 * Closes the more menu and opens the slide picker; the result comes back to
	 * slideActivityResultLauncher.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventOpenSlideSelect eventOpenSlideSelect) {
		Intent i = new Intent(Call.this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SELECT_SLIDES));
		findViewById(R.id.more_settings).setVisibility(View.GONE);
		slideActivityResultLauncher.launch(i);
	}

	/**
	 * Held so EventOnBackgroundUpdate can redraw the popup while it is open.
	 */
	private SelectCallBackgroundPopup backgroundPopup;

	/** A picture picked from the background popup's add tile is stored with the call's backgrounds. */
	ActivityResultLauncher<Intent> backgroundActivityResultLauncher = registerForActivityResult(new StartActivityForResult(), result -> {
		// Needs both a result intent and its data URI.
		if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getData() != null) {
			new ViewModelProvider(this).get(CallViewModel.class).saveNewBackground(result.getData().getData());
		}
	});

	/** The more menu's Change background: the popup of the call's backgrounds (none, blur, the stored pictures, add). */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventAddBackgroundButtonPressed eventAddBackgroundButtonPressed) {
		findViewById(R.id.more_settings).setVisibility(View.GONE);
		backgroundPopup = new SelectCallBackgroundPopup(getLayoutInflater().inflate(R.layout.choose_background_popup, null),
				findViewById(R.id.mainLayout), new ViewModelProvider(this).get(CallViewModel.class), backgroundActivityResultLauncher);
		backgroundPopup.showSelectCallBackgroundPopup();
	}

	/** A newly stored background shows in the open popup. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(VirtualBackgroundHelper.EventOnBackgroundUpdate event) {
		if (backgroundPopup != null) {
			backgroundPopup.reDrawPopup();
		}
	}

	/**
	 * Opens the slide picker with the current slides passed in.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventGoToSelectSlides eventGoToSelectSlides) {
		Intent i = new Intent(Call.this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SELECT_SLIDES));
		i.putStringArrayListExtra("slide_list", slides);
		slideActivityResultLauncher.launch(i);
	}

	/**
	 * Starts a slideshow from the picked slides: an empty name takes the default title, the first
	 * slide is sent with its index and total and shown as 1/N, and the panel width is set. slides
	 * must hold at least one entry.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventStartSlideshow eventStartSlideshow) {
		slideshowName = eventStartSlideshow.name;
		if (slideshowName.isEmpty()) {
			slideshowName = getString(R.string.slide_show);
		}
		new SendTask().start(slides.get(0), slideshowName, 0, slides.size());
		slideShowView.setCurrentSlide(slides.get(0), "1/" + slides.size());
		slideShowView.setSlideshowName(slideshowName);
		slideShowView.setVisibility(View.VISIBLE);
		updateWidthWidget(getResources().getConfiguration().orientation);
		currentSlidePosition = 0;
	}

	/**
	 * Button 0 stops and clears the slideshow; 1 moves forward and 2 back, each sending the new
	 * slide and counter. Example: at index 2 of 5, forward sends index 3 and shows 4/5. At the
	 * last or first slide the move is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventSlideShowButtonPressed eventSlideShowButtonPressed) {
		String slidesString = "";
		switch (eventSlideShowButtonPressed.buttonId) {
		case 0:
			getJniManager().SlideShowStop(slidesString);
			slideShowView.setVisibility(View.GONE);
			slides.clear();
			break;
		case 1:
			if (!(currentSlidePosition == (slides.size() - 1))) {
				currentSlidePosition++;
				new SendTask().start(slides.get(currentSlidePosition), slideshowName, currentSlidePosition, slides.size());
				slideShowView.setCurrentSlide(slides.get(currentSlidePosition), (currentSlidePosition + 1) + "/" + slides.size());
			}
			break;
		case 2:
			if (!(currentSlidePosition == 0)) {
				currentSlidePosition--;
				new SendTask().start(slides.get(currentSlidePosition), slideshowName, currentSlidePosition, slides.size());
				slideShowView.setCurrentSlide(slides.get(currentSlidePosition), (currentSlidePosition + 1) + "/" + slides.size());
			}
			break;
		}

	}

	/**
	 * Name sent with each slide, set when the slideshow starts.
	 */
	private String slideshowName;

	/**
	 * Registered in a field initializer, since registerForActivityResult must be called before the
	 * activity starts. On OK it replaces slides with the picker's list and asks for a slideshow
	 * name through SlideShowNameDialogFragment.
	 */
	ActivityResultLauncher<Intent> slideActivityResultLauncher = registerForActivityResult(new StartActivityForResult(),
			new ActivityResultCallback<ActivityResult>() {
				@Override
				public void onActivityResult(ActivityResult result) {
					if (result.getResultCode() == Activity.RESULT_OK) {
						Intent data = result.getData();
						slides.clear();
						slides.addAll(data.getStringArrayListExtra("slide_list"));
						FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
						SlideShowNameDialogFragment dialogFragment = new SlideShowNameDialogFragment(slides.size());
						ft.add(dialogFragment, "");
						ft.commit();

					}
				}
			});

	/**
	 * Panels start hiding again once a replica ends.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventReplicaFinished eventReplicaFinished) {
		mHideShowPanelsController.hidePanels();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventAppWakeup eventAppWakeup) {
		if (eventAppWakeup.isAppReady) {
			onAppReadyForCall();
		}
	}

	/**
	 * Only a muted join applies; an unmuted join leaves the mic as it is.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventJoinMicMute eventJoinMicMute) {

		AppLogger.i(TAG, "EventJoinMicMute isMicMuted = " + eventJoinMicMute.isMicMuted());
		if (eventJoinMicMute.isMicMuted()) {
			muteAudioStream(eventJoinMicMute.isMicMuted(), DeviceConfig.DeviceChangingCause.START);
		}
	}

	/**
	 * Only a muted camera at join applies; otherwise the camera is left as it is.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventJoinCamMute eventJoinCamMute) {
		AppLogger.i(TAG, "EventJoinCamMute isCameraMuted = " + eventJoinCamMute.isCameraMuted());
		if (eventJoinCamMute.isCameraMuted()) {
			VideoDeviceManager.Instance().SetVideoEnabled(!eventJoinCamMute.isCameraMuted(), DeviceConfig.DeviceChangingCause.START);
		}
	}

	/**
	 * Mutes or unmutes the recorder in the audio manager with the given cause.
	 */
	public void muteAudioStream(boolean mute, DeviceConfig.DeviceChangingCause cause) {
		PrilavelAudioManager.Instance().MuteRecorder(mute, cause);
	}

	/**
	 * Applies a mic mute. When a moderator changed the input, the mic-off icon follows and a
	 * notice is added to the action list.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventCmdSetAudioDeviceState event) {
		AppLogger.i(TAG, "EventCmdSetAudioDeviceState");
		muteAudioStream(event.mute, event.cause);
		if (event.input && event.cause == DeviceConfig.DeviceChangingCause.MODERATOR) {
			if (event.mute) {
				addListStatusIcon(getIconMic());
				notificationsRecyclerAdapter.addNotification(getString(R.string.leader_action_mic_off));
			} else {
				removeListStatusIcon(getIconMic());
				notificationsRecyclerAdapter.addNotification(getString(R.string.leader_action_mic_on));
			}
		}
	}

	/**
	 * Camera on: a moderator notice, and the selfview shows only while a page is selected. Camera
	 * off: a moderator notice, and the selfview is hidden.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventCmdChangeCamera event) {
		AppLogger.i(TAG, "EventCmdChangeCamera");
		if (event.enable) {
			if (event.cause == DeviceConfig.DeviceChangingCause.MODERATOR) {
				notificationsRecyclerAdapter.addNotification(getString(R.string.leader_action_camera_on));
			}
			if (dotsView.getSelected() != -1) {
				showSelfview(true);
				changeStatusCamera(true);
			}
		} else {
			if (event.cause == DeviceConfig.DeviceChangingCause.MODERATOR) {
				notificationsRecyclerAdapter.addNotification(getString(R.string.leader_action_camera_off));
			}
			selfCameraView.setVisibility(View.GONE);
			showSelfview(false);
			changeStatusCamera(false);
		}
	}

	/**
	 * Toggles panels on a tap in video calls, at most once per 100 ms: visible panels hide at
	 * once, hidden ones show and then schedule hiding.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventConferenceTouch event) {
		if (mIsAudioCall) {
			return;
		}
		if (DateTimeHelper.getCurrentTimeMillis() - timestampForTouch > DELAY_100_MLS) {
			timestampForTouch = DateTimeHelper.getCurrentTimeMillis();
			if (mHideShowPanelsController.panelsAreVisible()) {
				mHideShowPanelsController.cancelHidePanelsTask();
				mHideShowPanelsController.hidePanelsImmadiatelly();
			} else {
				rePanelVisibility();
			}
		}
	}

	/**
	 * The peer's new device status may offer the switch to video.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventDeviceStatusChangedConference event) {
		showDialogGoToVideoModeIfNeed(event.getDeviceStatus().HasVideo());
	}

	/**
	 * Shows the voice activity dialog for the selected state and closes the more menu.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventVadModeChanged event) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		VadDialogFragment dialogFragment = new VadDialogFragment(event.isVadSelected);
		ft.add(dialogFragment, "VAD_DIALOG_TAG");
		ft.commit();
		findViewById(R.id.more_settings).setVisibility(View.GONE);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventAcceptReceived event) {
		AppLogger.d(TAG, "EventAcceptReceived");
		update();
	}

	/**
	 * Once the accept is sent, further accept presses are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventAcceptSent eventAcceptSent) {
		AppLogger.d(TAG, "EventAcceptSent");
		mOnceAcceptClick = false;

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventJoinReceived event) {
		AppLogger.d(TAG, "EventJoinReceived");
	}

	/**
	 * Only the VIDEO and AUDIO policies change the mode; any other policy is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventSetCallMode eventSetCallMode) {
		switch (eventSetCallMode.CallType) {
		case VIDEO:
		case AUDIO:
			setCallMode(eventSetCallMode.CallType == CallTypePolicy.AUDIO, eventSetCallMode.LeaveCameraAsIs, eventSetCallMode.Cause);
			break;
		}
	}

	/**
	 * When the selfview may hold its place, the container follows the surface's shown state;
	 * otherwise it goes to the left margin.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventPositionIconReaction eventPositionIconReaction) {
		selfViewNotMove = eventPositionIconReaction.selfViewVisible;
		if (selfViewNotMove && gfxSelfviewSurface != null) {
			notDefaultPositionIconReaction(widthSelfView, gfxSelfviewSurface.isShown());
		} else {
			notDefaultPositionIconReaction(widthSelfView, false);
		}
	}

	/**
	 * Only a login failure and an unavailable server show a toast; other connection events are
	 * ignored here.
	 */
	public void handleError(ConnectionEvents event) {
		switch (event) {
		case LOGIN_FAILED:
			AppLogger.i(TAG, "LOGIN_FAILED");
			Toast.makeText(this, getString(R.string.authentication_error), Toast.LENGTH_LONG).show();
			break;
		case SERVER_UNAVAILABLE:
			AppLogger.i(TAG, "SERVER_UNAVAILABLE");
			Toast.makeText(this, getString(R.string.server_unavailable), Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventServerConnectionStateChanged event) {
		AppLogger.i(TAG, "EventServerConnectionStateChanged");
		handleError(event.getConnectEvent());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventRecordRequestReceived event) {
		AppLogger.i(TAG, "EventRecordRequestReceived");
		requestsListener.handleRecordRequest(event);
	}

	/** A request answered on the banner over the window ends here too (notification_container and its queue). */
	public void onRequestAnswered(String peerId, int dialogType) {
		requestsListener.handleRequestResponse(peerId, dialogType);
	}

	/**
	 * A disable event stops proximity listening and disables it in the helper; an enable event
	 * changes nothing here.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ProximitySensorEvent event) {
		if (!event.isEnabled()) {
			mScreenLockHelper.listenProximity(false);
			mScreenLockHelper.disableProximity();
		}
	}

	/**
	 * Routes the volume keys to the stream now used for output.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventAudioOutChanged event) {
		AppLogger.i(TAG, "EventAudioOutChanged stream " + event.oldStream + " -> " + event.newStream + "; current: " + volumeStream);
		volumeStream = event.newStream;
		setVolumeControlStream(volumeStream);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventRequestUpdateContactsInChat event) {
		AppLogger.i(TAG, "EventRequestUpdateContactsInChat");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventContentPageStopped event) {
		goFromOnePage();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventHideCameraPreview event) {
		AppLogger.i(TAG, "EventHideCameraPreview");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventConferenceEntryRequest event) {
		AppLogger.i(TAG, "EventConferenceEntryRequest");
		requestsListener.handleEntryRequest(event);
	}

	/**
	 * Leaving the podium: out-of-podium panel and podium icon, then the selfview is made small;
	 * isSmallSelfview is set false so the flip in resizeSelfview ends at small.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventRemovedFromPodium event) {
		AppLogger.i(TAG, "EventRemovedFromPodium");
		roleView.outPodiumState();
		visibleIconPodiumAndMicIsSmallSelfView(icNoPodium);
		isSmallSelfview = false;
		resizeSelfview(true);
		visibleStatusIcon(isSmallSelfview);
	}

	/**
	 * Joining the podium: on-podium panel, no podium icon, then isSmallSelfview is set true so
	 * resizeSelfview ends at normal size.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventAddToPodium event) {
		AppLogger.i(TAG, "EventAddToPodium");
		roleView.onPodiumState();
		icNoPodium.setVisibility(View.GONE);
		isSmallSelfview = true;
		visibleStatusIcon(true);
		resizeSelfview(true);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventConferenceChangeRoleRequest event) {
		AppLogger.i(TAG, "EventConferenceChangeRoleRequest");
		requestsListener.handleRoleRequest(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventConferenceRoleOffer event) {
		AppLogger.i(TAG, "EventConferenceRoleOffer");
		requestsListener.handleRoleOffer(event);
	}

	/**
	 * Exceptions from update() are logged instead of leaving the event handler.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventConferenceStateChanged event) {
		AppLogger.i(TAG, "EventConferenceStateChanged");
		try {
			update();
		} catch (Exception e) {
			AppLogger.printStackTraceI(e);
		}
	}

	/**
	 * Adds the mic-off icon when recording permission is missing, and refreshes icons and the
	 * grid. Tracks which other peer holds PR_REMARK to light the role panel's icon, clearing it
	 * when that peer's role changes. Posts a notice when this user, not yet leader, is made
	 * leader.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventConferenceRoleNotify event) {
		AppLogger.i(TAG, "EventConferenceRoleNotify");
		String myId = MyProfile.getMyId();
		boolean permissionIsEnabled = ContextCompat.checkSelfPermission(VCEngine.appInfo().getAppCtx(),
				RECORD_AUDIO) != PackageManager.PERMISSION_DENIED;
		if (!permissionIsEnabled) {

			addListStatusIcon(getIconMic());
		}
		visibleStatusIcon(isSmallSelfview);
		updateGridFragmentContacts();
		if (!event.getPeerId().equals(myId)) {
			if (event.getRole() == JniParticipantRole.PR_REMARK.ordinal()) {
				remarkPeerId = event.getPeerId();
				roleView.changeIconState(true);
			} else if (event.getPeerId().equals(remarkPeerId)) {
				remarkPeerId = null;
				roleView.changeIconState(false);
			}
		}
		Participant mInfo = LibUtils.getInstance().getParticipantInfo(MyProfile.getMyId());
		if (event.getPeerId().equals(mInfo.getPeerId()) && !mInfo.isLeader() && event.getRole() == JniParticipantRole.PR_LEADER.ordinal()) {
			notificationsRecyclerAdapter.addNotification(getString(R.string.leader_action_leader_appointed));
		}
	}

	/**
	 * An accepted invitation moves the user to the podium and resizes the selfview; a refusal
	 * resets the role panel. The request manager and icons are updated either way.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventOnPodiumInvitationResult eventOnPodiumInvitationResult) {
		if (eventOnPodiumInvitationResult.getInvitationResult()) {
			roleView.onPodiumState();
			icNoPodium.setVisibility(View.GONE);
			resizeSelfview(true);
		} else {
			roleView.cancelState();
		}
		requestsListener.handleRoleInvitationResult(eventOnPodiumInvitationResult);
		visibleStatusIcon(isSmallSelfview);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventInvitationRejected eventInvitationRejected) {
		AppLogger.i(TAG, "EventInvitationRejected");
		requestsListener.handleInvitationRejected(eventInvitationRejected.getPeerId());
	}

	/**
	 * The badge counts peers not marked prNotInConference.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventUpdatePeerList event) {
		AppLogger.i(TAG, "EventUpdatePeerList");
		updateGridFragmentContacts();
		visibleStatusIcon(isSmallSelfview);
		int size = 0;

		ArrayList<PeerConference> listPeer;
		listPeer = MyProfile.getConferenceInterlocutors().getImageOfContacts();
		for (PeerConference ci : listPeer) {
			if (!ci.prNotInConference) {
				size++;
			}
		}
		peersCountTextView.setText(size + "");
	}

	/**
	 * Logging out closes the call without offering video.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventLogout event) {
		AppLogger.i(TAG, "Receive EventLogout");
		closeConference(false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventCentrateImage event) {
		handleCentrateEvent(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventConferenceUsersClicked event) {
		AppLogger.i(TAG, "EventConferenceUserClicked");
		updateUserGrid();
	}

	/**
	 * Exceptions from update() are logged instead of leaving the event handler.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventCameraTaskFinished event) {
		AppLogger.i(TAG, "EventCameraTaskFinished");
		try {
			update();
		} catch (Exception e) {
			AppLogger.printStackTraceI(e);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventCameraStateChanged event) {
		AppLogger.i(TAG, "EventCameraStateChanged");
	}

	/**
	 * Adds the call's duration to the rating total, resets the stored call mode below API level P,
	 * finishes and stops the timer.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventConferenceFinish event) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			pm.setCallAudioMode(true);
		}
		AppLogger.i("RateUsDialog", "EventConferenceFinish. Duration " + event.getDuration());
		incrementCallDurationForRating(event.getDuration());
		AppLogger.i(TAG, "finish by EventConferenceFinish");
		finish();
		finishTimerTask();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventExpertMode eventExpertMode) {
		AppLogger.i(TAG, "EventExpertMode. isEnable " + eventExpertMode.isEnable());
		switchToGoblinMode(eventExpertMode.isEnable());
	}

	/**
	 * Increment duration of call that user has
	 */
	private void incrementCallDurationForRating(int callDuration) {
		AppLogger.i("RateUsDialog", "IncrementDuration " + callDuration);

		// Example: a stored 300 plus a call of 45 stores 345.
		int currentCallDuration = pm.getCallDurationforRating();
		pm.setCallDurationForRating(currentCallDuration + callDuration);
	}

	private void handleCentrateEvent(EventCentrateImage event) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventViewChangeVisible event) {
	}

	/**
	 * A device change closes an open audio list.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventAudioDeviceChanged eventAudioDeviceChanged) {
		if (findViewById(R.id.audio_list).getVisibility() == View.VISIBLE) {
			openAudioSettings();
		}
	}

	/**
	 * Flash shows only when the camera started and supports flash; the camera is then marked on.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventVideoDeviceStarted event) {
		lastFlashState = event.success && event.device.GetFlashSupported();
		updateUIOnCameraEvent();
		changeStatusCamera(true);
	}

	/**
	 * Only in an established conference: stores the current device and, while a page is selected,
	 * hides the selfview when video is off or marks the camera on. The more menu always gets the
	 * state.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventVideoManagerState event) {
		if (lastCallState != CallState.CONFERENCE) {
			return;
		}
		currentVideoDevice = event.CurrentDevice;
		if (dotsView.getSelected() != -1) {

			if (!event.VideoEnabled) {
				selfCameraView.setVisibility(View.GONE);
				showSelfview(false);
				changeStatusCamera(false);
			} else {
				changeStatusCamera(true);
			}
		}

		if (moreView != null) {
			moreView.setVideoState(event);
		}
	}

	/**
	 * A stopped camera has no flash and marks the camera off.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventVideoDeviceStopped eventVideoDeviceStopped) {
		lastFlashState = false;
		updateUIOnCameraEvent();
		changeStatusCamera(false);
	}

	/**
	 * Replaces the audio list's devices with the full new list.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventAudioDeviceListChanged event) {
		audioView.resetList(event.fullList);
	}

	/**
	 * Sets footer button 255's icon and the list's speaker switch from the player mute. A muted
	 * mic shows the mic-off icons; an unmuted mic hides them when recording is permitted, else
	 * they stay. The current pair's icons are stored and it is checked in the list.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventAudioDeviceState event) {
		footer.getButton(255)
				.setIcon(getResources().getDrawable(event.PlayerIsMute ? muteIcon : audioIcon));
		audioView.setCheckDisableSpeakers(event.PlayerIsMute);

		if (event.RecorderIsMute) {
			visibleIconPodiumAndMicIsSmallSelfView(icSelfviewMicOff);
			footer.forceUpdateTheIcon(253, true);
			addListStatusIcon(getIconMic());
		} else {
			boolean permissionIsEnabled = PermissionChecker.checkSelfPermission(this, RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
			if (permissionIsEnabled) {
				icSelfviewMicOff.setVisibility(View.GONE);
			} else {
				visibleIconPodiumAndMicIsSmallSelfView(icSelfviewMicOff);
			}
			footer.forceUpdateTheIcon(253, !permissionIsEnabled);
			if (permissionIsEnabled) {
				removeListStatusIcon(getIconMic());
			} else {
				addListStatusIcon(getIconMic());
			}
		}
		updateAudioIcon(event.CurrentPair);
		audioView.setCheck(event.CurrentPair, true);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventAudioPairChanged event) {
		audioView.setCheck(event.pair, event.enabled);
	}

	/**
	 * Takes both icons from the output device type; a null pair or device keeps the old ones.
	 */
	private void updateAudioIcon(AudioDevicePair current) {
		if (current != null) {
			AudioDeviceDescriptor descriptor = current.GetOutputDevice();
			if (descriptor != null) {
				int icon = descriptor.m_typeOut.getIconWithArrow();
				muteIcon = descriptor.m_typeOut.getIconMute();
				audioIcon = icon;
			}
		}
	}

	/**
	 * Dispatches footer buttons by event type; types without a case are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventConferenceButtonClick event) {
		switch (event.getEventType()) {
		// Mic button: with recording permission it sets the mute and restarts the panel cycle;
		// without it, it asks for the permission.
		case 0:
			boolean permissionIsEnabled = PermissionChecker.checkSelfPermission(this, 
					RECORD_AUDIO) != PackageManager.PERMISSION_DENIED;
			if (permissionIsEnabled) {
				muteAudioStream(event.isMicEnabled(), DeviceConfig.DeviceChangingCause.USER);
				rePanelVisibility();
			} else {
				requestPermissions(new String[] { RECORD_AUDIO },
						REPEATED_AUDIO_REQUEST);
			}
			break;

		// Camera button: with permission an audio call moves to video and a video call toggles
		// video; without it, it asks for the camera and keeps the call in audio.
		case 1: {
			boolean permissionEnabled = PermissionChecker.checkSelfPermission(this, 
					CAMERA) != PackageManager.PERMISSION_DENIED;
			if (permissionEnabled) {
				if (getIsAudioCall()) {
					EventBus.getDefault().post(new EventSetCallMode(CallTypePolicy.VIDEO, DeviceConfig.DeviceChangingCause.USER));
				} else {
					VideoDeviceManager.Instance().SwitchVideoEnabled(DeviceConfig.DeviceChangingCause.USER);
				}
			} else {
				requestPermissions(new String[] { CAMERA }, REPEATED_AUDIO_REQUEST);
				EventBus.getDefault().post(new EventSetCallMode(CallTypePolicy.AUDIO, DeviceConfig.DeviceChangingCause.AUTO));
			}
			break;
		}

		// Types 14 and 16 toggle the player mute and restart the panel cycle.
		case 14:
		case 16:
			PrilavelAudioManager.Instance().MutePlayerSwitch();
			rePanelVisibility();
			break;
		case 9:
			openAudioSettings();
			break;
		case 11:
			moreView.update();
			openSettings();
			break;
		case 3:
			hangupClick();
			break;
		case 12:
			getConferenceManager().switchChatShowing(ChatState.SELECT_CHAT);
			updateChat();
			break;

		// Shows or hides the selfview and updates the camera icon from the event.
		case 15:
			showSelfview(event.isSelfviewVisible());
			changeStatusCamera(event.isSelfviewVisible());
			break;

		case 7: {
			VCEngine.getManagers().getAppLogic().getJniManager().GotoPodium();
			break;
		}
		case 8: {
			VCEngine.getManagers().getAppLogic().getJniManager().LeaveFromPodium();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * While zoomed on a member, the toolbar goes transparent and only the back-to-layout button
	 * stays; unzooming restores the count, chat, name and dots.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventZoomMode event) {
		boolean isZoom = event.isZoom;
		setToolbarColor(isZoom);
		mParticipantsCountView.setVisibility(isZoom ? View.GONE : View.VISIBLE);
		mChatBtnView.setVisibility(isZoom ? View.GONE : View.VISIBLE);
		mCustomToolbar.findViewById(R.id.confNameLayout).setVisibility(isZoom ? View.GONE : View.VISIBLE);
		backToLayoutButton.setVisibility(isZoom ? View.VISIBLE : View.GONE);
		dotsView.setVisibility(isZoom ? View.GONE : View.VISIBLE);
	}

	/**
	 * Other peer last seen with the PR_REMARK role; null when none.
	 */
	private String remarkPeerId;

	/**
	 * Transparent while zoomed; otherwise a theme attribute, background_header for THEME_DARK,
	 * primary_1 for any other theme.
	 */
	private void setToolbarColor(boolean isZoom) {
		mCustomToolbar.setBackgroundColor(isZoom ? getColor(R.color.full_transparent) : getColorAttr(
				pm.getSavedTheme(true).equals("THEME_DARK") ? R.attr.background_header : R.attr.primary_1));
	}

	/**
	 * Binds the toolbar views and sets the title: for group calls the subtype's name, replaced by
	 * the conference name when there is one; for P2P the peer's name. Outside TV mode the back
	 * button leaves the single-content view.
	 */
	private void setupToolbar() {
		if (!ConfigurationHelper.isAndroidTvMode(this)) {
			final View backBtn = mCustomToolbar.findViewById(R.id.back);
			if (backBtn != null) {
				backBtn.setOnClickListener(v -> goFromOnePage());
			}
		}
		// create timer view
		mTimerView = mCustomToolbar.findViewById(R.id.timer);
		backToLayoutButton = mCustomToolbar.findViewById(R.id.backToLayoutBtn);
		backToLayoutButton.setOnClickListener(this::unzoomUserClick);
		cnLabel = mCustomToolbar.findViewById(R.id.conferenceName);
		infoIcon = mCustomToolbar.findViewById(R.id.iv_info);

		String title;
		if (getConferenceManager().getCurrentJniConferenceType() != ConferenceType.P2P) {
			switch (GroupConferenceSubType.getCurrentType()) {
			case GCST_ALL_TO_OWNER:
			case GCST_PENDING_ALL_TO_OWNER:
				title = getResources().getString(R.string.asymmetric);
				break;
			case GCST_FULL:
				title = getResources().getString(R.string.symmetric);
				break;
			case GCST_ROLE:
				title = getResources().getString(R.string.role_conf);
				break;
			default:
				title = "";
				break;
			}

			String stream = LibUtils.getInstance().getCurrentConferenceName();
			if (!TextUtils.isEmpty(stream) && !stream.equals("")) {
				title = stream;
			}
		} else {
			title = getConferenceManager().getInterlocutorName();
		}
		cnLabel.setText(title);
	}

	/**
	 * Outside TV mode: hides the member count for non-group calls, else shows the in-conference
	 * count, and wires the members and chat buttons. In TV mode mParticipantsCountView and
	 * mChatBtnView stay unset.
	 */
	private void setupButtons() {
		if (!ConfigurationHelper.isAndroidTvMode(this)) {
			mParticipantsCountView = mCustomToolbar.findViewById(R.id.members);
			if (!getConferenceManager().isGroupCall()) {
				mParticipantsCountView.setVisibility(View.GONE);
				peersZone.setVisibility(View.GONE);
			} else {
				int size = 0;
				ArrayList<PeerConference> listPeer = MyProfile.getConferenceInterlocutors().getImageOfContacts();
				for (PeerConference ci : listPeer) {
					if (!ci.prNotInConference) {
						size++;
					}
				}
				peersCountTextView.setText(size + "");
			}

			mChatBtnView = mCustomToolbar.findViewById(R.id.chats);
			mParticipantsCountView.setOnClickListener(this::openConferenceMembersClick);
			mChatBtnView.setOnClickListener(this::openChatFromCall);
		}
	}

	public void onUserGridRefresh(View v) {
		TraceHelper.printTraceMethodName();
		updateGridFragmentContacts();
	}

	/**
	 * Opening the add-user list needs at least one contact not in the conference, otherwise a
	 * toast shows; closing always works.
	 */
	public void onUserAddListShowClick(View v) {
		boolean showAddUserList = getConferenceManager().isShowAddUserList();
		List<ABPeerItem> availableList = AddToConferenceContactsAdapter.getAvailableNotInConferenceList();
		if (!showAddUserList && availableList.isEmpty()) {
			AlertGenerator.showToast(R.string.no_users_to_invite);
		} else {
			getConferenceManager().setShowAddUserList(!getConferenceManager().isShowAddUserList());
			updateAddUserList();
		}
	}

	/**
	 * The top and left arrows pass false as isAutoResize, the bottom and right arrows pass true.
	 */
	public void onUserGridSpinnetTopClick(View v) {
		TraceHelper.printTraceMethodName();
		resizeUserGrid(false);
	}

	public void onUserGridSpinnetBottomClick(View v) {
		TraceHelper.printTraceMethodName();
		resizeUserGrid(true);
	}

	public void onUserGridSpinnetLeftClick(View v) {
		TraceHelper.printTraceMethodName();
		resizeUserGrid(false);
	}

	public void onUserGridSpinnetRightClick(View v) {
		TraceHelper.printTraceMethodName();
		resizeUserGrid(true);
	}

	/**
	 * Rebuilds the grid for the current orientation with the given auto-resize flag.
	 */
	private void resizeUserGrid(boolean isAutoResize) {
		updateUserGrid(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT, isAutoResize,
				true);
	}

}

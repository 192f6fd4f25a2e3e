/*
 * Static helpers for Android views: distance and screen-size queries, drawable-to-bitmap
 * conversion, a clickable span with a hidden click counter, a set of view animations, and a layout
 * listener that infers whether the soft keyboard is open. Most animation helpers keep no state and
 * start at once. The slide helpers store their last TranslateAnimation in static fields so
 * cancelSlideAnimations can stop it. reactionAnim keeps a static count of reactions in flight, and
 * that count sets how far each new one travels. This static state has no synchronization, and the
 * shared Handler posts its work to the main thread.
 */
package com.vc.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.ProximitySensorEvent;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Logger;
import org.greenrobot.eventbus.EventBus;

public class ViewUtils {

  /**
   * Main-thread handler that reactionAnim uses to pause one second between a reaction's descent
   * and its exit.
   */
  private static final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Last animation started by the listener overload of slideDownAnimation; each call overwrites
   * it, so cancelSlideAnimations reaches only the most recent one.
   */
  private static TranslateAnimation sSlideDownAnimation;
  private static TranslateAnimation sSlideUpAnimation;
  /**
   * Reactions in flight: raised when reactionAnim starts and lowered when a reaction's exit stage
   * ends; it sets the drop depth of each new reaction.
   */
  private static int reactionCount = 0;
  /**
   * Clicks on links built by getClickableSpan; every such span shares this one counter.
   */
  private static int clickCount = 0;

  public static void cancelSlideAnimations() {
    cancelSlideUpAnimation();
    cancelSlideDownAnimation();
  }

  private static void cancelSlideDownAnimation() {
    if (sSlideDownAnimation != null) {
      sSlideDownAnimation.cancel();
    }
  }

  private static void cancelSlideUpAnimation() {
    if (sSlideUpAnimation != null) {
      sSlideUpAnimation.cancel();
    }
  }

  /**
   * Euclidean distance truncated toward zero, e.g. (0,0) to (3,4) gives 5, and (0,0) to (1,1)
   * gives 1 from 1.414.
   */
  public static int countDistance(float startX, float startY, float endX, float endY) {
    return (int) Math.sqrt(Math.pow(startX - endX, 2) + Math.pow(startY - endY, 2));
  }

  public static Bitmap drawableToBitmap(Drawable d) {
    // A BitmapDrawable hands back its own bitmap without drawing.
    if (d instanceof BitmapDrawable) {
      return ((BitmapDrawable)d).getBitmap();
    }

    // Other drawables are rendered at their intrinsic size; one that reports no intrinsic size
    // (-1) makes createBitmap throw IllegalArgumentException.
    Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    // A drawable with unset bounds draws into an empty rectangle, so its bounds are made to fill
    // the bitmap before drawing.
    d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    d.draw(canvas);

    return bitmap;
  }

  /**
   * Returns null, after logging, if the package manager cannot find this app's own package.
   */
  public static Bitmap getAppIconBitmap(Context context) {
    Bitmap appIcon = null;
    try {
      appIcon = drawableToBitmap(context.getPackageManager().getApplicationIcon(context.getPackageName()));
    } catch (PackageManager.NameNotFoundException e) {
      Logger.logError(e);
    }
    return appIcon;
  }

  /**
   * Area the app can use on the default display, which leaves out system decorations such as the
   * navigation bar; getRealScreenSize gives the full size.
   */
  public static Point getAppUsableScreenSize(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    return size;
  }

  public static SpannableString getClickableSpan(String text) {
    // The phrase searched for is the localized press_here string, read through the engine's app
    // context.
    String textToSelect = VCEngine.appInfo().getAppCtx().getString(R.string.press_here);
    int startIndexOfLink = text.indexOf(textToSelect);
    // The end index is exclusive, so the span covers the whole phrase; if the phrase is absent,
    // the text is returned without a link.
    if (startIndexOfLink < 0) {
      return new SpannableString(text);
    }
    int endIndexOfLink = startIndexOfLink + textToSelect.length();
    final int startIndexOfLink1 = text.indexOf(textToSelect);
    SpannableString ss = new SpannableString(text);
    // Resetting here starts a new span at zero, but it also restarts the count for any span built
    // earlier.
    clickCount = 0;
    ss.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View widgetView) {
        // The fourth click turns on ignoring of the proximity sensor
        clickCount++;
        // Only the exact fourth click acts; later clicks keep counting past 4 and do nothing more.
        if (clickCount == 4) {
          PreferencesManager.getInstance().setIgnoreProximitySensor(true);
          AlertGenerator.showToast(R.string.pr_cb_summary_ignore_proximity_sensor_on);
          EventBus.getDefault().post(new ProximitySensorEvent(false));
        }
      }
    }, startIndexOfLink1, endIndexOfLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    return ss;
  }

  public static View getDecorView(View view) {
    View node = view;
    // The walk stops at the first parent that is not a View, so an attached view yields the
    // topmost view of its window, and a detached one yields the top of its own tree, possibly
    // itself.
    while (node.getParent() instanceof View) {
      node = (View) node.getParent();
    }
    return node;
  }

  public static Point getNavigationBarSize(Context context) {
    Point appUsableSize = getAppUsableScreenSize(context);
    Point realScreenSize = getRealScreenSize(context);

    // Width is checked first, so a side bar in landscape is found: real 2400x1080 against usable
    // 2280x1080 gives (120, 1080), while portrait real 1080x2400 against usable 1080x2280 gives
    // (1080, 120).
    if (appUsableSize.x < realScreenSize.x) {
      return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
    }
    if (appUsableSize.y < realScreenSize.y) {
      return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
    }

    // No difference on either axis gives (0, 0).
    return new Point();
  }

  public static Point getRealScreenSize(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    Point size = new Point();
    display.getRealSize(size);
    return size;
  }

  public static void heightAnimationUpDown(final View view, int height) {
    // The animation starts from the last measured height, so a view not yet measured starts from
    // 0.
    int start = view.getMeasuredHeight();
    ValueAnimator valueAnimator = ValueAnimator.ofInt(start, height);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        // Each frame writes the height into the layout params and reassigns them, which requests a
        // new layout; the view must already have layout params.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = value;
        view.setLayoutParams(layoutParams);
      }
    });
    valueAnimator.setDuration(200);
    valueAnimator.start();
  }

  public static void moveDownHideAnimation(final View view, int id, final View... backView) {
    view.clearAnimation();
    Animation hideAnimation = AnimationUtils.loadAnimation(view.getContext(), id);
    hideAnimation.setAnimationListener(new AnimationListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        // Only the first extra view is hidden; any further varargs are ignored.
        if (backView != null && backView.length > 0) {
          backView[0].setVisibility(View.GONE);
        }
      }
    });
    view.startAnimation(hideAnimation);
  }

  public static void moveUpShowAnimation(View view, int id) {
    view.clearAnimation();
    Animation showAnimation = AnimationUtils.loadAnimation(view.getContext(), id);
    // A FloatingActionButton is first shown through its own show(), then made visible and animated
    // like any view.
    if (view instanceof FloatingActionButton) {
      ((FloatingActionButton) view).show();
    }
    view.setVisibility(View.VISIBLE);
    view.startAnimation(showAnimation);
  }

  public static void performShiftAlongTheYAxis(View view, float diff) {
    // ViewPropertyAnimator starts by itself on the next frame; translationY is absolute, so
    // repeated calls with the same diff do not add up.
    view.animate()
        .translationY(diff)
        .setDuration(200);
  }

  private static TranslateAnimation performSlide(AnimationListener listener, float dFrom, float dTo, int duration) {
    TranslateAnimation animation = new TranslateAnimation(0, 0, dFrom, dTo);
    animation.setDuration(duration);
    // Without a listener, fillAfter keeps the final offset; with one, the view returns to its
    // laid-out position at the end unless the listener acts, as slideUpAnimation's does by hiding
    // the view.
    if (listener == null) {
      animation.setFillAfter(true);
    } else {
      animation.setAnimationListener(listener);
    }
    return animation;
  }

  public static void reactionAnim(final View view) {
    // Concurrent reactions stack: with a 50 px tall view the first falls to y=50, and a second
    // started before the first finishes falls to y=100.
    reactionCount++;
    Path path = new Path();
    path.moveTo(view.getX(), view.getY());
    path.lineTo(view.getX(), view.getHeight() * reactionCount);
    // This overload drives X and Y together along the path; X stays fixed here, so only Y changes.
    ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.X, View.Y, path);
    animator.setDuration(6000);
    animator.start();
    animator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {}

      @Override
      public void onAnimationEnd(Animator animation) {
        // After the 6 s descent the view waits one second, then rises over 2 s to y = -height,
        // just above its parent's top.
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            Path path = new Path();
            path.moveTo(view.getX(), view.getY());
            path.lineTo(view.getX(), -view.getHeight());
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.X, View.Y, path);
            animator.setDuration(2000);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
              @Override
              public void onAnimationStart(Animator animation) {

              }

              @Override
              public void onAnimationEnd(Animator animation) {
                // Only a finished exit lowers the count; a cancelled one leaves it raised.
                reactionCount--;
              }

              @Override
              public void onAnimationCancel(Animator animation) {

              }

              @Override
              public void onAnimationRepeat(Animator animation) {

              }
            });
          }
        }, 1000);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
  }

  /**
   * Turns from 45 back to 0 degrees about the view's centre in 200 ms; the reverse of
   * rotateAnimationOpen, with fillAfter keeping the final angle.
   */
  public static void rotateAnimationClose(View rotationView) {
    rotationView.clearAnimation();
    final RotateAnimation rotationAnimation =
        new RotateAnimation(45, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    rotationAnimation.setFillAfter(true);
    rotationAnimation.setDuration(200);
    rotationView.startAnimation(rotationAnimation);
  }

  /**
   * Turns from 0 to 45 degrees about the view's centre in 200 ms; fillAfter holds the view at 45
   * until rotateAnimationClose runs.
   */
  public static void rotateAnimationOpen(View rotationView) {
    rotationView.clearAnimation();
    final RotateAnimation rotationAnimation =
        new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    rotationAnimation.setFillAfter(true);
    rotationAnimation.setDuration(200);
    rotationView.startAnimation(rotationAnimation);
  }

  public static void selfViewSlideDownAnimation(View view, AnimationListener listener,
                                                boolean isHiding, float distance, int duration) {
    // The distance is cut by 20 dp on the offscreen end, so the view stops 20 dp short of the full
    // distance. The listener argument is attached to the animation.
    float initialOffset = isHiding ? 0 : distance - MeasurementsHelper.dpToPx(20);
    float finalOffset = isHiding ? distance - MeasurementsHelper.dpToPx(20) : 0;
    final TranslateAnimation animation = new TranslateAnimation(0, 0, initialOffset, finalOffset);
    animation.setDuration(duration);
    // fillAfter holds the view at the final offset after the end, because the animation never
    // moves its layout position.
    animation.setFillAfter(true);
    animation.setAnimationListener(listener);
    view.startAnimation(animation);
  }

  public static void setAppearanceAnimation(View view, boolean show, int duration, int offset) {
    view.clearAnimation();
    AlphaAnimation animation;
    if (show) {
      animation = new AlphaAnimation(0.0f, 1.0f);
    } else {
      animation = new AlphaAnimation(1.0f, 0.0f);
    }
    animation.setInterpolator(new DecelerateInterpolator());
    animation.setDuration(duration);

    // An offset of zero or less means no start delay.
    if (offset > 0) {
      animation.setStartOffset(offset);
    }

    view.setAnimation(animation);
  }

  public static void setBackground(View v, Drawable background) {
    v.setBackground(background);
  }

  public static void slideDownAnimation(View view, float dY, boolean hide, int duration) {
    // Negative durations are clamped to 1 ms; zero passes through unchanged.
    if (duration < 0) {
      duration = 1;
    }
    // Only the end value is given, so the move starts from the current translationY: hiding with
    // dY=120 goes to 120, and showing returns to 0.
    final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", hide ? dY : 0);
    objectAnimator.setDuration(duration);
    objectAnimator.start();
  }

  public static void slideUpAnimation(final View view, final boolean hide, int duration) {
    // Hiding slides from 0 to minus the view's height and showing does the reverse; e.g. an 80 px
    // view hides from 0 to -80.
    final float dFrom = hide ? 0 : -view.getHeight();
    final float dTo = hide ? -view.getHeight() : 0;

    // The stored slide-up is cancelled before the field is replaced by the new one.
    cancelSlideUpAnimation();

    // The view is made visible for both showing and hiding so the slide is drawn; when hiding, it
    // is set to GONE only in onAnimationEnd.
    view.setVisibility(View.VISIBLE);
    sSlideUpAnimation = performSlide(new AnimationListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        if (hide) {
          view.setVisibility(View.GONE);
        }
      }
    }, dFrom, dTo, duration);
    view.startAnimation(sSlideUpAnimation);
  }

  public static void slideDownAnimation(final View view, AnimationListener listener,
                                        boolean isHiding, float distance, int duration) {
    final float dFrom = isHiding ? 0 : distance;
    final float dTo = isHiding ? distance : 0;
    view.setVisibility(View.VISIBLE);
    // Unlike slideUpAnimation, this does not cancel the previous slide-down before overwriting the
    // field.
    sSlideDownAnimation = performSlide(listener, dFrom, dTo, duration);
    view.startAnimation(sSlideDownAnimation);
  }

  public interface KeyboardStateListener {
    void onKeyboardStateChanged(boolean isOpen, int keyboardSize);
  }

  /**
   * No-op adapter for Animation.AnimationListener, so callers override only the callbacks they
   * need.
   */
  public static class AnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
  }

  /**
   * Watches global layouts of one view and reports soft keyboard open and close changes;
   * startHandleKeyboardState and stopHandleKeyboardState add and remove the same listener instance
   * held in a field.
   */
  public static class KeyboardStateHandler {

    /**
     * Threshold in raw pixels, compared directly with the pixel height difference below.
     */
    public static final int COMMON_MIN_KEYBOARD_HEIGHT = 250;

    private final View mView;
    /**
     * Last reported state; compareAndSet on it lets each change through only once.
     */
    private final AtomicBoolean mKeyboardOpen = new AtomicBoolean(false);

    private KeyboardStateListener mKeyboardStateListener;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

      private final Rect visibleFrame = new Rect();

      @Override
      public void onGlobalLayout() {
        if (mView != null) {
          // The keyboard is taken as open when the visible frame shrinks by more than the threshold
          mView.getWindowVisibleDisplayFrame(visibleFrame);
          // Example: a view 2000 px tall with visible frame top 80 and bottom 1200 gives 2000 -
          // 1120 = 880, above 250, so open.
          int estimatedKeyboardHeight = mView.getHeight() - (visibleFrame.bottom - visibleFrame.top);
          boolean isKeyboardShown = estimatedKeyboardHeight > COMMON_MIN_KEYBOARD_HEIGHT;
          // Succeeds only when the stored state differs from the new one, so repeated layouts in
          // the same state produce no callback.
          if (mKeyboardOpen.compareAndSet(!isKeyboardShown, isKeyboardShown)) {
            if (mKeyboardStateListener != null) {
              // The listener gets the new state and the estimate, which can be small or negative
              // when the keyboard closes.
              mKeyboardStateListener.onKeyboardStateChanged(mKeyboardOpen.get(), estimatedKeyboardHeight);
            }
          }
        }
      }
    };

    public KeyboardStateHandler(View view) {
      mView = view;
    }

    public void setKeyboardStateListener(KeyboardStateListener keyboardStateListener) {
      // Can be set or replaced at any time; null silences callbacks without removing the layout
      // listener.
      mKeyboardStateListener = keyboardStateListener;
    }

    public void startHandleKeyboardState() {
      if (mView != null) {
        // A null view makes both start and stop do nothing.
        mView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
      }
    }

    public void stopHandleKeyboardState() {
      if (mView != null) {
        mView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
      }
    }

  }
}

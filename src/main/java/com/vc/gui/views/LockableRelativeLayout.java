/*
 * Relative layout that can lock out touch input or hand it to native code. While disabled, it
 * takes every touch from its children and consumes it; while enabled with JNI processing switched
 * on, touches go first to the JNI manager, and only events that the manager rejects fall back to
 * normal handling.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.vc.jnilib.convention.JniMethodConvention;

import unnamed.JniManagerProvider;

/**
 * ViewGroup which can handle lock
 *
 */
public class LockableRelativeLayout extends RelativeLayout {

  /**
   * Off by default; a caller switches it on through SetProcessInJNI.
   */
  private boolean mProcessInJNI = false;
  /**
   * Fetched lazily on the first touch routed to JNI and reused afterwards.
   */
  private JniMethodConvention mJniManager;

  public LockableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public LockableRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LockableRelativeLayout(Context context) {
    super(context);
  }

  public void SetProcessInJNI(boolean bProcess) {
    mProcessInJNI = bProcess;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Returning true while disabled steals the gesture from every child.
    if (isEnabled()) {
      return super.onInterceptTouchEvent(event);
    } else {
      return true;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (isEnabled()) {
      if (mProcessInJNI) {
        if (mJniManager == null) {
          mJniManager = JniManagerProvider.getInstance();
        }

        // A false result means native code did not consume the event, so normal RelativeLayout
        // handling runs.
        if (mJniManager.ProcessMotionEvent(event)) {
          return true;
        }
      }
      return super.onTouchEvent(event);
    } else {
      return true;
    }
  }

  @Override
  public boolean performClick() {
    return super.performClick();
  }
}

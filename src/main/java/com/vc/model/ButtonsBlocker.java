package com.vc.model;

import android.view.View;

import com.vc.utils.log.AppLogger;

/**
 * Designed to block client buttons for some period of time for business logic needs.
 */
public class ButtonsBlocker
{
    private BlockType mBlockType = BlockType.BLOCK;
    private long mLastBlockStartTime = 0;
    private final long mBlockTime;
    private View[] mViewArr;

    public ButtonsBlocker(BlockType type, long blockTimeMs)
    {
        mBlockType = type;
        mBlockTime = blockTimeMs;
    }

    private final Runnable unblockRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            unblockButtons();
        }
    };

    private void unblockButtons()
    {
        setButtonsEnabled(true);
    }

    private void setButtonsEnabled(boolean enabled)
    {
        // Only BLOCK mode touches view enabled state; CLICK_DISABLE relies on isElementsAvailible
        // instead.
        if (mBlockType == BlockType.BLOCK)
        {
            if (mViewArr != null)
            {
                for (int i = 0; i < mViewArr.length; i++)
                {
                    // A failure on one view is logged and skipped so the remaining views are still
                    // toggled.
                    try
                    {
                        mViewArr[i].setEnabled(enabled);
                    }
                    catch (Exception e)
                    {
                        AppLogger.printStackTraceI(e);
                    }
                }
            }
        }
    }

    public void blockButtons()
    {
        mLastBlockStartTime = System.currentTimeMillis();
        if (mBlockType == BlockType.BLOCK)
        {
            setButtonsEnabled(false);
        }
        // The unblock callback is posted even in CLICK_DISABLE mode, where setButtonsEnabled
        // ignores it; a second call before the delay expires removes the pending runnable and
        // posts it again.
        VCEngine.getHandler().removeCallbacks(unblockRunnable);
        VCEngine.getHandler().postDelayed(unblockRunnable, mBlockTime);
    }

    public boolean isElementsAvailible()
    {
        // Always false in BLOCK mode; in CLICK_DISABLE mode clicks are allowed once more than
        // mBlockTime ms have passed since the last blockButtons call.
        return (mBlockType == BlockType.CLICK_DISABLE) && (System.currentTimeMillis() - mLastBlockStartTime > mBlockTime);
    }

    public void setViewArr(View[] viewArr)
    {
        mViewArr = viewArr;
    }

    public enum BlockType
    {
        BLOCK,
        CLICK_DISABLE
    }
}

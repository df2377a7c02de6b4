/*
 * Abstract base for touch-gesture detectors. It routes every event either to a start handler or to
 * an in-progress handler depending on mInProgress. It also keeps its own copies of a previous and
 * a current event, together with the pressure and time difference between them. Subclasses decide
 * when mInProgress flips and must store mPrevEvent before calling updateStateByEvent, which reads
 * it. resetState releases both copies and ends the gesture.
 */
package com.pridelor.pixelunicorncoloring.sandbox.gesture;

import android.content.Context;
import android.view.MotionEvent;

public abstract class BaseGestureDetector {

    protected final Context mContext;
    protected boolean mInProgress;
    protected MotionEvent mPrevEvent;
    protected MotionEvent mCurrEvent;
    protected float mCurrPressure;
    protected float mPrevPressure;
    protected long mTimeDelta;

    public BaseGestureDetector(Context context) {
        mContext = context;
    }

    /**
     * Masking with ACTION_MASK removes the pointer-index bits, so the code can be compared
     * directly with the MotionEvent action constants. The method returns true whatever the
     * handlers do.
     */
    public boolean onTouchEvent(MotionEvent event) {
        final int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
        if (!mInProgress) {
            handleStartProgressEvent(actionCode, event);
        } else {
            handleInProgressEvent(actionCode, event);
        }
        return true;
    }

    /**
     * Replaces mCurrEvent with a fresh copy from obtain, recycling the old copy first so that it
     * goes back to the pool. The time delta and both pressures are measured against mPrevEvent, so
     * that field must be non-null on entry. Pressure is read at each event's action index, not at
     * pointer zero.
     */
    protected void updateStateByEvent(MotionEvent event) {
        final MotionEvent prev = mPrevEvent;

        // Reset mCurrEvent
        if (mCurrEvent != null) {
            mCurrEvent.recycle();
            mCurrEvent = null;
        }
        mCurrEvent = MotionEvent.obtain(event);

        // Delta time
        mTimeDelta = event.getEventTime() - prev.getEventTime();

        // Pressure
        mCurrPressure = event.getPressure(event.getActionIndex());
        mPrevPressure = prev.getPressure(prev.getActionIndex());
    }

    /**
     * Recycles and nulls both stored events so that no pooled copy is kept past the gesture, and
     * clears mInProgress so the next event goes to the start handler again.
     */
    protected void resetState() {
        if (mPrevEvent != null) {
            mPrevEvent.recycle();
            mPrevEvent = null;
        }
        if (mCurrEvent != null) {
            mCurrEvent.recycle();
            mCurrEvent = null;
        }
        mInProgress = false;
    }

    protected abstract void handleStartProgressEvent(int actionCode, MotionEvent event);

    protected abstract void handleInProgressEvent(int actionCode, MotionEvent event);
}

/*
 * Tracks a drag as the movement of the centroid, the average position of all pointers, and reports
 * it to an OnMoveGestureListener. ACTION_DOWN stores the event as the baseline. The first
 * ACTION_MOVE only asks onMoveBegin whether to start, and later moves measure the centroid shift
 * from the baseline and call onMove, whose return value decides whether the baseline advances. UP
 * or CANCEL calls onMoveEnd and releases the stored events.
 */
package com.pridelor.pixelunicorncoloring.sandbox.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class MoveGestureDetector extends BaseGestureDetector{
    /**
     * Used as the delta whenever the pointer count differs between baseline and current event, so
     * a finger being added or lifted is not reported as a jump of the centroid.
     */
    private static final PointF FOCUS_DELTA_ZERO = new PointF();

    private final OnMoveGestureListener mListener;
    private PointF mCurrFocusInternal;
    private PointF mPrevFocusInternal;
    private PointF mFocusExtra = new PointF();
    private PointF mFocusDelta = new PointF();

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void handleStartProgressEvent(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN: {
                // The down event becomes both the baseline and the current event, so the first
                // computed delta and time delta are zero.
                resetState();
                mPrevEvent = MotionEvent.obtain(event);
                mTimeDelta = 0;
                updateStateByEvent(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // This first move is not measured; it only asks the listener to begin. If the
                // listener returns false, each later move asks again.
                mInProgress = mListener.onMoveBegin(this);
                break;
            }
        }
    }

    @Override
    protected void handleInProgressEvent(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_UP: {
                mListener.onMoveEnd(this);
                resetState();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                mListener.onMoveEnd(this);
                resetState();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                updateStateByEvent(event);

                // Skips onMove when the pressure has dropped below 67% of the baseline's pressure.
                // For example, 0.3 against 0.5 gives 0.6 and is ignored, while 0.4 gives 0.8 and
                // is reported. A zero baseline pressure with a nonzero current pressure gives
                // infinity and passes, while 0/0 gives NaN and fails.
                if (mCurrPressure / mPrevPressure > 0.67f) {
                    final boolean updatePrevious = mListener.onMove(this);
                    // Returning true makes this event the new baseline, so the next delta measures
                    // only the step since now. Returning false keeps the old baseline, so the
                    // deltas grow with the total distance moved.
                    if (updatePrevious) {
                        mPrevEvent.recycle();
                        mPrevEvent = MotionEvent.obtain(event);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void updateStateByEvent(MotionEvent event) {
        super.updateStateByEvent(event);

        final MotionEvent prev = mPrevEvent;
        // Worked example: baseline pointers at (0,0) and (100,0) give a centroid of (50,0), and
        // current pointers at (10,20) and (110,20) give (60,20), so the delta is (10,20).
        mCurrFocusInternal = computeCentroid(event);
        mPrevFocusInternal = computeCentroid(prev);

        // Delta focus
        mFocusDelta = prev.getPointerCount() != event.getPointerCount() ? FOCUS_DELTA_ZERO : new PointF(
                mCurrFocusInternal.x - mPrevFocusInternal.x, mCurrFocusInternal.y - mPrevFocusInternal.y);

        mFocusExtra.x += mFocusDelta.x;
        mFocusExtra.y += mFocusDelta.y;
    }

    private PointF computeCentroid(MotionEvent event) {
        float px = 0, py = 0;
        final int pointerCount = event.getPointerCount();

        for (int i = 0; i < pointerCount; i ++) {
            px += event.getX(i);
            py += event.getY(i);
        }
        return new PointF(px / pointerCount, py / pointerCount);
    }

    /**
     * Returns the delta computed by the latest updateStateByEvent call, which is the current
     * centroid minus the baseline centroid.
     */
    public PointF getFocusDelta() {
        return mFocusDelta;
    }

    public static interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);

        boolean onMoveBegin(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    /**
     * Accepts every gesture start and returns false from onMove, so the baseline stays at the last
     * down event and each delta is measured from it.
     */
    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onMoveBegin(MoveGestureDetector detector) {
            return true;
        }

        @Override
        public void onMoveEnd(MoveGestureDetector detector) {
            // Do nothing
        }
    }
}

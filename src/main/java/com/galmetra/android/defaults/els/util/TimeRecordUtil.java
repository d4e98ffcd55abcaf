package com.galmetra.android.defaults.els.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts an item's study seconds by the clock while started. The total is the time the server knows
 * (set by updateRecordTime) plus the seconds counted since; getRecordTime is the part the server has
 * not been sent yet, and syncRecordWithUpdate marks it sent.
 */
public class TimeRecordUtil {
    public interface OnTimeRecordListener {
        /** Each second while started, with the total study time. */
        void onTick(long recordTime);

        /** Once, when the total reaches the minimum study time. */
        void onComplete();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OnTimeRecordListener listener;
    private long syncedTime;
    private long countedMs;
    private long runStartedAt;
    private long minStudyTime;
    private boolean started;
    private boolean completed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long total = syncedTime + getRecordTime();
            listener.onTick(total);
            if (!completed && total >= minStudyTime) {
                completed = true;
                listener.onComplete();
            }
            if (started) handler.postDelayed(this, 1000);
        }
    };

    public TimeRecordUtil(OnTimeRecordListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        if (started) return;
        started = true;
        runStartedAt = SystemClock.uptimeMillis();
        handler.postDelayed(tick, 1000);
    }

    public void stopRecord() {
        if (started) countedMs += SystemClock.uptimeMillis() - runStartedAt;
        started = false;
        handler.removeCallbacks(tick);
    }

    /** A new item: the study time the server has and the minimum to reach. */
    public void updateRecordTime(long studiedTime, long minStudyTime) {
        syncedTime = studiedTime;
        countedMs = 0;
        runStartedAt = SystemClock.uptimeMillis();
        this.minStudyTime = minStudyTime;
        completed = false;
    }

    /** Whole seconds counted since the last sync. */
    public long getRecordTime() {
        return (countedMs + (started ? SystemClock.uptimeMillis() - runStartedAt : 0)) / 1000;
    }

    /** The counted seconds were sent to the server. */
    public void syncRecordWithUpdate() {
        long sent = getRecordTime();
        syncedTime += sent;
        countedMs -= sent * 1000;
    }
}

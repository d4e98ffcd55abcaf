/* Stand-in for the Aliyun player's interface (com.aliyun.player.IPlayer), which no registry serves. */
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

import java.util.List;

public interface IPlayer {
    int idle = 0;
    int initalized = 1;
    int prepared = 2;
    int started = 3;
    int paused = 4;
    int completion = 6;
    int error = 7;

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }

    /** The outcome of a quality change. */
    interface OnTrackChangedListener {
        void onChangedSuccess(String quality);

        void onChangedFail(String quality, ErrorInfo errorInfo);
    }

    void setDataSource(UrlSource source);

    /** Learns the source's duration, then reports prepared (and starts when auto play is on). */
    void prepare();

    void start();

    void pause();

    void release();

    void seekTo(long positionMs);

    long getDuration();

    long getCurrentPosition();

    int getState();

    void setSpeed(float speed);

    void setLoop(boolean loop);

    void setAutoPlay(boolean autoPlay);

    /** The qualities the source offers (none for a URL source). */
    List<String> getQualities();

    void selectQuality(String quality);

    void setOnPreparedListener(OnPreparedListener l);

    void setOnCompletionListener(OnCompletionListener l);

    void setOnErrorListener(OnErrorListener l);

    void setOnStateChangedListener(OnStateChangedListener l);

    void setOnTrackChangedListener(OnTrackChangedListener l);
}

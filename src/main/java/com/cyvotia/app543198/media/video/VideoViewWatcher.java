/*
 * Polls a VideoView on a daemon thread and reports two things: playback position as a fraction of
 * the duration read at construction, and buffer percentage. Each is reported only when it differs
 * from the last value sent. run loops until finish() clears running. Between polls it waits on its
 * own monitor, for sleepTime milliseconds normally or with no timeout while paused. unpause() and
 * finish() notify that monitor to wake it. Subclasses supply both callbacks, which run on this
 * watcher thread.
 */
package com.cyvotia.app543198.media.video;

import android.widget.VideoView;

public abstract class VideoViewWatcher extends Thread {
    private boolean running = false;
    private long sleepTime = 500;
    private VideoView videoView;
    private int length;
    private int lastPosition = -1;
    private int lastBuffer = -1;
    private boolean paused = false;

    public VideoViewWatcher(VideoView videoView) {
        this.videoView = videoView;
        // Duration is read once here, and every position fraction later divides by this value.
        length = videoView.getDuration();
        setDaemon(true);
    }

    @Override
    public void run() {
        running = true;

        while (running) {
            if (videoView.isPlaying()) {
                int current = videoView.getCurrentPosition();
                if (lastPosition != current) {
                    // For example, a position of 1500 ms with a length of 6000 ms reports 0.25.
                    onPositionChange((float) current / length);
                    lastPosition = current;
                }
            }

            int currentBuffer = videoView.getBufferPercentage();
            if (lastBuffer != currentBuffer) {
                onBufferChange(currentBuffer);
                lastBuffer = currentBuffer;
            }

            synchronized (this) {
                // Checking running again under the lock means that if finish() has already run,
                // the loop skips the wait rather than blocking.
                if (running) {
                    try {
                        if (paused) {
                            // A paused wait has no timeout, so polling, including buffer reports,
                            // resumes only on unpause(), finish() or an interrupt.
                            wait();
                        }
                        else {
                            wait(sleepTime);
                        }
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    public abstract void onPositionChange(float percent);
    public abstract void onBufferChange(float percent);

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void unpause() {
        paused = false;
        this.notifyAll();
    }

    public void reset() {
        // Forgetting the last position makes the next poll during playback report the position
        // even if it has not moved.
        lastPosition = -1;
    }

    public final synchronized void finish() {
        running = false;
        this.notifyAll();
    }

    public final long getSleepTime() {
        return sleepTime;
    }

    public final void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }
}

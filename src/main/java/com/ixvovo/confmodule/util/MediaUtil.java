/*
 * Singleton that rings and vibrates through one shared MediaPlayer and the system Vibrator.
 * showSystemDefaultRing sets the vibrate and ring flags from the ringer mode and configuration,
 * and play reads them. play starts the vibration pattern and then, only once ring-stream audio
 * focus is granted, loops the given file. The focus listener pauses, resumes or stops that
 * playback as focus moves, and stop ends both playback and vibration.
 */
package com.ixvovo.confmodule.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import com.hw.baselibrary.utils.ConfigApp;
import com.hw.baselibrary.utils.LocContext;
import com.ixvovo.confmodule.common.ConfConfigure;

public class MediaUtil {
    private static final String TAG = "MediaUtil";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile MediaUtil INSTANCE;
    /* 振动 */
    private boolean isVibrating = true;
    /* 响铃 */
    private boolean isReceivingRing = true;

    /**
     * Focus changes not listed, such as a duckable transient loss, are ignored; on a permanent
     * loss focus is given up before stopping.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        // Pause playback
                        pause();
                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        // Resume playback
                        resume();
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        mAudioManager.abandonAudioFocus(afChangeListener);
                        stop();
                    }
                }
            };

    /**
     * Set only by pause, so resume restarts only playback that pause stopped; stop clears it.
     */
    private boolean isPaused = false;

    private void resume() {
        if (player != null && isPaused) {
            isPaused = false;
            player.start();
        }
    }

    private void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            isPaused = true;
        }
    }

    public boolean requestFocus() {
        return mAudioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // play always turns looping on, and a looping player does not complete, so this
            // matters only for playback without looping.
            if (!mediaPlayer.isLooping()) {
                mAudioManager.abandonAudioFocus(afChangeListener);
            }
        }
    };

    public static MediaUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (MediaUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MediaUtil();
                }
            }
        }
        return INSTANCE;
    }

    private MediaUtil() {
        player = new MediaPlayer();
        mAudioManager = (AudioManager) LocContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) LocContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);

    }


    private AudioManager mAudioManager;
    private Vibrator vibrator;
    private EventListener eventListener;

    public interface EventListener {
        void onStop();
    }

    private MediaPlayer player;

    public void play(String filePath) {
        // With repeat index 0 the pattern cycles until cancel: wait 1000 ms, vibrate 1000 ms, wait
        // 1000 ms, vibrate 1000 ms, then again from the start.
        long[] patter = {1000, 1000, 1000, 1000};
        if (isVibrating()) {
            vibrator.vibrate(patter, 0);
        }
        // Vibration has already begun at this point, so it continues even if focus is refused and
        // no sound plays.
        if (requestFocus()) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_RING).build();
            try {
                if (isReceivingRing()) {
                    if (eventListener != null) {
                        // The stored listener hears onStop before each new ring starts.
                        eventListener.onStop();
                    }
                    // reset returns the reused player to the idle state, where setDataSource is
                    // allowed; prepare then loads synchronously.
                    player.reset();
                    player.setAudioAttributes(audioAttributes);
                    player.setDataSource(filePath);
                    player.setLooping(true);
                    player.prepare();
                    // This replaces any completion listener installed by setEventListener.
                    player.setOnCompletionListener(completionListener);
                    player.start();
                }
            } catch (Exception e) {
                // Failures are only logged; vibration started above keeps running until stop.
                Log.e(TAG, "play error:" + e);
            }
        }
    }

    public MediaPlayer getPlayer() {
        return player;
    }


    /**
     * Stores the listener for play and, until the next play, also calls it when playback
     * completes.
     */
    public void setEventListener(final EventListener eventListener) {
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    eventListener.onStop();
                }
            });
        }
        this.eventListener = eventListener;

    }


    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        isPaused = false;
        // Clearing the flag here means later play calls do not vibrate until setVibrator(true) or
        // showSystemDefaultRing sets it again.
        if (isVibrating()) {
            setVibrator(false);
            vibrator.cancel();
        }
    }

    /**
     * Releases the shared player and replaces it with one created for path, so the next play
     * resets and reuses this new player.
     */
    public long getDuration(String path) {
        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create(LocContext.getContext(), Uri.parse(path));
        return player.getDuration();
    }

    public void showSystemDefaultRing() {
        //通过模式获得振动状态
        AudioManager audioManager = (AudioManager) LocContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        ConfigApp.INSTANCE.getUserLoginId();
        // Silent turns both flags off, and vibrate allows vibration only per configuration; ringer
        // modes other than the three handled leave both flags unchanged.
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                //静音
                setVibrator(false);
                setReceivingRing(false);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                //振动
                setVibrator(ConfConfigure.INSTANCE.getEnabledVibrator());
                setReceivingRing(false);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                setVibrator(ConfConfigure.INSTANCE.getEnabledVibrator());
                setReceivingRing(ConfConfigure.INSTANCE.getEnabledReceivingRing());
                break;
        }
    }


    public boolean isReceivingRing() {
        return isReceivingRing;
    }

    public void setReceivingRing(boolean receivingRing) {
        isReceivingRing = receivingRing;
    }

    public boolean isVibrating() {
        return isVibrating;
    }

    public void setVibrator(boolean vibrating) {
        isVibrating = vibrating;
    }
}

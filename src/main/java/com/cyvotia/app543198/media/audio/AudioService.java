package com.cyvotia.app543198.media.audio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.systems.LogSystem;

import java.io.IOException;

/**
 * Plays one audio url at a time. AudioSystem starts the service; AudioServiceClient reaches the
 * running instance through getInstance().
 */
public class AudioService extends Service {
	private static AudioService instance;

	private MediaPlayer player;

	/**
	 * The running service, or null when none is running.
	 */
	static AudioService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Stops whatever is playing and starts streaming the url once it is prepared.
	 */
	public void play(String url) {
		// Releasing first keeps one MediaPlayer at a time, so a second play cuts off the first.
		release();
		LogSystem.getLogger().info("Playing audio [" + url + "]");
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		try {
			player.setDataSource(url);
			// Returns at once; playback starts in onPrepared, so isPlaying() is false until then.
			player.prepareAsync();
		} catch (IOException e) {
			ErrorHandler.handleException(e);
			// On a bad data source the player is dropped and the service stays idle.
			release();
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	/**
	 * Stops playback and frees the player.
	 */
	public void release() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			// Nulling makes later release() calls do nothing and isPlaying() return false.
			player = null;
		}
	}

	@Override
	public void onDestroy() {
		release();
		instance = null;
		super.onDestroy();
	}
}

package com.cyvotia.app543198.media.audio;

/**
 * Hands play and release calls to the running AudioService; while bound to no service the calls
 * do nothing.
 */
public class AudioServiceClient {
	private AudioService service;

	public void doBindService() {
		// Takes the instance present now; if the service isn't created yet, calls stay dropped
		// until bound again.
		service = AudioService.getInstance();
	}

	public void doUnbindService() {
		service = null;
	}

	public void play(String url) {
		if (service != null) {
			service.play(url);
		}
	}

	public void release() {
		if (service != null) {
			service.release();
		}
	}
}

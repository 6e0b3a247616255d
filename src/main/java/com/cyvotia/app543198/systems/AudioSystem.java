/*
 * Starts the app's audio service when the system is created and keeps the context so the service
 * can be stopped later.
 */
package com.cyvotia.app543198.systems;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app543198.media.audio.AudioService;

public class AudioSystem extends BaseSystem {

	private Intent audioServiceIntent = null;
	private Context context;
	
	
	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		// Start the music service
		audioServiceIntent = new Intent(context, AudioService.class);
		
		context.startService(audioServiceIntent);
		
		// Kept only so stopAudioService can reach the service.
		this.context = context;
		
		return true;
	}
	
	
	
	public final void stopAudioService() {
		// Does nothing if onCreate never ran.
		if (this.context != null) {
			this.context.stopService(audioServiceIntent);
		}
	}
}

/*
 * Lifecycle contract for an app system: create, start, stop, pause, resume and destroy, each given
 * a Context, plus an auto-init flag.
 */
package com.cyvotia.app543198.systems;

import android.content.Context;

public interface IAppSystem {
	public void	onCreate(Context context) throws Exception;
	public void	onStart(Context context) throws Exception;
	public void	onStop(Context context) throws Exception;
	public void	onPause(Context context) throws Exception;
	public void	onResume(Context context) throws Exception;
	public void onDestroy(Context context) throws Exception;

	public boolean isAutoInit();
	
}

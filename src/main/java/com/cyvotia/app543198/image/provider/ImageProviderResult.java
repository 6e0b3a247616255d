/*
 * Holds the Bitmap decoded by ImageProvider, which stays null until setData is called, as after a
 * failed decode.
 */
package com.cyvotia.app543198.image.provider;

import android.graphics.Bitmap;

import com.cyvotia.app543198.provider.ProviderResult;

public final class ImageProviderResult extends ProviderResult<Bitmap> {
	private Bitmap image;

	@Override
	public Bitmap getData() {
		return this.image;
	}

	public void setData(Bitmap image) {
		this.image = image;
	}
}

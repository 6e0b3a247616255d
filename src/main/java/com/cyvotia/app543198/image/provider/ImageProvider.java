/*
 * Turns downloaded image bytes into a Bitmap for the URL-based provider framework. createResult
 * supplies the empty result, and loadFromStream decodes the stream into it and records a status
 * code. The download target is the cache reference's own file, and that file is kept afterwards.
 */
package com.cyvotia.app543198.image.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.image.cache.ImageCacheRef;
import com.cyvotia.app543198.io.PatchInputStream;
import com.cyvotia.app543198.net.IDownloader;
import com.cyvotia.app543198.provider.UrlDataProvider;

import java.io.File;
import java.io.InputStream;

public class ImageProvider extends UrlDataProvider<Bitmap, ImageCacheRef, ImageProviderResult> { 
	public ImageProvider(IDownloader downloader){
		super(downloader);
	}
	
	@Override
	public ImageProviderResult createResult() {
		return new ImageProviderResult();
	}
	
	@Override
	public void loadFromStream(Context context, ImageProviderResult result, ImageCacheRef data, InputStream stream) throws Exception {
		// Lower-casing makes the extension test case-insensitive, so both photo.JPG and photo.jpg
		// take the PatchInputStream path.
		String url = data.getUrl().toLowerCase();
		Bitmap bmp;
		try {
			if(url.endsWith("jpg")){
				bmp = BitmapFactory.decodeStream(new PatchInputStream(stream));
			} else {
				bmp  = BitmapFactory.decodeStream(stream);
			}
			// decodeStream returns null for undecodable data rather than throwing. A null decode
			// and an OutOfMemoryError each get their own failure code, and only a non-null bitmap
			// is stored.
			if(bmp != null){
				result.setData(bmp);
				result.setResult(16777217);
			} else {
				result.setResult(268435457);
			}
		} 
		catch (OutOfMemoryError e) {
			ErrorHandler.handleException(e);
			result.setResult(268435472);
		}
	}

	@Override
	public File getLocalTempFileForDownload(Context context, ImageCacheRef data) {
		return data.getFile(context);
	}
	
	@Override
	public boolean isRemoveTempFileAfterDownload(){
		return false;
	}
}

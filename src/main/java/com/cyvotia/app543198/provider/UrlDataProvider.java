/*
 * Downloads a providable's URL fully into memory, then lets a subclass parse the bytes into the
 * result. The download code is stored on the result first. Parsing runs only when that code passes
 * a bit test, and a parse failure replaces the code. Subclasses supply result creation and
 * parsing.
 */
package com.cyvotia.app543198.provider;

import android.content.Context;

import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.event.ICallback;
import com.cyvotia.app543198.net.IDownloader;
import com.cyvotia.app543198.systems.LogSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class UrlDataProvider<T, P extends IProvidable, R extends IProviderResult<T>>
		implements IDataProvider<T, P, R> {

		private IDownloader downloader;
		
		public UrlDataProvider( IDownloader downloader ) {
			this.downloader = downloader;
		}
		
		public void init( Context context ) {
			downloader.init( context );
		}
		
		public R getData( Context context, P providable, ICallback<?> callback ) {
			// The result comes from the subclass before any download, so it exists to hold the
			// download code even when parsing is skipped.
			R result = createResult();
			String url = providable.getUrl();
			
			byte[] memoryBuffer = null;
			
			// The whole response is kept in a byte array, so very large downloads take up that
			// much heap.
			OutputStream out = new ByteArrayOutputStream(); //collect data in memory
			try {
				LogSystem.getLogger().info("Writing data to memory buffer");
				// If get throws, the stream is still closed in the finally block, and the
				// exception leaves this method with no result returned.
				int downloadResult = downloader.get( url, out, callback );
				result.setResult( downloadResult );
				
				memoryBuffer = ((ByteArrayOutputStream)out).toByteArray();
				LogSystem.getLogger().info("Data written to memory buffer");
			} finally {
				if( out != null ) {
					try {
						out.close();
					}
					catch (IOException e) {
						ErrorHandler.handleException(e);
					}
				}
			}
			
			// Parsing runs only when bit 0x01000000 is set and bit 0x10000000 is clear. For
			// example, 0x01000005 masks to 0x01000000 and is parsed, while 0x11000005 masks to
			// 0x11000000 and is skipped.
			if( (result.getResult() & 0x11000000) == 0x01000000 ) {
				InputStream fin = new ByteArrayInputStream( memoryBuffer );
				try {
					loadFromStream( context, result, providable, fin );
				} catch( SAXException e ) {
					result.setResult( 0x10000111 );
					ErrorHandler.handleException(e);
				} catch( DOMException e ) {
					result.setResult( 0x10000111 );
					ErrorHandler.handleException(e);
				} catch( ParserConfigurationException e ) {
					result.setResult( 0x10001011 );
					ErrorHandler.handleException(e);
				} catch( Exception e ) {
					ErrorHandler.handleWarning("Connection failure " + providable.getUrl(), e);
					
					result.setResult( 0x10000011 );
				} finally {
					if( fin != null ) {
						try {
							fin.close();
						}
						catch (IOException e) {
							ErrorHandler.handleException(e);
						}
					}
				}
			}
			
			return result;
		}
		
		public void destroy( Context context ) {
			if( downloader != null ) {
				downloader.destroy(context);
			}
		}
		
		public abstract R createResult();
		/**
		 * Called with the in-memory bytes and the same result object. Any exception thrown here is
		 * turned into one of the result codes above.
		 */
		public abstract void loadFromStream( Context context, R result, P p, InputStream fin ) throws Exception;
		public abstract File getLocalTempFileForDownload( Context context, P p );
		public abstract boolean isRemoveTempFileAfterDownload();

}

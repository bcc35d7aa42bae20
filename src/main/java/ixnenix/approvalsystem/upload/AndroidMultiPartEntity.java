/*
 * Wraps the multipart body's output stream in a counter, so a ProgressListener hears the running
 * byte total while the entity writes itself out. A new counter is made for each writeTo call, so
 * each write of the entity starts counting again at zero.
 */
package ixnenix.approvalsystem.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * Multipart entity that reports the number of bytes written so far,
 * so the progress of a file upload can be followed.
 */
public class AndroidMultiPartEntity extends MultipartEntity {

	private final ProgressListener listener;

	public AndroidMultiPartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	public AndroidMultiPartEntity(final HttpMultipartMode mode,
			final ProgressListener listener) {
		super(mode);
		this.listener = listener;
	}

	public AndroidMultiPartEntity(HttpMultipartMode mode, final String boundary,
			final Charset charset, final ProgressListener listener) {
		super(mode, boundary, charset);
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream, this.listener));
	}

	public static interface ProgressListener
	{
		void transferred(long num);
	}

	public static class CountingOutputStream extends FilterOutputStream
	{

		/**
		 * Must not be null, since every write calls it.
		 */
		private final ProgressListener listener;
		private long transferred;

		public CountingOutputStream(final OutputStream out,
				final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		/**
		 * Counts len bytes after the underlying write returns, then reports the cumulative total.
		 * For example, chunks of 4096 and 1000 bytes report 4096 and then 5096.
		 */
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			this.transferred += len;
			this.listener.transferred(this.transferred);
		}

		/**
		 * The single-byte path adds one and reports, so the listener can be called once per byte.
		 */
		public void write(int b) throws IOException {
			out.write(b);
			this.transferred++;
			this.listener.transferred(this.transferred);
		}
	}

}

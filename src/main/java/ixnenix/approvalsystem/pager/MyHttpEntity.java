/*
 * Wraps an HttpEntity so that writing its body reports progress, as a percentage, to a
 * ProgressListener. writeTo puts a ProgressOutputStream around the target stream. That stream
 * counts the bytes passing through it and calls the listener after every write, using the entity's
 * content length as the total.
 */
package ixnenix.approvalsystem.pager;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class MyHttpEntity extends HttpEntityWrapper {
    private ProgressListener progressListener;

    public MyHttpEntity(HttpEntity wrapped, ProgressListener progressListener) {
        super(wrapped);
        this.progressListener = progressListener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // A stream that already counts progress is passed through unwrapped, so bytes are not
        // counted twice and the existing stream's listener and total are used. getContentLength
        // gives the total for the new stream.
        this.wrappedEntity.writeTo(out instanceof ProgressOutputStream ? out :
                new ProgressOutputStream(out, progressListener, getContentLength()));
    }

    public static interface ProgressListener {
        void transferred(float progress);
    }


    public static class ProgressOutputStream extends FilterOutputStream {
        private final ProgressListener progressListener;
        private long transferred;
        private long total;

        public ProgressOutputStream(OutputStream out, ProgressListener progressListener, long total) {
            super(out);
            this.progressListener = progressListener;
            this.transferred = 0;
            this.total = total;
        }

        @Override
        public void write(int b) throws IOException {
            // The listener is called on the writing thread after every write, once per byte for
            // single-byte writes.
            out.write(b);
            transferred++;
            progressListener.transferred(getCurrentProgress());
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            transferred += len;
            progressListener.transferred(getCurrentProgress());
        }

        @Override
        public void write(byte[] b) throws IOException {
            out.write(b);
            transferred += b.length;
            progressListener.transferred(getCurrentProgress());
        }
        
        /**
         * The cast to float comes before the division so integer division does not cut the result
         * to 0. For example, 250 of 1000 bytes gives 25.0. A total of 0 or below, such as an
         * unknown length, always reports 0.
         */
        private float getCurrentProgress() {
            return total > 0 ? ((float) transferred / total) * 100 : 0;
        }
    }
}

/*
 * Downloads the whole body at a URL and decodes it as text with the charset held in r9.a_2.a. k
 * creates a fresh copy bound to the given continuation through e and then runs q on it. q performs
 * the blocking read on whatever thread calls it. Any failure, checked or not, leaves q as the
 * original throwable.
 */
package app.info;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;

import j9.p_2;

import m5.b0_2;

import z8.v_2;

public final class UrlTextFetcher extends e9.i_2 implements p_2 {
    public final String url;

    public UrlTextFetcher(String url, c9.d_2 continuation) {
        super(2, continuation);
        this.url = url;
    }

    @Override
    public final c9.d_2 e(Object value, c9.d_2 continuation) {
        return new UrlTextFetcher(url, continuation);
    }

    @Override
    public final Object k(Object scope, Object continuation) {
        return ((UrlTextFetcher) e((t9.v_2) scope, (c9.d_2) continuation)).q(v_2.a);
    }

    @Override
    public final Object q(Object result) {
        try {
            d9.a_2 suspended = d9.a_2.COROUTINE_SUSPENDED;
            h5.h_2.I(result);
            URL address = new URL(url);
            Charset charset = r9.a_2.a;
            InputStream stream = address.openStream();
            byte[] bytes;
            try {
                l8.a_2.m(stream);
                // The buffer starts at the larger of 8192 bytes and the stream's available()
                // estimate. Data is then copied in 8192-byte chunks until read returns a negative
                // count.
                ByteArrayOutputStream output = new ByteArrayOutputStream(Math.max(8192, stream.available()));
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = stream.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                bytes = output.toByteArray();
                l8.a_2.o(bytes, "toByteArray(...)");
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    b0_2.f(stream, e);
                }
            }
            b0_2.f(stream, null);
            return new String(bytes, charset);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is, and
        // the declared RuntimeException return is never produced.
        throw (T) thrown;
    }
}

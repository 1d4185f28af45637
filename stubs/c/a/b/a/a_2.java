package c.a.b.a;

import java.io.InputStream;

import c.a.a.e;
import c.a.a.k;
import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Stand-in for the obfuscated MP3 player (c.a.b.a.a_2), which no registry serves. It hands the
 * decoding to JLayer (javazoom:jlayer) and writes each decoded frame to its output.
 */
public final class a_2 {
    private final Bitstream bitstream;
    private final e decoder = new e();
    private final c.a.b.a_2 output;

    public a_2(InputStream stream, c.a.b.a_2 output) {
        this.bitstream = new Bitstream(stream);
        this.output = output;
        output.a(decoder);
    }

    /**
     * Decodes up to frames frames. At the end of the stream the output is flushed and closed.
     *
     * @return false once the stream has ended.
     */
    public boolean a(int frames) throws k {
        try {
            for (; frames > 0; frames--) {
                Header header = bitstream.readFrame();
                if (header == null) {
                    output.c();
                    output.b();
                    bitstream.close();
                    return false;
                }
                SampleBuffer frame = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                output.a(frame.getBuffer(), 0, frame.getBufferLength());
                bitstream.closeFrame();
            }
            return true;
        } catch (JavaLayerException ex) {
            throw new k(ex);
        }
    }

    /** The sample rate of the decoded audio in Hz; 0 until the first frame is decoded. */
    public int a() {
        return decoder.getOutputFrequency();
    }
}

package c.a.b;

import c.a.a.e;

/**
 * Stand-in for the obfuscated MP3 library's audio output (c.a.b.a_2), which no registry serves:
 * what the player c.a.b.a.a_2 writes decoded PCM to.
 */
public interface a_2 {
    /** Decoding ends: the output is closed. */
    void b();

    /** Decoding ends: pending output is flushed. */
    void c();

    /** Takes count decoded 16-bit samples of buffer from offset on. */
    void a(short[] buffer, int offset, int count);

    /** Decoding starts with this decoder. */
    void a(e decoder);

    /** The output's position. */
    int d();
}

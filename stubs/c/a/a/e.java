package c.a.a;

import javazoom.jl.decoder.Decoder;

/**
 * Stand-in for the obfuscated MP3 library's frame decoder (c.a.a.e), which no registry serves: the
 * JLayer (javazoom:jlayer) decoder, handed to the output listener when decoding starts.
 */
public class e extends Decoder {
}

package c.a.a;

/**
 * Stand-in for the obfuscated MP3 library's decoding exception (c.a.a.k), which no registry serves.
 * It carries the JLayer (javazoom:jlayer) error that stopped the decoding.
 */
public class k extends Exception {
    public k(Throwable cause) {
        super(cause);
    }
}

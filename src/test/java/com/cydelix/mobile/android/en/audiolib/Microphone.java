/*
 * Turns an MP3 into microphone samples and feeds them to Robolectric's ShadowAudioRecord. speech
 * decodes the frames with the JLayer decoder and writes each sample twice to double the rate. It
 * pads the result with one second of silence before and two seconds after. speak installs a source
 * that plays an array once and then returns zeros.
 */
package com.cydelix.mobile.android.en.audiolib;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

import org.robolectric.shadows.ShadowAudioRecord;

/** Feeds Robolectric's AudioRecord, the app's microphone in tests, with speech. */
public final class Microphone {
    private Microphone() {
    }

    /** The sound (a 22050 Hz MP3) at the microphone's 44100 Hz, half as loud, between pauses. */
    public static short[] speech(InputStream mp3, boolean reversed) throws Exception {
        List<Short> decoded = new ArrayList<>();
        try (InputStream in = mp3) {
            Bitstream bitstream = new Bitstream(in);
            Decoder decoder = new Decoder();
            for (Header header; (header = bitstream.readFrame()) != null; bitstream.closeFrame()) {
                SampleBuffer frame = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                for (int i = 0; i < frame.getBufferLength(); i++) {
                    decoded.add(frame.getBuffer()[i]);
                }
            }
        }
        // For example, 1000 decoded samples give 44100 + 2000 + 88200 slots, and the speech fills
        // slots 44100 to 46099.
        short[] mic = new short[44100 + decoded.size() * 2 + 88200];
        for (int i = 0; i < decoded.size() * 2; i++) {
            // i / 2 writes each decoded sample into two slots. When reversed, reading starts at
            // the end, so i = 0 and i = 1 both take the last sample.
            int at = reversed ? decoded.size() - 1 - i / 2 : i / 2;
            mic[44100 + i] = (short) (decoded.get(at) / 2);
        }
        return mic;
    }

    /** Every recording from now on hears the sound, then silence. */
    public static void speak(final short[] sound) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Kept across reads, so each read continues where the previous one ended.
            int position;

            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++, position++) {
                    buffer[offset + i] = position < sound.length ? sound[position] : 0;
                }
                try {
                    // Each read takes at least 5 ms of real time. An interrupt is not swallowed:
                    // the thread's interrupt flag is set again.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Always reports the full requested size, silence included.
                return size;
            }
        });
    }
}

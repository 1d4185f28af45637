/*
 * Runs AudioRecorderController against a fed microphone. scoreSpeech copies the reference MP3 into
 * the sounds directory, queues a sound with Microphone.speak, and loads a reference. Recording
 * starts once the load completes, and the main looper is stepped until the stop listener fires;
 * then the score is read. The first test compares the reference spoken forwards, spoken backwards,
 * and recorded with no reference file. The second watches the level callbacks for a pure tone. The
 * stopped flag is set by the stop listener and polled by runUntilStopped.
 */
package com.cydelix.mobile.android.en.audiolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cydelix.mobile.android.screens.DeviceUtilKt;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderControllerTest {
    private boolean stopped;
    private final List<Float> levels = new ArrayList<>();

    @After
    public void clearMicrophone() {
        // The source set by Microphone.speak lives in ShadowAudioRecord's static state, so it is
        // removed once the test ends.
        ShadowAudioRecord.clearSource();
    }

    private static short[] speech(boolean reversed) throws Exception {
        return Microphone.speech(AudioRecorderControllerTest.class.getResourceAsStream("/reference.mp3"), reversed);
    }

    private void runUntilStopped() throws InterruptedException {
        // Allows up to 3000 rounds of 20 ms looper time each. The 2 ms real sleep gives the
        // recording thread real time while main-thread callbacks run. The assert fails the test if
        // the stop never came.
        for (int i = 0; i < 3000 && !stopped; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
        assertTrue(stopped);
    }

    private float scoreSpeech(short[] sound) throws Exception {
        return scoreSpeech(sound, "reference.mp3");
    }

    private float scoreSpeech(short[] sound, String reference) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only reference.mp3 is copied, whatever name is then loaded. A call with another name
        // therefore loads a name that was not copied here.
        try (InputStream in = getClass().getResourceAsStream("/reference.mp3")) {
            Files.copy(in, new File(DeviceUtilKt.getSoundsDirectory() + "reference.mp3").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Microphone.speak(sound);
        // Reset on each run, because the first test calls scoreSpeech three times on the same
        // instance.
        stopped = false;
        final AudioRecorderController recorder = new AudioRecorderController(app);
        recorder.setStopListener(new StopListener() {
            @Override
            public void onStopped() {
                stopped = true;
            }
        });
        // start() is called only from the load callback, so recording begins after the reference
        // is loaded.
        recorder.loadFile(reference, new LoadCallback() {
            @Override
            public void onLoadComplete() {
                recorder.start();
            }
        });
        runUntilStopped();
        return recorder.getScore();
    }

    @Test
    public void scoresSpeechAgainstReferenceAndStopsAtItsEnd() throws Exception {
        float same = scoreSpeech(speech(false));
        float reversed = scoreSpeech(speech(true));
        // Both runs use the same samples, only in opposite order. The forward speech must score at
        // least 0.5 and the reversed speech below that.
        assertTrue(same >= 0.5f);
        assertTrue(reversed < 0.5f);
        // without its reference file the recording still runs, and scores nothing
        assertEquals(0, scoreSpeech(speech(false), "missing.mp3"), 0);
    }

    @Test
    public void reportsMicrophoneLevel() throws Exception {
        // Builds two seconds of a 440 Hz sine at 44100 samples per second, with a peak of 4096.
        short[] tone = new short[44100 * 2];
        for (int i = 0; i < tone.length; i++) {
            tone[i] = (short) (4096 * Math.sin(2 * Math.PI * 440 * i / 44100.0));
        }
        Microphone.speak(tone);
        AudioRecorderController recorder = new AudioRecorderController(RuntimeEnvironment.getApplication());
        recorder.enableRmsOnly(true);
        recorder.setLevelListener(new LevelListener() {
            @Override
            public void onLevel(float level) {
                levels.add(level);
            }
        });
        recorder.setStopListener(new StopListener() {
            @Override
            public void onStopped() {
                stopped = true;
            }
        });
        recorder.start();
        // Steps the looper until at least five levels were delivered, though only the third is
        // checked below.
        while (levels.size() < 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
        // The tone would be followed by silence, so stop() ends the recording here.
        // runUntilStopped then waits for the stop listener.
        recorder.stop();
        runUntilStopped();
        // 4096/32768 at the default gain of 4 is 0.5 at its peak, so its RMS is 0.5/sqrt(2).
        assertEquals(0.3536f, levels.get(2), 0.01f);
    }
}

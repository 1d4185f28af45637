/*
 * Runs the app's sync, download and fetch code under Robolectric against one local backend started
 * for the whole class. Each test checks what reaches the backend's records and what lands in local
 * preferences, databases and files. Before each test a new user is registered with a unique
 * address, so per-user records on the shared backend do not mix between tests. Tasks run with
 * execute().get(), which blocks until they finish, and the main looper is idled so work posted
 * back to it runs before the asserts. Download callbacks go to a Recorder that polls until success
 * or failure is reported.
 */
package com.cydelix.mobile.android.en.model;

import com.cydelix.mobile.android.AppStarted;
import org.junit.BeforeClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cydelix.mobile.android.en.api.ApiCalls;
import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.database.TrainerItemDatabase;
import com.cydelix.mobile.android.en.util.ImageCache;
import com.cydelix.mobile.android.en.util.LegalPageLoader;
import com.cydelix.mobile.android.en.util.SoundDownloader;
import com.cydelix.mobile.android.en.util.SoundPlayer;
import com.cydelix.mobile.android.screens.DeviceUtilKt;
import com.cydelix.standin.Backend;
import com.cydelix.standin.BackendSite;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Syncs and downloads through the app's tasks against the stand-in backend and media hosts. */
@RunWith(RobolectricTestRunner.class)
public class SyncAndDownloadTest {
    private Application app;
    private static BackendSite backend;
    private String email;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStarted.await();
        // nanoTime gives each test its own address, and the backend keys its records by it, as in
        // email + "|es" below.
        email = "sync" + System.nanoTime() + "@example.org";
        // Status 0 is taken as a successful registration; the later calls act as this user.
        assertEquals(0, LoginManager.register("Ana", email, "secret1").getStatus());
    }

    @Test
    public void learningProgressGoesUpAndComesBack() throws Exception {
        UserPreferences.getInstance().addPackageFlags(7, 2);
        SyncTask.getInstance(app).execute().get();
        // Runs what the finished task posted to the main thread before the backend is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backend.progress.get(email + "|es").containsKey(7));

        // Wiping the local package flags and the sync state leaves the backend as the only source,
        // so the second sync has to bring back 2 for package 7, as added above.
        app.getSharedPreferences(email + "_package_info", 0).edit().clear().commit();
        LoginManager.clearSyncState();
        SyncTask.getInstance(app).execute().get();
        assertEquals(2, app.getSharedPreferences(email + "_package_info", 0).getInt("7", 0));
    }

    @Test
    public void reviewScoresArePushedAndPulled() throws Exception {
        ScoreItem score = new ScoreItem();
        score.setTrainerItemId(1);
        score.setDifficulty(1);
        score.setPackageId(1);
        TrainerItemDatabase.getInstance().saveHistory(Collections.singletonList(score));

        assertEquals(Boolean.TRUE, LocalSyncTask.getInstance(app).execute().get());
        // Item states are keyed by user, learning language and display language; the entry for
        // trainer item 1 must carry knowledge state 1.
        BackendSite.ItemState state = backend.itemStates.get(email + "|es|en_US").get(1);
        assertEquals(1, state.knowledgeState);
        assertTrue(TrainerItemDatabase.getInstance().getScoredItemIds().contains(1));
        assertEquals(0, ReviewSyncManager.getInstance(app).getLastResultCode());
    }

    @Test
    public void alphabetRoundTrip() {
        assertEquals(0, ApiCalls.submitAlphabet(Arrays.asList('Ж', 'Я')).getStatus());
        assertEquals(0, CyrillicAlphabet.getInstance(app).fetchFromApi().getStatus());
        assertTrue(CyrillicAlphabet.getInstance(app).getLearnedLetters().containsAll(Arrays.asList('Ж', 'Я')));
    }

    @Test
    public void packageAndLessonDownloads() throws Exception {
        Recorder pkg = new Recorder();
        DownloadManager.getInstance(app).downloadPackage(LanguageManager.getLearningLanguage(), pkg);
        pkg.await();
        assertEquals("success", pkg.result);
        // The package download writes SPA.sqlite into the databases directory; a non-empty file
        // counts as done.
        assertTrue(new File(DeviceUtilKt.getDatabasesDirectory(app), "SPA.sqlite").length() > 0);

        Course course = ContentDatabase.getInstance(app).getFirstCourse();
        // Picks the first tutorial of the first course from the freshly downloaded content.
        Tutorial tutorial = ContentDatabase.getInstance(app).getTutorials(course.getId(), course.getParentId()).get(0);
        Recorder lesson = new Recorder();
        DownloadManager.getInstance(app).downloadTutorial(tutorial, lesson);
        lesson.await();
        assertEquals("success", lesson.result);
        assertTrue(tutorial.isDownloaded());
        assertTrue(new File(DeviceUtilKt.getSoundsDirectory()).list().length > 0);
    }

    @Test
    public void soundsImagesAndLegalPagesAreFetched() throws Exception {
        SoundDownloader.downloadSound(1);
        assertTrue(new File(SoundPlayer.getSoundPath(1)).length() > 0);
        ImageCache.init(app, "medium");
        ImageCache.downloadImage(1);
        assertTrue(ImageCache.isCached(1));

        // The loader writes the fetched page to terms.html in the files directory, which is read
        // back below.
        new LegalPageLoader(app, "terms", true, null).execute().get();
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(app.getFilesDir(), "terms.html").toPath())).contains("Terms"));
    }

    static final class Recorder implements DownloadCallback {
        String result;

        public void onPercentChanged(int percent) {
        }

        public void onBytesChanged(long bytes) {
        }

        public void onSuccess() {
            result = "success";
        }

        public void onFailure() {
            result = "failure";
        }

        /**
         * Polls up to 200 times with 50 ms sleeps, about 10 seconds, idling the main looper each
         * round so posted callbacks can run; on timeout it returns quietly and result stays null,
         * so the caller's assertEquals fails.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 200 && result == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }
    }
}

/*
 * Reads the shipped content database after the app start and follows the first course down to a
 * trainer item. It then writes an image license and reads it back twice: once by raw SQL on the
 * file, and once through ContentDatabase. Before the second read, the shared instance is released,
 * so getInstance opens the database again. Both tests take the application from Robolectric and
 * wait for the app start first.
 */
package com.cydelix.mobile.android.en.database;

import com.cydelix.mobile.android.AppStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;


import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.ExerciseType;
import com.cydelix.mobile.android.en.daomodel.ImageLicense;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.daomodel.TutorialPageGroup;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.screens.DeviceUtilKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentDatabaseTest {
    private Application context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppStarted.await();
    }

    @Test
    public void listsTheShippedCourseWithItsLessonsPagesAndItems() {
        ContentDatabase database = ContentDatabase.getInstance(context);
        assertTrue(database.isReady());

        Course course = database.getFirstCourse();
        assertEquals("First steps", course.getTitle());
        List<Tutorial> tutorials = course.getTutorials(context);
        assertEquals(6, tutorials.size());
        assertEquals("Greetings", tutorials.get(0).getTitle());
        assertEquals(tutorials.get(1), database.getNextTutorial(2, 1, tutorials.get(0).getId()));

        List<String> types = new ArrayList<String>();
        for (TutorialPage page : tutorials.get(0).getPages(context)) {
            types.add(page.getTrainerType());
        }
        // The first tutorial's pages must be, in this order, of trainer types cube, cubespeak and
        // wordorder.
        assertEquals(Arrays.asList("cube", "cubespeak", "wordorder"), types);
        // on a Turkish device, where "i" upper-cases to a dotted "İ", the first page still fills in
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        assertEquals(ExerciseType.FILLIN, tutorials.get(0).getPages(context).get(0).getExerciseType());
        // Locale's default is shared by everything in the run, so it is put back right after the
        // check.
        Locale.setDefault(locale);

        TutorialPageGroup group = tutorials.get(0).getPages(context).get(0).getPageGroups(context).get(0);
        // The learning text comes back with its double parentheses as stored.
        assertEquals("((hola))", group.getPages().get(0).getTrainerItem().getLearningText());
        assertEquals("hello", group.getPages().get(0).getTrainerItem().getReferenceText());
    }

    @Test
    public void imageLicensesAreStoredInTheirColumnsAndReadBack() {
        ContentDatabase database = ContentDatabase.getInstance(context);
        // Filled as ImageLoadTask fills it from the server's licensor, licensor_url and licence.
        ImageLicense license = new ImageLicense();
        license.setId(1000000042L);
        // The setters and the columns differ by name: title goes to AUTHOR, license type to
        // AUTHOR_URL, and source URL to LICENSE. The raw query below checks exactly this mapping.
        license.setTitle("Licensor");
        license.setLicenseType("https://licensor.example/");
        license.setSourceUrl("CC BY 4.0");
        database.saveImageLicense(license);

        // A separate helper on the same SPA.sqlite file at version 1 reads the columns directly,
        // without ContentDatabase's mapping.
        DatabaseHelper helper = new DatabaseHelper(context, DeviceUtilKt.getDatabasesDirectory(context) + "SPA.sqlite", null, 1);
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT AUTHOR, AUTHOR_URL, LICENSE FROM IMAGE_LICENSE WHERE _id = ?", new String[] { "1000000042" });
        cursor.moveToFirst();
        assertEquals(Arrays.asList("Licensor", "https://licensor.example/", "CC BY 4.0"),
                Arrays.asList(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        cursor.close();
        helper.close();

        // Dropping the shared instance makes the next getInstance open the database again.
        ContentDatabase.release();
        List<ImageLicense> read = ContentDatabase.getInstance(context).getImageLicenses(Arrays.asList(1, 1000000042));
        // Both ids are found, in the order asked: id 1, the shipped license titled Cydelix, comes
        // first.
        assertEquals(2, read.size());
        assertEquals("Cydelix", read.get(0).getTitle());
        assertEquals("https://licensor.example/", read.get(1).getLicenseType());
        assertEquals("CC BY 4.0", read.get(1).getSourceUrl());
    }
}

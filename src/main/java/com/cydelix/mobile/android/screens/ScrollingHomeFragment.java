/*
 * Shows a course's tutorials in a swipeable pager on the home screen, routes a tutorial's
 * start-button tap to payment, download or a trainer launch, and keeps a review button's spinner
 * and due-item count in step with sync work. Course and tutorial come from saved state or the
 * activity intent, falling back to the last active course and the current tutorial, and onComplete
 * reloads them and rebuilds the pager. A trainer returning RESULT_OK advances the pager past the
 * tapped tutorial. Sync listening starts from a runnable posted during options-menu setup and ends
 * in onDestroy.
 */
package com.cydelix.mobile.android.screens;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cydelix.mobile.android.en.appinfo.AppInfo;
import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.database.TrainerItemDatabase;
import com.cydelix.mobile.android.en.dynamiccontent.DownloadMode;
import com.cydelix.mobile.android.en.dynamiccontent.TriggerDialog;
import com.cydelix.mobile.android.en.model.DownloadManager;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.LocalSyncTask;
import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.mobile.android.en.model.SyncTaskListener;
import com.cydelix.mobile.android.en.model.SyncListener;
import com.cydelix.mobile.android.en.model.SyncTask;
import com.cydelix.mobile.android.en.model.TutorialManager;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.ui.FragmentNavigator;
import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.en.analytics.EventParam;
import com.cydelix.mobile.android.en.analytics.EventTracker;
import com.cydelix.mobile.android.en.analytics.StringParam;
import com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity;
import com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity.StartingCondition;
import com.cydelix.mobile.android.en.views.HomeScreenItemFragment;
import com.cydelix.mobile.android.en.views.MoreLanguagesFragment;
import com.cydelix.mobile.android.en.views.OnTutorialClickListener;
import com.cydelix.mobile.android.en.views.ReviewManagerButton;
import com.cydelix.mobile.android.id.R;

import java.util.HashMap;
import java.util.List;

public class ScrollingHomeFragment
   extends Fragment
   implements
   ViewPager.OnPageChangeListener,
   View.OnClickListener,
   OnCompleteListener,
   SyncListener,
   SyncTaskListener,
   OnTutorialClickListener {

  /**
   * Created in initPager and null until then; onResume and onActivityResult use that null to
   * decide whether the pager still has to be built.
   */
  private TutorialPagerAdapter pagerAdapter = null;

  /**
   * Pager index of the selected tutorial; -1 means not yet chosen, so initPager derives it. A
   * start-button tap overwrites it so that a successful trainer result can advance to the
   * following page.
   */
  private int currentPosition = -1;
  /**
   * Course shown in the pager; null makes initPager load the last active course.
   */
  private Course course;
  /**
   * Tutorial the pager should first point at; null means the tutorial manager's current tutorial
   * is used instead.
   */
  private Tutorial tutorial;

  /**
   * Taken from the review menu item's action provider in onCreateOptionsMenu; stays null if that
   * item has no provider, and then the review setters do nothing.
   */
  private ReviewManagerButton reviewManagerButton;

  public ScrollingHomeFragment() {
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Fall back to the activity's extras when no course was saved.
    Bundle bundle = savedInstanceState;
    if (savedInstanceState == null || savedInstanceState.getParcelable("com.cydelix.mobile.android.COURSE") == null) {
      bundle = getActivity().getIntent().getExtras();
    }
    // Neither source may exist, for example an intent without extras; the fields then keep their
    // values and initPager falls back to the defaults.
    if (bundle != null) {
      course = bundle.getParcelable("com.cydelix.mobile.android.COURSE");
      tutorial = bundle.getParcelable("com.cydelix.mobile.android.TUTORIAL");
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Pager set-up and screen tracking happen only when checkInstalled returns false, and the
    // pager is built again only if the adapter is missing or has no pages.
    if (!ContentDatabase.getInstance(getActivity()).checkInstalled(getActivity())) {
      if ((pagerAdapter == null) || (pagerAdapter.getCount() == 0)) {
        initPager();
      }
      DeviceUtilKt.trackScreenView("CydelixScrollingHomeScreenActivity");
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // Enabling the options menu is what makes onCreateOptionsMenu run and wire up the review
    // button.
    setHasOptionsMenu(true);
    getActivity().setTitle(null);

    return inflater.inflate(R.layout.scrolling_home_screen, container, false);
  }

  /**
   * Builds the adapter for the current course and selects a page; it looks the pager up in the
   * activity's layout, so it needs the view to exist, which holds from onResume onward.
   */
  private void initPager() {
    if (!ContentDatabase.getInstance(getActivity()).checkInstalled(getActivity())) {
      final ViewPager scrollView = (ViewPager) getActivity().findViewById(R.id.mainScrollView);

      // without a given course, use the last active one
      if (course == null) {
        course = TutorialManager.getInstance(getActivity()).getLastActiveCourse();
        new StringBuilder("loadLastActiveCourse:").append(course.getTitle());
      }

      // initialize the pagerAdapter and pass the necessary items
      pagerAdapter = new TutorialPagerAdapter(getActivity(), getChildFragmentManager(), course, this);
      scrollView.setAdapter(pagerAdapter);

      // point to the given tutorial, or else to the current one
      if (currentPosition < 0) {
        if (tutorial == null) {
          currentPosition =
             course.getTutorials(getActivity())
                   .indexOf(TutorialManager.getInstance(getActivity()).getCurrentTutorial());
        }
        else {
          currentPosition =
             course.getTutorials(getActivity())
                   .indexOf(tutorial);
        }
      }
      // Page scroll events drive the tutorial image animation in onPageScrolled.
      scrollView.setOnPageChangeListener(this);
      scrollView.setCurrentItem(currentPosition);
    }
  }

  @Override
  public void onClick(final View view) {

    // Handles the review button, the course title and a tutorial's start button; start-button
    // clicks reach this method through onTutorialClick.
    switch (view.getId()) {
      case R.id.review_manager_button:
        FragmentNavigator.showRightFragment(getFragmentManager(), ReviewManagerFragment.class);

        break;
      case R.id.courseText:
        // The chosen course and its title are put on the activity's own intent, where onComplete
        // later reads the course back; then the course list and tutorial list fragments are shown
        // in that order.
        final Intent intent = getActivity().getIntent();
        final Course course = pagerAdapter.getCourse();
        intent.putExtra("com.cydelix.mobile.android.TITLE", course.getTitle());
        intent.putExtra("com.cydelix.mobile.android.COURSE", course);
        FragmentNavigator.showRightFragment(getFragmentManager(), CourseListFragment.class);
        FragmentNavigator.showRightFragment(getFragmentManager(), TutorialListFragment.class);
        break;
      case R.id.start_button:
        // The start button's tag holds its tutorial's pager position as an Integer.
        int targetPosition = (Integer) view.getTag();

        // remembered to advance the pager after the trainer finishes
        currentPosition = targetPosition;

        final List<Tutorial> targetTutorials = pagerAdapter.getCourse()
                                                           .getTutorials(getActivity());

        // A position past the end of the course's tutorial list does nothing.
        if (targetPosition < targetTutorials.size()) {
          final Tutorial targetTutorial = targetTutorials.get(targetPosition);

          // Without premium, any tutorial after the first opens the payment screen, except a
          // vocabulary tutorial when the user has vocabulary access. Example: position 0 passes
          // this check; position 3 with no premium and no vocabulary access goes to payment.
          if ((currentPosition > 0) && !LoginManager.hasPremium()) {
            // locked tutorials lead to the payment screen
            if (!(targetTutorial.isVocabulary() && LoginManager.hasVocab())) {
              FragmentNavigator.showRightFragment(getFragmentManager(), PaymentScreenFragment.class);
              logPaymentViewEntered("Home_Screen_Unlock_Tutorial");
              return;
            }
          }
          // tutorial is currently downloading, go ahead and cancel download
          if (DownloadManager.getInstance(getActivity()).isDownloading(targetTutorial)) {
            DownloadManager.getInstance(getActivity())
                           .cancelTutorialDownload(targetTutorial);

            pagerAdapter.refreshCompletedTutorials();
          }
          else if (!targetTutorial.isDownloaded() && targetTutorial.isDownloadable()) {
            // Without a connection only a toast is shown and no download starts.
            if (!DeviceUtilKt.hasInternetConnection()) {
              Toast.makeText(getActivity(),
                             getActivity().getText(R.string.info_message_error_missing_internet_connection_text),
                             Toast.LENGTH_LONG)
                   .show();
            }
            else {
              DownloadManager.getInstance(getActivity()).downloadTutorial(targetTutorial, null);

              pagerAdapter.refreshCompletedTutorials();
            }
          }
          else if (!targetTutorial.isDownloadable() && LoginManager.hasPremium()) {
            new TriggerDialog(getActivity(), DownloadManager.getInstance(getActivity()),
                              LanguageManager.getLearningLanguage(), DownloadMode.HOME_SCREEN).show();
          }
          else {
            // Saved progress for this tutorial makes a dialog offer to continue it (yes) or
            // restart it (no); dismissing the dialog starts nothing.
            final boolean lessonInDatabase = LessonSaveDataStore.hasLesson(getActivity(),
                                                                           targetTutorial.getId());
            if (lessonInDatabase) {
              AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(getActivity());
              alertDlgBuilder.setTitle(getResources().getString(R.string.continue_lesson_popup_title));
              alertDlgBuilder.setMessage(getResources().getString(R.string.continue_lesson_popup_text));

              alertDlgBuilder.setPositiveButton(getResources().getString(R.string.button_label_yes),
                                                new ContinueLessonListener(this, targetTutorial));
              alertDlgBuilder.setNegativeButton(getResources().getString(R.string.button_label_no),
                                                new RestartLessonListener(this, targetTutorial));
              alertDlgBuilder.setCancelable(true);
              alertDlgBuilder.show();
            }
            else {
              // A new lesson starts in repeat mode when the tutorial status is above 1, e.g. 2,
              // and in start mode for 0 or 1; saved data is not loaded.
              startTrainer(targetTutorial, false, (targetTutorial.getStatus() > 1) ? StartingCondition.REPEAT
                                                                                   : StartingCondition.START);
            }
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Launches the trainer, or the speech recognition screen, for a result with request code 13,
   * passing the tutorial, the adapter's course, whether to load saved data and the starting
   * condition; the continue and restart dialog listeners call it too.
   */
  final void startTrainer(final Tutorial tutorial, final boolean shouldLoadData, final StartingCondition startingCondition) {
    Class<?> targetActivity = CydelixTrainerActivity.class;

    // Despite its name this is a local boolean, true when audio recording is granted.
    boolean checkSelfPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                                  == PackageManager.PERMISSION_GRANTED;

    // without the recording permission, tutorials with speech pages go through the speech recognition screen
    if (!checkSelfPermission) {
      // Scans the pages until the first speaking page; e.g. pages [text, speech, text] stop at
      // index 1 with the flag true. With no speaking page, or with permission granted, the trainer
      // itself is started.
      boolean hasSpeakingTutorial = false;
      List<TutorialPage> tutorialPages = tutorial.getPages(getActivity());
      for (int i = 0; i < tutorialPages.size(); i++) {
        hasSpeakingTutorial = tutorialPages.get(i)
                                           .isSpeakingPage();
        if (hasSpeakingTutorial) {
          break;
        }
      }
      if (hasSpeakingTutorial) {
        targetActivity = SpeechRecognitionActivity.class;
      }
    }

    // The course comes from the adapter, so initPager must have run before this.
    Course course = pagerAdapter.getCourse();
    startActivityForResult(new Intent(getActivity(),
                                      targetActivity).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                                     .putExtra("com.cydelix.mobile.android.TUTORIAL", tutorial)
                                                     .putExtra("com.cydelix.mobile.android.COURSE", course)
                                                     .putExtra("com.cydelix.mobile.android.SHOULD_LOAD_DATA", shouldLoadData)
                                                     .putExtra("com.cydelix.mobile.android.STARTING_CONDITION", startingCondition),
                           13);
  }

  /**
   * Records an analytics event for opening the payment screen, tagged with the reference and
   * learning language codes, the locale, the user id and the given source label, e.g. Main_Menu or
   * Home_Screen_Unlock_Tutorial.
   */
  private static void logPaymentViewEntered(final String source) {
    final HashMap<String, EventParam> params = new HashMap<>();
    final String referenceLanguage = LanguageManager.getReferenceLanguage().getApiCode();
    params.put("reference_language_alpha3", new StringParam(referenceLanguage));
    final String languageCode = LanguageManager.getLearningLanguage().getApiCode();
    params.put("learn_language_alpha3", new StringParam(languageCode));
    final String locale = LanguageManager.getReferenceLanguage().getIsoCode();
    params.put("locale", new StringParam(locale));
    final String uuid = UserPreferences.getInstance().getCydelixUuid();
    params.put("uuid", new StringParam(uuid));
    params.put("source", new StringParam(source));
    EventTracker.saveEvent("in_app_purchase:payment_view_entered", params);
  }

  @Override
  public final void onComplete() {
    course = getActivity().getIntent()
                          .getParcelableExtra("com.cydelix.mobile.android.COURSE");

    // a course without tutorials is dropped
    if ((course != null) && (course.getTutorials(getActivity()).size() == 0)) {
      course = null;
      tutorial = null;
    }
    else {
      tutorial = getActivity().getIntent()
                              .getParcelableExtra("com.cydelix.mobile.android.TUTORIAL");
    }
    // The reset makes initPager recompute the page from the new tutorial instead of keeping the
    // old position.
    currentPosition = -1;
    getActivity().setTitle(null);
    initPager();
  }

  @Override
  public void onSaveInstanceState(final Bundle bundle) {
    super.onSaveInstanceState(bundle);
  }

  @Override
  public void onDestroyView() {
    if (pagerAdapter != null) {
      pagerAdapter.releaseFragments();
    }
    final ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.mainScrollView);
    viewPager.removeAllViews();
    viewPager.setOnPageChangeListener(null);

    super.onDestroyView();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    // Unregisters from both sync tasks, matching the registration done by the delayed refresh
    // runnable.
    LocalSyncTask.getInstance(getActivity()).removeListener(this);
    SyncTask.getInstance(getActivity()).removeListener(this);
    super.onDestroy();
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    new StringBuilder("requestCode: ").append(requestCode).append(" resultCode: ").append(resultCode);
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 13) {
      final ViewPager scrollView = (ViewPager) getActivity().findViewById(R.id.mainScrollView);
      if (scrollView.getAdapter() == null) {
        initPager();
      }
      else {
        ((TutorialPagerAdapter) scrollView.getAdapter()).refreshCompletedTutorials();
        if (resultCode == Activity.RESULT_OK) {
          if (currentPosition < pagerAdapter.getCourse()
                                            .getTutorials(getActivity())
                                            .size() - 1) {
            scrollView.setCurrentItem(currentPosition + 1, true);
          }
        }
      }
    }
  }

  // not used
  @Override
  public void onPageScrollStateChanged(final int arg0) {
  }

  // not used
  @Override
  public void onPageSelected(final int arg0) {
  }

  /**
   * Animates tutorial images while swiping: the page at position gets the offset in [0, 1) and the
   * following page gets the offset minus 1. Example: halfway between pages 2 and 3, page 2 gets
   * 0.5 and page 3 gets -0.5. The following page is touched only for a positive offset.
   */
  @Override
  public void onPageScrolled(final int position, final float relevantOffset, final int pixelOffset) {
    final HomeScreenItemFragment homeScreenFragment = (HomeScreenItemFragment) pagerAdapter.getItem(position);
    homeScreenFragment.animateTutorialImage(relevantOffset);

    if (relevantOffset > 0) {
      final HomeScreenItemFragment homeScreenNextFragment = (HomeScreenItemFragment) pagerAdapter.getItem(
         position + 1);
      homeScreenNextFragment.animateTutorialImage(relevantOffset - 1);
    }
  }

  @Override
  public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    // Shows my-languages for a multi-language app and more-languages otherwise, rate for premium
    // users and unlock for the rest, and hooks the review action provider to this fragment's click
    // handler.
    inflater.inflate(R.menu.main_activity_actions, menu);

    AppInfo.getInstance();
    final boolean isMultiLanguage = AppInfo.isMultiLanguageApp(getActivity());
    final MenuItem more = menu.findItem(R.id.action_more_languages);
    more.setVisible(!isMultiLanguage);
    final MenuItem my = menu.findItem(R.id.action_my_languages);
    my.setVisible(isMultiLanguage);

    final boolean userHasPremium = LoginManager.hasPremium();
    final MenuItem rateMenu = menu.findItem(R.id.action_rate);
    rateMenu.setVisible(userHasPremium);
    final MenuItem unlockMenu = menu.findItem(R.id.action_unlock);
    unlockMenu.setVisible(!userHasPremium);

    MenuItem item = menu.findItem(R.id.action_review);
    final ActionProvider reviewActionProvider = item.getActionProvider();
    if (reviewActionProvider != null) {
      reviewManagerButton = (ReviewManagerButton) reviewActionProvider;
      reviewManagerButton.setClickListener(this);
    }

    // refresh the review button state shortly after the menu is set up
    new Handler().postDelayed(new DelayedRefreshRunnable(this), 100);

    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // Each known item opens its screen through the fragment navigator and reports the event as
    // handled; the up button triggers the activity's back handling, and unknown items go to the
    // superclass. Unlock also logs a payment-view event with source Main_Menu.
    new StringBuilder("onOptionsItemSelected:").append(item.getItemId()).append(" fragmentmanager:")
                                               .append(getFragmentManager());
    boolean result = true;

    switch (item.getItemId()) {
      case android.R.id.home:
        new StringBuilder("home pressed").append(getResources().getResourceEntryName(item.getItemId()));
        getActivity().onBackPressed();
        break;
      case R.id.action_courses:
        FragmentNavigator.showRightFragment(getFragmentManager(), CourseListFragment.class);
        break;
      case R.id.action_support:
        FragmentNavigator.showRightFragment(getFragmentManager(), SupportSubjectFragment.class);
        break;
      case R.id.action_settings:
        FragmentNavigator.showRightFragment(getFragmentManager(), SettingsFragment.class);
        break;
      case R.id.action_my_languages:
        FragmentNavigator.showRightFragment(getFragmentManager(), MyLanguagesFragment.class);
        break;
      case R.id.action_more_languages:
        FragmentNavigator.showRightFragment(getFragmentManager(), MoreLanguagesFragment.class);
        break;
      case R.id.action_invite:
        FragmentNavigator.showRightFragment(getFragmentManager(), InviteFriendsFragment.class);
        break;
      case R.id.action_rate:
        FragmentNavigator.showRightFragment(getFragmentManager(), RatingFragment.class);
        break;
      case R.id.action_unlock:
        FragmentNavigator.showRightFragment(getFragmentManager(), PaymentScreenFragment.class);
        logPaymentViewEntered("Main_Menu");
        break;
      default:
        result = super.onOptionsItemSelected(item);
    }

    return result;
  }

  /**
   * Spins the review button while work runs and stops it otherwise; without a button from the menu
   * this does nothing.
   */
  void setReviewLoading(boolean isLoading) {
    if (reviewManagerButton != null) {
      if (isLoading) {
        reviewManagerButton.startSpin();
      }
      else {
        reviewManagerButton.stopSpin();
      }
    }
  }

  private void setReviewCount(int count) {
    if (reviewManagerButton != null) {
      reviewManagerButton.setCount(count);
    }
  }

  @Override
  public final void onLocalSyncStarted() {
    // A local sync start shows the spinner and resets the count to 0 until a finish or cancel
    // recounts.
    setReviewLoading(true);
    setReviewCount(0);
  }

  @Override
  public final void onFinish() {
    // Listener callback that the delayed refresh runnable also calls directly. The spinner stops
    // only if the remote sync is not running, then the non-null due trainer items are counted.
    // Example: due list [a, null, b] shows 2; a null list shows 0.
    if (SyncTask.getInstance(getActivity())
                .getStatus() != AsyncTask.Status.RUNNING) {
      setReviewLoading(false);
    }
    List<TrainerItem> trainerItems = TrainerItemDatabase.getInstance()
                                                        .getAllDueItems();

    int counter = 0;
    if (trainerItems != null) {
      for (TrainerItem trainerItem : trainerItems) {
        if (trainerItem != null) {
          counter++;
        }
      }
    }
    setReviewCount(counter);
  }

  @Override
  public final void onCancel() {
    // Same handling as onFinish: the spinner stops only when no remote sync runs, and the count
    // covers the non-null due items.
    if (SyncTask.getInstance(getActivity())
                .getStatus() != AsyncTask.Status.RUNNING) {
      setReviewLoading(false);
    }
    List<TrainerItem> trainerItems = TrainerItemDatabase.getInstance()
                                                        .getAllDueItems();

    int counter = 0;
    if (trainerItems != null) {
      for (TrainerItem trainerItem : trainerItems) {
        if (trainerItem != null) {
          counter++;
        }
      }
    }
    setReviewCount(counter);
  }

  @Override
  public final void onSyncFinished() {
    // The spinner stops only if the local sync is not running; the due count is left to the local
    // sync callbacks.
    if (LocalSyncTask.getInstance(getActivity())
                     .getStatus() != AsyncTask.Status.RUNNING) {
      setReviewLoading(false);
    }
  }

  @Override
  public final void onSyncStarted() {
    // A remote sync start shows the spinner without touching the count.
    setReviewLoading(true);
  }

  @Override
  public final void onTutorialClick(final View v) {
    // Tutorial views forward their clicks here so they share the start-button handling in onClick.
    onClick(v);
  }
}

/*
 * Shows the tutorials of one course and handles choosing, unlocking and downloading them. The
 * course comes from saved state, then from the activity's intent, and failing both from
 * preferences written in onPause. Tutorials load from the content database into this fragment's
 * list and into the adapter behind a placeholder header row, so adapter position p shows
 * tutorials.get(p - 1). Action-button and download-all taps either open the payment screen, start
 * or cancel downloads, or hand back the chosen tutorial. A download broadcast, a dialog dismissal
 * or onComplete recomputes the header buttons.
 */
package com.cydelix.mobile.android.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydelix.mobile.android.en.analytics.EventParam;
import com.cydelix.mobile.android.en.analytics.EventTracker;
import com.cydelix.mobile.android.en.analytics.StringParam;
import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.dynamiccontent.DownloadMode;
import com.cydelix.mobile.android.en.dynamiccontent.TriggerDialog;
import com.cydelix.mobile.android.en.ui.FragmentNavigator;
import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.en.model.DownloadManager;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TutorialListFragment extends Fragment
    implements DialogInterface.OnDismissListener, View.OnClickListener,
    AdapterView.OnItemClickListener, OnCompleteListener {

  /**
   * Assigned in onCreateView, which runs before onActivityCreated uses it.
   */
  private ListView listView;
  private TutorialListAdapter adapter;
  /**
   * Holds only real tutorials, while the adapter's list has an extra placeholder at index 0.
   */
  private List<Tutorial> tutorials = new ArrayList<Tutorial>();
  private Course course;
  /**
   * Created in onActivityCreated, registered in onResume and unregistered in onPause, so it reacts
   * only while the screen is resumed.
   */
  private BroadcastReceiver downloadReceiver;
  private String title;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Bundle bundle = savedInstanceState;

    // A saved state without a course is treated as no saved state, and the intent extras are tried
    // next.
    if (savedInstanceState == null
        || savedInstanceState.getParcelable("com.cydelix.mobile.android.COURSE") == null) {
      bundle = getActivity().getIntent().getExtras();
    }

    if (bundle != null && (bundle.getParcelable("com.cydelix.mobile.android.COURSE") != null)) {
      this.course = (Course) bundle.getParcelable("com.cydelix.mobile.android.COURSE");
      this.title = bundle.getString("com.cydelix.mobile.android.TITLE");
    } else {
      // fall back to the course stored in onPause
      SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
      // If onPause never stored a course, both ids default to 0.
      long id = preferences.getLong("tutorial_list_course_id", 0L);
      long parentId = preferences.getLong("tutorial_list_parent_course_id", 0L);
      this.course = ContentDatabase.getInstance(getActivity()).getCourse(id, parentId);
      this.title = preferences.getString("tutorial_list_title", "");
    }
    this.adapter = new TutorialListAdapter(getActivity(), R.layout.tutorial_list_item,
        new ArrayList<Tutorial>(), this.course);
    this.adapter.setListener(this);
    this.listView.setAdapter(this.adapter);
    // Tutorials are loaded into the new adapter each time the view is created.
    refreshTutorials();

    this.listView.setTextFilterEnabled(true);
    this.listView.setOnItemClickListener(this);

    // Two equal colour stops give a flat, single-colour divider.
    GradientDrawable divider = new GradientDrawable(GradientDrawable.Orientation
        .TOP_BOTTOM, new int[]{-1184799, -1184799});

    // Converts 1 dp to pixels. At density 2.0 this is 2.0, and at 1.5 it is 1.5, which the int
    // cast below turns into 1.
    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources()
        .getDisplayMetrics());
    this.listView.setDivider(divider);
    this.listView.setDividerHeight((int) px);

    this.listView.setVerticalFadingEdgeEnabled(true);
    this.listView
        .setBackgroundColor(getActivity().getResources().getColor(R.color.main_bg));

    this.downloadReceiver = new DownloadReceiver(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.tutorial_list_view, container, false);
    this.listView = (ListView) view.findViewById(R.id.listView);
    setHasOptionsMenu(true);
    return view;
  }

  /**
   * Does nothing when no course is known, which leaves both lists as they were.
   */
  private void refreshTutorials() {
    if (this.course != null) {
      // Only some layouts have a course title label. When it is present, the title and description
      // go there and the adapter header's description is hidden.
      View topLevelView = getView().findViewById(R.id.courseTitleLabel);
      if (topLevelView != null) {
        ((TextView) topLevelView).setText(course.getTitle());
        ((TextView) getView().findViewById(R.id.courseDescriptionLabel))
            .setText(this.course.getDescription());
        this.adapter.hideDescription(true);
      }
      this.tutorials = ContentDatabase.getInstance(getActivity())
          .getTutorials(this.course.getId(), this.course.getParentId());
      new StringBuilder("tutorials=").append(this.tutorials);
      // Rebuilds the adapter from scratch: it is cleared, given a new placeholder, then given each
      // tutorial, so that position equals index plus 1.
      this.adapter.clear();
      this.adapter.add(new Tutorial());
      for (Tutorial tutorial : this.tutorials) {
        this.adapter.add(tutorial);
      }
      this.adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    DeviceUtilKt.trackScreenView("CydelixTutorialListActivity");

    LocalBroadcastManager.getInstance(DeviceUtilKt.appContext)
        .registerReceiver(this.downloadReceiver, new IntentFilter("packageDownloadFinished"));
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View view, int i, long id) {
    // Position 0 is the header. Position 3, for example, opens tutorials.get(2).
    if (i == 0) {
      return;
    }
    returnTutorialResult(this.tutorials.get(i - 1));
  }

  /**
   * Rebinds one visible row in place and takes an adapter position. Rows that are off screen are
   * skipped and get bound when they next appear.
   */
  private void refreshItemView(int index) {
    int first = listView.getFirstVisiblePosition();

    if (index >= first && index <= listView.getLastVisiblePosition()) {
      // With first visible position 4, position 6 is child 2. Passing that child as convertView
      // makes getView rebind it instead of inflating a new view, so the returned view can be
      // ignored.
      int indexInView = index - first;
      View v = listView.getChildAt(indexInView);
      listView.getAdapter().getView(index, v, listView);

      new StringBuilder("update view at position: ").append(index);
    }
  }

  /**
   * Download-all is offered only when some tutorial is not downloaded and every tutorial is
   * downloadable. With one of three downloaded and all downloadable it shows, and with an empty
   * list it stays hidden. The label shows cancel while any tutorial is downloading.
   */
  final void updateButtons() {
    boolean foundDownloading = false;
    boolean downloadNeeded = false;
    boolean allFree = true;
    for (Tutorial t : this.tutorials) {
      if (DownloadManager.getInstance(getActivity()).isDownloading(t)) {
        foundDownloading = true;
      }
      if (!t.isDownloaded()) {
        downloadNeeded = true;
      }
      if (!t.isDownloadable()) {
        allFree = false;
      }
    }
    this.adapter.setAllDownloading(foundDownloading);
    this.adapter.setDownloadAllVisible(downloadNeeded && allFree);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.actionButton: {
        // The tag holds the adapter position, so tag 1 is index 0. A tag that is not an Integer
        // makes this cast throw.
        int tag = ((Integer) view.getTag()).intValue();
        int index = tag - 1;
        Tutorial tutorial = this.tutorials.get(index);
        // Without premium, only the first tutorial is free, plus vocabulary tutorials when the
        // user has the vocabulary unlock. Anything else opens the payment screen.
        if (!LoginManager.hasPremium() && index != 0
            && (!LoginManager.hasVocab() || !tutorial.isVocabulary())) {
          FragmentNavigator
              .showRightFragment(getFragmentManager(), PaymentScreenFragment.class);
          trackPaymentViewEntered("Tutorial_List_Unlock_Tutorial");
          return;
        } else if (DownloadManager.getInstance(getActivity()).isDownloading(tutorial)) {
          DownloadManager.getInstance(getActivity()).cancelTutorialDownload(tutorial);
          boolean allFree = true;
          for (Tutorial otherTutorial : this.tutorials) {
            if (otherTutorial != tutorial && !otherTutorial.isDownloaded()
                && DownloadManager.getInstance(getActivity())
                .isDownloading(otherTutorial)) {
              allFree = false;
              break;
            }
          }
          if (allFree) {
            this.adapter.setAllDownloading(false);
          }
          // refreshItemView expects an adapter position, which is why one is added to the index.
          refreshItemView(1 + index);
          return;
        } else if (!tutorial.isDownloaded()) {
          // Without a connection a toast is shown and nothing else changes.
          if (!DeviceUtilKt.hasInternetConnection()) {
            Toast.makeText(getActivity(),
                getActivity().getText(R.string.info_message_error_missing_internet_connection_text),
                Toast.LENGTH_LONG).show();
            return;
          }
          if (tutorial.isDownloadable()) {
            DownloadManager.getInstance(getActivity()).downloadTutorial(tutorial, null);
            this.adapter.setAllDownloading(true);
            refreshItemView(1 + index);
            return;
          }
          // Tutorials that cannot be downloaded directly go through a dialog, and closing it
          // triggers the reload in onDismiss.
          TriggerDialog tutorialDownloadDialog = new TriggerDialog(getActivity(),
              DownloadManager.getInstance(getActivity()), LanguageManager
              .getLearningLanguage(), DownloadMode.TUTORIAL);
          tutorialDownloadDialog
              .setOnDismissListener(this);
          tutorialDownloadDialog.show();
          return;
        } else {
          returnTutorialResult(tutorial);
          this.listView.invalidate();
          return;
        }
      }
      case R.id.downloadAllButton: {
        boolean downloading = false;
        // Without premium, download-all needs every tutorial to be vocabulary and the vocabulary
        // unlock, and an empty list counts as all vocabulary. The break here leaves the switch
        // just as return would.
        if (!LoginManager.hasPremium()) {
          boolean allUnlocked = true;
          for (Tutorial tutorial : this.tutorials) {
            if (!tutorial.isVocabulary()) {
              allUnlocked = false;
              break;
            }
          }
          if (!allUnlocked || !LoginManager.hasVocab()) {
            FragmentNavigator
                .showRightFragment(getFragmentManager(), PaymentScreenFragment.class);
            trackPaymentViewEntered("Tutorial_List_Download_All");
            break;
          }
        }
        // The button works as a toggle that matches its label: if anything is downloading, this
        // pass cancels all of it and starts nothing new.
        for (int i = 0; i < this.tutorials.size(); i++) {
          Tutorial tutorial = this.tutorials.get(i);
          if (!tutorial.isDownloaded() && DownloadManager.getInstance(getActivity())
              .isDownloading(tutorial)) {
            DownloadManager.getInstance(getActivity()).cancelTutorialDownload(tutorial);
            refreshItemView(1 + i);
            downloading = true;
          }
        }
        if (downloading) {
          this.adapter.setAllDownloading(false);
        } else if (!DeviceUtilKt.hasInternetConnection()) {
          Toast.makeText(getActivity(),
              getActivity().getText(R.string.info_message_error_missing_internet_connection_text),
              Toast.LENGTH_LONG).show();
        } else {
          // Otherwise each tutorial that is neither downloaded nor already in progress is started
          // and its row redrawn.
          for (int i = 0; i < this.tutorials.size(); i++) {
            Tutorial tutorial = this.tutorials.get(i);
            if (!tutorial.isDownloaded() && !DownloadManager.getInstance(getActivity())
                .isDownloading(tutorial)) {
              DownloadManager.getInstance(getActivity()).downloadTutorial(tutorial, null);
              refreshItemView(1 + i);
            }
          }
          this.adapter.setAllDownloading(true);
        }
        return;
      }
      default:
    }
  }

  private void returnTutorialResult(Tutorial tutorial) {
    new StringBuilder("createIntentForHomescreenWithTutorialID: ").append(tutorial.getId())
        .append(" courseID: ").append(tutorial.getCourseId());
    // The choice goes back as extras on the activity's own intent. Because onActivityCreated also
    // reads the course from that intent, a later recreation without saved state picks up this
    // course.
    Intent intent = getActivity().getIntent();
    intent.putExtra("com.cydelix.mobile.android.TUTORIAL", tutorial);
    intent.putExtra("com.cydelix.mobile.android.COURSE", this.course);
    FragmentNavigator.clearBackStack(getFragmentManager());
  }

  /**
   * Restores the stored title, reloads the tutorials and recomputes the header buttons.
   */
  @Override
  public final void onComplete() {
    getActivity().setTitle(this.title);
    refreshTutorials();
    updateButtons();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Uses the keys that onActivityCreated reads first, so a recreated fragment gets this course
    // back before it looks at the intent.
    outState.putParcelable("com.cydelix.mobile.android.COURSE", this.course);
    outState.putString("com.cydelix.mobile.android.TITLE", this.title);
  }

  @Override
  public void onPause() {
    // Unregistered first so that no broadcast reaches updateButtons while the screen is paused.
    LocalBroadcastManager.getInstance(DeviceUtilKt.appContext)
        .unregisterReceiver(this.downloadReceiver);
    for (Tutorial tutorial : this.tutorials) {
      DownloadManager.getInstance(getActivity()).clearTutorialCallback(tutorial);
    }
    // Saves the course for the preference fallback in onActivityCreated. With no course nothing is
    // written and older values remain. commit writes synchronously.
    if (this.course != null) {
      getActivity()
          .getPreferences(Context.MODE_PRIVATE)
          .edit()
          .putLong("tutorial_list_course_id", this.course.getId())
          .putLong("tutorial_list_parent_course_id", this.course.getParentId())
          .putString("tutorial_list_title", this.title)
          .commit();
    }
    super.onPause();
  }

  /**
   * Records a payment-screen event with both languages' API codes, the reference locale, the
   * stored user UUID and a source that names the button which led there.
   */
  private static void trackPaymentViewEntered(String source) {
    HashMap<String, EventParam> data = new HashMap<>();
    data.put("reference_language_alpha3",
        new StringParam(LanguageManager.getReferenceLanguage().getApiCode()));
    data.put("learn_language_alpha3",
        new StringParam(LanguageManager.getLearningLanguage().getApiCode()));
    data.put("locale",
        new StringParam(LanguageManager.getReferenceLanguage().getIsoCode()));
    UserPreferences.getInstance();
    data.put("uuid",
        new StringParam(UserPreferences.getCydelixUuid()));
    data.put("source", new StringParam(source));
    EventTracker.saveEvent("in_app_purchase:payment_view_entered", data);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clearing first leaves this screen with no menu items. This method runs only because
    // onCreateView calls setHasOptionsMenu(true).
    menu.clear();
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // After the dialog closes, the list is reloaded and positions 1 to tutorials.size() are
    // redrawn, which covers every tutorial row, though only the visible ones are actually rebound.
    refreshTutorials();
    updateButtons();

    for (int i = 1; i <= this.tutorials.size(); i++) {
      refreshItemView(i);
    }
  }
}

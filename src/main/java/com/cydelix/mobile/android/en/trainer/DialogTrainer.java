/*
 * Runs a dialog exercise that adds one row per trainer item and switches the row side whenever the
 * speaker changes. onLayoutRefresh starts the chain once, sometimes after a mic hint popup. Each
 * row reports through onFinished, which logs the item and posts showNextPrompt for the next row.
 * In SPEAK mode, once all rows exist they are hidden and replayed one by one through nextSpeakRow,
 * and onFinished advances that replay instead. The log is saved only if some answer was wrong, and
 * onLayout scrolls the newest row into view whenever needsScroll is set.
 */
package com.cydelix.mobile.android.en.trainer;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.cydelix.mobile.android.en.daomodel.DisplayMode;
import com.cydelix.mobile.android.en.daomodel.ExerciseType;
import com.cydelix.mobile.android.en.daomodel.TrainerItem;
import com.cydelix.mobile.android.en.daomodel.TrainerItemToGroup;
import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.daomodel.TutorialPageGroup;
import com.cydelix.mobile.android.en.ui.OrientationHelper;
import com.cydelix.mobile.android.en.model.SpeakMicPrefs;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.util.TrainerLesson;
import com.cydelix.mobile.android.en.views.AnswerListener;
import com.cydelix.mobile.android.en.views.ContentReadyListener;
import com.cydelix.mobile.android.en.views.InfoTextPopup;
import com.cydelix.mobile.android.en.views.TrainerItemCallback;
import com.cydelix.mobile.android.en.views.TrainerItemView;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class DialogTrainer
  extends TrainerView
  implements View.OnClickListener, AnswerListener, TrainerItemCallback
{
  private ExerciseType trainerType;
  private DisplayMode displayMode;
  /**
   * Created in setupLayout; onFinished adds every finished item, each marked with whether it was
   * answered wrongly.
   */
  private TrainerLesson log;
  /**
   * Side for new rows; showNextPrompt flips it each time the speaker role changes.
   */
  private boolean alternate = false;
  /**
   * Role of the previous row; it starts empty, so a first item without a role keeps the starting
   * side.
   */
  private String previousText = "";
  /**
   * Lets onLayoutRefresh start the prompts once; cleared when they start or when the mic hint
   * takes over the start.
   */
  private boolean canStart = true;
  /**
   * Every row created so far, in order; replayed in SPEAK mode and scanned by onItemCompleted.
   */
  private List<TrainerItemView> speakRows = new ArrayList<TrainerItemView>();
  /**
   * True once all rows exist in SPEAK mode; onFinished then advances the replay instead of
   * logging.
   */
  private boolean speaking = false;
  private TrainerItem currentItem;
  private Iterator<TrainerItemView> speakIterator;
  /**
   * Each item paired with the flag handed to its row: true for tutorial pages, the lesson's repeat
   * flag for JSON lessons.
   */
  private Iterator<Pair<TrainerItem, Boolean>> pendingItems;
  /**
   * Set on the first wrong answer and never cleared; decides whether the log is saved at the end.
   */
  private boolean wrongPushed = false;
  LinearLayout contentLayout;
  ScrollView scrollView;
  /**
   * Set when a row is added or revealed; consumed by the next scroll that onLayout posts.
   */
  boolean needsScroll;
  
  private DialogTrainer(CydelixTrainerActivity activity, TutorialPage page, String title, Iterator<Pair<TrainerItem, Boolean>> items, ExerciseType exerciseType, DisplayMode mode)
  {
    super(activity, page);
    setActivityTitle(title);
    this.pendingItems = items;
    this.trainerType = exerciseType;
    this.displayMode = mode;
    setupLayout();
  }
  
  private DialogTrainer(CydelixTrainerActivity activity, TrainerLesson lesson, String title, Iterator<Pair<TrainerItem, Boolean>> items, ExerciseType exerciseType, DisplayMode mode)
  {
    super(activity, lesson);
    setActivityTitle(title);
    this.pendingItems = items;
    this.trainerType = exerciseType;
    this.displayMode = mode;
    setupLayout();
  }
  
  public static DialogTrainer createFromLesson(CydelixTrainerActivity activity, TutorialPage page)
  {
    String title = page.getLocalizedText();
    if (title == null || title.length() == 0) {
      title = activity.getResources().getString(R.string.trainer_page_title_default_dialog);
    }
    List<Pair<TrainerItem, Boolean>> items = new ArrayList<Pair<TrainerItem, Boolean>>();
    for (TrainerItemToGroup itemToGroup : page.getPageGroups(activity).get(0).getPages()) {
      items.add(new Pair<TrainerItem, Boolean>(itemToGroup.getTrainerItem(), Boolean.valueOf(true)));
    }
    return new DialogTrainer(activity, page, title, items.iterator(), page.getExerciseType(), page.getDisplayMode());
  }
  
  /**
   * There is no fallback here: an unknown mode name in the lesson makes valueOf throw.
   */
  public static DialogTrainer createFromJson(CydelixTrainerActivity activity, JSONObject json)
  {
    TrainerLesson lesson = new TrainerLesson(json);
    String title = lesson.getTitle();
    if (title == null || title.length() == 0) {
      title = activity.getResources().getString(R.string.trainer_page_title_default_dialog);
    }
    List<Pair<TrainerItem, Boolean>> items = new ArrayList<Pair<TrainerItem, Boolean>>();
    for (int index = 0; index < lesson.getItems().length(); index++) {
      items.add(new Pair<TrainerItem, Boolean>(lesson.getItem(index), Boolean.valueOf(lesson.isRepeat(index))));
    }
    return new DialogTrainer(activity, lesson, title, items.iterator(), ExerciseType.valueOf(lesson.getInteractionMode()), DisplayMode.valueOf(lesson.getTranslationMode()));
  }
  
  /**
   * Builds a full-size vertical column for the rows (-1 is MATCH_PARENT, 1 is VERTICAL), plus the
   * mic bar in SPEAK mode, and the empty log.
   */
  private void setupLayout()
  {
    this.contentLayout = new LinearLayout(this.activity);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
    this.contentLayout.setLayoutParams(layoutParams);
    this.contentLayout.setOrientation(1);
    addView(this.contentLayout);
    this.scrollView = getScrollView();
    if (this.trainerType == ExerciseType.SPEAK)
    {
      inflate(this.activity, R.layout.dialog_speak_bottom_bar, getContainer());
      ImageView micButton = (ImageView)getContainer().findViewById(R.id.dialog_speak_trainer_mic);
      micButton.setOnClickListener(this);
      // When the mic preference is off, the layout's default icon stays.
      if (UserPreferences.getInstance().isMicEnabled()) {
        micButton.setImageResource(R.drawable.icon_micro);
      }
      // Without the record-audio permission the mic is made INVISIBLE, so it keeps its space in the
      // bar.
      if (ContextCompat.checkSelfPermission(this.activity, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
        micButton.setVisibility(View.INVISIBLE);
      }
    }
    this.log = new TrainerLesson("dialog", getActivityTitle(), this.trainerType.toString(), this.displayMode.toString());
  }
  
  @Override
  public final void onAnswerChecked(String input, String problem, boolean correct)
  {
    logAttempt(this.currentItem, problem, input, correct);
  }
  
  /**
   * A hint is logged as a wrong attempt and a shown answer as a correct one, both without a
   * problem text.
   */
  @Override
  public final void onAnswerHint(String input)
  {
    logAttempt(this.currentItem, null, input, false);
  }
  
  @Override
  public final void onAnswerShown(String input)
  {
    logAttempt(this.currentItem, null, input, true);
  }
  
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    // Flips the stored mic preference and swaps the icon; switching it off also stops recording on
    // the newest row.
    case R.id.dialog_speak_trainer_mic:
      boolean micEnabled = UserPreferences.getInstance().isMicEnabled();
      UserPreferences.getInstance().setMicEnabled(!micEnabled);
      ((ImageView)getContainer().findViewById(R.id.dialog_speak_trainer_mic)).setImageResource(micEnabled ? R.drawable.icon_micro_off : R.drawable.icon_micro);
      if (micEnabled && this.speakRows.size() > 0) {
        this.speakRows.get(this.speakRows.size() - 1).stopRecording();
      }
      break;
    default:
      break;
    }
  }
  
  /**
   * After each layout, 20 ms later, a pending scroll places the last row one fifth of the scroll
   * view's height below its top. Example: row at y 900, scroll view at y 100, height 1000 gives a
   * scroll of 900 - 100 - 200 = 600. With no rows it goes to the bottom (130 is View.FOCUS_DOWN).
   */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        if (DialogTrainer.this.needsScroll)
        {
          DialogTrainer.this.needsScroll = false;
          if (DialogTrainer.this.contentLayout.getChildCount() > 0)
          {
            int[] childLocation = new int[2];
            DialogTrainer.this.contentLayout.getChildAt(DialogTrainer.this.contentLayout.getChildCount() - 1).getLocationInWindow(childLocation);
            int[] scrollLocation = new int[2];
            DialogTrainer.this.scrollView.getLocationInWindow(scrollLocation);
            DialogTrainer.this.scrollView.smoothScrollBy(0, childLocation[1] - scrollLocation[1] - DialogTrainer.this.scrollView.getHeight() / 5);
            return;
          }
          DialogTrainer.this.scrollView.fullScroll(130);
        }
      }
    }, 20L);
  }
  
  /**
   * Called when a row is done. During the SPEAK replay it only moves to the next row; otherwise it
   * logs the item and shows the next prompt 100 ms later.
   */
  @Override
  public final void onFinished(boolean correct)
  {
    new StringBuilder("itemDone correct: ").append(correct);
    if (this.speaking)
    {
      nextSpeakRow();
      return;
    }
    boolean wrong = !correct;
    this.wrongPushed = (wrong | this.wrongPushed);
    this.log.addItem(this.currentItem, wrong, 0);
    postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        DialogTrainer.this.showNextPrompt();
      }
    }, 100L);
  }
  
  @Override
  protected final String getTrainerName()
  {
    return "Dialog";
  }
  
  @Override
  protected final JSONObject getErrorJson()
  {
    if (this.log == null) {
      return new JSONObject();
    }
    return this.log.toJson();
  }
  
  /**
   * On the first refresh in SPEAK mode with the mic hint still due, the hint is marked seen and
   * shown over the mic after 300 ms, and its dismissal starts the prompts. Otherwise canStart lets
   * the prompts start once.
   */
  @Override
  protected final void onLayoutRefresh()
  {
    if ((this.trainerType == ExerciseType.SPEAK) && (SpeakMicPrefs.shouldShowDialogSpeakMic(this.activity)))
    {
      this.canStart = false;
      SpeakMicPrefs.disableDialogSpeakMic(this.activity);
      final InfoTextPopup infoPopup = (InfoTextPopup)this.activity.findViewById(R.id.trainer_overlay);
      infoPopup.setDismissListener(new ContentReadyListener()
      {
        @Override
        public final void onReady()
        {
          DialogTrainer.this.showNextPrompt();
        }
      });
      postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          infoPopup.showBubbleOver(R.string.speech_recognition_hint_text, (ImageView)DialogTrainer.this.activity.findViewById(R.id.dialog_speak_trainer_mic));
        }
      }, 300L);
    }
    else if (this.canStart)
    {
      this.canStart = false;
      showNextPrompt();
    }
  }
  
  /**
   * Adds one row for the next pending item; the next row only comes after that row's onFinished.
   * With nothing left, SPEAK mode begins the replay, and other modes save the log if any answer
   * was wrong and then finish.
   */
  final void showNextPrompt()
  {
    if (this.pendingItems.hasNext())
    {
      Pair<TrainerItem, Boolean> next = this.pendingItems.next();
      this.currentItem = next.first;
      this.needsScroll = true;
      // Example: roles A, A, B, A give sides true, true, false, true, because the first A already
      // differs from the empty start.
      String text = this.currentItem.getSpeakerRole();
      // A null role is treated as empty so the comparison below cannot fail.
      if (text == null) {
        text = "";
      }
      // alternate the row side whenever the text changes
      if (this.previousText.compareTo(text) != 0) {
        this.alternate = !this.alternate;
      }
      this.previousText = text;
      TrainerItemView itemView = new TrainerItemView(this.activity, getContainer(), this.currentItem, this.displayMode, this.trainerType, this.alternate, this, next.second, this);
      this.contentLayout.addView(itemView.getItemView());
      this.speakRows.add(itemView);
      return;
    }
    if (this.trainerType == ExerciseType.SPEAK)
    {
      this.speaking = true;
      for (TrainerItemView row : this.speakRows) {
        // Rows are revealed again one at a time in nextSpeakRow.
        row.setItemVisibility(View.GONE);
      }
      this.speakIterator = this.speakRows.iterator();
      nextSpeakRow();
      return;
    }
    new StringBuilder("pushedWrongButton: ").append(this.wrongPushed);
    if (this.wrongPushed) {
      savePurgeErrorJson();
    }
    showFinished();
  }
  
  /**
   * Logs the row's audio replay and turns off the speaker state on every other completed row.
   */
  @Override
  public final void onItemCompleted(TrainerItemView itemView, TrainerItem item)
  {
    logAudioReplayed(item);
    for (TrainerItemView row : this.speakRows)
    {
      if ((!row.equals(itemView)) && (row.isComplete())) {
        row.setSpeakerState(false);
      }
    }
  }
  
  /**
   * Reveals and starts the next row of the replay; after the last row it saves the log if any
   * answer was wrong, then finishes.
   */
  private void nextSpeakRow()
  {
    if (this.speakIterator.hasNext())
    {
      TrainerItemView itemView = this.speakIterator.next();
      this.needsScroll = true;
      // `needsScroll` makes the next layout pass bring this row into view.
      itemView.setItemVisibility(View.VISIBLE);
      itemView.performAction(true);
      return;
    }
    if (this.wrongPushed) {
      savePurgeErrorJson();
    }
    showFinished();
  }
  
  /**
   * Adds bottom padding of 150 dp on tablets or 100 dp otherwise before clearContent, then scrolls
   * to the bottom 20 ms later.
   */
  private void showFinished()
  {
    int padding = DisplayScale.dpToPx(OrientationHelper.isTablet(this.activity) ? 150.0F : 100.0F, this.activity);
    this.contentLayout.setPadding(0, 0, 0, padding);
    clearContent();
    postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        DialogTrainer.this.scrollView.fullScroll(130);
      }
    }, 20L);
  }
}

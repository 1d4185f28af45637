/*
 * Feeds the tutorial list with two row kinds. Position 0 is a header with the course description,
 * a lesson count and a download-all button, and each later position is a tutorial cell that binds
 * itself. The header description toggles between three ellipsized lines and full text, and
 * HeaderLayoutListener reports after layout whether truncation happened, which decides whether a
 * toggle is allowed. The fragment passed to setListener receives download-all and cell clicks, and
 * it calls the setters here, each of which redraws the list.
 */
package com.cydelix.mobile.android.screens;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.util.MyImageView;
import com.cydelix.mobile.android.en.views.CydelixTutorialListViewCell;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;

public final class TutorialListAdapter extends ArrayAdapter<Tutorial>
    implements View.OnClickListener {

  private Course course;
  /**
   * True while the header description shows its full text. Only onClick flips it.
   */
  private boolean expanded = false;
  /**
   * Starts true so the first tap can expand the text before any layout has been measured.
   * HeaderLayoutListener overwrites it after each layout.
   */
  boolean ellipsized = true;
  private ArrayList<Tutorial> tutorials;
  /**
   * Once set, it stays set, and the header then hides both the description and the more button.
   */
  private boolean descriptionHidden = false;
  private boolean allDownloading;
  private boolean downloadAllVisible;
  private TutorialListFragment listener;

  public TutorialListAdapter(Context context, int layoutId, ArrayList<Tutorial> objects, Course c) {
    super(context, R.layout.tutorial_list_item, objects);
    this.course = c;
    // position 0 is reserved for the header row
    objects.add(0, new Tutorial());
    // The kept list already holds the placeholder, so a list index equals its row position.
    this.tutorials = objects;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    View convertView2;
    if (position == 0) {
      View view = convertView;
      TutorialViewHolder header;
      // getItemViewType keeps header and tutorial views in separate recycle pools, so a reused
      // view here carries a header holder tag.
      if (view == null) {
        view = View.inflate(getContext(), R.layout.tutorial_list_header, null);
        header = new TutorialViewHolder();
        header.descriptionText = (TextView) view.findViewById(R.id.courseDescription);
        header.moreButton = view.findViewById(R.id.moreButton);
        header.lessonCountLabel = (TextView) view.findViewById(R.id.numLessonsLabel);
        header.downloadAllButton = (TextView) view.findViewById(R.id.downloadAllButton);
        view.setTag(header);
      } else {
        header = (TutorialViewHolder) view.getTag();
      }
      if (course == null) {
        return view;
      }
      if (descriptionHidden) {
        header.descriptionText.setVisibility(View.GONE);
      } else {
        header.descriptionText.setText(course.getDescription());
        header.descriptionText.setOnClickListener(this);
        ViewTreeObserver observer = header.descriptionText.getViewTreeObserver();
        if (observer != null) {
          // Truncation is only known after layout, so the check runs from a global layout callback
          // instead of here.
          observer.addOnGlobalLayoutListener(new HeaderLayoutListener(this, header));
        }
      }

      if (descriptionHidden) {
        header.moreButton.setVisibility(View.GONE);
      } else {
        header.moreButton.setOnClickListener(this);
      }

      final int numLessons = course.getTutorials(getContext()).size();
      // With 12 tutorials the label reads "12 " followed by the localized lesson-counter string.
      header.lessonCountLabel.setText(numLessons + " "
          + getContext().getResources().getString(R.string.course_navigation_lesson_counter));
      // INVISIBLE rather than GONE keeps the button's space, so the header height stays the same
      // when the button appears.
      header.downloadAllButton.setVisibility(downloadAllVisible ? View.VISIBLE : View.INVISIBLE);
      header.downloadAllButton
          .setText(allDownloading ? getContext().getResources().getString(R.string
              .button_label_cancel_all)
              : getContext().getResources()
                  .getString(R.string.button_label_download_all));
      // Clicks go to the fragment, whose onClick tells this button apart by its id.
      header.downloadAllButton.setOnClickListener(listener);
      convertView2 = view;
    } else {
      convertView2 = convertView;
      if (convertView == null) {
        convertView2 = View.inflate(getContext(), R.layout.tutorial_list_item, null);
        TutorialViewHolder holder = new TutorialViewHolder();
        holder.titleText = (TextView) convertView2.findViewById(R.id.package_title_text);
        holder.actionButton = (ImageView) convertView2.findViewById(R.id.actionButton);
        holder.completedView = convertView2.findViewById(R.id.package_completed_view);
        holder.imageView = (MyImageView) convertView2.findViewById(R.id.package_image);
        holder.progressBar = (ProgressBar) convertView2
            .findViewById(R.id.tutorial_download_progress_bar);
        convertView2.setTag(holder);
      }
      // Tutorial rows are bound by the cell itself, so the row layout's root must be a
      // CydelixTutorialListViewCell or this cast throws.
      Tutorial tutorial = this.tutorials.get(position);
      if (tutorial != null) {
        ((CydelixTutorialListViewCell) convertView2).bind(tutorial, position, this.listener);
      }
    }
    return convertView2;
  }

  @Override
  public final int getItemViewType(int position) {
    // Types must stay below getViewTypeCount: 0 is the header and 1 is every tutorial row.
    return (position == 0) ? 0 : 1;
  }

  @Override
  public final int getViewTypeCount() {
    return 2;
  }

  public final void setListener(TutorialListFragment listener) {
    this.listener = listener;
  }

  @Override
  public final void onClick(View v) {
    // Taps act only when the text is truncated or already expanded. From collapsed and truncated,
    // a tap shows unlimited lines and hides the more button, and a second tap restores three lines
    // with an end ellipsis. Collapsed text that fits ignores taps.
    if (ellipsized || expanded) {
      expanded = !expanded;
      // Both views are found under the tapped view's parent, so they must lie under it, and
      // moreButton must be a TextView in this layout.
      TextView description = (TextView) ((View) v.getParent()).findViewById(R.id.courseDescription);
      TextView moreButton = (TextView) ((View) v.getParent()).findViewById(R.id.moreButton);

      if (expanded) {
        description.setMaxLines(Integer.MAX_VALUE);
        description.setEllipsize(null);
        moreButton.setVisibility(View.GONE);
      } else {
        description.setMaxLines(3);
        description.setEllipsize(TextUtils.TruncateAt.END);
        moreButton.setVisibility(View.VISIBLE);
      }
      description.requestLayout();
      v.getParent().requestLayout();
      // Rebinding the header reruns the layout check, which clears ellipsized and hides the more
      // button once the full text shows.
      notifyDataSetChanged();
    }
  }

  public final void setAllDownloading(boolean allDownloading) {
    this.allDownloading = allDownloading;
    notifyDataSetChanged();
  }

  public final void setDownloadAllVisible(boolean downloadAllVisible) {
    this.downloadAllVisible = downloadAllVisible;
    notifyDataSetChanged();
  }

  public final void hideDescription(boolean b) {
    descriptionHidden = true;
  }

}

/*
 * Fills a ListView from a flat list of courses using two row layouts. Courses whose parent id is 0
 * become header rows that show only the title. All other courses become item rows with a title, a
 * lesson-count line and an action button. Each row stores its looked-up views in a
 * CourseItemHolder tag, which is reused whenever the ListView recycles the row. The action button
 * carries the row position as its tag and sends clicks to the fragment given to
 * setItemClickListener. Item rows bound before that call get a null click listener.
 */
package com.cydelix.mobile.android.screens;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.model.TutorialManager;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CourseListAdapter extends ArrayAdapter<Course>
{
    private ArrayList<Course> courses;
    private CourseListFragment itemClickListener;
    
    public CourseListAdapter(final Context context, final int resource, final ArrayList<Course> courses) {
        // The resource argument is not used: the base adapter always receives category_list_item,
        // and getView inflates its own layouts.
        super(context, R.layout.category_list_item, courses);
        // ArrayAdapter keeps the list it is given, so add and clear through the adapter change
        // this same list. That keeps the indexes used in getView and getItemViewType in line with
        // the rows.
        this.courses = courses;
    }
    
    @Override
    public final View getView(final int position, View title, final ViewGroup viewGroup) {
        // Because of getViewTypeCount and getItemViewType, the ListView hands back only a recycled
        // view of the same type. The holder read from its tag therefore has the fields this branch
        // uses.
        if (this.getItemViewType(position) == 0) {
            CourseItemHolder tag;
            if (title == null) {
                title = View.inflate(this.getContext(), R.layout.category_list_item_header, null);
                tag = new CourseItemHolder((byte)0);
                tag.headerTitle = (TextView)title.findViewById(R.id.title_text);
                title.setTag(tag);
            }
            else {
                tag = (CourseItemHolder)title.getTag();
            }
            final Course course = this.courses.get(position);
            if (course != null) {
                tag.headerTitle.setText("" + course.getTitle());
            }
        }
        else {
            CourseItemHolder itemTag;
            if (title == null) {
                title = View.inflate(this.getContext(), R.layout.category_list_item, null);
                itemTag = new CourseItemHolder((byte)0);
                itemTag.title = (TextView)title.findViewById(R.id.title_text);
                itemTag.lessonsCount = (TextView)title.findViewById(R.id.lessons_number);
                itemTag.actionButton = title.findViewById(R.id.actionButton);
                title.setTag(itemTag);
            }
            else {
                itemTag = (CourseItemHolder)title.getTag();
            }
            final Course course = this.courses.get(position);
            if (course != null) {
                final List<Tutorial> tutorials = course.getTutorials(this.getContext());
                // Counts the tutorials whose getAvailable is true. For example, 5 tutorials with 3
                // available give availableCount 3.
                int availableCount = 0;
                final Iterator<Tutorial> iterator = tutorials.iterator();
                while (iterator.hasNext()) {
                    int count = availableCount;
                    if (iterator.next().getAvailable()) {
                        count = availableCount + 1;
                    }
                    availableCount = count;
                }
                String lessonsText;
                // When every tutorial is available, the text reports completed lessons, for
                // example 2 done of 5 from the done plural with quantity 2. Otherwise it reports
                // available ones, for example 3 of 5. A course with no tutorials has 0 == 0 and so
                // takes the completed branch.
                if (tutorials.size() == availableCount) {
                    final int countCompleted = TutorialManager.getInstance(this.getContext()).countCompleted(course);
                    lessonsText = this.getContext().getResources().getQuantityString(R.plurals.course_list_lessons_done_plural, countCompleted, new Object[] { countCompleted, tutorials.size() });
                }
                else {
                    lessonsText = this.getContext().getResources().getQuantityString(R.plurals.course_list_lessons_available_plural, availableCount, new Object[] { availableCount, tutorials.size() });
                }
                itemTag.title.setText("" + course.getTitle());
                itemTag.lessonsCount.setText(lessonsText);
                // The fragment's onItemClick reads this position tag back to find the tapped
                // course.
                itemTag.actionButton.setOnClickListener(this.itemClickListener);
                itemTag.actionButton.setTag(position);
            }
        }
        return title;
    }
    
    @Override
    public final int getItemViewType(final int position) {
        int viewType;
        // A parent id of 0 marks a header row (type 0); any other value marks an item row (type
        // 1).
        if (this.courses.get(position).getParentId() == 0L) {
            viewType = 0;
        }
        else {
            viewType = 1;
        }
        return viewType;
    }
    
    @Override
    public final int getViewTypeCount() {
        // This must cover both values returned by getItemViewType, or the ListView could recycle a
        // view into the wrong layout.
        return 2;
    }
    
    public final void setItemClickListener(final CourseListFragment itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

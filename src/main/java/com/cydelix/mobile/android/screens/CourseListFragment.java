/*
 * Shows the list of courses and their sub-courses, with a banner above it. onCreateView inflates
 * the layout and keeps the ListView. onActivityCreated creates the adapter once, binds it, fills
 * it through refreshCourses and styles the list. refreshCourses picks which banner to show from
 * premium status and the database, then rebuilds the adapter rows from the courses with parent id
 * 0 and their sub-courses. Tapping an item row puts the course and its title into the activity's
 * intent and opens the tutorial list. Closing the download dialog and onComplete both rebuild the
 * list. onResume uses the adapter field, so it depends on onActivityCreated having run first.
 */
package com.cydelix.mobile.android.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.dynamiccontent.DownloadMode;
import com.cydelix.mobile.android.en.dynamiccontent.TriggerDialog;
import com.cydelix.mobile.android.en.model.DownloadManager;
import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.en.model.LoginManager;
import com.cydelix.mobile.android.en.ui.FragmentNavigator;
import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.List;

public class CourseListFragment extends Fragment implements DialogInterface.OnDismissListener, View.OnClickListener, AdapterView.OnItemClickListener, OnCompleteListener
{
    private CourseListAdapter adapter;
    private List<Course> courses;
    private ListView listView;
    
    private void bindAdapter(final ListAdapter adapter) {
        this.listView.setAdapter(adapter);
    }
    
    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        if (bundle != null) {
            new StringBuilder("ParentId original: ").append(bundle.getInt("ParentId"));
        }
        if (this.getActivity().getIntent().getExtras() != null) {
            new StringBuilder("extras: ").append(this.getActivity().getIntent().getExtras());
        }
        // The first call creates the adapter and loads the rows. A later call on the same fragment
        // instance keeps the existing adapter and its rows and only binds them to the newly
        // inflated ListView.
        if (this.adapter == null) {
            (this.adapter = new CourseListAdapter(this.getActivity(), R.layout.category_list_item, new ArrayList<Course>())).setItemClickListener(this);
            this.bindAdapter(this.adapter);
            // By the time onActivityCreated runs, onCreateView has returned the view, so the
            // getView check in refreshCourses passes here.
            this.refreshCourses();
        }
        else {
            this.bindAdapter(this.adapter);
        }
        this.listView.setTextFilterEnabled(true);
        this.listView.setOnItemClickListener(this);
        // Both gradient stops use the same color, so the divider draws as a flat line.
        this.listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -1184799, -1184799 }));
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the divider is 1 dp converted to pixels, for
        // example 2 px at a display density of 2.0.
        this.listView.setDividerHeight((int)TypedValue.applyDimension(1, 1.0f, this.getResources().getDisplayMetrics()));
        this.listView.setBackgroundColor(this.getResources().getColor(R.color.main_bg));
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.course_list_view, viewGroup, false);
        this.listView = (ListView)inflate.findViewById(R.id.listView);
        // Needed for onCreateOptionsMenu to be called, which then clears the menu.
        this.setHasOptionsMenu(true);
        return inflate;
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }
    
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, int intValue, final long id) {
        // Only item rows (type 1) react to taps; taps on header rows are ignored.
        if (this.adapter.getItemViewType(intValue) > 0) {
            // Uses the position that the adapter stored on this row's action button in getView.
            intValue = (Integer)view.findViewById(R.id.actionButton).getTag();
            final Intent intent = this.getActivity().getIntent();
            // The intent belongs to the activity and outlives this screen, so an earlier ParentId
            // extra would otherwise stay alongside the course.
            intent.removeExtra("ParentId");
            final Course course = this.adapter.getItem(intValue);
            intent.putExtra("com.cydelix.mobile.android.COURSE", course);
            intent.putExtra("com.cydelix.mobile.android.TITLE", course.getTitle());
            FragmentNavigator.showRightFragment(this.getFragmentManager(), TutorialListFragment.class);
        }
    }
    
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // Opens the trigger dialog for the course list; onDismiss rebuilds the list when the
            // dialog closes.
            case R.id.course_list_download: {
                final TriggerDialog triggerDialog = new TriggerDialog(this.getActivity(), DownloadManager.getInstance(this.getActivity()), LanguageManager.getLearningLanguage(), DownloadMode.COURSE_LIST);
                triggerDialog.setOnDismissListener(this);
                triggerDialog.show();
                break;
            }
            case R.id.course_list_get_access: {
                FragmentNavigator.showRightFragment(this.getFragmentManager(), PaymentScreenFragment.class);
                break;
            }
            default: {
                break;
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Rebinding every row makes getView count available and completed tutorials again, so the
        // lesson text picks up progress made elsewhere.
        this.adapter.notifyDataSetChanged();
        DeviceUtilKt.trackScreenView("CydelixCourseListActivity");
    }
    
    private void refreshCourses() {
        // Does nothing when the fragment has no view yet or no longer has one; the banners and the
        // adapter fill are both skipped.
        if (this.getView() != null) {
            final View viewById = this.getView().findViewById(R.id.course_list_get_access);
            viewById.setOnClickListener(this);
            final View viewById2 = this.getView().findViewById(R.id.course_list_download);
            viewById2.setOnClickListener(this);
            // Three cases: a user without premium sees the get-access banner; a premium user sees
            // the download banner when hasFreeTutorial is true; otherwise both banners are hidden.
            if (!LoginManager.hasPremium()) {
                ((TextView)viewById.findViewById(R.id.course_list_get_access_message)).setText(LanguageManager.getString(this.getActivity(), this.getString(R.string.course_list_get_access_description)));
                viewById.setVisibility(View.VISIBLE);
                viewById2.setVisibility(View.GONE);
            }
            else if (ContentDatabase.getInstance((Context)this.getActivity()).hasFreeTutorial()) {
                ((TextView)viewById2.findViewById(R.id.course_list_download_message)).setText(LanguageManager.getString(this.getActivity(), this.getString(R.string.course_list_download_content_description)));
                viewById.setVisibility(View.GONE);
                viewById2.setVisibility(View.VISIBLE);
            }
            else {
                viewById.setVisibility(View.GONE);
                viewById2.setVisibility(View.GONE);
            }
            this.courses = ContentDatabase.getInstance((Context)this.getActivity()).getCourses(0L);
            // Clearing first stops repeated refreshes, such as after each dialog dismissal, from
            // adding duplicate rows.
            this.adapter.clear();
            for (final Course course : this.courses) {
                new StringBuilder("Course: ").append(course.getTitle());
                final List<Course> subCourses = course.getSubCourses(this.getActivity());
                // Courses with no sub-courses get no row at all. For example, A with [A1, A2] and
                // B with none give the rows A, A1, A2, where A is the header.
                if (subCourses.size() > 0) {
                    this.adapter.add(course);
                    for (final Course subCourse : subCourses) {
                        new StringBuilder("subcourse: ").append(subCourse.getTitle());
                        this.adapter.add(subCourse);
                    }
                }
            }
        }
    }
    
    @Override
    public final void onComplete() {
        // Resets the activity title before rebuilding the list.
        this.getActivity().setTitle(R.string.sidebar_title_courses);
        this.refreshCourses();
    }
    
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        // Removes the menu items the activity added, so this screen shows an empty options menu.
        menu.clear();
        super.onCreateOptionsMenu(menu, menuInflater);
    }
    
    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        this.refreshCourses();
    }
}

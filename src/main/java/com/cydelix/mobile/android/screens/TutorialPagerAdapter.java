/*
 * Builds one HomeScreenItemFragment per tutorial of a course up front. Each gets the course, the
 * tutorial, its position and the course's completed count as arguments, plus a shared click
 * listener. The adapter owns this list: getItem returns its entries, and refreshCompletedTutorials
 * pushes a new count to every entry. releaseFragments removes attached entries and drops the list,
 * after which getCount reports zero.
 */
package com.cydelix.mobile.android.screens;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.model.TutorialManager;
import com.cydelix.mobile.android.en.util.ErrorReporter;
import com.cydelix.mobile.android.en.views.HomeScreenItemFragment;
import com.cydelix.mobile.android.en.views.OnTutorialClickListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class TutorialPagerAdapter extends FragmentStatePagerAdapter
{

    public TutorialPagerAdapter(Context context, FragmentManager fragmentmanager, Course course, OnTutorialClickListener ontutorialclicklistener)
    {
        super(fragmentmanager);
        fragments = new ArrayList();
        this.context = context;
        this.course = course;
        // Counted once for the whole course; with 5 tutorials and 2 completed, each of the 5
        // fragments gets COMPLETED_TUTORIALS 2 and an INDEX from 0 to 4.
        int completedCount = TutorialManager.getInstance(context).countCompleted(course);
        int index = 0;
        Iterator iterator = course.getTutorials(context).iterator();
        // The break on an exhausted iterator makes this an ordinary loop over the tutorials; an
        // empty course yields no fragments.
        do
        {
            if(!iterator.hasNext())
                break;
            Tutorial tutorial = (Tutorial)iterator.next();
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.cydelix.mobile.android.COURSE", course);
            bundle.putParcelable("com.cydelix.mobile.android.TUTORIAL", tutorial);
            bundle.putInt("com.cydelix.mobile.android.COMPLETED_TUTORIALS", completedCount);
            bundle.putInt("com.cydelix.mobile.android.INDEX", index);
            HomeScreenItemFragment homescreenitemfragment = new HomeScreenItemFragment();
            homescreenitemfragment.setArguments(bundle);
            homescreenitemfragment.setClickListener(ontutorialclicklistener);
            fragments.add(homescreenitemfragment);
            index++;
        } while(true);
        notifyDataSetChanged();
    }

    public final void refreshCompletedTutorials()
    {
        // Existing fragments are updated in place. This must be called before releaseFragments,
        // which sets the list to null.
        int completedCount = TutorialManager.getInstance(context).countCompleted(course);
        Iterator iterator = fragments.iterator();
        while(iterator.hasNext()) 
        {
            HomeScreenItemFragment homescreenitemfragment = (HomeScreenItemFragment)iterator.next();
            homescreenitemfragment.updateCompletedLessons(completedCount);
        }
        notifyDataSetChanged();
    }

    public final Fragment getItem(int i)
    {
        // The prebuilt instance is returned, so a position always maps to the same fragment.
        return (Fragment)fragments.get(i);
    }

    public final int getCount()
    {
        int i;
        // A null list means releaseFragments has run, so the pager sees no pages.
        if(fragments == null)
            i = 0;
        else
            i = fragments.size();
        return i;
    }

    /**
     * Left empty, so state saved by the base class is not restored, and pages come only from the
     * list built in the constructor.
     */
    public final void restoreState(Parcelable parcelable, ClassLoader classloader)
    {
    }

    public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        (new StringBuilder("on destroy item: ")).append(i);
        // Delegating lets the base class detach the fragment and keep its saved state.
        super.destroyItem(viewgroup, i, obj);
    }

    public final void releaseFragments()
    {
        Iterator iterator;
        try
        {
            for(iterator = fragments.iterator(); iterator.hasNext();)
            {
                Fragment fragment = (Fragment)iterator.next();
                // Only fragments that currently have a view are removed, each through its own
                // FragmentManager.
                if(fragment.getView() != null)
                {
                    FragmentTransaction fragmenttransaction = fragment.getFragmentManager().beginTransaction();
                    fragmenttransaction.remove(fragment);
                    // commit schedules the removal rather than applying it immediately.
                    fragmenttransaction.commit();
                }
            }
            // Reached only if no removal threw; on an exception the list is kept and the error
            // reported.
            fragments = null;
        }
        catch(Exception exception)
        {
            ErrorReporter.report(exception);
        }
    }

    public final Course getCourse()
    {
        return course;
    }

    private ArrayList fragments;
    private Context context;
    private Course course;
}

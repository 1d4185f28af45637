/*
 * Holds one course-list row's views so that a recycled row does not repeat its view lookups.
 */
package com.cydelix.mobile.android.screens;

import android.view.View;
import android.widget.TextView;

final class CourseItemHolder
{
    TextView headerTitle;
    TextView title;
    TextView lessonsCount;
    View actionButton;

    private CourseItemHolder() {}

    CourseItemHolder(byte marker) {
        this();
    }
}

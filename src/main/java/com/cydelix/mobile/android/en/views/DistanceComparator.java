/*
 * Orders views by the straight-line distance of each view's center from a fixed origin point,
 * nearest first. Centers come from PuzzleHelperKeyboardView.centerOf. The comparator is raw
 * (untyped), so compare casts both arguments to View.
 */
package com.cydelix.mobile.android.en.views;

import android.graphics.Point;
import android.view.View;

import java.util.Comparator;

final class DistanceComparator
        implements Comparator
{
    /** Owning keyboard view. */
    final PuzzleHelperKeyboardView          keyboardView;
    private Point                           origin;

    @Override
    public final int compare(final Object objectA, final Object objectB)
    {
        final View viewA = (View)objectA, viewB = (View)objectB;
        final Point centerA = PuzzleHelperKeyboardView.centerOf(this.keyboardView, viewA), centerB = PuzzleHelperKeyboardView.centerOf(this.keyboardView, viewB);
        final int distanceA = DistanceComparator.distance(origin, centerA), distanceB = DistanceComparator.distance(origin, centerB);
        // The result is negative when A is closer; distances 5 and 8 give -3.
        return distanceA - distanceB;
    }

    public DistanceComparator(final PuzzleHelperKeyboardView keyboardView, final Point point)
    {
        super();
        this.keyboardView = keyboardView;
        origin = point;
    }

    private static int distance(final Point pointA, final Point pointB)
    {
        // The Euclidean distance is rounded to the nearest int, so (0,0) to (3,4) gives 5.
        final int difX = Math.abs(pointA.x - pointB.x), difY = Math.abs(pointA.y - pointB.y);
        final double dist = Math.sqrt(Math.pow(difX, 2) + Math.pow(difY, 2));
        return (int)Math.round(dist);
    }
}

/*
 * CoordinatorLayout behavior that hides a floating action button while the content scrolls down
 * and shows it again otherwise. It accepts only purely vertical nested scrolls and declares a
 * dependency on any RecyclerView sibling.
 */
package com.renvatec.cdms.utils;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    /**
     * The (Context, AttributeSet) constructor lets the behavior be named in layout XML, where
     * CoordinatorLayout creates it by reflection.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {}

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed)
    {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A positive dyConsumed is a downward scroll and hides a visible button; zero or negative
        // shows it, e.g. a dy of -10 shows it.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE)
        {
            child.hide();
        }
        else if (dyConsumed <= 0 && child.getVisibility() != View.VISIBLE)
        {
            child.show();
        } else if (dyConsumed <= 0)
        {
            child.show();
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes)
    {
        // Exact equality: an axes value that also carries the horizontal bit falls through to the
        // default handling.
        if (nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL)
        {
            return true;
        }
        else
        {
            return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency)
    {
        return isRecyclerView(parent, child, dependency);
    }

    public boolean isRecyclerView(CoordinatorLayout parent, FloatingActionButton child, View dependency)
    {
        return dependency instanceof RecyclerView;
    }
}

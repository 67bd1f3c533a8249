/*
 * Provides the fragments for a tabbed pager. The caller sets the page count, and positions 0 to 4
 * each map to one case-list fragment type. Each fragment is created the first time its position is
 * asked for and kept in a field, so later calls for that position return the same instance.
 */
package com.renvatec.cdms.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvatec.cdms.cases.DraftFragment;
import com.renvatec.cdms.cases.PendingCasesFragment;
import com.renvatec.cdms.cases.PendingFragment;
import com.renvatec.cdms.cases.ReopenedCasesFragment;
import com.renvatec.cdms.cases.SubmittedCasesFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The page count is taken from the caller unchanged, while getItem maps only positions 0 to 4.
     */
    private int pageCount;

    private PendingCasesFragment pendingCasesFragment;
    private ReopenedCasesFragment reopenedCasesFragment;
    private DraftFragment draftFragment;
    private SubmittedCasesFragment submittedCasesFragment;
    private PendingFragment pendingFragment;

    public TabPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position outside 0 to 4.
        Fragment fragment = null;
        switch(position) {
            // Tab order is pending cases, reopened, draft, submitted, then PendingFragment at
            // position 4.
            case 0:
                if (pendingCasesFragment != null) {
                    fragment = pendingCasesFragment;
                }
                else {
                    pendingCasesFragment = new PendingCasesFragment();
                    fragment = pendingCasesFragment;
                }
                break;
            case 1:
                if (reopenedCasesFragment != null) {
                    fragment = reopenedCasesFragment;
                }
                else {
                    reopenedCasesFragment = new ReopenedCasesFragment();
                    fragment = reopenedCasesFragment;
                }
                break;
            case 2:
                if (draftFragment != null) {
                    fragment = draftFragment;
                }
                else {
                    draftFragment = new DraftFragment();
                    fragment = draftFragment;
                }
                break;
            case 3:
                if (submittedCasesFragment != null) {
                    fragment = submittedCasesFragment;
                }
                else {
                    submittedCasesFragment = new SubmittedCasesFragment();
                    fragment = submittedCasesFragment;
                }
                break;
            case 4:
                if (pendingFragment != null) {
                    fragment = pendingFragment;
                }
                else {
                    pendingFragment = new PendingFragment();
                    fragment = pendingFragment;
                }
                break;
        }
        return fragment;
    }
}

package com.renvatec.cdms.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvatec.cdms.cases.DraftFragment;
import com.renvatec.cdms.cases.PendingCasesFragment;
import com.renvatec.cdms.cases.PendingFragment;
import com.renvatec.cdms.cases.ReopenedCasesFragment;
import com.renvatec.cdms.cases.SubmittedCasesFragment;

/**
 * Pager over up to five case tabs. Positions at or beyond pageCount are never requested.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private int pageCount;

    private PendingCasesFragment firstFragment;
    private ReopenedCasesFragment secondFragment;
    private DraftFragment thirdFragment;
    private SubmittedCasesFragment fourthFragment;
    private PendingFragment fifthFragment;

    /**
     * pageCount should be at most 5, since getItem handles only positions 0 to 4.
     */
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
        // Each fragment is created on first request and cached in its field, so later calls for
        // that position return the same instance. Positions outside 0 to 4 return null.
        Fragment fragment = null;
        switch(position) {
            case 0:
                if (firstFragment != null) {
                    fragment = firstFragment;
                }
                else {
                    firstFragment = new PendingCasesFragment();
                    fragment = firstFragment;
                }
                break;
            case 1:
                if (secondFragment != null) {
                    fragment = secondFragment;
                }
                else {
                    secondFragment = new ReopenedCasesFragment();
                    fragment = secondFragment;
                }
                break;
            case 2:
                if (thirdFragment != null) {
                    fragment = thirdFragment;
                }
                else {
                    thirdFragment = new DraftFragment();
                    fragment = thirdFragment;
                }
                break;
            case 3:
                if (fourthFragment != null) {
                    fragment = fourthFragment;
                }
                else {
                    fourthFragment = new SubmittedCasesFragment();
                    fragment = fourthFragment;
                }
                break;
            case 4:
                if (fifthFragment != null) {
                    fragment = fifthFragment;
                }
                else {
                    fifthFragment = new PendingFragment();
                    fragment = fifthFragment;
                }
                break;
        }
        return fragment;
    }
}

/*
 * Page listener that, on top of the base tracking, sets the fragment's one-based walkId from each
 * selected page.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

class PositionTrackingListener
    extends HealthDetailFragment.PageChangeListener
{
    final HealthDetailFragment fragment;

    PositionTrackingListener(HealthDetailFragment healthdetialfragment1, HealthDetailFragment healthdetialfragment) {
        // Qualified super call binds the inner base class to its outer fragment instance.
        healthdetialfragment1.super();
        fragment = healthdetialfragment;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Page 0 becomes walkId 1, matching the walkId − 1 that onResume pages to.
        fragment.walkId = position + 1;
    }
}

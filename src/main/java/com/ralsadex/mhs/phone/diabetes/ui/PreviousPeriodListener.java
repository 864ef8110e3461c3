/*
 * Back-arrow handler that loads the month before the shown one, from the previous month start up
 * to the shown month's start, through the estimate fragment's loadDiaries, which also moves
 * startMillis back. When that month differs from today's month it arms the forward arrow with a
 * NextPeriodListener tied to this listener and shows the active forward icon.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;

import com.ralsadex.mhs.android.logging.DateUtil;
import com.ralsadex.mhs.phone.diabetes.R;

    /**
     * <p>
     * button event handler for request next or more previous data
     * </p>
     */
    class PreviousPeriodListener implements View.OnClickListener {
        final GlucoseEstimateFragment estimateFragment;

        PreviousPeriodListener(GlucoseEstimateFragment f) {
            estimateFragment = f;
        }

        @Override
        public void onClick(View v) {
            // update current displayable data
            final long start = DateUtil.getPreviousMonthStart(estimateFragment.startMillis);
            final long end = DateUtil.getMonthStart(estimateFragment.startMillis);
            estimateFragment.loadDiaries(start, end);

            if (estimateFragment.currentMonth != DateUtil.getMonth(start)) {
                estimateFragment.nextItemImage.setOnClickListener(new NextPeriodListener(this));
                estimateFragment.nextItemImage.setImageResource(R.drawable.ic_select_forwad);
            }
        }
    }

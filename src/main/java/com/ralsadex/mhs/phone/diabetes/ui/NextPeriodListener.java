/*
 * Forward-arrow handler that loads the month after the one shown, from the next month start to the
 * start of the month after it, through the estimate fragment it reaches via the previous-period
 * listener that created it. loadDiaries moves startMillis forward, so repeated clicks step month
 * by month. When the loaded month and year equal today's, it removes its own click listener and
 * greys the arrow, so navigation stops at the current month.
 */
package com.ralsadex.mhs.phone.diabetes.ui;

import android.view.View;

import com.ralsadex.mhs.android.logging.DateUtil;
import com.ralsadex.mhs.phone.diabetes.R;

    /**
     * <p>
     * next data request button
     * </p>
     ************************************************************************
     */
    class NextPeriodListener implements View.OnClickListener {
        final PreviousPeriodListener previousListener;

        NextPeriodListener(PreviousPeriodListener p) {
            previousListener = p;
        }

        @Override
        public void onClick(View v) {
            // update current displayable data
            final long start = DateUtil.getNextMonthStart(previousListener.estimateFragment.startMillis);
            final long end = DateUtil.getNextMonthStart(start);
            previousListener.estimateFragment.loadDiaries(start, end);

            if (previousListener.estimateFragment.currentMonth == DateUtil.getMonth(start)
                        && previousListener.estimateFragment.currentYear == DateUtil.getYear(start)) {
                previousListener.estimateFragment.nextItemImage.setOnClickListener(null);
                previousListener.estimateFragment.nextItemImage.setImageResource(R.drawable.ic_select_forwad_grey);
            }
        }
    }

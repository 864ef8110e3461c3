/*
 * Animates a round progress bar from 1 up to a fixed count, one step every 30 ms, on whatever
 * thread runs it.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import com.ralsadex.mhs.phone.view.RoundProgressBar;

class CountProgressRunnable
    implements Runnable
{

    final EverydayHealthDetailFragment fragment;
    private final RoundProgressBar progressBar;
    private final int count;

    public void run()
    {
        // A count of 0 leaves the bar untouched; a count of 50 takes about 1.5 s to finish.
        for (int i = 0; i < count; i++)
        {
            progressBar.setProgress(i + 1);
            try
            {
                Thread.sleep(30L);
            }
            catch (InterruptedException interruptedexception)
            {
                // An interrupt is only printed, and the loop goes on counting.
                interruptedexception.printStackTrace();
            }
        }

    }

    CountProgressRunnable(EverydayHealthDetailFragment everydayhealthdetailfragment, int i, RoundProgressBar roundprogressbar)
    {
        fragment = everydayhealthdetailfragment;
        count = i;
        progressBar = roundprogressbar;
    }
}

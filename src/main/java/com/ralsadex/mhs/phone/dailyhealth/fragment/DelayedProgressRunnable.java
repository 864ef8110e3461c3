/*
 * Animates a round progress bar up to the step score of the fragment's walk, one unit every 20 ms.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import com.ralsadex.mhs.phone.dailyhealth.common.HealthCalculator;
import com.ralsadex.mhs.phone.view.RoundProgressBar;

class DelayedProgressRunnable
    implements Runnable
{

    final EverydayHealthDetailFragment fragment;
    private final RoundProgressBar progressBar;

    public void run()
    {
        // The score is recomputed on every check of the loop condition, so a walk that changes
        // mid-animation moves the end point; a score of 0 leaves the bar untouched.
        for (int i = 0; i < HealthCalculator.getStepScore(fragment.walk, fragment.context); i++)
        {
            progressBar.setProgress(i + 1);
            try
            {
                Thread.sleep(20L);
            }
            catch (InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
        }

    }

    DelayedProgressRunnable(EverydayHealthDetailFragment everydayhealthdetailfragment, RoundProgressBar roundprogressbar)
    {
        fragment = everydayhealthdetailfragment;
        progressBar = roundprogressbar;
    }
}

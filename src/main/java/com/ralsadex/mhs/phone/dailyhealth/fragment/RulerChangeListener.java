/*
 * Ruler listener for weight: stores the ruler value plus 10 and has the config fragment save and
 * redraw.
 */
package com.ralsadex.mhs.phone.dailyhealth.fragment;

import com.ralsadex.mhs.phone.view.RulerView;

class RulerChangeListener
    implements RulerView.OnRulerChangedListener
{

    final DrinkingConfigFragment fragment;

    public void onRulerChanged(RulerView rulerview, int i, int j)
    {
        // The ruler value was set as weight − 10, so 50 stores 60.
        fragment.config.weight = j + 10;
        fragment.refreshTargets();
    }

    RulerChangeListener(DrinkingConfigFragment health)
    {
        fragment = health;
    }
}

/*
 * The start-up hook each module supplies, called once with a context after its class is
 * instantiated.
 */
package com.ralsadex.mhs.phone;

import android.content.Context;

/**
 * A module's start-up step, named in R.array.init_class_array; implementers need a public
 * no-argument constructor.
 */
public interface IBaseProgramInit {
    void init(Context context);
}

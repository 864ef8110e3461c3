package com.ralsadex.mhs.phone.ui;

/**
 * WrapperActivity over a translucent window (see the manifest), for pages shown above whatever
 * is on screen, such as the medicine reminder notice.
 */
public class TransWrapperActivity extends WrapperActivity {
}

/*
 * Adapts a fixed number of pages to a ViewPager, building each page on demand through a
 * PageBuilder that the caller supplies after construction. instantiateItem adds the built page to
 * the pager and returns that same view as its key. That is why isViewFromObject can compare by
 * identity and destroyItem can remove the key directly.
 */
package com.ralsadex.mhs.phone.diabetes.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralsadex.mhs.android.logging.Logger;
import com.ralsadex.mhs.phone.diabetes.view.GridScrollView;

/**
 * 网格页面的PagerAdapter
 */
public class GridPager extends PagerAdapter {
    private final static String TAG = GridPager.class.getSimpleName();

    /**
     * Called once for each page the pager instantiates; the returned view is both the page and its
     * key.
     */
    public static interface PageBuilder {
        public GridScrollView createPage(int position);
    }

    /** 页面数目. */
    private int count = 0;

    private Context context;

    protected PageBuilder pageBuilder;

    public GridPager(Context ctx, int pageCount) {
        context = ctx;
        // The page count is fixed here, since no method of this class changes it.
        count = pageCount;
    }

    public void setPageBuilder(PageBuilder pb) {
        pageBuilder = pb;
    }

    /** 获取页面数目. */
    @Override
    public int getCount() {
        return count;
    }

    /** 创建一页. */
    @Override
    public Object instantiateItem(View collection, int position) {
        Logger.d(TAG, "instantiateItem(" + position + ")");
        GridScrollView pageView = null;
        // Without a builder, nothing is added to the pager and null is returned as the key.
        if (pageBuilder != null) {
            pageView = pageBuilder.createPage(position);
            ((ViewPager) collection).addView(pageView, 0);
        }
        return pageView;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        Logger.d(TAG, "destroyItem(" + position + ")");
        ((ViewPager) collection).removeView((View) view);
    }

    /** 验证页面是否集合中的数据. */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no adapter state is kept when the pager is recreated.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}

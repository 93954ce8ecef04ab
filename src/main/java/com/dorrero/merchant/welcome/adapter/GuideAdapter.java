package com.dorrero.merchant.welcome.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the guide, one view each.
 */
public class GuideAdapter extends PagerAdapter {

    List<View> pageViewList;

    /**
     * The pages are built by the caller, so context is not needed here.
     */
    public GuideAdapter(List<View> pageViewList, Context context) {
        this.pageViewList = pageViewList;
    }

    @Override
    public int getCount() {
        return pageViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViewList.get(position));
        return pageViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

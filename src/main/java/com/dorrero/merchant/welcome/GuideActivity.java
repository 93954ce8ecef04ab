/*
 * Shows three swipeable guide pages with a row of dots marking the current one, and moves on to
 * MainActivity when skip is tapped. onCreate injects the views, fills pageViewList, hands it to
 * GuideAdapter and then builds one dot per page. onPageScrolled moves the highlight from
 * currentIndex to the reported page. Skip stores IS_FIRST_IN as false before starting
 * MainActivity.
 */
package com.dorrero.merchant.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dorrero.merchant.MainActivity;
import com.dorrero.merchant.R;
import com.dorrero.merchant.comom.BaseActivity;
import com.dorrero.merchant.comom.MeiApplication;
import com.dorrero.merchant.welcome.adapter.GuideAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.vpGuide)
    ViewPager mVpGuide;

    @ViewInject(R.id.llGuideDots)
    LinearLayout mLlGuideDots;

    List<View> pageViewList;

    List<View> dotViewList;

    GuideAdapter guideAdapter;

    int currentIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewUtils.inject(this);

        // Both lists must exist before initViewPage and initDots, which fill them.
        pageViewList = new ArrayList<>();
        dotViewList = new ArrayList<>();
        initViewPage();
        // Must run after initViewPage, because it makes one dot for each page in pageViewList.
        initDots();
    }

    private void initViewPage() {
        LayoutInflater inflater = LayoutInflater.from(this);

        pageViewList.add(inflater.inflate(R.layout.guide_one, null));
        pageViewList.add(inflater.inflate(R.layout.guide_two, null));
        pageViewList.add(inflater.inflate(R.layout.guide_three, null));

        guideAdapter = new GuideAdapter(pageViewList, this);
        mVpGuide.setAdapter(guideAdapter);
        // The activity itself listens for page changes, which drives the dot highlight.
        mVpGuide.setOnPageChangeListener(this);
    }

    private void initDots() {
        for (int i = 0; i < pageViewList.size(); i++) {
            View view = new View(this);
            // Size and margins are in pixels, not dp, so the dots look smaller on denser screens.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);

            layoutParams.setMargins(5, 0, 5, 0);
            view.setLayoutParams(layoutParams);
            // Every dot starts unfocused; the first highlight comes from onPageScrolled.
            view.setBackgroundResource(R.drawable.mei_start_dot_normal);
            mLlGuideDots.addView(view);
            dotViewList.add(view);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The old dot is cleared before the new one is lit, so when position equals currentIndex
        // that dot still ends up focused. position is the leftmost visible page, so on a forward
        // swipe the dot moves when the swipe settles, and on a backward swipe it moves as soon as
        // the swipe starts.
        dotViewList.get(currentIndex).setBackgroundResource(R.drawable.mei_start_dot_normal);
        dotViewList.get(position).setBackgroundResource(R.drawable.mei_start_dot_focused);
        currentIndex = position;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.btnSkip)
    void skip(View v) {
        MeiApplication.meiSharedPreferences.saveBoolean("IS_FIRST_IN", false);
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.mei_show, R.anim.mei_dismiss);
        // finish drops the guide from the back stack, so pressing back in MainActivity does not
        // return here.
        finish();
    }
}

/*
 * Base screen for tabbed order lists. onCreate inflates a fixed layout, titles it from
 * getPageTitle, hides the hint area, locks swiping and creates an empty fragment adapter. After
 * super.onCreate, a subclass calls setUpFragments to fill the pager and bind the tab row. It may
 * later relabel the tabs through updateTabs with labels from getTabText. Page-change callbacks are
 * registered but left empty for subclasses to override.
 */
package com.fentadex.commonbusiness.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.ymm.widget.ControllableViewPager;

import io.FragmentPageAdapter;
import io.PageFragment;
import com.fentadex.logistics.consignor.R;

public abstract class OrderListBaseActivity extends CommonActivity implements ViewPager.OnPageChangeListener{
    private PageFragment[] frags;
    private ViewGroup hintContainer;
    private TextView hintView;
    private TabLayout tabLayout;
    private ControllableViewPager pager;
    private FragmentPageAdapter<PageFragment> mFragAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView, so an override sees every view field and the adapter
        // still null and must not touch them.
        onPreCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist_page);

        XwTitlebar mytitle = (XwTitlebar) findViewById(R.id.xwtitle);
        mytitle.setTitle(getPageTitle());
        mytitle.setLeftBack(this);

        tabLayout = (TabLayout) findViewById(R.id.tab_order_list);
        // hint view
        hintContainer = (ViewGroup) findViewById(R.id.order_hint_container);
        hintContainer.setVisibility(View.GONE);
        hintView = (TextView) findViewById(R.id.order_hint);
        pager = (ControllableViewPager) findViewById(R.id.pager_order_list);
        // With swiping off, pages change only by tapping a tab or through setCurrentItem.
        pager.setSwipeEnabled(false);
        mFragAdapter = new FragmentPageAdapter<>(getSupportFragmentManager());
        pager.addOnPageChangeListener(this);
    }

    public CharSequence getPageTitle(){
        return "我的运输单";
    }

    protected void onPreCreate(Bundle savedInstanceState){

    }

    protected ViewGroup getHintContainer() {
        return hintContainer;
    }

    protected TextView getHintView() {
        return hintView;
    }


    /**
     * Clearing first makes a repeat call replace the page set rather than append to it, and only
     * index 0 is marked as the first page. An offscreen limit of count minus one keeps every page
     * alive, e.g. four fragments give a limit of three.
     */
    protected void setUpFragments(PageFragment... frags) {
        mFragAdapter.clearFragments();
        this.frags = frags;
        for(int i=0;i<frags.length;i++){
            if(i==0){
                frags[i].setFirstPage(true);
            }else{
                frags[i].setFirstPage(false);
            }
            mFragAdapter.addFragment(frags[i]);
        }
        pager.setAdapter(mFragAdapter);
        // Tabs are rebuilt from the adapter here, so updateTabs only has tabs to relabel after
        // this call.
        tabLayout.setupWithViewPager(pager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        pager.setOffscreenPageLimit(mFragAdapter.getCount() - 1);
    }

    protected PageFragment[] getPagerFrags(){
        return this.frags;
    }


    protected CharSequence getTabText(int index) {
        return getTabText(index, 0);
    }

    /**
     * Index 2 gives the completed label, index 3 the cancelled label, and any other index the
     * in-transit label. A zero count shows the bare label; otherwise the count follows in
     * parentheses, e.g. index 3 with 150 gives 已取消(99+).
     */
    protected CharSequence getTabText(int index, int counts) {
        String text;
        switch (index) {
            case 2:
                text = counts == 0 ? "已完成" : String.format("已完成(%s)", counts(counts));
                break;
            case 3:
                text = counts == 0 ? "已取消" : String.format("已取消(%s)", counts(counts));
                break;
            case 0:
            case 1:
            default:
                text = counts == 0 ? "运输中" : String.format("运输中(%s)", counts(counts));
        }

        return text;
    }

    /**
     * Caps the display at 99, so 100 becomes 99+, while 99 and any negative value print as they
     * are.
     */
    private String counts(int counts) {
        return counts > 99 ? "99+" : String.valueOf(counts);
    }

    /**
     * Titles are matched to tabs by position. Titles past the last tab are skipped by the null
     * check, and tabs past the last title keep their text.
     */
    protected void updateTabs(CharSequence... titles){
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setText(titles[i]);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //NO-OP
    }

    @Override
    public void onPageSelected(int position) {
        //NO-OP

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //NO-OP
    }

    public void setCurrentItem(int item){
        pager.setCurrentItem(item, false);
    }
}

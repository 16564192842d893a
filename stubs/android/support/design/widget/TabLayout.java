/*
 * Each tab is a TextView; unlike the design library, which draws the indicator as a strip under
 * the selected tab, this stub fills the whole selected tab with the indicator colour.
 */
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for the design library's TabLayout, which no registry here serves: a row of text tabs,
 * the selected one on the indicator colour; the first tab added is selected.
 */
public class TabLayout extends LinearLayout {

    private final ArrayList<Tab> tabs = new ArrayList<>();
    private int selectedPosition = -1;
    private int normalColor = Color.BLACK, selectedColor = Color.BLACK, indicatorColor = Color.GRAY;
    private OnTabSelectedListener onTabSelectedListener;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(final Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        tab.view.setGravity(Gravity.CENTER);
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab);
            }
        });
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (selectedPosition < 0) {
            selectTab(tab);
        } else {
            refreshTabs();
        }
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        refreshTabs();
    }

    public void setSelectedTabIndicatorColor(int color) {
        this.indicatorColor = color;
        refreshTabs();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    private void selectTab(Tab tab) {
        int previous = selectedPosition;
        selectedPosition = tab.position;
        refreshTabs();
        if (onTabSelectedListener == null) {
            return;
        }
        if (previous == tab.position) {
            onTabSelectedListener.onTabReselected(tab);
        } else {
            if (previous >= 0) {
                onTabSelectedListener.onTabUnselected(tabs.get(previous));
            }
            onTabSelectedListener.onTabSelected(tab);
        }
    }

    private void refreshTabs() {
        for (Tab tab : tabs) {
            boolean isSelected = tab.position == selectedPosition;
            tab.view.setTextColor(isSelected ? selectedColor : normalColor);
            tab.view.setBackgroundColor(isSelected ? indicatorColor : Color.TRANSPARENT);
        }
    }

    public final class Tab {
        private final TextView view = new TextView(getContext());
        private int position = -1;

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Selects the tab of the page the pager shows.
     */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        /**
         * Unlike the design library's listener, which slides the indicator while the pager
         * scrolls, this stub ignores scrolling, so the tab changes only once a page is selected.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position != tabLayout.selectedPosition) {
                tabLayout.selectTab(tabLayout.tabs.get(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}

/*
 * Template screen that turns the material categories from PrintMaterialRepo into a tab strip over
 * a ViewPager, one TabFragment per category. It also shows a three-slide ad banner and links to
 * the template record screen. setTabData fills the parallel lists TabTitle and fragments, which
 * TabPagerAdapter and getTabView then read by position. A tab listener keeps the selected title
 * black and the others grey.
 */
package flc.ast.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.valtaza.print.lib.material.PrintMaterialCategory;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import app.databinding.TemplateBinding;

import flc.ast.activity.TempRecordActivity;

import java.util.ArrayList;
import java.util.List;

import print.material.PrintMaterialRepo;

import shuffle.multile.printer.R;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.event.EventStatProxy;

public class TempFragment extends BaseNoModelFragment<TemplateBinding> {

    /**
     * Index-aligned with fragments: the title at each position names the page at the same position
     * there.
     */
    public List<String> TabTitle = new ArrayList<>();

    public List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Serves pages and titles straight from the outer fragment's lists, so its count changes only
     * when those lists do.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TabTitle.get(position);
        }

    }

    private void setTabData(List<PrintMaterialCategory> list) {
        // For each category, this records its title and builds its page from the category's
        // contentList. It adds a tab that is marked selected only while the strip is still empty,
        // so the first category starts selected.
        for (int i = 0; i < list.size(); i++) {
            TabTitle.add(list.get(i).title);
            // an instance is created and discarded before the static factory call
            new TabFragment();
            fragments.add(TabFragment.newInstance(list.get(i).contentList));
            TabLayout tabLayout = mDataBinding.tlTemp;
            tabLayout.addTab(tabLayout.newTab().setText(list.get(i).title), tabLayout.getTabCount() == 0);
        }
        // The adapter is attached only after both lists are filled, and setupWithViewPager then
        // ties tab taps and page swipes together.
        mDataBinding.vpTemp.setAdapter(new TabPagerAdapter(getActivity().getSupportFragmentManager()));
        mDataBinding.tlTemp.setupWithViewPager(mDataBinding.vpTemp);
        // Custom tab views are installed after setupWithViewPager, each showing the title at the
        // same index through getTabView.
        for (int i = 0; i < mDataBinding.tlTemp.getTabCount(); i++) {
            TabLayout.Tab tabAt = mDataBinding.tlTemp.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(getTabView(i));
            }
        }
        // Tab 0 is colored by hand because it starts selected and the listener below fires only on
        // later changes. This needs at least one category, since getTabAt(0) is dereferenced
        // directly.
        TextView tvTitle = mDataBinding.tlTemp.getTabAt(0).getCustomView().findViewById(R.id.tvTab);
        tvTitle.setTextColor(Color.BLACK);
        TabLayout tabLayout = mDataBinding.tlTemp;
        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tvTitle = tab.getCustomView().findViewById(R.id.tvTab);
                tvTitle.setTextColor(Color.BLACK);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselected titles turn grey #999999, and reselecting a tab changes nothing.
                TextView tvTitle = tab.getCustomView().findViewById(R.id.tvTab);
                tvTitle.setTextColor(Color.parseColor("#999999"));
            }
        };
        tabLayout.addOnTabSelectedListener(listener);
    }

    private View getTabView(int position) {
        // Reads TabTitle by position, so it must run after setTabData has added that title; for
        // example, position 2 shows the third category's title.
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_tab, null);
        TextView tvTitle = v.findViewById(R.id.tvTab);
        tvTitle.setText(TabTitle.get(position));
        return v;
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public void initData() {
        setTabData(PrintMaterialRepo.getCategories());
        setBanner();
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(mActivity, mDataBinding.container);
        EventStatProxy.getInstance().statEvent5(mActivity, mDataBinding.container5);
        mDataBinding.tvTempRecord.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View view) {
        // Only the record link is registered in initView, so any other id is ignored.
        if (view.getId() == R.id.tvTempRecord) {
            startActivity(TempRecordActivity.class);
        }
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_temp;
    }

    /**
     * Same banner as the print screen: each slide loads one drawable with Glide, slides advance
     * every 3000 ms, and tapping slides 0 to 2 toasts that slide's own label.
     */
    private void setBanner() {

        List<Integer> list = new ArrayList();
        list.add(R.drawable.guang_gao);
        list.add(R.drawable.guang_gao);
        list.add(R.drawable.guang_gao);
        mDataBinding.adBanner.setAdapter(new BannerImageAdapter<Integer>(list) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                Glide.with(holder.itemView).load(data).into(holder.imageView);
            }
        }).setIndicator(new CircleIndicator(this.mContext)).setLoopTime(3000L).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                String message;
                if (position != 0) {
                    if (position != 1) {
                        if (position != 2) {
                            return;
                        }
                        message = "广告3";
                    } else {
                        message = "广告2";
                    }
                } else {
                    message = "广告1";
                }
                ToastUtils.showShort(message);
            }
        });
    }
}

/*
 * Shows the current issue's news as one flat list grouped by section, with a pinned section header
 * drawn by PinnedSectionDecoration through the DecorationCallback methods. A paper arriving on the
 * bus is flattened by bindData into newsBeanList plus sectionbeginPointList, the start row of each
 * section. getGroupId maps any list position back to its section through those starts. When
 * scrolling settles, the section at the top is reported on the bus, and scrollToSection moves the
 * list to a section chosen elsewhere. Tapping a row opens the article through PaperReadUtil.
 */
package com.calbedor.trsreadpaper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.calbedor.library.rx.bus.RxBus;
import com.calbedor.trsreadpaper.R;
import com.calbedor.trsreadpaper.base.BaseFragment;
import com.calbedor.trsreadpaper.bean.NXPaper;
import com.calbedor.trsreadpaper.event.OnSectionSelectedEvent;
import com.calbedor.trsreadpaper.event.PaperDataGetEvent;
import com.calbedor.trsreadpaper.event.PaperLoadingEvent;
import com.calbedor.trsreadpaper.event.PaperRetryEvent;
import com.calbedor.trsreadpaper.recyclerview.CommonAdapter;
import com.calbedor.trsreadpaper.recyclerview.MultiItemTypeAdapter;
import com.calbedor.trsreadpaper.recyclerview.base.ViewHolder;
import com.calbedor.trsreadpaper.util.PaperReadUtil;
import com.calbedor.trsreadpaper.view.PinnedSectionDecoration;
import com.calbedor.trsreadpaper.view.SectionDecoration;

import java.util.ArrayList;
import java.util.List;

public class PaperCatalogFragment extends BaseFragment
        implements SectionDecoration.DecorationCallback, MultiItemTypeAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    /**
     * 缓存所有的报道
     */
    private List<NXPaper.SectionsBean.NewsBean> newsBeanList = new ArrayList<>();
    /**
     * 缓存每个版面第一篇新闻在总列表中的位置
     */
    private List<Integer> sectionbeginPointList = new ArrayList<>();
    private boolean pause = false;
    /**
     * 目录Fragment显示的刊期
     */
    NXPaper nxPaper;
    LinearLayoutManager linearLayoutManager;
    private CatalogAdapter adapter;

    /**
     * 当前最后显示的版面
     */
    int lastSectionIndex = 0;

    /**
     * Subscribes at construction, before any view exists; bindData in initView later fills the
     * adapter from an nxPaper received earlier.
     */
    public PaperCatalogFragment() {
        register();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void register() {
        // 显示正在加载
        mSubscription = RxBus.getDefault().toObserverable(PaperLoadingEvent.class).subscribe(event -> {
            showLoading();
        });
        saveForUnSubscribe(mSubscription);

        // 绑定数据
        mSubscription = RxBus.getDefault().toObserverable(PaperDataGetEvent.class).subscribe(event -> {
            switch (event.getState()) {
                case STATE_SUCCESS:
                    // Null before initView runs; the list is reset to the top so that a new issue
                    // starts at its first article.
                    if (linearLayoutManager != null) {
                        // 回到列表顶部
                        linearLayoutManager.scrollToPositionWithOffset(0, 0);
                    }
                    showContent();
                    nxPaper = event.getData();
                    bindData();
                    break;
                case STATE_ERROR:
                    showRetry();
                    break;
                case STATE_EMPTY:
                    showEmpty();
                    break;
                default:
                    break;
            }
        });
        saveForUnSubscribe(mSubscription);

    }

    @Override
    public void onPause() {
        super.onPause();
        pause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        pause = false;
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        if (nxPaper != null) {
            newsBeanList.clear();
            sectionbeginPointList.clear();
            // Example: sections with 3, 4 and 2 news give starts [0, 3, 7] and nine rows. A
            // section with no news gets the same start as the next one, so it never matches in
            // getGroupId.
            int i = 0;
            for (NXPaper.SectionsBean sectionsBean : nxPaper.getSections()) {
                sectionbeginPointList.add(i);
                for (NXPaper.SectionsBean.NewsBean newsBean : sectionsBean.getNews()) {
                    newsBeanList.add(newsBean);
                    i++;
                }
            }
            // Before initView the adapter is null and only the lists are refreshed.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void retry() {
        // Handled by NXPaperReadFragment, which reloads the current paper and date.
        RxBus.getDefault().post(new PaperRetryEvent());
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_page_catolog;
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.addItemDecoration(new PinnedSectionDecoration(getActivity(), this));

        adapter = new CatalogAdapter(getActivity(), newsBeanList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        // Fills the lists from any paper delivered before the view existed.
        bindData();
    }


    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Reports only when the section at the top differs from the last one reported, so
                // repeated scrolls within a section post nothing.
                long groupId = getGroupId(linearLayoutManager.findFirstVisibleItemPosition());
                if (groupId != lastSectionIndex) {
                    lastSectionIndex = (int)groupId;
                    OnSectionSelectedEvent event = new OnSectionSelectedEvent();
                    // Tags the event with this class so that NXPaperReadFragment does not scroll
                    // this list back in response.
                    event.setForm(PaperCatalogFragment.class);
                    event.setPosition(lastSectionIndex);
                    RxBus.getDefault().post(event);
                }
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    };


    /**
     * Scans the section starts for the one whose range holds position; the last section takes
     * every position the earlier ranges miss. Example with starts [0, 3, 7]: position 5 returns 1
     * and position 8 returns 2. With no sections it returns -1.
     */
    @Override
    public long getGroupId(int position) {
        for (int i = 0; i < sectionbeginPointList.size(); i++) {
            if (i == sectionbeginPointList.size() - 1) {
                return i;
            } else if (position >= sectionbeginPointList.get(i) && position < sectionbeginPointList.get(i + 1)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 滚动到版面头
     *
     * @param index 版面索引
     */
    public void scrollToSection(int index) {
        // Out-of-range indices are ignored; the section's first row is placed at the top with no
        // offset.
        if(index>=0 && index < sectionbeginPointList.size()) {
            int position = sectionbeginPointList.get(index);
            linearLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public String getGroupFirstLine(int position) {
        long groupId = getGroupId(position);
        // -1 means no sections are bound, and in that case no title is returned.
        return groupId != -1 ? nxPaper.getSections().get((int) groupId).getTitle() : null;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
        // Rows hold NewsBean items from newsBeanList, so the cast matches the adapter's data.
        NXPaper.SectionsBean.NewsBean newsBean = (NXPaper.SectionsBean.NewsBean) o;
        PaperReadUtil.readPaperDetial(view.getContext(), newsBean);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
        return false;
    }


    private class CatalogAdapter extends CommonAdapter<NXPaper.SectionsBean.NewsBean> {

        public CatalogAdapter(Context context, List<NXPaper.SectionsBean.NewsBean> newsBeanList) {
            super(context, R.layout.delegate_paper_catalog_item, newsBeanList);
        }

        @Override
        protected void convert(ViewHolder holder, NXPaper.SectionsBean.NewsBean newsBean, int position) {
            TextView tv_title = holder.getView(R.id.tv_title);
            // Titles are parsed as HTML, so markup in them is rendered instead of being shown as
            // text.
            tv_title.setText(Html.fromHtml(newsBean.getTitle()));
            holder.setText(R.id.tv_date, newsBean.getDate());
        }
    }
}

/*
 * Hosts the paper reader screen: a spinner of papers, a three-tab menu and two child fragments,
 * layout and catalog, stacked in one container. On creation it subscribes to bus events and
 * fetches the paper list. Choosing a paper fetches its most recent issue date, and paper plus date
 * drive loadPaperData. Section, retry and date-change events arrive over the bus, keeping the
 * catalog and both popups in step through shared fields such as selectedDate, selectedPaperItem
 * and readSectionIndex.
 */
package com.calbedor.trsreadpaper.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calbedor.library.rx.bus.RxBus;
import com.calbedor.trsreadpaper.R;
import com.calbedor.trsreadpaper.base.BaseFragment;
import com.calbedor.trsreadpaper.bean.NXPaper;
import com.calbedor.trsreadpaper.bean.PaperItem;
import com.calbedor.trsreadpaper.event.OnSectionSelectedEvent;
import com.calbedor.trsreadpaper.event.PaperDataGetEvent;
import com.calbedor.trsreadpaper.event.PaperDateChangeEvent;
import com.calbedor.trsreadpaper.event.PaperRetryEvent;
import com.calbedor.trsreadpaper.event.ReadNextPaperEvent;
import com.calbedor.trsreadpaper.service.PaperDataServer;
import com.calbedor.trsreadpaper.view.PaperDateSelectedPopWindowV2;
import com.calbedor.trsreadpaper.view.PaperSectionPopWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NXPaperReadFragment extends BaseFragment {

    /**
     * Created with this fragment, so the bus subscriptions the catalog makes in its constructor
     * exist before initView attaches it.
     */
    PaperCatalogFragment pageCatalogFragment = new PaperCatalogFragment();
    PaperLayoutFragment pageLayoutFragment = new PaperLayoutFragment();
    LinearLayout layout_menu;
    /**
     * Tabs in layout order: 0 is the layout page, 1 the catalog and 2 the date popup; the menu
     * must hold exactly three TextView children.
     */
    TextView[] textViews = new TextView[3];
    PaperDateSelectedPopWindowV2 mDateSelectedPopWindow;
    PaperSectionPopWindow paperSectionPopWindow;
    NXPaper paper;
    Spinner spinner;
    private ArrayAdapter spinnerAdapter;
    /**
     * Stored page tab, 0 or 1; the starting -1 makes the first onMenuSelected call take the
     * switching branch.
     */
    int selectedIndex = -1;
    private int readSectionIndex = 0;
    List<PaperItem> paperList = new ArrayList<>();
    List<NXPaper.SectionsBean> sectionsBeanList = new ArrayList<>();
    private PaperItem selectedPaperItem = null;
    private Date selectedDate = new Date();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        register();
        loadPaperList();
    }

    private void loadPaperList() {
        showLoading();
        // The success branch uses spinnerAdapter, which initView assigns; a null or empty list
        // shows the retry view, as an error does.
        PaperDataServer.getPaperList().subscribe(paperItems -> {
            if (paperItems == null || paperItems.size() == 0) {
                showRetry();
            } else {
                paperList.clear();
                paperList.addAll(paperItems);
                spinnerAdapter.notifyDataSetChanged();
                // Selects the first paper by calling the listener directly; its identity check
                // turns a later spinner callback for the same item into a no-op.
                spinnerListener.onItemSelected(null, null, 0, 0);
                showContent();
            }
        }, throwable -> {
            throwable.printStackTrace();
            showRetry();
        });
    }

    private void register() {
        //绑定数据
        mSubscription = RxBus.getDefault().toObserverable(PaperDataGetEvent.class)
                .subscribe(event -> {
                    paper = event.getData();
                    if (paper != null) {
                        // Updated in place because displayPaperSectionPopWind hands this same list
                        // object to the popup; a null paper leaves it untouched.
                        sectionsBeanList.clear();
                        if (paper.getSections() != null) {
                            sectionsBeanList.addAll(paper.getSections());
                        }
                        if (paperSectionPopWindow != null) {
                            paperSectionPopWindow.updateSectionList();
                        }
                    }
                });
        saveForUnSubscribe(mSubscription);

        mSubscription = RxBus.getDefault().toObserverable(OnSectionSelectedEvent.class)
                .subscribe(event -> {
                    if (paperSectionPopWindow != null && paperSectionPopWindow.isShowing()) {
                        paperSectionPopWindow.dismiss();
                    }
                    readSectionIndex = event.getPosition();
                    if (paperSectionPopWindow != null) {
                        paperSectionPopWindow.setReadSectionIndex(readSectionIndex);
                    }
                    // The catalog posts this event itself, tagged with its class, when scrolling
                    // settles; skipping that source avoids scrolling it back.
                    if (pageCatalogFragment != null && event.getForm() != pageCatalogFragment.getClass()) {
                        pageCatalogFragment.scrollToSection(readSectionIndex);
                    }
                });
        saveForUnSubscribe(mSubscription);

        // Posted by PaperCatalogFragment.retry; reloads with the current paper and selectedDate.
        mSubscription = RxBus.getDefault().toObserverable(PaperRetryEvent.class).subscribe(event -> {
            // 重新获取数据
            loadPaperData();
        });
        saveForUnSubscribe(mSubscription);

        mSubscription = RxBus.getDefault().toObserverable(PaperDateChangeEvent.class).subscribe(paperDateEvent -> {
            // 版面刊期变化
            // The chosen paper stays the same; only the issue date changes.
            selectedDate = paperDateEvent.getData();
            loadPaperData();
        });
        saveForUnSubscribe(mSubscription);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_page_read;
    }

    @Override
    protected void initView(View view) {
        layout_menu = (LinearLayout) view.findViewById(R.id.layout_menu);
        // 获取三个Textview
        for (int i = 0, j = 0; i < layout_menu.getChildCount(); i++) {
            View child = layout_menu.getChildAt(i);
            if (child instanceof TextView) {
                // The lambda needs a final copy because j keeps changing.
                final int finalJ = j;
                child.setOnClickListener(v -> onMenuSelected(finalJ));
                textViews[j++] = (TextView) child;
            }
        }
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.content, pageCatalogFragment)
                .add(R.id.content, pageLayoutFragment)
                .commit();
        // Both children were added visible; tab 0 hides the catalog and shows the layout page.
        onMenuSelected(0);

        spinner = (Spinner) view.findViewById(R.id.spinner);
        spinnerAdapter = new ArrayAdapter<PaperItem>(getActivity(), R.layout.simple_spinner_item, paperList);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(spinnerListener);

        view.findViewById(R.id.iv_up).setOnClickListener(v -> {
            RxBus.getDefault().post(new ReadNextPaperEvent());
        });
    }

    @Override
    protected void retry() {
        // 报纸列表未能成功加载, 重新加载.
        loadPaperList();
    }

    private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Reference comparison: reselecting the same PaperItem does not refetch its date.
            if (selectedPaperItem != paperList.get(position)) {
                selectedPaperItem = paperList.get(position);
                // Captured so that a response for a paper the user has since left is dropped
                // instead of overwriting the newer choice.
                final PaperItem requestedItem = selectedPaperItem;
                PaperDataServer.getRecentDate(selectedPaperItem.getId())
                        .subscribe(date -> {
                            if (requestedItem != selectedPaperItem) {
                                return;
                            }
                            // The paper's recent date replaces any date picked earlier, and the
                            // date popup, if built, is pointed at it.
                            selectedDate = date;
                            if (mDateSelectedPopWindow != null) {
                                mDateSelectedPopWindow.setSelectedDate(selectedDate, selectedPaperItem.getId());
                            }
                            loadPaperData();
                        }, error -> {
                            error.printStackTrace();
                            showRetry();
                        });
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Example with tab 0 stored: tapping 0 again toggles the section popup; tapping 1 stores 1 and
     * shows the catalog; tapping 2 highlights it and opens the date popup while the stored tab
     * stays 0. Re-tapping tab 1 does nothing.
     */
    private void onMenuSelected(int index) {
        if (index == selectedIndex) {
            // 重新选择同一个标签
            if (index == 0) {
                displayPaperSectionPopWind();
            } else if (index == 2) {
                showPageDate();
            }
        } else {
            // 非刊期
            if (index != 2) {
                // The date tab is never stored, so the dismiss listener in showPageDate can return
                // the highlight to the page tab.
                selectedIndex = index;
            }
            // 修改标签文字颜色
            int unselectedColor = getActivity().getResources().getColor(R.color.title_color);
            for (TextView tv : textViews) {
                tv.setTextColor(unselectedColor);
            }
            textViews[index].setTextColor(getResources().getColor(R.color.colorPrimary));
            switch (index) {
                case 0:
                    showPageLayout();
                    break;
                case 1:
                    showPageCatalog();
                    break;
                case 2:
                    showPageDate();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 版面列表
     */
    private void displayPaperSectionPopWind() {
        if (paper != null) {
            if (paperSectionPopWindow == null) {
                // Space below the menu: root height minus the menu's bottom edge. The popup is
                // built once, after a paper has arrived, and is then only toggled.
                int height = mBaseView.getHeight() - layout_menu.getBottom();
                paperSectionPopWindow = new PaperSectionPopWindow(getActivity(),
                        sectionsBeanList, height, readSectionIndex);
            }
            if (paperSectionPopWindow.isShowing()) {
                paperSectionPopWindow.dismiss();
            } else {
                paperSectionPopWindow.showAsDropDown(layout_menu);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The section popup reference is cleared only when it was showing; the date popup is
        // always cleared, so showPageDate rebuilds it.
        if (paperSectionPopWindow != null && paperSectionPopWindow.isShowing()) {
            paperSectionPopWindow.dismiss();
            paperSectionPopWindow = null;
        }
        if (mDateSelectedPopWindow != null) {
            if (mDateSelectedPopWindow.isShowing()) {
                mDateSelectedPopWindow.dismiss();
            }
            mDateSelectedPopWindow = null;
        }
    }

    /**
     * Four-digit year, two-digit month and two-digit day joined by slashes, the form getPaper
     * receives.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * 加载刊期
     */
    private void loadPaperData() {
        if (selectedPaperItem != null) {
            // Nothing from this call is kept here; paper and section state change only through the
            // PaperDataGetEvent subscription in register.
            PaperDataServer.getPaper(selectedPaperItem.getId(), dateFormat.format(selectedDate));
        }
    }

    private void showPageDate() {
        // Built once; its date and paper id are set here at creation, with an empty id while no
        // paper is selected. Later changes reach it through the spinner listener.
        if (mDateSelectedPopWindow == null) {
            int height = mBaseView.getHeight() - layout_menu.getBottom();
            mDateSelectedPopWindow = new PaperDateSelectedPopWindowV2(getActivity(),
                    height, null);
            mDateSelectedPopWindow.setOnDismissListener(() -> {
                // 取消选中“刊期”
                textViews[2].setTextColor(getResources().getColor(R.color.title_color));
                // Hands the highlight back to the stored page tab, 0 or 1.
                textViews[selectedIndex].setTextColor(getResources().getColor(R.color.colorPrimary));
            });
            mDateSelectedPopWindow.setSelectedDate(this.selectedDate, selectedPaperItem == null ? "" : selectedPaperItem.getId());
        }
        if (mDateSelectedPopWindow.isShowing()) {
            mDateSelectedPopWindow.dismiss();
        } else {
            mDateSelectedPopWindow.showAsDropDown(layout_menu);
        }
    }

    private void showPageCatalog() {
        // Both children stay attached; switching only hides one and shows the other.
        getChildFragmentManager().beginTransaction().hide(pageLayoutFragment).show(pageCatalogFragment).commit();
    }

    private void showPageLayout() {
        getChildFragmentManager().beginTransaction().hide(pageCatalogFragment).show(pageLayoutFragment).commit();
    }
}

/*
 * Shows one day's paper sections as a vertical list that moves one page at a time, and keeps that
 * list in step with the rest of the app through RxBus. Events subscribed in onCreate switch
 * between the loading, content, empty and retry states, refill the adapter with new data, scroll
 * to a section chosen elsewhere and advance to the next page. Page changes made by the user are
 * posted as OnSectionSelectedEvent tagged with this class. Scrolls started by incoming events are
 * marked through changeFromUser so they are not posted back, and pageIndex keeps the current page
 * for next-page requests.
 */
package com.calbedor.trsreadpaper.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calbedor.library.rx.bus.RxBus;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.trsreadpaper.R;
import com.calbedor.trsreadpaper.adapter.PaperLayoutAdapter;
import com.calbedor.trsreadpaper.base.BaseFragment;
import com.calbedor.trsreadpaper.bean.NXPaper;
import com.calbedor.trsreadpaper.event.OnSectionSelectedEvent;
import com.calbedor.trsreadpaper.event.PaperDataGetEvent;
import com.calbedor.trsreadpaper.event.PaperLoadingEvent;
import com.calbedor.trsreadpaper.event.PaperRetryEvent;
import com.calbedor.trsreadpaper.event.ReadNextPaperEvent;
import com.calbedor.trsreadpaper.util.PagingScrollHelper;

import rx.Subscription;

public class PaperLayoutFragment extends BaseFragment implements PagingScrollHelper.onPageChangeListener {


  RecyclerView recyclerView;

  /**
   * Makes the RecyclerView move one page at a time and reports each settled page through
   * onPageChange.
   */
  PagingScrollHelper scrollHelper = new PagingScrollHelper();
  LinearLayoutManager linearLayoutManager;
  PaperLayoutAdapter adapter;
  NXPaper paper;
  /**
   * Cleared just before a scroll that another component asked for, so the next onPageChange
   * records the page without posting an event and then sets the flag back to true.
   */
  private boolean changeFromUser = true;
  /**
   * Last page reported by onPageChange; the next-page handler reads it to choose where to scroll.
   */
  private int pageIndex = 0;
  @Override
  protected int getLayoutID() {
    return R.layout.fragment_page_layout;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Subscribing here rather than in initView gives one set of subscriptions per fragment
    // instance, not one per view creation.
    register();
  }

  @Override
  protected void initView(View mRootView) {
  //得到控件
    recyclerView =  (RecyclerView) mRootView.findViewById(R.id.recycleView);
  //设置布局管理器
  linearLayoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(linearLayoutManager);
  //设置适配器
  adapter = new PaperLayoutAdapter(getActivity());
    recyclerView.setAdapter(adapter);
    // A paper that arrived before the view existed is kept in the paper field and loaded into the
    // new adapter here.
    if(paper != null){
      adapter.addDataAll(paper.getSections());
    }
  //设置控件为页卡式
  scrollHelper.setUpRecycleView(recyclerView);
    scrollHelper.setOnPageChangeListener(this);
  }

  private void register() {

    Subscription subscription = RxBus.getDefault().toObserverable(PaperLoadingEvent.class)
        .subscribe(event -> showLoading());
    mCompositeSubscription.add(subscription);
    saveForUnSubscribe(mSubscription);

    //获取版面信息的回调
     mSubscription = RxBus.getDefault().toObserverable(PaperDataGetEvent.class)
        .subscribe(event -> {
          switch (event.getState())
          {
            case STATE_SUCCESS:
              adapter.clearData();
              // The paper is kept so that a later initView can fill the adapter again.
              paper = event.getData();
              adapter.addDataAll(paper.getSections());
              adapter.notifyDataSetChanged();
              // A newly loaded paper always starts at its first section.
              scrollHelper.scrollToPosition(0);
              showContent();
              break;
            case STATE_EMPTY:
              showEmpty();
              break;
            case STATE_ERROR:
              showRetry();
              break;
           default:break;
          }

        });
    saveForUnSubscribe(mSubscription);

    //侧栏选择后的回调
    mSubscription = RxBus.getDefault().toObserverable(OnSectionSelectedEvent.class)
        .subscribe(
            event -> {
              // Events this fragment posted itself carry its own class and are skipped, so a user
              // scroll does not trigger a second scroll.
              if (event.getForm() != PaperLayoutFragment.class) {
                changeFromUser = false;
                scrollHelper.scrollToPosition(event.getPosition());
              }
            });
    saveForUnSubscribe(mSubscription);

    //下一版的回调
   mSubscription = RxBus.getDefault().toObserverable(ReadNextPaperEvent.class)
        .subscribe(
            event -> {
              final int count = scrollHelper.getPageCount();
              // With 4 pages, pageIndex 3 is the last page, so a toast appears only if the event
              // asks for one; with pageIndex 1 the list scrolls to page 2.
              if (pageIndex >= count - 1) {
                if (event.isShowToast()) {
                 ToastUtil.getInstance().showToast("已经是最后一页了");
                }
              } else {
                scrollHelper.scrollToPosition(pageIndex + 1);
              }
            });

  }

  /**
   * 当屏幕灭掉时标记为暂停
   */
  private boolean pause = false;
  @Override
  public void onPause() {
    super.onPause();
    pause = true;
  }
  /**
   * 当屏幕恢复时标记为恢复
   */
  @Override
  public void onResume() {
    super.onResume();
    pause = false;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Becoming visible switches to the content state, whatever empty or retry state was shown
    // before.
    if (isVisibleToUser) {
      showContent();
    }
  }

  @Override
  protected void retry() {
    // Retry only posts PaperRetryEvent; this fragment sends no request itself.
    RxBus.getDefault().post(new PaperRetryEvent());
  }
  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * 滚动界面到指定的页号时
   */
  @Override
  public void onPageChange(int index) {
    // A programmatic scroll only consumes the flag and records pageIndex; it posts no event.
    if(changeFromUser == false)
    {
      changeFromUser = true;
      pageIndex = index;
    }
    else{
      // A user page change tells other listeners which section is now shown. The event is tagged
      // with this class so this fragment's own subscription skips it.
      OnSectionSelectedEvent msg = new OnSectionSelectedEvent();
      msg.setForm(PaperLayoutFragment.class);
      msg.setPosition(index);
      RxBus.getDefault().post(msg);
      pageIndex = index;
    }
  }
}

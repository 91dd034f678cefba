/*
 * Shows the news items the local LitePal database marks as read (haveRead = 1) as a paged list
 * built on TRSListFragment, newest readTime first. onCreate counts those rows to set mPageCount,
 * which getPageTotal reports. onViewCreated loads the first page through onLoad, which turns a
 * page index into an offset and limit query. An edit toggle and a select-all toggle set per-item
 * inEditMode and preDelete flags on the NewsBean objects rendered by ReadHistoryProvider. The
 * delete button gathers the preDelete items, clears their haveRead flag and calls save() rather
 * than deleting rows, then removes them from mItems and recounts the pages.
 */
package com.calbedor.myrb.fragment.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calbedor.library.fragment.TRSListFragment;
import com.calbedor.library.rx.RxTransformUtil;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.provider.mine.ReadHistoryProvider;
import com.calbedor.myrb.util.recorde.base.RecordManager;
import com.calbedor.myrb.util.recorde.base.event.ReadNewsEvent;
import com.calbedor.myrb.view.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 阅读记录
 */
public class ReadHistoryFragment extends TRSListFragment {

    //是否在删除已读新闻项操作中
    private boolean inEditMode = false;
    //是否全部删除
    private boolean inAllDeleteMode = false;
    /**
     * Looked up in onViewCreated, and the edit, select-all and delete handlers dereference them,
     * so those handlers only work once the view exists.
     */
    private TextView tv_edit, tv_selete_all, tv_delete;
    private View layout_delete;
    /**
     * True while the select-all button offers to select everything (label 全选); each tap flips it,
     * and entering edit mode resets it to true.
     */
    boolean selectStatus = true;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_read_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started before the view is built; the count arrives asynchronously, so mPageCount keeps
        // its previous value until the subscriber runs.
        initPageCountFromDB();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the first page as soon as the view exists, independently of the page-count query
        // started in onCreate.
        onLoad(getInitPageIndex());

        //标题栏
        $(R.id.iv_left).setOnClickListener((v) -> {
            getActivity().finish();
        });

        tv_edit = (TextView) $(R.id.tv_edit);
        layout_delete = $(R.id.layout_delete);
        tv_selete_all = (TextView) $(R.id.tv_selete_all);
        tv_delete = (TextView) $(R.id.tv_delete);
        initEditToggle();
        tv_delete.setOnClickListener(deleteListener);
        tv_selete_all.setOnClickListener(v -> {
            if (selectStatus) {
                // Select all marks every item already loaded into mItems; rows on pages not yet
                // loaded are not in mItems and stay unmarked.
                for (Object o : mItems) {
                    NewsBean newsBean = (NewsBean) o;
                    newsBean.setPreDelete(true);
                }
                inAllDeleteMode = true;
                mAdapter.notifyDataSetChanged();
                selectStatus = false;
                tv_selete_all.setText("取消全选");
            } else {
                for (Object o : mItems) {
                    NewsBean newsBean = (NewsBean) o;
                    newsBean.setPreDelete(false);
                }
                inAllDeleteMode = false;
                mAdapter.notifyDataSetChanged();
                selectStatus = true;
                tv_selete_all.setText("全选");
            }
        });
    }

    public void initEditToggle() {
        tv_edit.setOnClickListener(view -> {
            // Each tap flips the mode; leaving edit mode also clears every preDelete mark, so a
            // selection never carries over into the next edit session.
            inEditMode = !inEditMode;
            if (inEditMode) {
                layout_delete.setVisibility(View.VISIBLE);
                tv_edit.setText("取消");
                // Entering edit mode puts the select-all button back in its select-everything
                // state, matching selectStatus = true.
                tv_selete_all.setText("全选");
                selectStatus = true;
                for (Object o : mItems) {
                    NewsBean n = (NewsBean) o;
                    n.setInEditMode(true);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                layout_delete.setVisibility(View.GONE);
                tv_edit.setText("编辑");
                for (Object o : mItems) {
                    NewsBean n = (NewsBean) o;
                    n.setInEditMode(false);
                    n.setPreDelete(false);
                }
                inAllDeleteMode = false;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getPageTotal() {
        // mPageCount is set by initPageCountFromDB; until that result arrives this returns
        // whatever value the base class holds.
        return mPageCount;
    }

    /**
     * 从数据库中初始化PageCount
     */
    private void initPageCountFromDB() {
        // Counts the read rows and converts the count into pages of mPageSize; an error is
        // reported as a failed load of the initial page.
        Subscription s = Observable.create(
                (Observable.OnSubscribe<Integer>) subscriber -> {

                    int count = DataSupport.where("haveRead = ?", "1").count(NewsBean.class);
                    subscriber.onNext(count);

                }).compose(RxTransformUtil.defaultSchedulers()).subscribe(dataCount -> {
            // Ceiling division: with 25 read rows and mPageSize 10, 25 / 10 = 2 and 25 % 10 = 5,
            // so mPageCount = 3; 20 rows leave remainder 0 and give 2; 0 rows give 0 pages.
            int pageCount = dataCount / mPageSize;
            mPageCount = pageCount + ((dataCount % mPageSize == 0) ? 0 : 1);
        }, throwable -> {
            throwable.printStackTrace();
            onLoadError(getInitPageIndex(), (Exception) throwable);
        });

        mCompositeSubscription.add(s);

    }

    @Override
    protected List getPreLoadData() {
        // Returns null, so this fragment supplies no preloaded items and the list is filled only
        // by onLoad.
        return null;
    }

    @Override
    protected void registerTypes(MultiTypeAdapter adapter) {
        adapter.register(NewsBean.class, new ReadHistoryProvider());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
    }

    /*
     * readTime desc 降序
     * */
    @Override
    public void onLoad(int pageIndex) {
        Subscription subscribe = Observable.just(pageIndex)
                .map(integer -> {
                    // Page indices are relative to getInitPageIndex(): if the first index is 1 and
                    // mPageSize is 10, page 3 gives offset 20 and reads rows 20 to 29 of the
                    // readTime-descending result; an index below the first is clamped to offset 0.
                    int offset = (pageIndex - getInitPageIndex()) * mPageSize;
                    if (offset < 0) offset = 0;
                    List<NewsBean> newsBeanList = DataSupport
                            .where("haveRead = ?", "1")
                            .offset(offset)
                            .limit(mPageSize)
                            .order("readTime desc")
                            .find(NewsBean.class);
                    // The haveRead flag is cleared only on these in-memory copies; this method
                    // does not save them.
                    for (NewsBean newsBean : newsBeanList) {
                        newsBean.setHaveRead(false);
                    }
                    return newsBeanList;
                })
                .compose(RxTransformUtil.defaultSchedulers())
                .subscribe(
                        (List<NewsBean> newsBeanList) -> {
                            onLoadSuccess(pageIndex, newsBeanList);
                        }, (Throwable e) -> {
                            e.printStackTrace();
                            onLoadError(pageIndex, (Exception) e);
                        }
                );
        mCompositeSubscription.add(subscribe);
    }

    @Override
    protected boolean isNeedRefresh() {
        return false;
    }

    private View.OnClickListener deleteListener = v -> {
        List<NewsBean> preDeleteList = new ArrayList<>();
        // Each item is cast to NewsBean, the only class registerTypes registers for this list.
        for (Object item : mItems) {
            NewsBean newsBean = (NewsBean) item;
            if (newsBean.isPreDelete()) {
                preDeleteList.add(newsBean);
            }
        }
        int size = preDeleteList.size();
        // An empty selection only shows a toast; no dialog, database work or page recount follows.
        if (size == 0) {
            ToastUtil.getInstance().showToast("请选择要删除的项");
        } else {
            SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Loading");
            // The user cannot cancel the progress dialog; the subscriber below switches it to a
            // success or error state instead.
            pDialog.setCancelable(false);
            pDialog.show();
            //循环修改已读状态
            Subscription subscription = Observable.just(preDeleteList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            newsBeanList -> {
                                // Observable.just emits the list once, and observeOn moves
                                // delivery to the main thread, so this save loop and the list
                                // updates below both run there; rows are not deleted, each
                                // selected bean gets haveRead set to false and is passed to
                                // save().
                                for (NewsBean newsBean : newsBeanList) {
                                    if (newsBeanList == null) break;
                                    if (newsBeanList.size() < 1) break;

                                    newsBean.setHaveRead(false);
                                    newsBean.save();
                                }
                                pDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                pDialog.setTitleText("删除成功");
                                // preDeleteList holds the same object references taken from
                                // mItems, so removeAll finds exactly the selected items.
                                mItems.removeAll(preDeleteList);
                                mAdapter.notifyDataSetChanged();
                                // When nothing is left, the simulated tap on tv_edit runs the edit
                                // toggle once more, flipping inEditMode and resetting the item
                                // flags, before the empty state is shown.
                                if (mItems.size() == 0) {
                                    tv_edit.callOnClick();
                                    mStatusLayout.showEmpty();
                                }
                            }, throwable -> {
                                pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                pDialog.setTitleText("删除失败");
                            }
                    );
            // Records a ReadNewsEvent and recomputes mPageCount from the database; both are
            // started here right after the save work is subscribed.
            RecordManager.recordEvent(new ReadNewsEvent());
            mCompositeSubscription.add(subscription);
            initPageCountFromDB();
        }
    };

}

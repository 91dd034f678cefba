/*
 * Lists the user's collected items 15 per page through TRSListFragment and adds an edit mode for
 * deleting them. tv_edit toggles edit mode on every item, tv_selete_all toggles the preDelete flag
 * on every item, and pages loaded while editing take on the current mode. The delete button
 * gathers items with preDelete set and sends one request per item through deleteCon. onDeleteDone
 * counts the answers and settles once the last one arrives. Deletion state lives in fields shared
 * by deleteListener, the deleteCon callbacks and onDeleteDone, and each new delete resets them.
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

import com.calbedor.interact.InteractManager;
import com.calbedor.interact.bean.MyCollectItem;
import com.calbedor.interact.bean.PageDatasBean;
import com.calbedor.interact.callback.InteractCallback;
import com.calbedor.interact.param.DelectCollectParam;
import com.calbedor.interact.param.GetMyCollectListParam;
import com.calbedor.interact.param.builder.DeleteCollectParamBuilder;
import com.calbedor.interact.param.builder.GetMyCollectListParamBuilder;
import com.calbedor.library.fragment.TRSListFragment;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.activity.CommonFragmentActivity;
import com.calbedor.myrb.provider.mine.MyCollectProvider;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.calbedor.myrb.util.recorde.base.RecordManager;
import com.calbedor.myrb.util.recorde.base.event.CollectionEvent;
import com.calbedor.myrb.view.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyCollectFragment extends TRSListFragment{
    private TextView tv_edit;
    private View layout_delete;
    private TextView tv_selete_all;
    private TextView tv_delete;
    /**
     * Replaced with the server's total page count after each successful load and reported through
     * getPageTotal.
     */
    private int pageTotal = 1;

    private boolean inEditMode = false;
    /**
     * Set by select-all and cleared by deselect-all or by leaving edit mode, so pages loaded later
     * arrive already selected.
     */
    private boolean inAllDeleteMode = false;



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        $(R.id.iv_left).setOnClickListener(v->getActivity().finish());

        tv_edit = ((TextView)$(R.id.tv_edit));
        layout_delete = $(R.id.layout_delete);
        tv_selete_all = ((TextView)$(R.id.tv_selete_all));
        tv_delete = ((TextView)$(R.id.tv_delete));
        initEditToggle();
        tv_delete.setOnClickListener(deleteListener);
        tv_selete_all.setOnClickListener(v -> {
            // true means the button currently offers "全选" (select all); each press flips the
            // flags, the text and this value together.
            if (selectStatus){
                for(Object object : mItems){
                    MyCollectItem item = (MyCollectItem) object;
                    item.setPreDelete(true);
                }
                inAllDeleteMode = true;
                mAdapter.notifyDataSetChanged();
                selectStatus = false;
                tv_selete_all.setText("取消全选");
            } else {
                for(Object object : mItems){
                    MyCollectItem item = (MyCollectItem) object;
                    item.setPreDelete(false);
                }
                inAllDeleteMode = false;
                mAdapter.notifyDataSetChanged();
                selectStatus = true;
                tv_selete_all.setText("全选");
            }
        });

    }

    /**
     * Starts true to match the "全选" label; entering edit mode resets it to true.
     */
    boolean selectStatus = true;

    /**
     * State of the delete in progress. The dialog and the local removal are settled once every
     * request has answered.
     */
    private SweetAlertDialog deleteDialog;
    private List<MyCollectItem> deleteItems;
    private final List<String> deletedIds = new ArrayList<>();
    /**
     * Outstanding answers for the current delete. For 3 selected items it starts at 3, and the
     * third answer brings it to 0.
     */
    private int pendingDeletes;

    /**
     * Records one answer. After the last one, only the items the server deleted leave mItems,
     * and success is shown only when all of them were deleted.
     */
    private void onDeleteDone(String wcmIds, boolean success) {
        if (success) {
            deletedIds.add(wcmIds);
        }
        // Returns while answers are still outstanding. It also returns once deleteItems has been
        // cleared after settling, so only one answer ever settles a delete.
        if (--pendingDeletes > 0 || deleteItems == null) {
            return;
        }
        List<MyCollectItem> removed = new ArrayList<>();
        for (MyCollectItem item : deleteItems) {
            // Ids are compared as strings built the same way as in the request. For selected ids
            // 11, 12 and 13 where 12 fails, 11 and 13 leave the list, but "删除失败" (delete failed)
            // is shown because 2 ≠ 3.
            if (deletedIds.contains(item.getDATAID() + "")) {
                removed.add(item);
            }
        }
        if (removed.size() == deleteItems.size()) {
            deleteDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            deleteDialog.setTitleText("删除成功");
        } else {
            deleteDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            deleteDialog.setTitleText("删除失败");
        }
        deleteItems = null;
        mItems.removeAll(removed);
        mAdapter.notifyDataSetChanged();
        if (mItems.size() == 0){
            // Leaves edit mode by replaying the toggle (edit mode is on here), which hides the
            // delete bar before the empty state is shown.
            tv_edit.callOnClick();
            mStatusLayout.showEmpty();
        }
    }

    private View.OnClickListener deleteListener = v ->{
        List<MyCollectItem> preDeleteList= new ArrayList<>();
        for(Object object: mItems){
            MyCollectItem item = (MyCollectItem)object;
            if (item.isPreDelete()){
                preDeleteList.add(item);
            }
        }
        // With nothing selected, a toast is shown and no dialog or request is started.
        if (preDeleteList.size()==0){
            ToastUtil.getInstance().showToast("请选择要删除的项");
            return;
        } else {
            SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText("Loading");
            pDialog.setCancelable(false);
            pDialog.show();
            // deleteCon is called once per selected item. The result is shown and the items
            // leave mItems once all of their callbacks have answered.
            Subscription subscribe = Observable.just(preDeleteList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(l -> {
                        deleteDialog = pDialog;
                        deleteItems = l;
                        deletedIds.clear();
                        // The counter is set to the full count before any request goes out, so a
                        // fast first answer cannot reach zero early.
                        pendingDeletes = l.size();
                        for (MyCollectItem myCollectItem : l) {
                            deleteCon(myCollectItem.getDATAID() + "");
                        }
                    }, throwable -> {
                        pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("删除失败");

                    });
            // Added to the base class's mCompositeSubscription, alongside the list's own
            // subscriptions.
            mCompositeSubscription.add(subscribe);
        }
    };

    /**
     * Sends a delete for one id, using clickType "2", the same value the list request uses. Only
     * success records a CollectionEvent. Every outcome is reported to onDeleteDone.
     */
    private void deleteCon(String wcmIds) {
        DelectCollectParam delectCollectParam = new DeleteCollectParamBuilder()
                .setClickType("2")
                .setWcmIds(wcmIds)
                .createDelectCollectParam();

        // Each of the four callbacks calls onDeleteDone once, which keeps pendingDeletes in step
        // with the requests sent.
        InteractManager.deleteMyCollect(getContext(),delectCollectParam,new InteractCallback<PageDatasBean<MyCollectItem>>(){
            @Override
            public void onSuccess(PageDatasBean<MyCollectItem> data) {
                RecordManager.recordEvent(new CollectionEvent());
                onDeleteDone(wcmIds, true);
            }

            @Override
            public void onInsideError(Throwable throwable) {
                onDeleteDone(wcmIds, false);
            }

            @Override
            public void onRemoteError(int state, String message) {
                onDeleteDone(wcmIds, false);
            }

            @Override
            public void needLogin() {
                // Counted as a failure before the redirect, so the pending delete still settles.
                onDeleteDone(wcmIds, false);
                String s;
                if (TRSUserManager.haveLogin()) {
                    s = "登录超时 请重新登录";
                } else {
                    s = "请登录";
                }
                ToastUtil.getInstance().showToast(s);
                CommonFragmentActivity.showFragment(getContext(), LoginFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT);
            }
        });
    }

    @Override
    protected String getRequestUrl(int page) {
        return super.getRequestUrl(page);
    }

    /**
     * Entering edit mode shows the delete bar and resets the select-all button. Leaving it clears
     * preDelete on every item and clears inAllDeleteMode, so the next session starts with nothing
     * selected.
     */
    public void initEditToggle() {

        tv_edit.setOnClickListener(v -> {

            inEditMode = !inEditMode;

            if (inEditMode){
                layout_delete.setVisibility(View.VISIBLE);
                tv_edit.setText("取消");
                tv_selete_all.setText("全选");
                selectStatus = true;
                for(Object object : mItems){
                    MyCollectItem item = (MyCollectItem) object;
                    item.setInEditMode(true);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                layout_delete.setVisibility(View.GONE);
                tv_edit.setText("编辑");
                for(Object object : mItems){
                    MyCollectItem item = (MyCollectItem) object;
                    item.setInEditMode(false);
                    item.setPreDelete(false);
                }
                inAllDeleteMode = false;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_collect;
    }

    @Override
    protected int getPageTotal() {
        return pageTotal;
    }

    @Override
    protected List getPreLoadData() {
        return null;
    }

    @Override
    protected void registerTypes(MultiTypeAdapter adapter) {
        adapter.register(MyCollectItem.class,new MyCollectProvider());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
    }

    /**
     * Page numbering starts at 1, the value onLoad sends as pageIndex for the first page.
     */
    @Override
    protected int getInitPageIndex() {
        return 1;
    }

    @Override
    public void onLoad(int pageIndex) {
        // The loading view is shown only for a first-page load into an empty list, so a refresh
        // over existing items does not blank them.
        if (pageIndex == getInitPageIndex() && getAdapter().getItemCount() == 0) {
            mStatusLayout.showLoading();
        }
        // clickType "2" and 15 items per page; deleteCon uses the same clickType.
        GetMyCollectListParam param = new GetMyCollectListParamBuilder()
                .setClickType("2")
                .setPageIndex(pageIndex+"")
                .setPageSize("15")
                .setMethod("myCollectList")
                .createGetCollectListParam();
        InteractManager.getMyCollectList(getContext(), param, new InteractCallback<PageDatasBean<MyCollectItem>>() {
            @Override
            public void onSuccess(PageDatasBean<MyCollectItem> data) {
                pageTotal = data.getPageInfo().getTotalPages();
                List<MyCollectItem> serverList = data.getData();
                // New items take on the current edit state. After select-all, page 2 arrives
                // already selected and is included in the next delete.
                if (inEditMode){
                    if (serverList!=null&&serverList.size()>0){
                        for (MyCollectItem item : serverList){
                            item.setInEditMode(true);
                            item.setPreDelete(inAllDeleteMode);
                        }
                    }
                }
                onLoadSuccess(pageIndex,serverList);
            }

            @Override
            public void onInsideError(Throwable throwable) {
                // The throwable is cast to Exception before it is passed to the base class.
                onLoadError(pageIndex,(Exception) throwable);
            }

            @Override
            public void onRemoteError(int state, String message) {
                // Only the server message is kept; the state code is not passed on.
                onLoadError(pageIndex,new Exception(message));
            }

            @Override
            public void needLogin() {
                String s;
                // Chooses between "login expired, please log in again" and "please log in",
                // depending on whether a session existed.
                if (TRSUserManager.haveLogin()) {
                    s = "登录超时 请重新登录";
                } else {
                    s = "请登录";
                }
                ToastUtil.getInstance().showToast(s);
                CommonFragmentActivity.showFragment(getContext(), LoginFragment.class, "", CommonFragmentActivity.ShowType.FULL_CONTENT);
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }

    @Override
    protected boolean isNeedRefresh() {
        return true;
    }

}

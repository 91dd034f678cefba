/*
 * Drives a paged news list: it loads each page over HTTP, then passes it through packData,
 * updateFormDB, removeRepeatData, addInteractInfoToList and addViewCountInfoToList before handing
 * it to onLoadSuccess. A cached first page can be shown at once through getPreLoadData and
 * enriched in the background, and a live first page cancels that background work. Read and
 * interaction events from the bus patch rows already shown. Inline video playback uses the shared
 * GSYVideoManager singleton, and this list's URL serves as its tag. A playing video is released
 * when its row scrolls away or the fragment is hidden, unless the device is in landscape.
 */
package com.calbedor.myrb.fragment.news;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.calbedor.interact.InteractManager;
import com.calbedor.interact.bean.InteractInfo;
import com.calbedor.interact.callback.InteractCallback;
import com.calbedor.interact.param.GetInteractInfoParam;
import com.calbedor.interact.param.builder.GetInteractInfoParamBuilder;
import com.calbedor.library.fragment.TRSListFragment;
import com.calbedor.library.rx.RxTransformUtil;
import com.calbedor.library.rx.bus.RxBus;
import com.calbedor.library.rx.http.HttpResult;
import com.calbedor.library.rx.http.HttpResultFunc;
import com.calbedor.library.rx.http.HttpSubscriber;
import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.library.util.AppUtil;
import com.calbedor.myrb.bean.NewsHotBean;
import com.calbedor.myrb.bean.base.Page;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.bean.news.subtype.NewsHotScroll;
import com.calbedor.myrb.bean.news.subtype.NewsLeftImageText;
import com.calbedor.myrb.bean.news.subtype.NewsNarrowImage;
import com.calbedor.myrb.bean.news.subtype.NewsOneBigImage;
import com.calbedor.myrb.bean.news.subtype.NewsRightImageText;
import com.calbedor.myrb.bean.news.subtype.NewsSubject;
import com.calbedor.myrb.bean.news.subtype.NewsText;
import com.calbedor.myrb.bean.news.subtype.NewsThreeImage;
import com.calbedor.myrb.bean.news.subtype.NewsTopText;
import com.calbedor.myrb.bean.news.subtype.NewsTopic;
import com.calbedor.myrb.bean.news.subtype.NewsVideo;
import com.calbedor.myrb.bean.news.subtype.NewsWideImage;
import com.calbedor.myrb.event.InteractInfoChangeEvent;
import com.calbedor.myrb.provider.base.GlobalFlatTypeClassAdapter;
import com.calbedor.myrb.provider.news.NewsHotScrollProvider;
import com.calbedor.myrb.provider.news.NewsLeftImageProvider;
import com.calbedor.myrb.provider.news.NewsNarrowImageProvider;
import com.calbedor.myrb.provider.news.NewsOneBigImageProvider;
import com.calbedor.myrb.provider.news.NewsRightImageProvider;
import com.calbedor.myrb.provider.news.NewsSubjectProvider;
import com.calbedor.myrb.provider.news.NewsTextProvider;
import com.calbedor.myrb.provider.news.NewsThreeImageProvider;
import com.calbedor.myrb.provider.news.NewsTopTextProvider;
import com.calbedor.myrb.provider.news.NewsTopicViewProvider;
import com.calbedor.myrb.provider.news.NewsVideoProvider2;
import com.calbedor.myrb.provider.news.NewsWideImageProvider;
import com.calbedor.myrb.util.event.NewsReadFinishEvent;
import com.calbedor.myrb.view.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsListFragment extends TRSListFragment {
    /**
     * Replaced by getLayoutManager for each new view; the scroll listener reads this field on
     * every scroll, so it always queries the current manager.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * True while the device is in landscape, set by onConfigurationChanged; scroll and hide
     * handling then leave the playing video alone.
     */
    boolean mFull = false;
    /**
     * Page total read from the cached first page in getPreLoadData; it stays 0 when no cache could
     * be read.
     */
    private int prePageCount = 0;
    /**
     * Background enrichment of the cached first page; onLoad unsubscribes it so it cannot deliver
     * after live first-page data.
     */
    private Subscription preLoadSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        linearLayoutManager = new LinearLayoutManager(getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets the list take part in nested scrolling with its scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Recomputed on each scroll from the current layout manager and compared against the
            // playing video's adapter position.
            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Release this list's playing video once it scrolls out of view (unless fullscreen)
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    int position = GSYVideoManager.instance().getPlayPosition();
                    // The video manager is shared by every list, so the tag check stops this list
                    // from releasing a video another list is playing.
                    if (GSYVideoManager.instance().getPlayTag().equals(getVideoTAG())) {
                        if ((position < firstVisibleItem || position > lastVisibleItem)) {
                            if (!mFull) {
                                GSYVideoManager.releaseAllVideos();
                                // Redraws the row that held the released player so it shows its
                                // idle state again.
                                mAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void registerEvenHandler() {
        // No scheduler is set, so the handler runs on whatever thread the bus emits on; indexOf
        // relies on NewsBean equality to find the row, replaces it with the event's bean and
        // redraws it.
        Subscription subscription = RxBus.getDefault().toObserverable(NewsReadFinishEvent.class).subscribe(newsReadFinishEvent -> {
            NewsBean news = newsReadFinishEvent.getNews();
            if (news != null && mItems != null) {
                int i = mItems.indexOf(news);
                if (i != -1) {
                    mItems.set(i, news);
                    mAdapter.notifyItemChanged(i);
                }
            }
        });
        mCompositeSubscription.add(subscription);

        // The item search runs on the main thread, where the list is changed, and mutates the
        // bean in place. Only the first item with a matching docId is
        // updated; -1 means no row changed.
        subscription = RxBus.getDefault().toObserverable(InteractInfoChangeEvent.class).observeOn(AndroidSchedulers.mainThread()).map(event -> {
            // Example: docId "42" matches a bean whose getDocId() gives 42, because the bean id is
            // turned into a string before the comparison.
            String docId = event.getDocId();
            int index = -1;
            for (int i = 0; i < mItems.size(); i++) {
                Object o = mItems.get(i);
                if (o instanceof NewsBean) {
                    NewsBean bean = (NewsBean) o;
                    if (docId.equals("" + bean.getDocId())) {
                        bean.setInteractInfo(event.getInteractInfo());
                        index = i;
                        break;
                    }
                }
            }
            return index;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(index -> {
            // Rows whose docId is not in the list cause no redraw; errors are only printed and the
            // subscription ends.
            if (index != -1)
                mAdapter.notifyItemChanged(index);
        }, throwable -> ThrowableExtension.printStackTrace(throwable));
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onLoad(final int pageIndex) {
        // Only on the first page is the page total refreshed, and only then is
        // duplicate removal skipped.
        final boolean isFirstPage = pageIndex == getInitPageIndex();
        // Every stage runs in order: packing first, so topic and channel rows exist before the
        // database merge; the merge runs before duplicate removal, so a duplicate bean is still
        // saved locally; then enrichment with interact info and view counts.
        Subscription subscription = loadRemoteDataByRX(pageIndex).flatMap(new HttpResultFunc<>())
                .map(page -> {
                    if (isFirstPage) {
                        // A later page does not update mPageCount, so the total comes from the
                        // most recent first-page load.
                        mPageCount = page.page_info.page_count;//更新页面总数
                    }
                    List list = packData(page, pageIndex);
                    List newslist = updateFormDB(list);
                    return newslist;
                }).map(newsList -> {
                    return removeRepeatData(isFirstPage, newsList);
                })
                .flatMap(data -> {
                    return addInteractInfoToList(data);
                })
                .flatMap(newslist -> {
                    return addViewCountInfoToList(newslist);
                })
                .compose(RxTransformUtil.defaultSchedulers())
                .subscribe(new HttpSubscriber<List>() {
                    @Override
                    public void _onError(RuntimeException ex) {
                        onLoadError(pageIndex, ex);
                    }

                    @Override
                    public void onNext(List list) {
                        // Stops the cached-page enrichment from calling onLoadSuccess after live
                        // data and replacing it with cached items.
                        if (isFirstPage && preLoadSubscription != null) {
                            preLoadSubscription.unsubscribe();
                        }
                        onLoadSuccess(pageIndex, list);
                    }
                });
        mCompositeSubscription.add(subscription);

    }

    /**
     * With update true, which onLoad passes for the first page, the list is returned as is.
     * Otherwise each NewsBean whose docId matches a NewsBean already in mItems is removed. Nested
     * lists and other row types are never compared. Example: mItems holds docIds 5 and 7 and the
     * new page has 7 and 9, so only 9 is kept.
     */
    private List removeRepeatData(boolean update, List newsList) {
        List needRemove = new ArrayList();
        if (!update && newsList != null && newsList.size() > 0) {
            for (Object object : newsList) {
                if (object instanceof NewsBean) {
                    NewsBean serverNews = (NewsBean) object;
                    boolean haveSame = false;
                    for (Object loadedBean : mItems) {
                        // Once a match is found the scan of mItems stops at the next element.
                        if (!haveSame) {
                            if (loadedBean instanceof NewsBean) {
                                NewsBean loadedNewsBean = (NewsBean) loadedBean;
                                if (loadedNewsBean.getDocId() == serverNews.getDocId()) {
                                    needRemove.add(serverNews);
                                    haveSame = true;
                                }
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
            // Removal is deferred until the scan ends so the list is not changed while it is being
            // iterated.
            newsList.removeAll(needRemove);
        }
        return newsList;
    }


    /**
     * Wraps the interact callback in an Observable that emits the same list once. Remote and
     * internal errors still emit it, so a failed lookup never breaks the page load; the rows then
     * keep the defaults set below.
     */
    private Observable<List> addInteractInfoToList(List newsList) {
        return rx.Observable.create(subscriber -> {
            // A null or empty list is emitted straight away without a request.
            if (newsList == null || newsList.size() == 0) {
                subscriber.onNext(newsList);
                return;
            }
            GetInteractInfoParamBuilder builder = new GetInteractInfoParamBuilder();
            for (Object object : newsList) {
                if (object instanceof NewsBean) {
                    NewsBean newsBean = (NewsBean) object;
                    // Each bean gets an empty InteractInfo first, so a bean missing from the
                    // reply, or a failed call, still leaves a non-null value for the row
                    // providers.
                    newsBean.setInteractInfo(new InteractInfo());//填充默认数据
                    // Only top-level NewsBean rows are queried; beans inside the nested topic list
                    // are skipped.
                    builder.addWcmId(newsBean.getDocId() + "");
                }
            }
            GetInteractInfoParam param = builder.createGetInteractInfoParam();
            InteractManager.getInteractInfo(getContext(), param, new InteractCallback<List<InteractInfo>>() {
                @Override
                public void onSuccess(List<InteractInfo> infoList) {

                    for (Object object : newsList) {
                        if (object instanceof NewsBean) {
                            NewsBean newsBean = (NewsBean) object;
                            InteractInfo findInfo = null;
                            for (InteractInfo info : infoList) {
                                // Pairs each bean with the first reply entry whose wcmId equals
                                // its docId; beans with no match keep their default.
                                if (info.getWcmId() == newsBean.getDocId()) {
                                    findInfo = info;
                                    break;
                                }
                            }
                            if (findInfo != null)
                                newsBean.setInteractInfo(findInfo);
                        }
                    }
                    subscriber.onNext(newsList);
                }

                @Override
                public void onRemoteError(int errorCode, String message) {
                    subscriber.onNext(newsList);
                }

                @Override
                public void onInsideError(Throwable throwable) {

                    subscriber.onNext(newsList);
                }

                @Override
                public Scheduler getFinishScheduler() {
                    // Returns the io scheduler as the finish scheduler for the callback; the
                    // defaultSchedulers transform later in the chain decides where results are
                    // observed.
                    return Schedulers.io();
                }

            });
        });
    }

    /**
     * Fetches page-view counts for all top-level NewsBean rows in one request and writes them onto
     * the beans. A null or empty input emits a new empty list, so null never reaches the next
     * stage. Network and parse failures still emit the list; beans filled before a failure keep
     * their counts.
     */
    private Observable<List> addViewCountInfoToList(List newsList) {
        Observable observable;
        if (newsList == null || newsList.size() == 0) {
            observable = Observable.just(new ArrayList(0));
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            for (Object object : newsList) {
                if (object instanceof NewsBean) {
                    NewsBean newsBean = (NewsBean) object;
                    // Builds a comma-separated id list; the trailing comma is removed below, so
                    // ids 11 and 12 give "11,12".
                    stringBuffer.append(newsBean.getDocId() + ",");
                }
            }
            // If no row is a NewsBean the id list is empty and the request is sent with no ids.
            String url = "http://news.example:81/pvs.html&MetaDataIds=" + (stringBuffer.length() > 0 ? stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString() : "");
            observable = rx.Observable.create(subscriber -> {
                HttpUtil.getInstance().getString(url).subscribe(str -> {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        JSONArray dataArray = jsonObject.getJSONArray("DATA");
                        int i = 0;
                        for (Object object : newsList) {
                            if (object instanceof NewsBean) {
                                NewsBean newsBean = (NewsBean) object;
                                // The reply's DATA array is read by position: the i-th NewsBean
                                // reads the i-th element, keyed by its own docId. A short array or
                                // a missing key throws, and the catch below still emits the list.
                                JSONObject tmpObject = dataArray.getJSONObject(i);
                                int viewCount = tmpObject.getInt("" + newsBean.getDocId());
                                newsBean.setViewCount(viewCount);
                                i++;
                            }
                        }
                        subscriber.onNext(newsList);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        subscriber.onNext(newsList);
                    }

                }, throwable -> {
                    subscriber.onNext(newsList);
                });
            });
        }
        return observable;
    }

    /**
     * Fetches one page and parses it into an HttpResult wrapping a Page of NewsBean; onLoad
     * unwraps it with HttpResultFunc.
     */
    protected Observable<HttpResult<Page<NewsBean>>> loadRemoteDataByRX(final int pageIndex) {
        return HttpUtil.getInstance().getData(getRequestUrl(pageIndex), new TypeToken<HttpResult<Page<NewsBean>>>() {
        }.getType());
    }

    /**
     * Merges local state into server beans and replaces the stored rows. Nested lists, such as the
     * topic list packData puts at index 0, are handled recursively and written back in place.
     * Every other element is cast to NewsBean, including aggregate rows built by packData.
     */
    private List updateFormDB(List data) {
        if (data != null) {

            for (int i = 0; i < data.size(); i++) {
                Object object = data.get(i);
                if (object instanceof List) {
                    List chindData = (List) object;
                    data.set(i, updateFormDB(chindData));
                } else {
                    NewsBean serverNews = (NewsBean) object;
                    List<NewsBean> newsListFromDB = new ArrayList<>();

                    try {
                        // A failed query leaves the empty list, so the bean is saved with the
                        // default state below.
                        newsListFromDB = DataSupport.where(" docId = ?", serverNews.getDocId() + "").find(NewsBean.class);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    boolean dbHaveRead = false;
                    // Defaults for a bean with no stored row: unread, read time Long.MAX_VALUE,
                    // not collected, collected time 0.
                    long readTime = Long.MAX_VALUE;
                    boolean isCollected = false;
                    long collectedTime = 0;
                    if (newsListFromDB.size() >= 1) {
                        // Only the first stored row supplies state; every row with this docId is
                        // deleted before the server bean is saved, so this path leaves one row per
                        // docId.
                        NewsBean dbNews = newsListFromDB.get(0);
                        dbHaveRead = dbNews.isHaveRead();
                        readTime = dbNews.getReadTime();
                        isCollected = dbNews.isCollected();
                        collectedTime = dbNews.getCollectedTime();
                        for (NewsBean news : newsListFromDB) {
                            news.delete();
                        }
                    }
                    serverNews.setReadTime(readTime);
                    serverNews.setCollected(isCollected);
                    serverNews.setHaveRead(dbHaveRead);
                    serverNews.setCollectedTime(collectedTime);
                    // The saved copy is the server bean carrying the old read and collect flags,
                    // so fresh server fields replace the stored ones.
                    serverNews.save();
                }
            }
        }
        return data;
    }

    @Override
    protected MultiTypeAdapter getAdapter() {
        MultiTypeAdapter adapter = new MultiTypeAdapter(mItems);
        // Items are NewsBean instances and nested lists, none of which is registered directly; the
        // flat type adapter maps each item to one of the classes registered in registerTypes to
        // find its provider.
        adapter.setFlatTypeAdapter(new GlobalFlatTypeClassAdapter());
        return adapter;
    }

    @Override
    protected int getPageTotal() {
        // Set only by onLoad for the first page.
        return mPageCount;
    }

    @Override
    protected int getPrePageCount() {
        return prePageCount;
    }

    /**
     * Serves the cached first page right away, with no database merge. It also enriches that same
     * list with interact info and view counts in the background and reports it through
     * onLoadSuccess, unless a live first page arrives before. With no cache entry, or any cache
     * error, it returns null.
     */
    @Override
    protected List getPreLoadData() {
        List preLoadData = null;
        HttpResult<Page<NewsBean>> response;
        try {
            // A missing cache entry makes response null, so the dereference throws and the catch
            // returns null; any other cache or parse failure also returns null.
            response = (HttpResult<Page<NewsBean>>) HttpUtil.getInstance().getCacheData(getRequestUrl(getInitPageIndex()), new TypeToken<HttpResult<Page<NewsBean>>>() {
            }.getType());
            prePageCount = response.response.page_info.page_count;
        } catch (Exception e) {
            return preLoadData;
        }
        if (response != null) {
            // Packing follows the same rules as a live first page, so topic and channel rows
            // appear in the cached view too.
            preLoadData = packData(response.response, getInitPageIndex());
        }
        if (preLoadData != null && preLoadData.size() > 0) {
            preLoadSubscription = addInteractInfoToList(preLoadData).flatMap(newslist -> {
                return addViewCountInfoToList(newslist);
            }).compose(RxTransformUtil.defaultSchedulers()).subscribe(list -> {
                onLoadSuccess(getInitPageIndex(), list);
            }, throwable -> {
                ThrowableExtension.printStackTrace(throwable);
            });
            mCompositeSubscription.add(preLoadSubscription);
        }
        return preLoadData;
    }

    @Override
    protected void registerTypes(MultiTypeAdapter adapter) {
        adapter.register(NewsTopic.class, new NewsTopicViewProvider());
        adapter.register(NewsLeftImageText.class, new NewsLeftImageProvider());
        adapter.register(NewsRightImageText.class, new NewsRightImageProvider());
        adapter.register(NewsText.class, new NewsTextProvider());
        adapter.register(NewsOneBigImage.class, new NewsOneBigImageProvider());
        adapter.register(NewsThreeImage.class, new NewsThreeImageProvider());
        adapter.register(NewsSubject.class, new NewsSubjectProvider());
        // The video provider gets the same tag that the scroll listener and stopVideo compare
        // against the manager's play tag.
        adapter.register(NewsVideo.class, new NewsVideoProvider2(getVideoTAG()));

        adapter.register(NewsTopText.class, new NewsTopTextProvider());
        adapter.register(NewsNarrowImage.class, new NewsNarrowImageProvider());
        adapter.register(NewsHotScroll.class, new NewsHotScrollProvider());
        adapter.register(NewsWideImage.class, new NewsWideImageProvider());
    }

    protected String getVideoTAG() {
        // Uses the list's URL as the tag, so lists with different URLs tell their videos apart.
        return getUrl();
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        // Pads the dividers by 10dp, converted to pixels for the screen density.
        decoration.setPadding(AppUtil.dip2px(getContext(), 10));
        return decoration;
    }

    /**
     * Mutates page.list_datas in place and returns it. Extra rows are added only when packing the
     * initial page and topic_datas is non-empty: the topic list goes in as a single nested element
     * at index 0, then each cus_list entry is inserted. Entries go in in cus_list order, so each
     * position refers to the list as it stands after the earlier insertions.
     */
    private List packData(Page<NewsBean> page, int pageIndex) {
        List list = page.list_datas;
        if (page.topic_datas != null && page.topic_datas.size() > 0 && pageIndex == getInitPageIndex()) {
            list.add(0, page.topic_datas);
            if (page.cus_list != null) {
                for (NewsHotBean<NewsBean> newsHotBean : page.cus_list) {
                    // Shifts each channel position by two. Example: position 3 becomes 5, and with
                    // a list of 4 items the row is appended at the end.
                    newsHotBean.position += 2;
                    // An unknown channel_type adds nothing, though its position has already been
                    // shifted.
                    switch (newsHotBean.channel_type) {
                        case 0:
                            NewsBean newsTopText = new NewsBean();
                            newsTopText.setChannel(newsHotBean.channel_info);
                            newsTopText.setDatas(newsHotBean.list_info.list_datas);
                            newsTopText.setShowType(NewsBean.TOP_TEXT);
                            // Top-text channels ignore the server position and always go first,
                            // ahead of the topic list.
                            newsHotBean.position = 0;
                            if (newsHotBean.position < list.size()) {
                                list.add(newsHotBean.position, newsTopText);
                            } else {
                                list.add(newsTopText);
                            }
                            break;
                        case 1:
                            NewsBean hotScroll_hotLine = new NewsBean();
                            hotScroll_hotLine.setChannel(newsHotBean.channel_info);
                            for (NewsBean newsBean : newsHotBean.list_info.list_datas) {
                                // The child beans get their own show type so the scrolling row
                                // renders them as hot-line items.
                                newsBean.setShowType(NewsBean.SCROLL_HOT_LINE);
                            }
                            hotScroll_hotLine.setDatas(newsHotBean.list_info.list_datas);
                            hotScroll_hotLine.setShowType(NewsBean.SCROLL);
                            hotScroll_hotLine.more = newsHotBean.more;
                            hotScroll_hotLine.setDocImages(newsHotBean.getChannel_logos());
                            if (newsHotBean.position < list.size()) {
                                list.add(newsHotBean.position, hotScroll_hotLine);
                            } else {
                                list.add(hotScroll_hotLine);
                            }
                            break;
                        case 2:
                            NewsBean hotScroll_area = new NewsBean();
                            hotScroll_area.setChannel(newsHotBean.channel_info);
                            Collections.sort(newsHotBean.list_info.list_datas, new Comparator<NewsBean>() {
                                @Override
                                public int compare(NewsBean o1, NewsBean o2) {

                                    // Sorts this channel's children by docTime, newest first,
                                    // before they are shown.
                                    return o2.getDocTime().compareTo(o1.getDocTime());
                                }
                            });

                            for (NewsBean newsBean : newsHotBean.list_info.list_datas) {
                                newsBean.setShowType(NewsBean.SCROLL_HOT_AREA);
                            }
                            hotScroll_area.setDatas(newsHotBean.list_info.list_datas);
                            hotScroll_area.setShowType(NewsBean.SCROLL);
                            hotScroll_area.more = newsHotBean.more;
                            hotScroll_area.setDocImages(newsHotBean.getChannel_logos());
                            if (newsHotBean.position < list.size()) {
                                list.add(newsHotBean.position, hotScroll_area);
                            } else {
                                list.add(hotScroll_area);
                            }
                            break;
                        case 3:
                            NewsBean hotScroll_video = new NewsBean();
                            hotScroll_video.setChannel(newsHotBean.channel_info);
                            for (NewsBean newsBean : newsHotBean.list_info.list_datas) {
                                newsBean.setShowType(NewsBean.SCROLL_HOT_VIDEO);
                            }
                            hotScroll_video.setDatas(newsHotBean.list_info.list_datas);
                            hotScroll_video.setShowType(NewsBean.SCROLL);
                            hotScroll_video.more = newsHotBean.more;
                            hotScroll_video.setDocImages(newsHotBean.getChannel_logos());
                            if (newsHotBean.position < list.size()) {
                                list.add(newsHotBean.position, hotScroll_video);
                            } else {
                                list.add(hotScroll_video);
                            }
                            break;
                        case 4:
                            NewsBean narrowImage = new NewsBean();
                            narrowImage.setChannel(newsHotBean.channel_info);
                            // Requires at least one entry in list_datas; only that first bean is
                            // inserted, shown as a narrow image, and any other entries are
                            // dropped.
                            NewsBean newsBean1 = newsHotBean.list_info.list_datas.get(0);
                            newsBean1.setShowType(NewsBean.IMG_NARRAW);
                            if (newsHotBean.position < list.size()) {
                                list.add(newsHotBean.position, newsBean1);
                            } else {
                                list.add(newsBean1);
                            }
                            break;
                        case 5:
                            NewsBean wideImage = new NewsBean();
                            wideImage.setChannel(newsHotBean.channel_info);
                            // Same as the narrow case: the first bean alone is inserted, shown as
                            // a wide image, so list_datas must not be empty.
                            NewsBean newsBean2 = newsHotBean.list_info.list_datas.get(0);
                            newsBean2.setShowType(NewsBean.IMG_WIDE);
                            if (newsHotBean.position < list.size()) {
                                list.add(newsHotBean.position, newsBean2);
                            } else {
                                list.add(newsBean2);
                            }
                            break;
                        case 6:
                            NewsBean hotScroll_zhuanti = new NewsBean();
                            hotScroll_zhuanti.setChannel(newsHotBean.channel_info);
                            for (NewsBean newsBean : newsHotBean.list_info.list_datas) {
                                newsBean.setShowType(NewsBean.SCROLL_HOT_ZHUANTI);
                            }
                            hotScroll_zhuanti.setDatas(newsHotBean.list_info.list_datas);
                            hotScroll_zhuanti.setShowType(NewsBean.SCROLL);
                            hotScroll_zhuanti.more = newsHotBean.more;
                            hotScroll_zhuanti.setDocImages(newsHotBean.getChannel_logos());
                            if (newsHotBean.position < list.size()) {
                                list.add(newsHotBean.position, hotScroll_zhuanti);
                            } else {
                                list.add(hotScroll_zhuanti);
                            }
                            break;
                    }
                }
            }
        }
        return list;
    }

    @Override
    protected String getRequestUrl(int pageIndex) {
        String url;
        // Page 0 is the base URL; other pages insert "_N" before the extension. Example:
        // "list/index.json" with page 2 gives "list/index_2.json". The URL must contain a dot for
        // the substring to work.
        if (pageIndex == 0) {
            url = getUrl();
        } else {
            String url2 = getUrl();
            url = url2.substring(0, url2.lastIndexOf(".")) + "_" + pageIndex + ".json";
        }
        return url;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding the fragment, for example when switching tabs, releases its video.
            stopVideo();
        }
    }

    /**
     * Releases only a video that this list is playing and only when not in landscape, then redraws
     * its row; videos of other lists keep playing.
     */
    private void stopVideo() {
        if (GSYVideoManager.instance().getPlayPosition() >= 0) {
            if (GSYVideoManager.instance().getPlayTag().equals(getVideoTAG())) {
                if (!mFull) {
                    int position = GSYVideoManager.instance().getPlayPosition();
                    GSYVideoManager.releaseAllVideos();
                    mAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // Covers ViewPager page changes, where the fragment stays attached but is no longer
            // visible.
            stopVideo();
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // A new manager for each view: a page that the ViewPager detached and attaches again gets a new RecyclerView.
        linearLayoutManager = new LinearLayoutManager(getContext());
        return linearLayoutManager;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape counts as fullscreen here, so scroll and hide handling leave the playing video
        // alone while it is on.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mFull = false;
        } else {
            mFull = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the global video manager, which pauses whichever video is playing,
        // whatever list it belongs to.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every video in the shared manager, not just this list's, when the fragment is
        // destroyed.
        GSYVideoManager.releaseAllVideos();
    }
}

/*
 * Fetches newspaper data from a remote service and turns it into app beans. Each request builds a
 * parameter map with a fixed userId and posts it through HttpUtil on the io scheduler; the JSON is
 * then parsed with the shared Gson on the main thread. getPaper reports through RxBus: it posts
 * PaperLoadingEvent first, then a PaperDataGetEvent that carries either the data or an error
 * state. The paper-list, recent-date and days-with-data queries instead return Observables for
 * callers to subscribe to. setPaperNetAddress must run before any request, because the address
 * object starts as null and every request reads its URLs from it.
 */
package com.calbedor.trsreadpaper.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calbedor.library.rx.bus.RxBus;
import com.calbedor.library.rx.http.HttpUtil;
import com.calbedor.trsreadpaper.base.BaseDataGetEvent;
import com.calbedor.trsreadpaper.bean.FindRecentDateResult;
import com.calbedor.trsreadpaper.bean.FindTimeHasDataResult;
import com.calbedor.trsreadpaper.bean.NXPaper;
import com.calbedor.trsreadpaper.bean.OneDayPaper;
import com.calbedor.trsreadpaper.bean.PaperItem;
import com.calbedor.trsreadpaper.config.DefaultPaperNetAddress;
import com.calbedor.trsreadpaper.config.PaperNetAddress;
import com.calbedor.trsreadpaper.event.PaperDataGetEvent;
import com.calbedor.trsreadpaper.event.PaperLoadingEvent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaperDataServer {

  /**
   * Gson.
   */
  public static Gson gson = new Gson();

  /**
   * 服务地址.
   */
  private static PaperNetAddress MyPaperNetAddress = null;

  /**
   * 日期格式.
   */
  private static DateFormat beforeDateFormat = new SimpleDateFormat("yyyy/MM/dd");
  /**
   * beforeDateFormat parses the server's zero-padded slash dates; afterDateFormat writes dash
   * dates without padding. Only findTimeHasData uses them.
   */
  private static DateFormat afterDateFormat = new SimpleDateFormat("yyyy-M-d");


  /**
   *
   * 设置URL地址.
   */
  public static void setPaperNetAddress(String PaperBaseUrl) {
    // Replaces the address for every later request.
    MyPaperNetAddress = new DefaultPaperNetAddress(PaperBaseUrl);
  }

  /**
   * 获取版面信息.
   */
  public static void getPaper(String id, String date){
    // The loading event is posted before the request starts, so listeners show a loading state
    // first.
    RxBus.getDefault().post(new PaperLoadingEvent());
    getOneDayPaperFromRealServer(id, date);
  }

  /**
   * 获取报纸列表.
   */
  public static Observable<List<PaperItem>> getPaperList()
  {
    Map<String, String> paramMap = new HashMap();
    paramMap.put("parentId", "navigation_005001");
    paramMap.put("level", "1");
    paramMap.put("excludeId", "-1");//参数不详
    paramMap.put("containParent", "false");
    paramMap.put("typeName", "szb");// 参数不详
    paramMap.put("channelName", "szb");
    paramMap.put("userId", getUserId());

    // Nothing is sent until the caller subscribes. The TypeToken keeps the generic type so that
    // the JSON array becomes a list of PaperItem.
    return HttpUtil.getInstance().postString(MyPaperNetAddress.PAPER_LIST_URL(), paramMap)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(str -> {
          return gson.fromJson(str, new TypeToken<List<PaperItem>>(){}.getType());
        });
  }

  public static String getUserId(){
    // Every request sends this fixed value as userId.
    return "anonymous";

  }
  /**
   * 获取数据的结果回调.
   */
  private static void onSuccess(Object data, BaseDataGetEvent event){
    // Posts the event with its data attached and whatever state the event already has.
    event.setData(data);
    RxBus.getDefault().post(event);
  }

  /**
   * 获取数据失败的回调.
   */
  private static void onError(String msg, Throwable e, BaseDataGetEvent event){
    // Marks the event as an error and attaches the message and the cause, so listeners can offer a
    // retry.
    event.setState(BaseDataGetEvent.State.STATE_ERROR);
    event.setErrorMsg(msg);
    event.setException(e);
    RxBus.getDefault().post(event);
  }

  /**
   * 获取一天的版面信息.
   */
  public static void getOneDayPaperFromRealServer(String id, String date)
  {
    Map<String, String> paramMap = new HashMap();
    paramMap.put("docpubtime", date);
    paramMap.put("userId", getUserId());
    paramMap.put("nodeId", id);
    HttpUtil.getInstance().postString(MyPaperNetAddress.ONE_DAY_PAPER_URL(), paramMap)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(str -> {
          OneDayPaper oneDayPaper = gson.fromJson(str, OneDayPaper.class);
          NXPaper paper = changeToLocalPager(oneDayPaper);
          // changeToLocalPager returns null when content is null. That result becomes an empty
          // NXPaper whose sections are null, so the subscriber below reports STATE_EMPTY.
          if(paper == null)
            paper = new NXPaper();
          return paper;
        })
        .subscribe(
            (NXPaper paper) -> {
              PaperDataGetEvent event = new PaperDataGetEvent();
              event.setData(paper);
              if(paper == null){
                event.setState(BaseDataGetEvent.State.STATE_ERROR);
              }else if(paper.getSections() == null || paper.getSections().size() == 0){
                event.setState(BaseDataGetEvent.State.STATE_EMPTY);
              }
              RxBus.getDefault().post(event);
            },
            error -> onError("获取", error, new PaperDataGetEvent()));

   }

  /**
   * 将OneDayPaper转换为NXPaper.
   */
  private static NXPaper changeToLocalPager(OneDayPaper oneDayPaper){
    NXPaper nxPaper = new NXPaper();
    // Three outcomes: null content gives null; an empty content list gives an NXPaper with null
    // sections; otherwise there is one section per content entry, each holding its news items.
    if(oneDayPaper.getContent() == null){
      nxPaper = null;
    }else if (oneDayPaper.getContent().size() != 0) {
      // The indexName from the summary info is shared by every news URL built below.
      String indexName = oneDayPaper.getSummary_info().getIndexName();
      nxPaper.setSections(new ArrayList<>());
      for(OneDayPaper.ContentBean contentBean : oneDayPaper.getContent()){
        NXPaper.SectionsBean sectionsBean = new NXPaper.SectionsBean();
        // A section title is BM and BC joined with no separator.
        sectionsBean.setTitle(contentBean.getBM() + contentBean.getBC());
        sectionsBean.setUrl(contentBean.getJPPATH());
        sectionsBean.setNews(new ArrayList<>());
        for(OneDayPaper.ContentBean.RESULTBean resultBean : contentBean.getRESULT()){
          NXPaper.SectionsBean.NewsBean newsBean = new NXPaper.SectionsBean.NewsBean();
          // URL_PAPER_DETAIL is used as a format string that takes the item's ZB_GUID and then
          // indexName.
          newsBean.setUrl(String.format(MyPaperNetAddress.URL_PAPER_DETAIL(),resultBean.getZB_GUID(), indexName));
          newsBean.setTitle(resultBean.getDOCTITLE());
          newsBean.setTitle(resultBean.getDOCTITLE());
          newsBean.setPoints(resultBean.getZB());
          newsBean.setDate(resultBean.getDOCPUBTIME());
          newsBean.setContent(resultBean.getIR_CONTENT());
          newsBean.setYT(resultBean.getYT());
          newsBean.setFB(resultBean.getFB());
          sectionsBean.getNews().add(newsBean);
        }
        nxPaper.getSections().add(sectionsBean);
      }
    }
    return nxPaper;
  }

  /**
   * 去除list中的重复数据.
   */
  public static void removeDuplicate(List list) {
    // The HashSet drops duplicates by equals and hashCode, and the list then follows the set's
    // iteration order. For example, [b, a, b] becomes two elements in no guaranteed order.
    HashSet h = new HashSet(list);
    list.clear();
    list.addAll(h);
    System.out.println(list);
  }


  /**
   * 得到最近的一期数据.
   */
  public static Observable<Date> getRecentDate(String nodeId){
    Map<String, String> paramMap = new HashMap();
    paramMap.put("userId", getUserId());
    paramMap.put("pageNum", "1");
    paramMap.put("pageSize", "1");
    paramMap.put("nodeId", nodeId);
    return HttpUtil.getInstance().postString(MyPaperNetAddress.FIND_RECENT_DATA_URL(), paramMap)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(s -> {
          FindRecentDateResult findRecentDateResult = gson.fromJson(s,FindRecentDateResult.class);
          // The current time is the fallback. A missing content list, an empty list or an
          // unparseable time is caught, and this value is returned.
          Date resultDate = new Date();
          try{
            String docpubtime = findRecentDateResult.getContent().get(0).getDOCPUBTIME();
            // Only the first record is read, because pageSize 1 asks for a single record.
            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
            resultDate = dateFormat.parse(docpubtime);
          }catch (Throwable e){
            e.printStackTrace();
          }
          return resultDate;
        });
  }



  /**
   * 获取到给定日期的哪些日期有数据.
   */
  public static Observable<FindTimeHasDataInfo> findTimeHasData(String date,String nodeId){
    Map<String, String> paramMap = new HashMap();
    paramMap.put("userId", getUserId());
    paramMap.put("docpubtime", date);
    paramMap.put("nodeId", nodeId);
    return HttpUtil.getInstance().postString(MyPaperNetAddress.FIND_TIME_HAS_DATA_URL(), paramMap)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(s -> {
          FindTimeHasDataInfo info = new FindTimeHasDataInfo();
          info.nodeId = nodeId;
          info.date = date;
          FindTimeHasDataResult findTimeHasDataResult = gson.fromJson(s,FindTimeHasDataResult.class);
          List<Map<String, String>> content = findTimeHasDataResult.getContent();
          List<String> resultList = new ArrayList<>();
          if(content != null){
            for(Map<String, String>map : content){
              // A map counts as a day with data when any of its values is "1", and its first key
              // is taken as that day.
              if(map.containsValue("1")){
                String day = (String) map.keySet().toArray()[0];
                try{
                  // Reformats the day, so a slash key with month 03 and day 05 becomes a dash date
                  // with 3 and 5. If parsing fails, the raw key is added unchanged.
                  day = afterDateFormat.format(beforeDateFormat.parse(day));
                }catch (ParseException e){
                  e.printStackTrace();
                }
                resultList.add(day);
              }
            }
          }
          info.list = resultList;
          return info;
        });
  }
  /**
   * Returns the requested date and nodeId together with the result, so a caller can match the
   * result to its request. The list holds the days that have data and is empty when the content is
   * null.
   */
  public static class FindTimeHasDataInfo{
    public List<String> list = new ArrayList<>();
    public String date = "";
    public String nodeId = "";
  }

}

/*
 * Plain model of one newspaper issue: a list of sections, each with a title, an image address, a
 * list of articles and an in-memory bitmap that is transient, so Java serialization skips it. The
 * only logic is NewsBean.getFloatPoints, which parses an article's coordinate string into a flat
 * polygon array.
 */
package com.calbedor.trsreadpaper.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一期报纸（本地模型）：若干版面，每个版面有版面图和若干文章。
 * 由 PaperDataServer 从 OneDayPaper 转换而来。
 */
public class NXPaper {
    private List<SectionsBean> sections;

    public List<SectionsBean> getSections() {
        return sections;
    }

    public void setSections(List<SectionsBean> sections) {
        this.sections = sections;
    }

    /**
     * 一个版面
     */
    public static class SectionsBean {
        /**
         * 版面名称，如 "01A版"
         */
        private String title;
        /**
         * 版面图片地址
         */
        private String url;
        private List<NewsBean> news;
        /**
         * 已下载的版面图片（仅内存缓存）
         */
        private transient Bitmap bitmap;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<NewsBean> getNews() {
            return news;
        }

        public void setNews(List<NewsBean> news) {
            this.news = news;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * 版面上的一篇文章
         */
        public static class NewsBean {
            /**
             * 坐标串中的数字
             */
            private static final Pattern NUMBER = Pattern.compile("-?\\d+(?:\\.\\d+)?");

            /**
             * 详情页地址
             */
            private String url;
            /**
             * 标题，可能含 HTML
             */
            private String title;
            private String date;
            /**
             * 热区坐标原文（ZB）
             */
            private String points;
            private String content;
            private String YT;
            private String FB;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setPoints(String points) {
                this.points = points;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setYT(String YT) {
                this.YT = YT;
            }

            public void setFB(String FB) {
                this.FB = FB;
            }

            /**
             * 热区多边形 {x0,y0,x1,y1,...}，坐标为版面图片的像素。
             * 坐标串中的数字按顺序两两成点，分隔符不限；多出的一个数字舍去；
             * 只有两个点时视为矩形的左上角和右下角。无坐标时返回空数组。
             */
            public float[] getFloatPoints() {
                // Numbers are collected into a list because their count is unknown until the whole
                // string has been scanned.
                List<Float> numbers = new ArrayList<>();
                if (points != null) {
                    // find() takes each match in turn, so commas, spaces or any other characters
                    // between numbers are ignored. "-3.5" is read as one number, while "1e5"
                    // yields 1 and 5.
                    Matcher matcher = NUMBER.matcher(points);
                    while (matcher.find()) {
                        numbers.add(Float.parseFloat(matcher.group()));
                    }
                }
                // Rounds down to an even count, so 5 numbers give 4 and the last one is dropped.
                int count = numbers.size() / 2 * 2;
                if (count == 4) {
                    // Two points become four corners, starting at the top-left and going to
                    // top-right, bottom-right and bottom-left. For example, "10,20,110,80" gives
                    // {10,20,110,20,110,80,10,80}; a fifth number would be dropped first.
                    float l = numbers.get(0), t = numbers.get(1), r = numbers.get(2), b = numbers.get(3);
                    return new float[]{l, t, r, t, r, b, l, b};
                }
                // Otherwise the numbers are copied in order. Null or number-free input gives an
                // empty array, and a single point gives a two-element array.
                float[] result = new float[count];
                for (int i = 0; i < count; i++) {
                    result[i] = numbers.get(i);
                }
                return result;
            }
        }
    }
}

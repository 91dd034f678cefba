/*
 * Bus event whose payload is the list of available papers.
 */
package com.calbedor.trsreadpaper.event;

import com.calbedor.trsreadpaper.base.BaseDataGetEvent;
import com.calbedor.trsreadpaper.bean.PaperItem;

import java.util.List;

public class PaperListGetEvent extends BaseDataGetEvent<List<PaperItem>> {
}

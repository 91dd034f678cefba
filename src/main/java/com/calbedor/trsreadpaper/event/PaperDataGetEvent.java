/*
 * Bus event that carries a loaded NXPaper issue to subscribers.
 */
package com.calbedor.trsreadpaper.event;

import com.calbedor.trsreadpaper.base.BaseDataGetEvent;
import com.calbedor.trsreadpaper.bean.NXPaper;

public class PaperDataGetEvent extends BaseDataGetEvent<NXPaper> {

}

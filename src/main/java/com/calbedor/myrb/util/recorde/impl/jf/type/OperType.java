/*
 * Lists the user actions that earn points, each with a Chinese label, a code string, the points it
 * awards and whether its toast always shows. needShowToast decides from a stored flag, read and
 * written through SpUtil, whether to show a toast. getToastMessage and getToastIcon supply that
 * toast's text and icon.
 */
package com.calbedor.myrb.util.recorde.impl.jf.type;

import android.content.Context;

import com.calbedor.library.util.SpUtil;
import com.calbedor.myrb.R;

/**
 * 有的操作需要在APP 端显示toast 需要修改该类
 */
public enum OperType {

    OT_INVITECODE("使用邀请码", "INVITECODE", 100, false),// 使用邀请码
    OT_MOBILE_VERIFY("绑定手机号", "MOBILE_VERIFY", 50, false),// 手机号验证成功
    OT_READ_NEWS("阅读新闻", "READ_NEWS", 2, false),// 阅读新闻
    OT_COMMENT("发表评论", "COMMENT", 5, false),// 发表评论
    OT_READ_TOPIC("阅读专题", "READ_TOPIC", 5, false),// 阅读专题
    OT_SHARE_NEWS("分享新闻", "SHARE_NEWS", 5, false),// 分享新闻
    OT_READ_EPAPER("阅读数字报", "READ_EPAPER", 2, false),// 阅读数字报
    OT_SUBMIT_GOVMSGBOX("问政提问", "SUBMIT_GOVMSGBOX", 5, false),// 问政提问
    OT_CHECKIN("签到", "CHECKIN", 2, false),// 签到
    OT_LOGIN("登录", "LOGIN", 2, false),// 登录
    OT_REVELATION("报料", "REVELATION", 10, false),// 报料
    OT_FEEDBACK("反馈", "FEEDBACK", 2, false),// 反馈
    /**
     * The code here is PRAISE, not LIKE, so this action's stored flag key is key_jf_PRAISE.
     */
    OT_LIKE("点赞", "PRAISE", 2, false),// 点赞
    OT_COLLECT("收藏", "COLLECT", 2, false),// 收藏
    ;

    String desc;
    String value;
    int perNumber;// jf 数目
    boolean showAways;// 是否一直都显示
    /**
     * Enum constants are process-wide singletons, so this flag is shared by every caller. It is
     * set by the first needShowToast call and never reset.
     */
    boolean readSP;//是否已经读取了 sp 文件的值

    OperType(String desc, String value, int perNumber, boolean showAways) {
        this.desc = desc;
        this.value = value;
        this.perNumber = perNumber;
        this.showAways = showAways;
    }

    public String getDesc() {
        return desc;
    }

    public String getValue() {
        return value;
    }

    public int getPerNumber() {
        return perNumber;
    }

    /**
     * With showAways false, at most one call ever returns true. The first call in a process reads
     * key_jf_<value>; if it is unset, the call stores true and returns true. Later calls in the
     * same process return false without reading, and after a restart the stored true makes the
     * first read return false too.
     */
    public boolean needShowToast(Context context){
        if(showAways){
            return true;
        }
        String key = "key_jf_" + value;
        if(!readSP){
            boolean haveShow = SpUtil.getBoolean(context, key, false);
            readSP = true;
            if(!haveShow){
                SpUtil.putBoolean(context, key, true);
                return true;
            }
        }
        return false;
    }

    public String getToastMessage(){
        // E.g. OT_COMMENT gives 发表评论积分+5.
        return desc + "积分+" + perNumber;
    }

    public static int getToastIcon(){
        return R.drawable.ic_money;
    }


}

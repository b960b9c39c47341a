package com.info;

/**
 * 大厅配置（hallXML.xml 的 hall 节点）："0"或""为功能未开放
 */
public class AndroidHall_Info
{
    /**
     * The empty defaults mean every feature starts as not open until a value is assigned.
     */
    public String dh = "";         // 兑换
    public String dj = "";         // 金币兑换
    public String hd = "";         // 活动
    public String jq = "";         // 实物兑换
    public String loadimgURL = ""; // 启动图地址
    public String loadimgVER = ""; // 启动图版本
    public long   time = 5000;     // 公告轮换间隔(毫秒)
}

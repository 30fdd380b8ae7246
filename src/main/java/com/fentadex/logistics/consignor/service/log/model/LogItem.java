package com.fentadex.logistics.consignor.service.log.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 一条用户日志事件：log_id、事件 JSON 和发送标记（0 未发送）。
 */
@Table(name = "logs")
public class LogItem {

    @Id(column = "id")
    private String id;

    private String meta;

    @Property(column = "flag", defaultValue = "0")
    private int flag;

    public LogItem() {
    }

    public LogItem(String id, String meta, int flag) {
        this.id = id;
        this.meta = meta;
        this.flag = flag;
    }

    public String getMeta() {
        return meta;
    }
}

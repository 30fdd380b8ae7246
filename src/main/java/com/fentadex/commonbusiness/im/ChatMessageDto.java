package com.fentadex.commonbusiness.im;

/**
 * One message of the chat history that the server keeps. type is "txt", "img", "audio" or "loc";
 * is_goods_message "1" marks a cargo card whose content is in route and goods.
 */
public class ChatMessageDto {

    private String msgId;
    private String from;
    private String to;
    private long timestamp;
    private String type;
    private String msgContent;
    private String is_goods_message;
    private String route;
    private String goods;
    private String url;
    private String filename;
    private int length;
    private double lat;
    private double lng;
    private String addr;

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getIs_goods_message() {
        return is_goods_message;
    }

    public String getRoute() {
        return route;
    }

    public String getGoods() {
        return goods;
    }

    public String getUrl() {
        return url;
    }

    public String getFilename() {
        return filename;
    }

    public int getLength() {
        return length;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAddr() {
        return addr;
    }
}

/*
 * Holds one row of the EVENTS table as mapped by EventsDao; fields are boxed so a null value maps
 * to SQL NULL in either direction.
 */
package com.fentadex.logistics.consignor.service.statistics.model;

public class Events {
    /**
     * Null until the entity is inserted, after which EventsDao writes the generated row id back.
     */
    private Long id;
    private String meta;
    private String event;
    private Integer flag;

    public Events() {
    }

    public Events(Long id) {
        this.id = id;
    }

    public Events(Long id, String meta, String event, Integer flag) {
        this.id = id;
        this.meta = meta;
        this.event = event;
        this.flag = flag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }


}

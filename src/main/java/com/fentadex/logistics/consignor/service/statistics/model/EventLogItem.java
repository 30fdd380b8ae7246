/*
 * Maps one row of the afinal SQLite table "Events", holding an event name, a free-form meta string
 * and a send flag kept in the column "flag".
 */
package com.fentadex.logistics.consignor.service.statistics.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 事件日志
 */
@Table(name = "Events")
public class EventLogItem{

	public EventLogItem(){}

	public EventLogItem(String event, String meta, int send_flag) {
		super();
		this.event = event;
		this.meta = meta;
		this.send_flag = send_flag;
	}

	/**
	 * Primary key of the table; the three-argument constructor leaves it at 0.
	 */
	@Id
	private int id;
	
	private String event;
	
	private String meta;
	
	/**
	 * Stored under the column name "flag" with a declared default of 0; the three-argument
	 * constructor sets it explicitly.
	 */
	@Property(column = "flag",defaultValue="0")
	private int send_flag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getMeta() {
		return meta;
	}

	public void setMeta(String meta) {
		this.meta = meta;
	}

	public int getSend_flag() {
		return send_flag;
	}

	public void setSend_flag(int send_flag) {
		this.send_flag = send_flag;
	}


}

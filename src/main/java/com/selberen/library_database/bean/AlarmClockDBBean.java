package com.selberen.library_database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地闹钟：type 1 按日期响铃，2 按班次响铃（dayType 0 前一天，1 当天，2 后一天）
 */
@Entity
public class AlarmClockDBBean {
    @Id(autoincrement = true)
    private Long id;
    private int userId;
    private int type;
    private int dayType;
    private String day;
    private int hour;
    private int minute;
    private String paiban = "";
    private String mark;
    private boolean enabled;

    @Generated
    public AlarmClockDBBean(Long id, int userId, int type, int dayType, String day, int hour,
            int minute, String paiban, String mark, boolean enabled) {
        this.id = id;
        this.userId = userId;
        this.type = type;
        this.dayType = dayType;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.paiban = paiban;
        this.mark = mark;
        this.enabled = enabled;
    }

    @Generated
    public AlarmClockDBBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDayType() {
        return this.dayType;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

    public String getDay() {
        return this.day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getHour() {
        return this.hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return this.minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getPaiban() {
        return this.paiban;
    }

    public void setPaiban(String paiban) {
        this.paiban = paiban;
    }

    public String getMark() {
        return this.mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

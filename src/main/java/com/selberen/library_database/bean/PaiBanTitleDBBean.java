package com.selberen.library_database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 班次标题：名称、颜色（#AARRGGBB）与创建时间
 */
@Entity
public class PaiBanTitleDBBean {
    @Id(autoincrement = true)
    private Long id;
    private String title;
    private String color;
    private long createTime;

    @Generated
    public PaiBanTitleDBBean(Long id, String title, String color, long createTime) {
        this.id = id;
        this.title = title;
        this.color = color;
        this.createTime = createTime;
    }

    @Generated
    public PaiBanTitleDBBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return this.color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}

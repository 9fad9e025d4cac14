package com.selberen.library_database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class CirclePaiBanDBBean {
    @Id(autoincrement = true)
    private Long id;

    @Generated
    public CirclePaiBanDBBean(Long id) {
        this.id = id;
    }

    @Generated
    public CirclePaiBanDBBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}

package com.selberen.library_database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class PaiBanDateDBBean {
    @Id(autoincrement = true)
    private Long id;

    @Generated
    public PaiBanDateDBBean(Long id) {
        this.id = id;
    }

    @Generated
    public PaiBanDateDBBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}

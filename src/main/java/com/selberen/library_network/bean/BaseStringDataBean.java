package com.selberen.library_network.bean;

/**
 * data 为字符串的接口返回（如登录返回的 token）
 * <p>
 * 用 Java 写：调用方既读 bean.data 也调 bean.getData()
 */
public class BaseStringDataBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }
}

/*
 * Holds process-wide mutable advert and URL settings in a companion object, so every reader shares
 * one copy. Each string starts empty and each advert slot starts as its own AdvertInfoBean.
 */
package com.selberen.library_business.config

import com.selberen.library_business.bean.advert.AdvertInfoBean

class VarConfig {
    companion object {
        /**
         * Both types start at -1.
         */
        var ADVERT_ALL_TYPE = -1
        var ADVERT_ALL_COVER_TYPE = -1

        var ADVERT_APP_ID_CSJ = ""//穿山甲SDK APPID
        var ADVERT_APP_ID_GDT = ""//广点通SDK APPID
        var ADVERT_APP_ID_KS = ""//快手SDK APPID

        /**
         * Every slot gets a separate instance, so changing one slot's fields leaves the others
         * untouched.
         */
        var ADVERT_SPLASH_INFO = AdvertInfoBean()//开屏广告信息

        var ADVERT_HOME_INSERT_SCREEN_INFO = AdvertInfoBean()//首页插屏广告信息
        var ADVERT_HOME_XXL_INFO = AdvertInfoBean()//首页信息流广告信息

        var ADVERT_TQA_INSERT_SCREEN_INFO = AdvertInfoBean()//天气预报的插屏广告信息
        var ADVERT_CIRCLE_PAIBAN_BANNER_INFO = AdvertInfoBean()//排班轮播图广告信息
        var ADVERT_CIRCLE_PAIBAN_GENERATE_REWARD_INFO = AdvertInfoBean()//排班生成的激励广告信息


        /**
         * Unlike the fields around it, this is const and fixed at compile time.
         */
        const val ADVERT_TYPE_DIS_ENABLED = 0//广告禁止
        var TQA_URL = ""//天气预报链接

        /**
         * Starts at -1, as the advert types do.
         */
        var HOT_START_APP_TO_SPLASH_TIME = -1//热启动展示开屏的时间

        var VIP_CUSTOMER_SERVICE_URL = ""

        //测试用的图片
        const val IMAGE_TEST_URL =
            "https://storage.example/myStorage/app/test/test_image.jpg"
    }
}

/*
 * Holds one process-wide flag, written by TQAJsObject.setIsInHome.
 */
package com.selberen.module_main.holder

class TQAHolder {
    companion object{
        //标记是否在首页
        var isInHome: Boolean = true
    }
}

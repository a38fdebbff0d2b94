/*
 * Stand-in for the maker's API SDK (not served by any registry): an interest world that a role belongs
 * to: its names, its main-screen menu (menuInfo, or the tab order menuSort "a,b,c,d"), its article
 * modules, whether it is a sport (1), how it is operated, and its switch picture (type 1) or file
 * (type 2) for Android.
 */
package com.varicom.api.domain;

import java.io.Serializable;
import java.util.List;

public class Interest implements Serializable {

    private String interestName;
    private String interestFullName;
    private Integer sport;
    private Integer operateType;
    private String menuSort;
    private List<InterestMenuItem> menuInfo;
    private List<ArticleModule> modules;
    private String switchAndroid;
    private Integer androidSwitchType;

    public String getInterestName() {
        return interestName;
    }

    public String getInterestFullName() {
        return interestFullName;
    }

    public Integer getSport() {
        return sport;
    }

    public Integer getOperateType() {
        return operateType;
    }

    public String getMenuSort() {
        return menuSort;
    }

    public List<InterestMenuItem> getMenuInfo() {
        return menuInfo;
    }

    public List<ArticleModule> getModules() {
        return modules;
    }

    public String getSwitchAndroid() {
        return switchAndroid;
    }

    public Integer getAndroidSwitchType() {
        return androidSwitchType;
    }
}

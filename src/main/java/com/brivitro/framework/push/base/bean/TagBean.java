/*
 * Joins four tag parts into one string: new TagBean("a","b",null,"d").getTag() gives
 * "area:a;node:b;dept:null;single:d;", so null parts show as the word null.
 */
package com.brivitro.framework.push.base.bean;

import androidx.annotation.Keep;

@Keep
public class TagBean {
    public String area;
    public String node;
    public String dept;
    public String single;

    public TagBean(String area, String node, String dept, String single) {
        this.area = area;
        this.node = node;
        this.dept = dept;
        this.single = single;
    }

    public String getTag() {
        return "area:" + area + ";" + "node:" + node + ";" + "dept:" + dept + ";" + "single:" + single + ";";
    }
}

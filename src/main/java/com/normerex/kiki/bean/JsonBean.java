/*
 * Data holder filled from JSON. The getters return the raw fields, so names and lists stay null
 * when the input lacks them. CityBean nests the same way one level down and holds area names as
 * plain strings.
 */
package com.normerex.kiki.bean;

import java.util.List;

/**
 * 省市区 (assets/province.json): 省 -> 城市 -> 地区
 */
public class JsonBean {

    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    /** 省份名称, 显示在选择器中 */
    @Override
    public String toString() {
        return name;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}

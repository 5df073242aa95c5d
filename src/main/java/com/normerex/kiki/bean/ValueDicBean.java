/*
 * Min and max, city and gender as strings, plus two boolean switches.
 */
package com.normerex.kiki.bean;

/**
 * 字典接口
 */
public class ValueDicBean {

    public String min;
    public String max;
    public String city;
    public String gender;
    public boolean vipSw;
    public boolean realSw;
}

/*
 * A Serializable holder of one check content string.
 */
package com.normerex.kiki.bean;

import java.io.Serializable;

public class ServiceCheckBean implements Serializable {
    public String checkContent;
}

/*
 * A Serializable wrapper for a single URL string.
 */
package com.normerex.kiki.bean;

import java.io.Serializable;

public class PageInfo implements Serializable {
    public String url;
}

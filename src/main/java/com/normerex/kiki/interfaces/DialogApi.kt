package com.normerex.kiki.interfaces

/**
 * 加载框
 */
interface DialogApi

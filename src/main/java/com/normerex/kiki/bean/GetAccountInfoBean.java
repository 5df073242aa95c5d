/*
 * Account balances for one user: the two income balances use BigDecimal, and the pay balance is an
 * int.
 */
package com.normerex.kiki.bean;

import java.math.BigDecimal;

public class GetAccountInfoBean {
    public String userId;
    public String deCode;
    public BigDecimal sureIncomeBalance;
    public BigDecimal incomeBalance;
    public int payBalance;
    public String createTime;
    public int iosVersion;
}

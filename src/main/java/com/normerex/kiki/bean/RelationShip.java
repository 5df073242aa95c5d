/*
 * Five int flags describing the relation state between two users.
 */
package com.normerex.kiki.bean;

public class RelationShip {

    public int toPullBlack;
    public int blacState;
    public int likeState;
    public int giftState;
    public int myPullBlack;
}

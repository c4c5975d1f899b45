/*
 * Plain BaseBean data holder with three public int fields, first to third.
 */
package com.meltara.speech.bean;

import com.meltara.speech.contract.BaseBean;

public class IntTriple implements BaseBean {

    public int first;
    public int second;
    public int third;

}

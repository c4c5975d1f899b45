/*
 * Plain BaseBean data holder with two public int fields, first and second.
 */
package com.meltara.speech.bean;

import com.meltara.speech.contract.BaseBean;

public class IntPair implements BaseBean {

    public int first;
    public int second;

}

/*
 * Plain BaseBean data holder with two public mutable int fields.
 */
package com.meltara.speech.bean;

import com.meltara.speech.contract.BaseBean;

public class BaseIntPair implements BaseBean {

    public int first;
    public int second;

}

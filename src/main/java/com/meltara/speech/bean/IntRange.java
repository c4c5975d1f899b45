/*
 * BaseBean data holder with two public int fields declared together.
 */
package com.meltara.speech.bean;

import com.meltara.speech.contract.BaseBean;

public class IntRange implements BaseBean {

    public int first,second;

}

/*
 * Plain BaseBean data holder wrapping a single public int field, value.
 */
package com.meltara.speech.bean;

import com.meltara.speech.contract.BaseBean;

public class IntValue implements BaseBean {

    public int value;

}

package com.meltara.speech.contract;

/**
 * <p>Bean基础类</p>
 *
 */
public interface BaseBean {
}

/*
 * Holds one shared instance, created when Holder is first loaded.
 */
package com.meltara.speech.util2;

/**
 * 单例
 */
public class Singleton
{
    /**
     * 持有者
     */
    public static class Holder
    {
        public final static Singleton INSTANCE = new Singleton();
    }
}

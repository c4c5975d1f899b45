/*
 * One mutable flag, read and set directly by pages.
 */
package com.meltara.speech.controller;

/** A page's exit: exiting while its exit dialog asks the user to stay. */
public class ExitController {
    public boolean exiting;
}

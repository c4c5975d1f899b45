package com.meltara.speech.session;

/** A part of state.SessionState with no store. */
public class Marker {
}

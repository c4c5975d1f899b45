/*
 * Marker interface that Countdown implements; it declares no methods.
 */
package cn.landezo.countdown;

public interface Countdownable {

}

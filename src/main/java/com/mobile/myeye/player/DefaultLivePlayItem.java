/*
 * A live play item that adds nothing to LivePlayItem's fields.
 */
package com.mobile.myeye.player;

public class DefaultLivePlayItem extends LivePlayItem{

}

/*
 * Plain holder of one ring's name, id and state; RingNameComparator sorts it by name.
 */
package com.nd.hilauncherdev.myphone.myring.model;

public final class RingItem {
	public String name;
	public String id;
	public int ringState;
}

/*
 * Single-method callback that hands its implementer an int, currentitem.
 */
package com.platform.callback;

public interface SeekbarImagePageCallback {

	public void imagePage(int currentitem);
}

/*
 * Contract for types that carry a Mute, read and replaced through a getter and a setter.
 */
package com.ixtaren.lib.types;

public interface Mutable {
	
	void setMute(Mute mute);
	Mute getMute();
}

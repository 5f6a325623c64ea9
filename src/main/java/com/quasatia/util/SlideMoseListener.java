package com.quasatia.util;

/**
 * Used for responding to slide events.
 */
public interface SlideMoseListener<T> {
	/**
	 * Returns whether the slide was handled. leftToRight gives the direction of the slide.
	 */
	public boolean onBackSlide(boolean leftToRight);
}

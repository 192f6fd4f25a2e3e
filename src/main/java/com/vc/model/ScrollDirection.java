/*
 * Keeps the direction of the latest scroll step in an atomic reference, so any thread can read it
 * without locking.
 */
package com.vc.model;

import java.util.concurrent.atomic.AtomicReference;

public class ScrollDirection {

	private final AtomicReference<Direction> scrollDirection = new AtomicReference<Direction>(Direction.None);

	public boolean isScrollingDown() {
		return scrollDirection.get() == Direction.Down;
	}

	public boolean isScrollingUp() {
		return scrollDirection.get() == Direction.Up;
	}

	/**
	 * Only the sign of dy counts. For example, -12 gives Up, 7 gives Down and 0 gives None.
	 */
	public void setDirection(int dy) {
		if (dy < 0) {
			scrollDirection.set(Direction.Up);
		} else if (dy > 0) {
			scrollDirection.set(Direction.Down);
		} else {
			scrollDirection.set(Direction.None);
		}
	}

	public enum Direction {
		None, Up, Down
	}
}

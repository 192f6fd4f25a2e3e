/*
 * Carries one final float rating, set once by the constructor.
 */
package com.vc.intent;

public class EventBenchmarkUpdate {
	public final float NewRating;

	public EventBenchmarkUpdate(float newrating) {
		super();
		this.NewRating = newrating;
	}

}

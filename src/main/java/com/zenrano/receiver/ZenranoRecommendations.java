package com.zenrano.receiver;

/**
 * The main class for constants
 */
public class ZenranoRecommendations {

	/**
	 * The ID of the channel to which recommendations are published.
	 */
	public static final long CHANNEL_ID = 9000;
}

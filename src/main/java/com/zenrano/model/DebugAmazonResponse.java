/*
 * Declares a class with no fields or methods of its own.
 */
package com.zenrano.model;

public class DebugAmazonResponse {
}

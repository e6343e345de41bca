package com.example.utils;

/**
 * The screen size in pixels, published by the start screen.
 */
public class DI_Utils {
	public static int width, height;
}

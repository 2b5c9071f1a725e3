/*
 * Global mutable switch ENABLE_VISUALIZER, true unless some code sets it otherwise.
 */
package com.talmevio.visualizer;

public class VisualizerManage {
	public static boolean ENABLE_VISUALIZER = true;
}

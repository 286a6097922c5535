/*
 * Scaling modes for images: NONE or CENTER.
 */
package com.talnolin.ImageViewGif;

public enum ImageScaleType {
	NONE, CENTER
}

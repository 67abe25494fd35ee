/*
 * Holds one drawn stroke: its path, a smooth flag, its width, and a mode that starts as "eraser".
 */
package com.vellavik.blurphotoeditor.utils;

import android.graphics.Path;

public class BrushStroke {

	public Path path;
	public boolean smooth;
	public float strokeWidth;
	public String mode = "eraser";

	public BrushStroke(Path path, boolean smooth, float strokeWidth) {
		super();
		this.path = path;
		this.smooth = smooth;
		this.strokeWidth = strokeWidth;
	}

}

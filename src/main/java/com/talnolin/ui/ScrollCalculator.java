package com.talnolin.ui;

public class ScrollCalculator {
	private int offset;
	private int first, second;

	public ScrollCalculator(int secondView, int leftMenu) {
		second = secondView;
		first = leftMenu;
	}
	
	public void calculate()
	{
		// Offset is the second width minus the first, for example 720 - 520 = 200.
		this.offset = (second-first);
	}
	
		public void computeSnap(int snapOffset, int width, int height, int [] widthHeight)
	{
		widthHeight[0]=width;
		widthHeight[1] = height;
	
		// Any snapOffset except 1 narrows the width by offset; the height is always passed through
		// unchanged.
		if(snapOffset!=1)
		{
			widthHeight[0]=width-this.offset;
		}
	}
}

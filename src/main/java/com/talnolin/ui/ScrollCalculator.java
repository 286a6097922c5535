package com.talnolin.ui;

public class ScrollCalculator {
	private int offset;
	private int menuWidth, screenWidth;

	public ScrollCalculator(int screenWidth, int menuWidth) {
		this.screenWidth = screenWidth;
		this.menuWidth = menuWidth;
	}
	
	public void calculate()
	{
		// Offset is the screen width minus the menu width, for example 720 - 520 = 200.
		this.offset = (screenWidth-menuWidth);
	}
	
		public void computeSize(int index, int width, int height, int [] widthHeight)
	{
		widthHeight[0]=width;
		widthHeight[1] = height;
	
		// Any index except 1 narrows the width by offset; the height is always passed through
		// unchanged.
		if(index!=1)
		{
			widthHeight[0]=width-this.offset;
		}
	}
}

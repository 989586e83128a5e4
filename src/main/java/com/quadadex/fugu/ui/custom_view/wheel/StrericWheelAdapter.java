package com.quadadex.fugu.ui.custom_view.wheel;

/**
 * Wheel adapter over a two-dimensional string array; item text is taken from the second column.
 */
public class StrericWheelAdapter implements WheelAdapter {
	
	/**
	 * Rows are read at column 1, so every row needs at least two entries.
	 */
	private String[][] strContents;
	
	public StrericWheelAdapter(String[][] strings){
		strContents = strings;
	}

	public String[][] getStrContents() {
		return strContents;
	}

	public void setStrContents(String[][] strContents) {
		this.strContents = strContents;
	}

	@Override
	public String getItem(int index) {
		// An index outside 0..length-1 returns null instead of throwing.
		if (index >= 0 && index < getItemsCount()) {
			return strContents[index][1];
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return strContents.length;
	}

	@Override
	public int getMaximumLength() {
		return 5;
	}

}

package com.welrolor.utility;

/**
 * One entry of the editor's overlay strip: a thumbnail and the overlay it stands for.
 */
public class FrameModel {

	/**
	 * A drawable resource id, as ThemeAdapter passes it to setImageResource.
	 */
	private int thumbId;
	private int frmId;

	public FrameModel(int thumbId, int frmId) {
		this.thumbId = thumbId;
		this.frmId = frmId;
	}

	public int getThumbId() {
		return thumbId;
	}

	public int getFrmId() {
		return frmId;
	}
}

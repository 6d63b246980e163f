package com.privatro.fido.gui.activities;

/**
 * Implemented by editor screens to show an alert chosen by a numeric type code.
 */
public interface IBaseEditorActivity {
	
	/**
	 * Show the type of alert needed
	 */
	public void showAlert(int type);

}

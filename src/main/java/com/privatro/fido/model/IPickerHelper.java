package com.privatro.fido.model;

import java.util.Date;

/**
 * 
 * 
 * This interface allows the usage of Date and TimePicker
 */
public interface IPickerHelper {

	/**
	 * @return the date 
	 */
	Date getStartDate();
	
	/**
	 * @param date the date
	 */
	void setStartDate(Date date);
	
	/**
	 * @param mEndDate the date 
	 */
	void setEndDate(Date mEndDate);
	
	/**
	 * @return the date
	 */
	Date getEndDate();

}

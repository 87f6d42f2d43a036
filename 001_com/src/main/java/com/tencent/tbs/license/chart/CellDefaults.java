package com.tencent.tbs.license.chart;

/** Defaults and codes of cell and run properties. */
public class CellDefaults {
	/** Three states of an on/off property. */
	public static final int TOGGLE_UNSET = 0;
	public static final int TOGGLE_ON = 1;
	public static final int TOGGLE_OFF = 2;
}

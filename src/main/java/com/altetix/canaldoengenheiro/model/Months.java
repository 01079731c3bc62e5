/*
 * Turns a month number from 1 to 12 into its three-letter label by its position in the enum.
 */
package com.altetix.canaldoengenheiro.model;

/**
 * The months in calendar order; name() is the label that a row shows (pt-BR).
 */
public enum Months {
	JAN, FEV, MAR, ABR, MAI, JUN, JUL, AGO, SET, OUT, NOV, DEZ;

	/** @param month 1 for January through 12 for December */
	public static Months getMonths(int month) {
		// The order of the constants is the mapping: 2 gives values()[1], which is FEV. A 0 or a
		// 13 throws ArrayIndexOutOfBoundsException.
		return values()[month - 1];
	}
}

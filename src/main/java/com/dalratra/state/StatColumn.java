/*
 * Maps each counter to the column name that increment places directly into its SQL text.
 */
package com.dalratra.state;

public enum StatColumn {
	CAPTURES("captures"),
	WINS("wins"),
	LOSSES("losses");

	private final String columnName;

	StatColumn(String columnName) {
		this.columnName = columnName;
	}

	public String columnName() {
		return this.columnName;
	}
}

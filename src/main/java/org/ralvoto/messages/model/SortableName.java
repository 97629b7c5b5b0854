/*
 * Holds a name, number, label and sort key, and orders instances only by the first character of
 * the sort key.
 */
package org.ralvoto.messages.model;

public final class SortableName implements Comparable {

	private String sortKey;
	private String name;
	private String number;
	private String label;

	public final String getName() {
		return this.name;
	}

	public final void setLabel(String value) {
		this.label = value;
	}

	public final String getSortKey() {
		return this.sortKey;
	}

	public final void setName(String value) {
		this.name = value;
	}

	public final String getNumber() {
		return this.number;
	}

	public final void setSortKey(String value) {
		this.sortKey = value;
	}

	@Override
	public final int compareTo(Object value) {

		// Compares only the first character: "Bob" and "Beth" give 0, and "Ann" against "Bob"
		// gives -1. A null or empty sort key, or an argument that is not a SortableName, throws.
		int result = 0;
		
		String str = sortKey;
		String str1 = ((SortableName) value).sortKey;
		char ch = str.charAt(0);
		char ch1 = str1.charAt(0);
		if (ch > ch1)
			result = 1;
		else if (ch < ch1)
			result = -1;
		return result;
	}

	public final void setNumber(String value) {
		this.number = value;
	}

}

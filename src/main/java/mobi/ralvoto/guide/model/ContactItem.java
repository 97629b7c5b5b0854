package mobi.ralvoto.guide.model;

/**
 * One phone number of a contact in the share list, and whether it is chosen.
 */
public class ContactItem {
	private String name;
	private String number;
	private Boolean selected = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public Boolean isSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
}

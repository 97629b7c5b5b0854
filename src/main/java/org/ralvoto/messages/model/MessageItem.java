/*
 * Models either one message or one contact data row in the same object. It holds message fields
 * such as thread id, subject, body and addresses, plus alias accessors that map contact columns
 * onto those fields or onto a sixteen-slot string array. The thread id doubles as the title and
 * the row id. The address field doubles as number, data1, data, value and name. note doubles as
 * street and data4, and date2 doubles as postcode, job title and data9. Writing through one alias
 * therefore changes every other reading of that field.
 */
package org.ralvoto.messages.model;

/**
 * Keeps its own date, address and status fields, which hide BaseInfo's, and routes the overridden
 * title, date and status accessors to them. The type is BaseInfo's.
 */
public final class MessageItem extends BaseInfo {
	
	/**
	 * Boxed so that null means unset; getTitle and getId then return null.
	 */
	private Long threadId;		//线程id
	private long date;      		//日期
	private String address ;	//地址
	private String subject;		//标题
	private String flags  = "0";
	private byte[] attachment; //附件
	private String bcc;
	private String cc;
	private String to;
	private String date2;
	private String body;
	private String sender;
	/**
	 * BaseInfo's status starts as "0", but this field starts null, so getStatus returns null until
	 * it is set.
	 */
	private String status;
	private String date2Value;
	private String category;
	/**
	 * Hides BaseInfo's label; getLabel and setLabel both use this field.
	 */
	private String label;
	private String priority;
	private String status2;
	private String note;
	private String mimetype;
	/**
	 * Read at slots 3, 5 to 8 and 10 to 15, but written only at slots 5, 7 and 8, so the other
	 * slots stay null.
	 */
	private final String[] data = new String[16];
	
	
    public final Long getThreadId() {
		return threadId;
	}

	public final void setThreadId(Long threadId) {
		this.threadId = threadId;
	}

	@Override
    public final void setTitle(String title) {
        // Null or empty leaves the id unchanged; "42" sets threadId to 42, and non-numeric text
        // throws NumberFormatException.
        if (title != null && title.length() > 0)
            threadId = Long.parseLong(title);
    }

       @Override
       public final String getTitle() {
        // Mirrors setTitle: setting "42" reads back as "42".
        return (threadId == null) ? null : threadId.toString();
    }

       public final void setSubject(String subject) {
           this.subject = subject;
       }

       public final String getSubject() {
           return subject;
       }

       public final void setAddress(String address) {
           this.address = address; 
       }

       public final String getAddress() {
           return this.address;
       }

       @Override
       public final void setDate(String date) {
        // Null or empty leaves the date unchanged. Non-numeric text throws NumberFormatException.
        if (date != null && date.length() > 0)
            this.date = Long.parseLong(date);
    }

       @Override
       public final String getDate() {
        // A long field starts at 0, so an unset date reads as "0".
        return this.date+ "";
    }
    
       /**
        * The type stays in BaseInfo's field; getTypeCode, setTypeCode, getData2 and setData2 route
        * through here.
        */
       @Override
       public final void setType(String address) {
           super.setType(address);
       }

       @Override
       public final String getType() {
           return  super.getType();
       }

       /**
        * setStatusValue and setStatus write the same field, and BaseInfo's own status stays "0".
        */
       public final void setStatusValue(String status) {
           this.status = status;
       }
       
       @Override
       public final void setStatus(String status) {
           this.status = status;
       }

       @Override
       public final String getStatus() {
           return  this.status;
       }

    public final String getStatusValue() {
        return this.status;
    }

	public final String getBcc() {
		return this.bcc;
	}

	public final void setTo(String to) {
		this.to = to;		
	}

	public final String getCc() {
		return this.cc;
	}

	public final String getTo() {
		return this.to;
	}

	public final String getDate2() {
		return this.date2;
	}

	public final String getBody() {
		return this.body;
	}

    public final void setBody(String body) {
        this.body = body;
    }

    public final String getSender() {
		return this.sender;
	}

    public final void setSender(String sender) {
        this.sender = sender;
    }

	public final String getDate2Value() {
		return this.date2Value;
	}

	public final void setDate2Value(String date2Value) {
        this.date2Value = date2Value;
	}

	public final String getCategory() {
		return this.category;
	}

	public final String getLabel() {
		return this.label;
	}

	public final String getPriority() {
		return this.priority;
	}

	public final String getStatus2() {
		return this.status2;
	}

	public final String getNote() {
		return this.note;
	}

	public final byte[] getAttachment() {
		return this.attachment;
	}

	public final void setCc(String cc) {
        this.cc = cc;
    }


	// As a contact data row: data1 is the address, data2 the type, data4 the note (street),
	// data9 date2 (postcode) and the thread id the row id.
	public final Long getId() { return threadId; }
	public final void setId(Long id) { threadId = id; }
	public final String getMimetype() { return mimetype; }
	public final void setMimeType(String mimetype) { this.mimetype = mimetype; }
	public final void setLabel(String label) { this.label = label; }
	public final void setNote(String note) { this.note = note; }
	public final void setDate2(String date2) { this.date2 = date2; }
	/**
	 * Overrides BaseInfo to use address, so BaseInfo's number field is never touched through a
	 * MessageItem.
	 */
	@Override
	public final String getNumber() { return address; }
	@Override
	public final void setNumber(String number) { address = number; }
	public final String getData() { return address; }
	public final void setData(String value) { address = value; }
	public final String getValue() { return address; }
	public final void setName(String name) { address = name; }
	public final String getTypeCode() { return getType(); }
	public final void setTypeCode(String type) { setType(type); }
	public final String getStreet() { return note; }
	public final void setStreet(String street) { note = street; }
	/**
	 * Protocol is slot 5, the same slot as data5.
	 */
	public final String getImProtocol() { return data[5]; }
	public final void setImProtocol(String protocol) { data[5] = protocol; }
	/**
	 * City, display name and data7 share slot 7, so setting any one of them overwrites the others.
	 */
	public final String getCity() { return data[7]; }
	public final void setCity(String city) { data[7] = city; }
	public final String getDisplayName() { return data[7]; }
	public final void setDisplayName(String name) { data[7] = name; }
	/**
	 * Region, company and data8 share slot 8; company has no getter of its own.
	 */
	public final String getRegion() { return data[8]; }
	public final void setRegion(String region) { data[8] = region; }
	public final void setCompany(String company) { data[8] = company; }
	/**
	 * Postcode, job title and data9 all read or write date2.
	 */
	public final String getPostcode() { return date2; }
	public final void setJobTitle(String title) { date2 = title; }
	public final String getData1() { return address; }
	public final void setData1(String v) { address = v; }
	public final String getData2() { return getType(); }
	public final void setData2(String v) { setType(v); }
	public final String getData3() { return data[3]; }
	public final String getData4() { return note; }
	public final void setData4(String v) { note = v; }
	public final String getData5() { return data[5]; }
	public final void setData5(String v) { data[5] = v; }
	public final String getData6() { return data[6]; }
	public final String getData7() { return data[7]; }
	public final void setData7(String v) { data[7] = v; }
	public final String getData8() { return data[8]; }
	public final void setData8(String v) { data[8] = v; }
	public final String getData9() { return date2; }
	public final void setData9(String v) { date2 = v; }
	public final String getData10() { return data[10]; }
	public final String getData11() { return data[11]; }
	public final String getData12() { return data[12]; }
	public final String getData13() { return data[13]; }
	public final String getData14() { return data[14]; }
	public final String getData15() { return data[15]; }
}

package org.ralvoto.messages.model;

/**
 * Keeps its own date, address and status fields, which hide BaseInfo's, and routes the overridden
 * title, date, type and status accessors to them. BaseInfo's own copies are never touched.
 */
public final class MessageItem extends BaseInfo {
	
	private Long threadId;		//线程id
	private int date;      		//日期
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
	private String status;
	private String date2Value;
	private String category;
	private String label;
	private String priority;
	private String status2;
	private String note;
	
	
    public final Long getThreadId() {
		return threadId;
	}

	public final void setThreadId(Long threadId) {
		this.threadId = threadId;
	}

	@Override
    public final void setTitle(String title) {
        // The title is stored only as the thread id. Null or empty leaves the id unchanged;
        // non-numeric text throws NumberFormatException.
        if (title != null && title.length() > 0)
            threadId = Long.parseLong(title);
    }

       @Override
       public final String getTitle() {
        // Gives null until a thread id is set. Otherwise it gives the id as text, e.g. 42 -> "42".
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
        // Null or empty leaves the date unchanged. Non-numeric text, or a value outside the int
        // range, throws NumberFormatException.
        if (date != null && date.length() > 0)
            this.date = Integer.parseInt(date);
    }

       @Override
       public final String getDate() {
        // An int field starts at 0, so an unset date reads as "0".
        return this.date+ "";
    }
    
       @Override
       public final void setType(String address) {
           this.address = address;
       }

       @Override
       public final String getType() {
           return  this.address;
       }

       /**
        * Same field as setStatus; the two names are interchangeable.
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

}

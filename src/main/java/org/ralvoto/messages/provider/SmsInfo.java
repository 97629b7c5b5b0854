/*
 * Carries one SMS row's values as boxed fields that are set only through the full constructor and
 * read back through getters, since the class has no setters. Because every field is boxed, any of
 * them can be null, and the no-argument constructor leaves all of them null. toString renders the
 * fields as bracketed name=value pairs using column-style names such as reply_path_present. The
 * thread id is left out of that output.
 */
package org.ralvoto.messages.provider;

public final class SmsInfo {

  private Integer id;
  
  private Integer threadId;

  private String address;

  private String person;

  private Long date;

  private Integer protocol;

  private Integer read;

  private Integer status;

  private Integer type;

  private String replyPathPresent;

  private String subject;

  private String body;
  
  private String serviceCenter;

  private Integer locked;

  private Integer errorCode;

  private Integer seen;

  /**
   * Leaves all sixteen fields null; getters then return null rather than zero.
   */
  public SmsInfo() {
    super();
  }

  /**
   * Arguments map to fields in declaration order; many neighbours share a type (Integer or
   * String), so swapped arguments compile silently and land in the wrong field.
   */
  public SmsInfo(Integer id, Integer threadId, String address, String person,
          Long date, Integer protocol, Integer read, Integer status, Integer type,
          String replyPathPresent, String subject, String body,
          String serviceCenter, Integer locked, Integer errorCode, Integer seen) {
    super();
    this.id = id;
    this.threadId = threadId;
    this.address = address;
    this.person = person;
    this.date = date;
    this.protocol = protocol;
    this.read = read;
    this.status = status;
    this.type = type;
    this.replyPathPresent = replyPathPresent;
    this.subject = subject;
    this.body = body;
    this.serviceCenter = serviceCenter;
    this.locked = locked;
    this.errorCode = errorCode;
    this.seen = seen;
  }

  public final Integer getId() {
    return id;
  }

  public final Integer getThreadId() {
    return threadId;
  }

  public final String getAddress() {
    return address;
  }

  public final String getPerson() {
    return person;
  }

  public final Long getDate() {
    return date;
  }

  public final Integer getProtocol() {
    return protocol;
  }

  public final Integer getRead() {
    return read;
  }

  public final Integer getStatus() {
    return status;
  }

  public final Integer getType() {
    return type;
  }

  public final String getReplyPathPresent() {
    return replyPathPresent;
  }

  public final String getSubject() {
    return subject;
  }

  public final String getBody() {
    return body;
  }

  public final String getServiceCenter() {
    return serviceCenter;
  }

  public final Integer getLocked() {
    return locked;
  }

  public final Integer getErrorCode() {
    return errorCode;
  }

  public final Integer getSeen() {
    return seen;
  }

  /**
   * Null fields print as the text null, so a default-built object yields SmsInfo [_id=null,
   * address=null, ... seen=null].
   */
  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("SmsInfo [_id=");
    sb.append(id);
    sb.append(", address=");
    sb.append(address);
    sb.append(", person=");
    sb.append(person);
    sb.append(", date=");
    sb.append(date);
    sb.append(", protocol=");
    sb.append(protocol);
    sb.append(", read=");
    sb.append(read);
    sb.append(", status=");
    sb.append(status);
    sb.append(", type=");
    sb.append(type);
    sb.append(", reply_path_present=");
    sb.append(replyPathPresent);
    sb.append(", subject=");
    sb.append(subject);
    sb.append(", body=");
    sb.append(body);
    sb.append(", service_center=");
    sb.append(serviceCenter);
    sb.append(", locked=");
    sb.append(locked);
    sb.append(", error_code=");
    sb.append(errorCode);
    sb.append(", seen=");
    sb.append(seen);
    sb.append("]");
    return sb.toString();
  }

}

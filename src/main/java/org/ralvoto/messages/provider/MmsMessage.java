package org.ralvoto.messages.provider;

/**
 * Value holder for one MMS (pdu) row, in the column order of the pdu table. Fields are set only by
 * the constructor and read through getters; any of them may be null.
 */
public final class MmsMessage {
  private final Integer id;
  private final Integer threadId;
  private final Long date;
  private final Integer msgBox;
  private final Integer read;
  private final String mId;
  private final String sub;
  private final String subCs;
  private final String ctT;
  private final String ctL;
  private final String exp;
  private final String mCls;
  private final Integer mType;
  private final String v;
  private final String mSize;
  private final String pri;
  private final String rr;
  private final String rptA;
  private final String respSt;
  private final String st;
  private final String trId;
  private final String retrSt;
  private final String retrTxt;
  private final String retrTxtCs;
  private final String readStatus;
  private final String ctCls;
  private final String respTxt;
  private final String dTm;
  private final String dRpt;
  private final Integer locked;
  private final Integer seen;

  public MmsMessage(Integer id, Integer threadId, Long date, Integer msgBox, Integer read, String mId,
          String sub, String subCs, String ctT, String ctL, String exp, String mCls,
          Integer mType, String v, String mSize, String pri, String rr, String rptA,
          String respSt, String st, String trId, String retrSt, String retrTxt,
          String retrTxtCs, String readStatus, String ctCls, String respTxt,
          String dTm, String dRpt, Integer locked, Integer seen) {
    this.id = id;
    this.threadId = threadId;
    this.date = date;
    this.msgBox = msgBox;
    this.read = read;
    this.mId = mId;
    this.sub = sub;
    this.subCs = subCs;
    this.ctT = ctT;
    this.ctL = ctL;
    this.exp = exp;
    this.mCls = mCls;
    this.mType = mType;
    this.v = v;
    this.mSize = mSize;
    this.pri = pri;
    this.rr = rr;
    this.rptA = rptA;
    this.respSt = respSt;
    this.st = st;
    this.trId = trId;
    this.retrSt = retrSt;
    this.retrTxt = retrTxt;
    this.retrTxtCs = retrTxtCs;
    this.readStatus = readStatus;
    this.ctCls = ctCls;
    this.respTxt = respTxt;
    this.dTm = dTm;
    this.dRpt = dRpt;
    this.locked = locked;
    this.seen = seen;
  }

  public final Integer getId() {
    return id;
  }

  public final Integer getThreadId() {
    return threadId;
  }

  public final Long getDate() {
    return date;
  }

  public final Integer getMsgBox() {
    return msgBox;
  }

  public final Integer getRead() {
    return read;
  }

  public final String getMId() {
    return mId;
  }

  public final String getSub() {
    return sub;
  }

  public final String getSubCs() {
    return subCs;
  }

  public final String getCtT() {
    return ctT;
  }

  public final String getCtL() {
    return ctL;
  }

  public final String getExp() {
    return exp;
  }

  public final String getMCls() {
    return mCls;
  }

  public final Integer getMType() {
    return mType;
  }

  public final String getV() {
    return v;
  }

  public final String getMSize() {
    return mSize;
  }

  public final String getPri() {
    return pri;
  }

  public final String getRr() {
    return rr;
  }

  public final String getRptA() {
    return rptA;
  }

  public final String getRespSt() {
    return respSt;
  }

  public final String getSt() {
    return st;
  }

  public final String getTrId() {
    return trId;
  }

  public final String getRetrSt() {
    return retrSt;
  }

  public final String getRetrTxt() {
    return retrTxt;
  }

  public final String getRetrTxtCs() {
    return retrTxtCs;
  }

  public final String getReadStatus() {
    return readStatus;
  }

  public final String getCtCls() {
    return ctCls;
  }

  public final String getRespTxt() {
    return respTxt;
  }

  public final String getDTm() {
    return dTm;
  }

  public final String getDRpt() {
    return dRpt;
  }

  public final Integer getLocked() {
    return locked;
  }

  public final Integer getSeen() {
    return seen;
  }

  /**
   * Lists every column but threadId, like SmsInfo, so a local copy and the phone's row compare
   * equal when only their thread ids differ.
   */
  @Override
  public final String toString() {
    return "MmsMessage [_id=" + id
        + ", date=" + date
        + ", msgBox=" + msgBox
        + ", read=" + read
        + ", mId=" + mId
        + ", sub=" + sub
        + ", subCs=" + subCs
        + ", ctT=" + ctT
        + ", ctL=" + ctL
        + ", exp=" + exp
        + ", mCls=" + mCls
        + ", mType=" + mType
        + ", v=" + v
        + ", mSize=" + mSize
        + ", pri=" + pri
        + ", rr=" + rr
        + ", rptA=" + rptA
        + ", respSt=" + respSt
        + ", st=" + st
        + ", trId=" + trId
        + ", retrSt=" + retrSt
        + ", retrTxt=" + retrTxt
        + ", retrTxtCs=" + retrTxtCs
        + ", readStatus=" + readStatus
        + ", ctCls=" + ctCls
        + ", respTxt=" + respTxt
        + ", dTm=" + dTm
        + ", dRpt=" + dRpt
        + ", locked=" + locked
        + ", seen=" + seen + "]";
  }
}

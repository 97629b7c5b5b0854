package org.ralvoto.messages.provider;

import org.ralvoto.messages7pro.R;

/**
 * TestActivity 的按钮id
 */
final class ViewIds {
  static final int mimeTypeButton = R.id.btn1;
  static final int refreshButton = R.id.btn2;
  static final int deleteAllButton = R.id.btn3;
  static final int deleteButton = R.id.btn4;
  static final int smsQueryButton = R.id.btn5;
  static final int mmsDumpButton = R.id.btn6;
  static final int mmsButton = R.id.btn7;
  static final int syncButton = R.id.btn8;
  static final int logButton = R.id.btn9;
  static final int reloadButton = R.id.btn10;
  static final int insertButton = R.id.btn_insert;
}

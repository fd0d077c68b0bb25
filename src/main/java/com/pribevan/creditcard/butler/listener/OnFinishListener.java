/*
 * A single-method callback that reports something has finished.
 */
package com.pribevan.creditcard.butler.listener;

public interface OnFinishListener {
  void onFinish();
}

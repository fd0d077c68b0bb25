/*
 * A click callback that receives a list and the tapped position in it.
 */
package com.pribevan.creditcard.butler.listener;

import java.util.List;

public interface OnItemClickListener {
  void onItemClick(List<?> item, int position);
}

/*
 * Caches the child views of one question row so ZhidaoListAdapter can rebind a recycled row. The
 * adapter argument is not stored.
 */
package com.talnolin.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class ZhidaoViewHolder
{
  TextView title;
  TextView username;
  TextView time;
  TextView content;
  LinearLayout imageLayout;
  LinearLayout photoLayout;

  public ZhidaoViewHolder(ZhidaoListAdapter adapter)
  {
  }
}

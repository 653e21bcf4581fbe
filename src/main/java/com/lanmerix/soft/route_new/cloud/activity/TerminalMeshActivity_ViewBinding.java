/*
 * Connects the mesh list screen's recyclerView and add_iv fields to their views and forwards
 * add_iv clicks to the activity's OnClick. The click listener is attached in the constructor.
 * unbind runs once: it nulls both fields and detaches the listener from the stored add_iv view,
 * which also drops the listener's captured reference to the activity.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.route_new.R;

public class TerminalMeshActivity_ViewBinding implements Unbinder {
  private TerminalMeshActivity target;

  private View addIvView;

  public TerminalMeshActivity_ViewBinding(TerminalMeshActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TerminalMeshActivity_ViewBinding(final TerminalMeshActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_iv, "field 'add_iv' and method 'OnClick'");
    target.add_iv = Utils.castView(view, R.id.add_iv, "field 'add_iv'", ImageView.class);
    addIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TerminalMeshActivity target = this.target;
    // Calling unbind a second time throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.add_iv = null;

    addIvView.setOnClickListener(null);
    addIvView = null;
  }
}

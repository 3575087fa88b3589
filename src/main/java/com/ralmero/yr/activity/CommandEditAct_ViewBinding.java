/*
 * Connects a CommandEditAct to its layout. It fills the icon, name, edit and save fields by id,
 * and forwards save clicks to the activity's no-argument onViewClicked. unbind clears the fields
 * and detaches the save listener through the stored saveView; calling it a second time throws
 * IllegalStateException.
 */
package com.ralmero.yr.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.yr.R;

public class CommandEditAct_ViewBinding implements Unbinder {
  private CommandEditAct target;

  private View saveView;

  @UiThread
  public CommandEditAct_ViewBinding(CommandEditAct target) {
    // Uses the window's decor view as the root, so ids are searched across the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommandEditAct_ViewBinding(final CommandEditAct target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", RoundedImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
    View view;
    // The save view is both cast into the activity field and kept in saveView; unbind needs
    // saveView because it detaches the listener after the activity field is nulled.
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommandEditAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.edit = null;
    target.save = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}

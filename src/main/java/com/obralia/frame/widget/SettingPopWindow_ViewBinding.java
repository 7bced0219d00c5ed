/*
 * Binds the views of a SettingPopWindow and routes their clicks to it. The constructor looks up
 * each required view by id under the source view and casts it into the matching field of the
 * target. For eight of those views it also installs a debouncing click listener that forwards to
 * the target's onViewClicked, while the version text view is only assigned. Each clickable view is
 * kept in a field of its own so that unbind, which may run only once, can detach the listeners and
 * drop every reference.
 */
package com.obralia.frame.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralia.frame.R;

public class SettingPopWindow_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared, and a second unbind then
   * throws.
   */
  public SettingPopWindow target;
  /**
   * Held only so unbind can remove the click listener; the version text view has no listener and
   * so has no field like this.
   */
  public View btnPopPersonView;
  public View btnPopExitView;
  public View btnPopNicknameView;
  public View btnPopEmailView;
  public View btnPopAddFrameView;
  public View btnPopMyFramesView;
  public View btnPopHelpView;
  public View btnHomePopCancelView;

  @UiThread
  public SettingPopWindow_ViewBinding(SettingPopWindow target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_pop_person, "field 'mBtnPopPerson' and method 'onViewClicked'");
    target.mBtnPopPerson = Utils.castView(view, R.id.btn_pop_person, "field 'mBtnPopPerson'", Button.class);
    btnPopPersonView = view;
    // Every listener calls the same onViewClicked with the clicked view, so the target must tell
    // the buttons apart by the view's id. The listener captures the constructor parameter target,
    // not the field, so it keeps the window reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pop_exit, "field 'mBtnPopExit' and method 'onViewClicked'");
    target.mBtnPopExit = Utils.castView(view, R.id.btn_pop_exit, "field 'mBtnPopExit'", Button.class);
    btnPopExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pop_nickname, "field 'mBtnPopNickname' and method 'onViewClicked'");
    // Nickname and email are cast to TextView rather than Button, so any TextView subclass in the
    // layout is accepted for these two ids.
    target.mBtnPopNickname = Utils.castView(view, R.id.btn_pop_nickname, "field 'mBtnPopNickname'", TextView.class);
    btnPopNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pop_email, "field 'mBtnPopEmail' and method 'onViewClicked'");
    target.mBtnPopEmail = Utils.castView(view, R.id.btn_pop_email, "field 'mBtnPopEmail'", TextView.class);
    btnPopEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a click listener, so unbind only nulls the target's field for it.
    target.mTvHomePopVersion = Utils.findRequiredViewAsType(source, R.id.tv_home_pop_version, "field 'mTvHomePopVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pop_add_frame, "field 'mBtnPopAddFrame' and method 'onViewClicked'");
    target.mBtnPopAddFrame = Utils.castView(view, R.id.btn_pop_add_frame, "field 'mBtnPopAddFrame'", Button.class);
    btnPopAddFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pop_my_frames, "field 'mBtnPopMyFrames' and method 'onViewClicked'");
    target.mBtnPopMyFrames = Utils.castView(view, R.id.btn_pop_my_frames, "field 'mBtnPopMyFrames'", Button.class);
    btnPopMyFramesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pop_help, "field 'mBtnPopHelp' and method 'onViewClicked'");
    target.mBtnPopHelp = Utils.castView(view, R.id.btn_pop_help, "field 'mBtnPopHelp'", Button.class);
    btnPopHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_home_pop_cancel, "field 'mBtnHomePopCancel' and method 'onViewClicked'");
    target.mBtnHomePopCancel = Utils.castView(view, R.id.btn_home_pop_cancel, "field 'mBtnHomePopCancel'", Button.class);
    btnHomePopCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPopWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields first lets its views be collected even if the window object
    // itself lives on.
    target.mBtnPopPerson = null;
    target.mBtnPopExit = null;
    target.mBtnPopNickname = null;
    target.mBtnPopEmail = null;
    target.mTvHomePopVersion = null;
    target.mBtnPopAddFrame = null;
    target.mBtnPopMyFrames = null;
    target.mBtnPopHelp = null;
    target.mBtnHomePopCancel = null;

    // Removing the listeners matters because each one still holds the target; nulling only
    // this.target would leave the window referenced from every clickable view.
    btnPopPersonView.setOnClickListener(null);
    btnPopPersonView = null;
    btnPopExitView.setOnClickListener(null);
    btnPopExitView = null;
    btnPopNicknameView.setOnClickListener(null);
    btnPopNicknameView = null;
    btnPopEmailView.setOnClickListener(null);
    btnPopEmailView = null;
    btnPopAddFrameView.setOnClickListener(null);
    btnPopAddFrameView = null;
    btnPopMyFramesView.setOnClickListener(null);
    btnPopMyFramesView = null;
    btnPopHelpView.setOnClickListener(null);
    btnPopHelpView = null;
    btnHomePopCancelView.setOnClickListener(null);
    btnHomePopCancelView = null;
  }
}

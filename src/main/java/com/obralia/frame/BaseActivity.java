/*
 * Shared base of the app's screens. onCreate reads the screen density and then runs four empty
 * hooks that subclasses override, always in the same order, so the views exist before data is
 * loaded. The class also supplies toast helpers that ignore empty text and a single loading dialog
 * that onDestroy dismisses. It picks the permission arrays by API level when the object is built,
 * and forwards permission results to EasyPermissions.
 */
package com.obralia.frame;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.obralia.frame.widget.CustomProgressDialog;

import pub.devrel.easypermissions.EasyPermissions;
import unnamed.FrameMerger;

/**
 * Base of the screens: builds the views before the data, holds the permission lists, the
 * messages and the one loading dialog, and hands permission results to EasyPermissions.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Taken from the runtime class, so each subclass gets its own simple name.
     */
    public String TAG = getClass().getSimpleName();
    /**
     * Pixels per dp; set in onCreate and 0 before that.
     */
    public float density;
    public UiHelper uiHelper = new UiHelper();
    /**
     * From API 33 (TIRAMISU) on, the separate image and video read permissions replace external
     * storage read and write.
     */
    public String[] storagePermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Includes RECORD_AUDIO next to CAMERA, unlike the combined permissions array below.
     */
    public String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /** What the app needs to run: reading the media and the camera. */
    public String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * At most one dialog at a time; null whenever none was shown or hideLoading ran.
     */
    public CustomProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        density = getResources().getDisplayMetrics().density;
        // The hooks run after super.onCreate and after density is set, in this order, so initData
        // can rely on everything initView and initViews prepared.
        initView();
        initViews();
        initPresenter();
        initData();
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initPresenter() {
    }

    public void initData() {
    }

    public void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public void showToast(Context context, String text, int duration) {
        // Null or empty text shows nothing at all.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, duration).show();
        }
    }

    public void showWarning(Context context, String text) {
        // The only helper that uses LENGTH_LONG; the other helpers fall back to LENGTH_SHORT.
        showToast(context, text, Toast.LENGTH_LONG);
    }

    public void showTip(Context context, String text) {
        showToast(context, text);
    }

    public void showMessage(Context context, String text) {
        showToast(context, text);
    }

    public void showFailToast(Context context, String text) {
        showToast(context, text);
    }

    public void showSuccessToast(Context context, String text) {
        showToast(context, text);
    }

    public void showLoading() {
        showLoading(R.style.LoadingDialog);
    }

    public void showLoading(int theme) {
        // A dialog that is already showing is kept, so repeated calls never stack dialogs; in that
        // case the theme argument is ignored.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new CustomProgressDialog(this, theme);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when nothing was showing, so the next showLoading builds a fresh dialog.
        loadingDialog = null;
    }

    public CharSequence getVersionText() {
        // For example, a version name of 2.1 gives "V2.1".
        return "V" + FrameMerger.getVersionName(this);
    }

    public int getNavBarHeight(Context context) {
        // Looks up the system dimension by name; where the platform lacks it, the id is 0 and the
        // method returns 0.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Puts the cursor after the existing text, not at the start.
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this activity as the receiver lets EasyPermissions call its permission
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog is gone before its window is torn down.
        hideLoading();
        super.onDestroy();
    }

    /**
     * Window look of a screen. Style 1: white status bar with dark icons.
     */
    public class UiHelper {
        public void setStyle(int style) {
            // Other style values, or an API level below 23, leave the window as it is; the light
            // status bar flag needs API 23.
            if (style == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(Color.WHITE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
}

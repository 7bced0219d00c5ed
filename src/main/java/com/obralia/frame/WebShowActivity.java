/*
 * Shows a web page in a WebView under a title bar with a back link, and answers the page's file
 * inputs with a camera photo, a picked image or any picked file. The chrome client shows a
 * progress dialog while loading and, on a file request, opens a ChooserDialog whose
 * ChooserCallback stores the request in pendingCallback and pendingParams. The user's choice goes
 * to openCamera, openImageChooser or openFileChooser, with a permission request first when the
 * camera lacks permissions. Each of those moves the callback into filePathCallback and starts an
 * activity, and onActivityResult turns the result into one URI or null for that callback. Camera
 * photos go to temp files in external storage, recorded in tempFileNames and deleted in onDestroy.
 */
package com.obralia.frame;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.FileChooserParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import com.obralia.frame.widget.CustomProgressDialog;

import unnamed.ChooserDialog;
import pub.devrel.easypermissions.PermissionRequest;
import unnamed.UriUtils;

public class WebShowActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.mBackImage)
    public ImageView mBackImage;
    @BindView(R.id.mBackText)
    public TextView mBackText;
    @BindView(R.id.mBackTo)
    public LinearLayout mBackTo;
    @BindView(R.id.title)
    public TextView mTitle;
    @BindView(R.id.mNext)
    public TextView mNext;
    @BindView(R.id.mWebShow)
    public WebView mWebShow;

    /**
     * Non-null only while a load is below 100 percent; the chrome client creates and dismisses it,
     * and onDestroy dismisses one still showing.
     */
    public CustomProgressDialog progressDialog;
    /**
     * The request now waiting for an activity result; each open method sets it, and
     * onActivityResult sets it back to null once it has answered.
     */
    public ValueCallback<Uri[]> filePathCallback = null;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell the
     * three sources apart.
     */
    public int pickImageCode = 1;
    public int cameraCode = 2;
    public int pickFileCode = 3;
    /**
     * MediaStore entry the camera writes into; onActivityResult reads the photo back from it for
     * cameraCode.
     */
    public Uri captureUri;

    /**
     * The latest chooser request, held across the permission request so onPermissionsGranted can
     * still open the camera after the file chooser call has returned.
     */
    public ValueCallback<Uri[]> pendingCallback = null;
    public WebChromeClient.FileChooserParams pendingParams = null;
    /**
     * Camera temp file names relative to the external storage root; null until the first
     * ChooserCallback creates it, and its last entry is the most recent capture.
     */
    public LinkedList<String> tempFileNames;

    @Override
    public void initData() {
        // The caller passes the page address and title as the "url" and "title" extras.
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // Both are set before loadUrl so the first load already reports progress and uses these
        // settings.
        setupWebChromeClient();
        setupWebSettings();

        mWebShow.loadUrl(url);
        mTitle.setText(title);
        mNext.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initView() {
        setContentView(R.layout.page_web);
        ButterKnife.bind(this);
    }

    /**
     * Each recorded name is resolved against the external storage root and deleted if it is a
     * file; any error ends the loop silently.
     */
    public final void deleteTempFiles() {
        try {
            if (tempFileNames == null)
                return;
            for (String name : tempFileNames) {
                File file = new File(Environment.getExternalStorageDirectory(), name);
                if (file.isFile()) {
                    if (file.exists())
                        file.delete();
                }
            }
        } catch (Throwable e) {
        }
    }

    public final void setupWebSettings() {
        WebSettings webSettings = mWebShow.getSettings();
        /*禁止混合加载http https*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks http resources inside https pages; the setting exists only from Lollipop,
            // hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Scripts and DOM storage are enabled for the page, and the cache follows normal HTTP
        // rules.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
    }

    public final void setupWebChromeClient() {
        mWebShow.setWebChromeClient(new WebChromeClient()
        {
            // Setting the field back to null lets the next load below 100 create a fresh dialog.
            public final void dismissProgressDialog() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

            // The progress value is not shown; a dialog is only created while none exists, so
            // repeated events during one load reuse it.
            public final void showProgressDialog(int progress) {
                if (progressDialog == null) {
                    progressDialog = new CustomProgressDialog(WebShowActivity.this, R.style.CustomDialog);
                    progressDialog.show();
                }
            }

            @Override
            public void onProgressChanged (WebView webView, int progress) {
                // At 100 the dialog goes away; any lower value keeps or creates it, so each new
                // load shows it again.
                if (progress == 100)
                    dismissProgressDialog();
                else
                    showProgressDialog(progress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
                // The ChooserCallback constructor records callback and params before the user
                // picks anything, so every later step reads them from the pending fields.
                new ChooserDialog(
                    WebShowActivity.this,
                    callback
                )
                .show(
                    new ChooserCallback(
                        callback,
                        fileChooserParams
                    )
                );

                // Returning true tells the WebView the app will answer the callback itself.
                return (true);
            }
        });
    }

    public final void openCamera(ValueCallback<Uri[]> callback, FileChooserParams params) {
        // An earlier callback still waiting is answered with null before it is replaced, so no
        // request is left without a reply.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        // The millisecond timestamp keeps names distinct between captures; the name is recorded so
        // onActivityResult can rewrite the file and onDestroy can delete it.
        String tempFile = "camera_" + System.currentTimeMillis() + ".jpg";
        tempFileNames.add(tempFile);
        File file = new File(Environment.getExternalStorageDirectory(), tempFile);
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues contentValues = new ContentValues(1);
        // The DATA column sets the image's file path; the content URI that insert returns is what
        // the camera app gets as EXTRA_OUTPUT.
        contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        captureUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        startActivityForResult(captureIntent, cameraCode);
    }

    @SuppressLint("NewApi")
    public final void openFileChooser(ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("*/*");
        startActivityForResult(Intent.createChooser(pickIntent, "选择应用"), pickFileCode);
    }

    public final void openImageChooser(ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // Restricts the picker to images; otherwise the same flow as openFileChooser.
        imageIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(imageIntent, "选择应用"), pickImageCode);
    }

    /*读取文件为压缩图片*/
    public static Bitmap decodeSampledBitmap(Context context, Uri uri) throws FileNotFoundException, IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inDither = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(inputStream, null, opts);
        inputStream.close();

        int imageWidth = opts.outWidth;
        int imageHeight = opts.outHeight;
        // An outWidth or outHeight of -1 means the decoder could not read the stream as an image.
        if (imageWidth==-1||imageHeight==-1){//不是图片
            return null;
        }

        int inSampleSize = 1;
        if (imageWidth > imageHeight && imageWidth > 768) {
            inSampleSize = (int) (1.0f * imageWidth / 768f);
        } else if (imageWidth < imageHeight && imageHeight > 1024) {
            inSampleSize = (int) (1.0f * imageHeight / 1024f);
        }
        if (inSampleSize <= 0)
            inSampleSize = 1;
        opts = new BitmapFactory.Options();
        opts.inSampleSize = inSampleSize;
        opts.inDither = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        inputStream = context.getContentResolver().openInputStream(uri);
        Bitmap bmp = BitmapFactory.decodeStream(inputStream, null, opts);
        inputStream.close();
        return bmp;
    }

    /**
     * Overwrites the named file in external storage, as a JPEG like its .jpg name. Errors are
     * swallowed, so the file may end up empty or unchanged.
     */
    public void saveBitmap(Bitmap mBitmap, String fileName) {
        File filePic = new File(Environment.getExternalStorageDirectory(), fileName);

        try {
            // createNewFile leaves an existing file alone; the FileOutputStream below truncates it
            // either way.
            filePic.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePic);
        } catch (FileNotFoundException e) {
        }

        if (fos != null) {
            // Quality 100 keeps the JPEG close to the downsampled bitmap; the size saving comes
            // from the sampling.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            try {
                fos.flush();
            } catch (IOException e) {
            }
            try {
                fos.close();
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        switch (requestCode) {
            // 124 is the request code ChooserCallback uses for the camera permission request.
            case 124:
                // A partial grant also reaches onPermissionsDenied, which answers the page.
                if (EasyPermissions.hasPermissions(this, permissions)) {
                    // Uses the pending fields because the chooser call that started this returned
                    // before the user answered.
                    openCamera(pendingCallback, pendingParams);
                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        switch (requestCode) {
            // Without the camera the page gets no file, and can open its chooser again.
            case 124:
                pendingCallback.onReceiveValue(null);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // A cancelled pick or capture answers the page with null so its input can be used
            // again.
            if (resultCode != RESULT_OK) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }

            Uri resultUri = null;

            if ((requestCode == pickFileCode) || (requestCode == pickImageCode)) {
                if (filePathCallback == null) {
                    return;
                }

                // Picker results carry the chosen URI as the intent's data.
                resultUri = ((intent != null) && (resultCode == RESULT_OK)) ? intent.getData() : null;
            } else if (requestCode == cameraCode) {
                if (filePathCallback == null) {
                    return;
                }

                // The camera returns no data URI; the photo is in the MediaStore entry made by
                // openCamera.
                resultUri = captureUri;

                if (resultUri == null) {
                    return;
                }

                Bitmap bm = null;
                try {
                    // The photo is downsampled and written back over the last temp file, the path
                    // given to that MediaStore entry, so the page receives a smaller JPEG; if
                    // decoding fails the full-size file stays.
                    bm = decodeSampledBitmap(this, resultUri);
                } catch (Exception e) {
                }

                if (bm != null)
                    saveBitmap(bm, tempFileNames.getLast());
            }

            if (resultUri == null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }
            /*相机结果及非content uri转为文件路径*/
            if (!resultUri.toString().contains("content://") || requestCode == cameraCode) {
                // UriUtils resolves the URI to a file path; an empty result answers the page with
                // null.
                String fp = UriUtils.getPath(this, resultUri);

                if (TextUtils.isEmpty(fp)) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                    return;
                }

                resultUri = Uri.parse("file://" + fp);
            }

            Uri[] dataUris = new Uri[1];

            dataUris[0] = resultUri;
            // Both branches pass a one-element array holding the same URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                filePathCallback.onReceiveValue(new Uri[]{dataUris[0]});
            } else {
                filePathCallback.onReceiveValue(dataUris);
            }
            // Cleared so a later request or result does not answer this callback again.
            filePathCallback = null;
            return;
        } catch (Throwable t) {
            // The page still gets its answer, so its file input keeps working.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so its window does not outlive the activity, then
        // camera temp files are deleted.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        deleteTempFiles();
    }

    /**
     * The view binding's debounced click listener calls this when the back area is tapped.
     */
    @OnClick(R.id.mBackTo)
    public void onViewClicked() {
        finish();
    }

    /**
     * A new instance per file request; its constructor overwrites the pending fields, so a new
     * request replaces an older pending one.
     */
    public class ChooserCallback
        implements ChooserDialog.OnChooseListener
    {
        public ChooserCallback(ValueCallback<Uri[]> callback, FileChooserParams params) {
            pendingCallback = callback;
            pendingParams = params;
            if (tempFileNames == null) {
                tempFileNames = new LinkedList<String>();
            }
        }
        @Override
        public void onCameraChosen() {
            // With the permissions already held the camera opens now; otherwise code 124 is
            // requested and onPermissionsGranted or onPermissionsDenied continues the flow.
            if (EasyPermissions.hasPermissions(WebShowActivity.this, permissions)) {
                openCamera(pendingCallback, pendingParams);
            } else {
                /*先申请权限, 授权后在回调中打开相机*/
                EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(WebShowActivity.this, 124, permissions)
                        .build()
                );
            }
        }
        @Override
        public void onImageChosen() {
            openImageChooser(pendingCallback, pendingParams);
        }
        @Override
        public void onFileChosen() {
            openFileChooser(pendingCallback, pendingParams);
        }
    }
}

/*
 * Continues an OssUploadTask that found no current OSS token: the new token is stored on the
 * frame, then the batch goes to uploadFilesToOss in concurrent mode or
 * uploadFilesToOssWithProgress otherwise, on the thread that delivers this callback. A failed
 * request reaches the upload listener through OssTokenFailureHandler on the main looper.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Looper;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.TmpSecurityToken;

public class OssTokenListener extends ResultListener<TmpSecurityToken>

{

    public final OssUploadTask ossUploadTask;

    public OssTokenListener(OssUploadTask ossUploadTask)
    {
        this.ossUploadTask = ossUploadTask;
    }

    @Override

    public void onComplete(TmpSecurityToken result)
    {
        AiFrame.setOssToken(this.ossUploadTask.frame,result);


        // 并发模式
        if (AiFrame.isConcurrent(this.ossUploadTask.frame)) {
            AiFrame.callUploadFilesToOss(this.ossUploadTask.frame, this.ossUploadTask.context,  this.ossUploadTask.fileInfos, this.ossUploadTask.frameIds, this.ossUploadTask.listener);
        } else {  // 带进度回调的上传
            AiFrame.callUploadFilesToOssWithProgress(this.ossUploadTask.frame, this.ossUploadTask.context,  this.ossUploadTask.fileInfos, this.ossUploadTask.frameIds, this.ossUploadTask.listener);
        }

    }

    @Override

    public void onFailure(FrameSdkException error)
    {
        Handler handler = new Handler(Looper.getMainLooper(), new OssTokenFailureHandler(this, error));
        handler.sendEmptyMessage(0);
    }

}

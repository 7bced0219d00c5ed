/*
 * Continues an S3UploadTask that found no current S3 token: the new token is stored on the frame,
 * then the batch goes to uploadFilesToS3Transfer in concurrent mode or uploadFilesToS3Observed
 * otherwise, on the thread that delivers this callback. A failed request reaches the upload
 * listener through S3TokenFailureHandler on the main looper.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Looper;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.S3TmpSecurityToken;

public class S3TokenListener extends ResultListener<S3TmpSecurityToken>

{

    public final S3UploadTask s3UploadTask;

    public S3TokenListener(S3UploadTask s3UploadTask)
    {
        this.s3UploadTask = s3UploadTask;
    }

    @Override

    public void onComplete(S3TmpSecurityToken result)
    {
        AiFrame.setS3Token(this.s3UploadTask.frame,result);

        // 并发模式
        if (AiFrame.isConcurrent(this.s3UploadTask.frame)) {
            AiFrame.callUploadFilesToS3Transfer(this.s3UploadTask.frame, this.s3UploadTask.context,  this.s3UploadTask.fileInfos, this.s3UploadTask.frameIds, this.s3UploadTask.listener);
        } else {  // 顺序上传
            // 执行上传动作
            AiFrame.callUploadFilesToS3Observed(this.s3UploadTask.frame, this.s3UploadTask.context,  this.s3UploadTask.fileInfos, this.s3UploadTask.frameIds, this.s3UploadTask.listener);
        }

    }

    @Override

    public void onFailure(FrameSdkException error)
    {
        Handler handler = new Handler(Looper.getMainLooper(), new S3TokenFailureHandler(this, error));
        handler.sendEmptyMessage(0);
    }

}

package com.obralia.frame.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obralia.frame.BaseActivity;
import com.obralia.frame.widget.PreviewViewPager;

/**
 * Full-screen preview of the media.
 */
public class PicturePreviewActivity extends BaseActivity {
    public PreviewViewPager mPreviewPager;
    public ImageView mPictureLeftBack;
    public TextView mCheck;
    public TextView mTvSelected;
    public TextView mTvSend;
    public View mBtnCheck;
    public RelativeLayout mSelectBarLayout;
    public RecyclerView mRvGallery;
    public TextView mTvOriginal;
    public TextView mCheckOriginal;
    public View mBtnOriginal;
    public TextView mTvEdit;

    public void onViewClicked(View view) {
    }
}

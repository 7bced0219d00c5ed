package com.obralia.frame.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.obralia.frame.BaseActivity;
import com.obralia.frame.R;
import com.obralia.frame.adapter.PicPreviewSelectedAdapter;
import com.obralia.frame.adapter.PicturePreviewAdapter;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.entity.ImagesObservable;
import com.obralia.frame.entity.LocalMedia;
import com.obralia.frame.video.VideoEditActivity;
import com.obralia.frame.widget.EditVideoDialog;
import com.obralia.frame.widget.PreviewViewPager;

import java.util.List;

import unnamed.MediaTypeUtils;

/**
 * Full-screen preview of the media. Pages through the grid's media, queues or unqueues the shown
 * one (at most 20, a long video goes to the editor), marks it to be sent as the original, and
 * shows the queue in a strip. Send returns 100, on which Home sends the queue.
 */
public class PicturePreviewActivity extends BaseActivity implements PicturePreviewAdapter.PhotoTapListener, PicPreviewSelectedAdapter.OnPreviewItemClickListener, EditVideoDialog.ConfirmListener {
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

    public List<LocalMedia> medias;
    public PicturePreviewAdapter adapter;
    public PicPreviewSelectedAdapter selectedAdapter;
    public EditVideoDialog editVideoDialog;
    /** Home's "selectedframe": true when no frame is selected, so nothing can be sent. */
    public boolean noFrameSelected;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_picture_preview_page);
        ButterKnife.bind(this);
        editVideoDialog = new EditVideoDialog(this);
        editVideoDialog.setListener(this);
        adapter = new PicturePreviewAdapter(this, this);
        selectedAdapter = new PicPreviewSelectedAdapter(this, null);
        selectedAdapter.setListener(this);
        mRvGallery.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvGallery.setAdapter(selectedAdapter);
        mPreviewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refresh();
            }
        });
    }

    @Override
    public void initData() {
        LocalMedia selected = (LocalMedia) getIntent().getSerializableExtra("selectedpic");
        noFrameSelected = getIntent().getBooleanExtra("selectedframe", false);
        medias = ImagesObservable.getInstance().readPreviewMediaData();
        adapter.setMedias(medias);
        mPreviewPager.setAdapter(adapter);
        mPreviewPager.setCurrentItem(indexOf(selected), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The editor may have queued a part meanwhile.
        refresh();
    }

    /** The page of the media, matched as the grid matches it: same id and file; -1 if none. */
    public int indexOf(LocalMedia media) {
        for (int i = 0; i < medias.size(); i++) {
            if (medias.get(i).getId() == media.getId() && medias.get(i).getRealPath().equals(media.getRealPath())) {
                return i;
            }
        }
        return -1;
    }

    public LocalMedia current() {
        return adapter.getMedia(mPreviewPager.getCurrentItem());
    }

    public boolean isLongVideo(LocalMedia media) {
        return MediaTypeUtils.isVideo(media.getMimeType()) && media.getDuration() > 30999L;
    }

    /** Shows the state of the current page and the queue, read from the database. */
    public void refresh() {
        LocalMedia media = current();
        if (media == null) {
            return;
        }
        LocalMedia queued = DBManager.getInstance().getLocalMedia(media);
        mCheck.setSelected(queued != null);
        mCheckOriginal.setSelected(queued != null ? queued.isOriginal() : media.isOriginal());
        mTvEdit.setVisibility(isLongVideo(media) ? View.VISIBLE : View.GONE);
        List<LocalMedia> queue = DBManager.getInstance().queryAllLocalMedia();
        // The strip frames the queued item shown in the pager.
        for (LocalMedia item : queue) {
            item.setIsChecked(queued != null && item.get_id().equals(queued.get_id()));
        }
        selectedAdapter.setNewData(queue);
        mRvGallery.setVisibility(queue.isEmpty() ? View.GONE : View.VISIBLE);
        mTvSelected.setText(queue.size() + "/20");
        mTvSend.setEnabled(queue.size() > 0);
    }

    public void onViewClicked(View view) {
        LocalMedia media = current();
        switch (view.getId()) {
            case R.id.picture_left_back:
                finish();
                break;
            case R.id.btnCheck:
                if (DBManager.getInstance().queryLocalMedia(media)) {
                    DBManager.getInstance().deleteLocalMedia(media);
                } else if (DBManager.getInstance().queryAllLocalMediaSize() >= 20) {
                    showToast(this, getString(R.string.message_max_number, 20));
                } else if (isLongVideo(media)) {
                    editVideoDialog.show();
                } else {
                    DBManager.getInstance().insertOrUpdateLocalMedia(media);
                }
                refresh();
                break;
            case R.id.btnOriginal:
                media.setIsOriginal(!mCheckOriginal.isSelected());
                // A queued item is sent with the flag of its row.
                if (DBManager.getInstance().queryLocalMedia(media)) {
                    DBManager.getInstance().insertOrUpdateLocalMedia(media);
                }
                refresh();
                break;
            case R.id.tv_edit:
                VideoEditActivity.start(this, media);
                break;
            case R.id.tv_send:
                if (noFrameSelected) {
                    showToast(this, getString(R.string.select_one_clip_tip));
                } else {
                    setResult(100);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onConfirm() {
        VideoEditActivity.start(this, current());
    }

    /** A tap on the photo hides or shows the bars around it. */
    @Override
    public void onPhotoTap() {
        View bottomBar = findViewById(R.id.bottom_bar);
        int visibility = bottomBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        bottomBar.setVisibility(visibility);
        findViewById(R.id.title_bar).setVisibility(visibility);
    }

    @Override
    public void onItemClick(int position, LocalMedia localMedia, View view) {
        int index = indexOf(localMedia);
        if (index >= 0) {
            mPreviewPager.setCurrentItem(index);
        }
    }
}

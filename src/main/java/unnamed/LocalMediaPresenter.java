/*
 * Loads the device's images and videos from MediaStore, groups them into date folders, marks which
 * were already uploaded, and prepares selected media for upload to frames. queryLocalFolders
 * builds the folder list on an io thread, and loadAllMedia stores it in the shared
 * ImagesObservable. loadAllMedia then chains updateCloudFlags, which flags cloud copies in that
 * same list and refreshes the view, while loadSingleMedia inserts one item into the stored list.
 * compressAndUpload saves an UploadRecord, compresses non-original media in order while reporting
 * progress, then sendUploadRecord rebuilds the file list with compressed paths and hands the
 * record to UploadService. Three Disposable fields track the running compression, folder load and
 * cloud-flag pass so each can be cancelled or replaced.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.frame.R;
import com.obralia.frame.db.CloudLocalMedia;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.db.Frame;
import com.obralia.frame.db.UploadRecord;
import com.obralia.frame.db.User;
import com.obralia.frame.entity.ImagesObservable;
import com.obralia.frame.entity.LocalMedia;
import com.obralia.frame.entity.LocalMediaFolder;
import com.obralia.frame.servers.UploadService;

import eu.dkaratzas.android.inapp.update.Constants;
import eu.dkaratzas.android.inapp.update.InAppUpdateManager;
import eu.dkaratzas.android.inapp.update.InAppUpdateStatus;

import io.microshow.rxffmpeg.AudioVideoUtils;
import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocalMediaPresenter extends BasePresenter<HomeView> {

    /**
     * Content URI covering all external files, so one query returns both images and videos;
     * buildUriForId appends a row id to it.
     */
    public static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    /**
     * Columns are read by position, PROJECTION[0] to PROJECTION[11], in queryLocalFolders and
     * loadSingleMedia, so reordering this array changes which value each index reads.
     */
    public static final String[] PROJECTION = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.DATE_TAKEN};

    /**
     * Selection arguments for the two "?" placeholders of buildMediaSelection, in that order: the
     * image media type binds the first, the video type the second.
     */
    public static final String[] QUERY_SUFFIX_TYPE = new String[]{
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
    };
    /**
     * Set in onSubscribe of the compression stream and cleared on complete or error, so a non-null
     * value means compression is running; cancelCompression relies on this.
     */
    public Disposable compressDisposable;
    /**
     * Number of items finished so far in the current compression; each finished item adds 100 to
     * the progress value the view receives.
     */
    public int compressProgress = 0;
    // when set, media paths are content URIs built from the media id
    public boolean useContentUri;
    /**
     * Holds the current folder-load subscription so a new loadAllMedia can dispose an unfinished
     * one before starting.
     */
    public Disposable folderDisposable;
    /**
     * Holds the current cloud-flag pass so a new updateCloudFlags disposes the previous one.
     */
    public Disposable loadDisposable;

    public LocalMediaPresenter(HomeView view) {
        super(view);
        // The setting is read once here, so later changes to it do not affect an existing
        // presenter.
        useContentUri = FrameMerger.isContentUriEnabled();
    }

    /**
     * Images plus videos of at least 2000 ms with no upper limit; passing 0 as maxS makes the
     * upper bound Long.MAX_VALUE.
     */
    public final String buildQuerySelection() {
        return buildMediaSelection(buildDurationSelection(0, 2000));
    }

    public static String buildMediaSelection(String durationSelection) {
        return "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!='image/gif' AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!='image/*'" + " OR "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                + " AND " + durationSelection + ")"
                + " AND " + MediaStore.MediaColumns.SIZE + ">0";
    }

    /**
     * maxS is the upper and minS the lower bound. For (0, 2000) the result is "2000 <= duration
     * and duration <= 9223372036854775807"; with a minimum of 0 the operator becomes a strict "<",
     * giving "0 < duration", which drops zero-length videos.
     */
    public final String buildDurationSelection(long maxS, long minS) {
        long upperBound;
        if (maxS != 0) {
            // Math.min with Long.MAX_VALUE leaves any long unchanged, so a non-zero maxS is used
            // as given.
            upperBound = Math.min(Long.MAX_VALUE, maxS);
        } else {
            upperBound = Long.MAX_VALUE;
        }
        return String.format(Locale.CHINA, "%d <%s duration and duration <= %d",
                Math.max(minS, 0),
                Math.max(minS, 0) == 0 ? "" : "=",
                upperBound
        );
    }

    /**
     * sqlEscapeString wraps the path in single quotes and doubles any quote inside it, so
     * /sdcard/it's.jpg becomes _data='/sdcard/it''s.jpg' and stays one SQL literal.
     */
    public final String buildPathSelection(LocalMedia selectedMedia) {
        return MediaStore.MediaColumns.DATA + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(selectedMedia.getRealPath()));
    }

    /**
     * Removes database records whose files MediaStore no longer lists, looking each stored item up
     * by its real path. The check runs on an io thread in its own stream, separate from the folder
     * load that loadAllMedia starts next, so the two are not ordered against each other.
     */
    public final void deleteMissingMedia(final Context context) {
        List<LocalMedia> allLocalMedia = DBManager.getInstance().queryAllLocalMedia();
        String[] projection = new String[]{MediaStore.MediaColumns.DATA};
        Observable.fromIterable(allLocalMedia)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SimpleObserver<LocalMedia>() {
                    @Override
                    public void onNext(LocalMedia localMedia) {
                        Cursor cursor = context.getContentResolver().query(QUERY_URI, projection, buildPathSelection(localMedia), null, null);
                        try {
                            // No row for this path means MediaStore no longer has the file, so the
                            // stored record is dropped.
                            if (cursor.getCount() <= 0) {
                                DBManager.getInstance().deleteLocalMedia(localMedia);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Closing in finally releases the cursor whether or not the delete
                            // succeeded.
                            if (cursor != null && !cursor.isClosed()) {
                                cursor.close();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                });
    }

    /**
     * Returns true only while a compression stream is subscribed. compressDisposable is cleared
     * when compression completes, fails or is cancelled.
     */
    public boolean cancelCompression() {
        if (compressDisposable != null) {
            compressDisposable.dispose();
            compressDisposable = null;
            // runCommand blocks the worker thread until ffmpeg returns, so disposing the
            // subscription alone would not stop a running encode; the ffmpeg instance is cancelled
            // and exited as well.
            RxFFmpegInvoke.getInstance().onCancel();
            RxFFmpegInvoke.getInstance().exit();
            return true;
        }
        return false;
    }

    /**
     * Reads the file size through ImageInfoUtils and compares it with a fixed byte threshold; a
     * file of exactly that size is not compressed. An IOException from the size lookup propagates,
     * and inside compressAndUpload it ends the stream through onError.
     */
    public boolean needsCompression(LocalMedia media) throws IOException {
        int fileSize = ImageInfoUtils.getFileSize(media.getRealPath());
        Log.i("测试", "isNeedCompress: " + media.getRealPath());
        Log.i("测试", "isNeedCompress: " + fileSize);

        return fileSize > 2147328;
    }

    /**
     * The record is stored before any compression, using file paths from toUploadMaps at that
     * moment; sendUploadRecord rebuilds the list once compression ends. Frame ids and the file
     * list are saved as JSON arrays. mediaList is the caller's own list and is reordered in place
     * at the end.
     */
    public void compressAndUpload(final Context context, final UploadService uploadService, final String loginEmail, final List<LocalMedia> mediaList, final List<Frame> frames) {
        final List<Map<String, Object>> mapList = toUploadMaps(mediaList);
        final List<Long> longs = extractFrameIds(frames);
        final UploadRecord uploadRecord = new UploadRecord();
        final Gson gson = new Gson();
        final String localFileList = gson.toJson(mapList);
        final String frameId = gson.toJson(longs);
        uploadRecord.setLoginMail(loginEmail);
        uploadRecord.setFrameId(frameId);
        uploadRecord.setLocalFileList(localFileList);
        uploadRecord.setLocalUploadTime(System.currentTimeMillis());
        uploadRecord.setLocalFileCount(mediaList.size());

        DBManager.getInstance().insertOrUpdateUploadRecord(uploadRecord);
        final ArrayList<LocalMedia> needCompressList = new ArrayList<>();
        final ArrayList<LocalMedia> originalList = new ArrayList<>();

        // Items are split by their original flag: only non-original items go through compression,
        // and originals are uploaded from their real path.
        for (LocalMedia media : mediaList) {
            if (!media.isOriginal()) {
                needCompressList.add(media);
            } else {
                originalList.add(media);
            }
        }

        // Reset on each run because the field outlives a single call.
        compressProgress = 0;

        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Items are handled one after another on the io thread, and each video encode runs
                // synchronously inside this loop.
                for (final LocalMedia media : needCompressList) {
                    if (MediaTypeUtils.isVideo(media.getMimeType())) {
                        String sourcePath = media.getRealPath();
                        // Videos whose path contains "obralia" are never recompressed. Other videos
                        // are recompressed only when needsCompression passes its size threshold.
                        if (!sourcePath.contains("obralia") && needsCompression(media)) { //压缩
                            // Output goes to the app's external cache directory under a name
                            // carrying the current time, so repeated runs write separate files.
                            String cachePath = context.getExternalCacheDir().getPath();
                            // 视频压缩后保存地址
                            String outputPathLocal = cachePath + File.separator + buildVideoFileName(media);
                            String[] commands = buildCompressCommand(sourcePath, outputPathLocal, context);
                            int exit = RxFFmpegInvoke.getInstance()
                                    .runCommand(commands, new RxFFmpegInvoke.IFFmpegListener() {

                                        @Override
                                        public void onFinish() {

                                        }

                                        @Override
                                        public void onProgress(int progress, long progressTime) {
                                            Log.i("TAG", "onProgress: " + progress + "-----" + progressTime);
                                            // Progress within the current video is offset by 100
                                            // for each finished item: with one item done and this
                                            // encode at 40, the view gets 140.
                                            emitter.onNext(progress + compressProgress * 100);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }

                                        @Override
                                        public void onError(String message) {

                                        }
                                    });

                            // Exit code 0 counts as success; any other code clears the compress
                            // path, so toUploadMaps falls back to the real path.
                            if (exit == 0) {
                                media.setCompressPath(outputPathLocal);
                                media.setCompressed(true);
                            } else {
                                media.setCompressPath("");
                                media.setCompressed(false);
                            }
                            // The counter rises after each attempted video encode, whether or not
                            // it succeeded, but not for videos that skipped compression.
                            compressProgress++;
                            Log.i("测试", "subscribe: " + exit);
                        }

                        // the location holds the latitude followed by the signed longitude
                        String location = ImageInfoUtils.getLocation(media.getRealPath());
                        // Location is read for every video in this list, including those that
                        // skipped compression; coordinates stay 0 when the file has no location.
                        double Latitude = 0;
                        double Longitude = 0;
                        if (!TextUtils.isEmpty(location)) {
                            // The split is at the first '+' or '-' after position 0, so the
                            // latitude keeps its leading sign. For "+12.5-45.25" the latitude
                            // reads "+12.5" and the longitude "-45.25".
                            char[] chars = location.replace("/", "").toCharArray();
                            String lat = null;
                            String lag = null;
                            for (int i = 0; i < chars.length; i++) {
                                if ((chars[i] == '+' || chars[i] == '-') && i > 0) {
                                    lat = location.substring(0, i);
                                    lag = location.substring(i, chars.length);
                                    break;
                                }
                            }

                            Latitude = Double.parseDouble(lat);
                            Longitude = Double.parseDouble(lag);
                        }
                        media.setLatitude(Latitude);
                        media.setLongitude(Longitude);
                    } else {
                        // Images go through ImageCompressor and only the first returned file is
                        // used. When no file or an empty path comes back, the item stays
                        // uncompressed and the counter does not move.
                        ImageCompressor.Builder builder = ImageCompressor.with(context);
                        builder.load(media.getRealPath());
                        List<File> files = builder.get();
                        if (files.size() > 0) {
                            String absolutePath = files.get(0).getAbsolutePath();
                            if (!TextUtils.isEmpty(absolutePath)) {
                                media.setCompressed(true);
                                media.setCompressPath(absolutePath);
                                compressProgress++;
                                emitter.onNext(compressProgress * 100);
                            }
                        }
                    }
                }
                // A final value of size*100 tells the view every item is done, even when skipped
                // items never raised the counter.
                emitter.onNext(mediaList.size() * 100);
                // The caller's list is rebuilt with the non-original items first and originals
                // after them, so sendUploadRecord sees a different order than the selection.
                mediaList.clear();
                mediaList.addAll(needCompressList);
                mediaList.addAll(originalList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onNext(Integer value) {
                        Log.i("测试", "onNext: " + value);
                        // Runs on the main thread because of observeOn.
                        view.onCompressProgress(value);
                    }

                    @Override
                    public void onComplete() {
                        // Cleared before the upload is queued, so cancelCompression returns false
                        // once sending has begun.
                        compressDisposable = null;
                        // Upload is queued only after every item has been processed.
                        sendUploadRecord(uploadService, mediaList, uploadRecord);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        compressDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The send stops as a failed upload does: the dialog closes and the
                        // failure shows. The stored record and the queue stay to be offered again.
                        compressDisposable = null;
                        if (uploadService.listener != null) {
                            uploadService.listener.onError(new FrameSdkException(e));
                        }
                    }
                });
    }

    /**
     * Builds the ffmpeg arguments for one video: scale to a target side, 2097k video bitrate,
     * libx264 with the superfast preset, audio copied unchanged and frame rate capped at 30. The
     * original and new sizes are also handed to ImageInfoUtils.saveCompressInfo under the keys
     * oldWidth, oldheight and newWidth.
     */
    public final String[] buildCompressCommand(String sourcePath, String outputPathLocal, Context context) {
        Map<String, String> map = new HashMap<>();
        int oldWidth = ImageInfoUtils.getWidth(sourcePath);
        int oldHeight = ImageInfoUtils.getHeight(sourcePath);
        boolean horizontalVideo = AudioVideoUtils.isHorizontalVideo(sourcePath);
        map.put("oldWidth", oldWidth + "");
        map.put("oldheight", oldHeight + "");
        Log.i("TAG", "getCommand: orientation" + ImageInfoUtils.getOrientation(sourcePath));
        Log.i("TAG", "getCommand: oldWidth" + oldWidth);
        Log.i("TAG", "getCommand: oldHeight" + oldHeight);
        // A rate above 30 is lowered to 30; a rate of 0 or below leaves out the -r option, so
        // ffmpeg keeps the source rate.
        int frameRate = ImageInfoUtils.getFrameRate(sourcePath);
        if (frameRate > 30) frameRate = 30;
        int longSide = Math.max(oldWidth, oldHeight);
        int shortSide = Math.min(oldWidth, oldHeight);
        // Ratio of the short to the long side; 16:9 gives exactly 0.5625, which falls into the
        // else branch below.
        float scale = (float) shortSide / longSide;
        int wid = 0;
        // Videos AudioVideoUtils reports as horizontal are held to a 1920 width in both branches;
        // only the vertical limit changes, 1200 for ratios above 0.5625 and 1280 for narrower
        // ones. A vertical 1080x2400 has ratio 0.45 and height 2400 above 1280, so wid comes out
        // at 1280.
        if (scale <= 1 && scale > 0.5625) {
            if (horizontalVideo) {
                if (oldWidth > 1920) {
                    wid = (int) Math.ceil(oldWidth * (1920 / (double) oldWidth));
                } else {
                    wid = oldWidth;
                }
            } else {
                if (oldHeight > 1200) {
                    wid = (int) Math.ceil(oldHeight * (1200 / (double) oldHeight));
                } else {
                    wid = oldHeight;
                }
            }
        } else {
            if (horizontalVideo) {
                if (oldWidth > 1920) {
                    wid = (int) Math.ceil(oldWidth * (1920 / (double) oldWidth));
                } else {
                    wid = oldWidth;
                }
            } else {
                if (oldHeight > 1280) {
                    wid = (int) Math.ceil(oldHeight * (1280 / (double) oldHeight));
                } else {
                    wid = oldHeight;
                }
            }
        }
        map.put("newWidth", wid + "");
        Log.i("TAG", "getCommand: width" + wid);
        ImageInfoUtils.saveCompressInfo(context, map);
        String scaleCommand = null;
        if (horizontalVideo) {
            int widthEven;
            // Horizontal width is rounded down to a multiple of 32, and "-2" lets ffmpeg pick an
            // even height that keeps the aspect ratio; 1080 becomes 1056, while 1920 stays 1920.
            if (wid % 32 != 0) {
                widthEven = wid / 32 * 32;
            } else {
                widthEven = wid;
            }

            scaleCommand = "scale=" + widthEven + ":-2";
        } else {
            int heightEven;
            // Vertical height is rounded down to an even number, e.g. 1279 to 1278, and ffmpeg
            // picks an even width for "-2".
            if (wid % 2 != 0) {
                heightEven = wid / 2 * 2;
            } else {
                heightEven = wid;
            }
            scaleCommand = "scale=-2:" + heightEven;
        }

        // Argument order matters to ffmpeg: the input after -i comes first, the following options
        // apply to the output, and the output path must be last.
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.append("-i");

        cmdList.append(sourcePath);
        cmdList.append("-vf");
        cmdList.append(scaleCommand);
        cmdList.append("-b:v");
        cmdList.append("2097k");

        if (frameRate > 0) {
            cmdList.append("-r");
            cmdList.append(frameRate + "");
        }
        cmdList.append("-vcodec");
        cmdList.append("libx264");
        cmdList.append("-preset");
        cmdList.append("superfast");
        cmdList.append("-c:a");
        cmdList.append("copy");
        cmdList.append(outputPathLocal);
        return cmdList.build();
    }

    /**
     * Keeps the frames' order; the result becomes the record's frame id JSON.
     */
    public final List<Long> extractFrameIds(List<Frame> frames) {
        ArrayList<Long> longs = new ArrayList<>();
        for (Frame frame : frames) {
            longs.add(frame.getFrameId());
        }
        return longs;
    }

    /**
     * With no stored user for the mail the view still gets an empty list, so it always receives a
     * callback.
     */
    public void loadFrameList(String loginMail) {
        User user = DBManager.getInstance().queryUser(loginMail);
        if (user != null) {
            List<Frame> frameStateList = DBManager.getInstance().getFrameStateList(user);
            view.onFramesLoaded(frameStateList);
        } else {
            view.onFramesLoaded(new ArrayList<>());
        }
    }

    /**
     * Groups by the date string from TimeFormatUtils, scanning the list for a folder with the same
     * string. The first media seen for a new date becomes its first image path. After a folder is
     * added the list is re-sorted descending by those strings in lexicographic order, so the
     * displayed order follows that string order.
     */
    public final LocalMediaFolder findOrCreateFolder(String firstImagePath, long time, List<LocalMediaFolder> folders) {

        LocalMediaFolder currentFolder = null;
        String dateFormat = TimeFormatUtils.formatTime(time);

        for (LocalMediaFolder f : folders) {
            String folderTime = f.getTime();
            // A folder with an empty time never matches, so its items are not joined by new media.
            if (TextUtils.isEmpty(folderTime) || !folderTime.equals(dateFormat))
                continue;
            currentFolder = f;
            break;
        }

        if (currentFolder == null) {
            LocalMediaFolder newFolder = new LocalMediaFolder();
            newFolder.setTime(dateFormat);
            newFolder.setTimeMilliseconds(time);
            newFolder.setFirstImagePath(firstImagePath);
            folders.add(newFolder);
            currentFolder = newFolder;
            Collections.sort(folders, new Comparator<LocalMediaFolder>() {
                @Override
                public int compare(LocalMediaFolder o1, LocalMediaFolder o2) {
                    return o2.getTime().compareTo(o1.getTime());
                }
            });
        }
        return currentFolder;
    }

    /**
     * Uses the part of the file name before its first dot plus the current time: IMG_12.MOV at
     * time t gives video_IMG_12, then t, then .mp4. A name that starts with a dot leaves only
     * video_ as the prefix.
     */
    public final String buildVideoFileName(LocalMedia media) {
        String extra = "video_";
        String[] split = media.getFileName().split("\\.");
        if (split != null && split.length > 0) {
            extra = extra + split[0];
        }
        return extra + System.currentTimeMillis() + ".mp4";
    }

    /**
     * Stale records are pruned in the background, any earlier folder load is disposed, and the
     * full folder list is queried and stored before the view refreshes. Only after completion does
     * the cloud-flag pass run, and it refreshes the view a second time.
     */
    public void loadAllMedia(final Context context) {
        deleteMissingMedia(context);

        // Disposing stops delivery of the earlier load's result; onSubscribe then stores the new
        // subscription in the field.
        if (folderDisposable != null) {
            folderDisposable.dispose();
        }

        Observable.create(new ObservableOnSubscribe<List<LocalMediaFolder>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LocalMediaFolder>> emitter) throws Exception {
                List<LocalMediaFolder> folders = queryLocalFolders(context);
                // queryLocalFolders returns null when the cursor is null or reading failed; that
                // becomes an error, so the view shows the load error instead of an empty gallery.
                if (folders == null){
                    emitter.onError(new NullPointerException());
                    return;
                }
                emitter.onNext(folders);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LocalMediaFolder>>() {
                    @Override
                    public void onError(Throwable e) {
                        view.showErrorRes(R.string.picture_loaderror);
                    }

                    @Override
                    public void onNext(List<LocalMediaFolder> localMediaFolders) {
                        // The new list replaces the stored folder data that updateCloudFlags and
                        // loadSingleMedia later read.
                        ImagesObservable.getInstance().saveMediaData(localMediaFolders);
                        Log.i("LoadMedia", "loadPageMediaData: 加载完成 " + System.currentTimeMillis());
                        view.onMediaRefreshed();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        folderDisposable = d;
                    }

                    @Override
                    public void onComplete() {
                        folderDisposable = null;
                        // Chained here so cloud flags are applied to the list just saved.
                        updateCloudFlags(context);
                    }
                });
    }

    /**
     * Reads every matching row newest first by modification time and files each into a date folder
     * through findOrCreateFolder. Rows are appended, so each folder also stays newest first. Rows
     * with no positive modification time, videos with zero duration or size, and placeholder
     * images whose resolved type is unsupported are skipped. Any exception while reading shows a
     * file error on the view and returns null.
     */
    public final List<LocalMediaFolder> queryLocalFolders(final Context context) {
        Log.i("LoadMedia", "loadPageMediaData: 分组开始" + System.currentTimeMillis());

        Cursor data = context.getContentResolver().query(
                QUERY_URI,
                PROJECTION,
                buildQuerySelection(),
                QUERY_SUFFIX_TYPE,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");

        if (data == null) {
            return null;
        }

        try {

            List<LocalMediaFolder> folders = new ArrayList<>();

            int count = data.getCount();
            if (count > 0) {
                data.moveToFirst();
                do {
                    long id = data.getLong(data.getColumnIndexOrThrow(PROJECTION[0]));
                    String realPath = data.getString(data.getColumnIndexOrThrow(PROJECTION[1]));
                    String path = realPath;
                    // With content URIs on, path holds the content URI while realPath keeps the
                    // file path, and LocalMedia stores both.
                    if (useContentUri) {
                        path = buildUriForId(id);
                    }
                    String mimeType = data.getString(data.getColumnIndexOrThrow(PROJECTION[2]));

                    if (TextUtils.isEmpty(mimeType)) {
                        mimeType = MediaTypeUtils.getDefaultMimeType();
                    }

                    if (mimeType.endsWith("image/*")) {
                        if (MediaTypeUtils.isContentUri(path))
                            mimeType = MediaTypeUtils.getMimeType(data.getString(data.getColumnIndexOrThrow(PROJECTION[1])));
                        else
                            mimeType = MediaTypeUtils.getMimeType(path);

                        if (MediaTypeUtils.isUnsupported(mimeType))
                            continue;//不支持的类型，忽略
                    }

                    int width = data.getInt(data.getColumnIndexOrThrow(PROJECTION[3]));
                    int height = data.getInt(data.getColumnIndexOrThrow(PROJECTION[4]));
                    long duration = data.getLong(data.getColumnIndexOrThrow(PROJECTION[5]));
                    long size = data.getLong(data.getColumnIndexOrThrow(PROJECTION[6]));
                    String title = data.getString(data.getColumnIndexOrThrow(PROJECTION[7]));
                    String fileName = data.getString(data.getColumnIndexOrThrow(PROJECTION[8]));
                    long bucketId = data.getLong(data.getColumnIndexOrThrow(PROJECTION[9]));
                    // DATE_MODIFIED is stored in seconds and converted to milliseconds here: 1000
                    // becomes 1000000.
                    long mediaDateModified = data.getLong(data.getColumnIndexOrThrow(PROJECTION[10])) * 1000;
                    if (mediaDateModified <= 0) {
                        continue;
                    }

                    // DATE_TAKEN is used as is; when it is missing, the millisecond modified time
                    // stands in.
                    long mediaDate = data.getLong(data.getColumnIndexOrThrow(PROJECTION[11]));
                    if (mediaDate <= 0) {
                        mediaDate = mediaDateModified;
                    }

                    if (MediaTypeUtils.isVideo(mimeType)) {
                        if (duration == 0 || size <= 0) {
                            continue;
                        }
                    }

                    LocalMedia localMedia = new LocalMedia(id, path, realPath, fileName, title, duration, mimeType, width, height, size, bucketId, mediaDateModified, mediaDate);
                    // Folders are keyed by modification time, not by DATE_TAKEN.
                    LocalMediaFolder folder = findOrCreateFolder(path, mediaDateModified, folders);
                    localMedia.setFolderTime(folder.getTimeMilliseconds());
                    folder.getData().add(localMedia);
                    // The count is incremented alongside the list, whereas loadSingleMedia sets it
                    // to the list size.
                    folder.setImageNum(folder.getImageNum() + 1);
                } while (data.moveToNext());
            }
            Log.i("LoadMedia", "loadPageMediaData:分组完成 " + System.currentTimeMillis() + "数量" + count);
            return folders;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("TAG", "loadAllMedia Data Error: " + e.getMessage());
            view.showErrorRes(R.string.fileError);
            return null;
        } finally {
            if (data != null && !data.isClosed()) {
                data.close();
            }
        }
    }

    public void loadSingleMedia(final Context context, final Uri pathUri) {
        final String[] split = pathUri.toString().split("/");
        final String idSelection = "_id=" + DatabaseUtils.sqlEscapeString(split[split.length - 1]);
        Observable.create(new ObservableOnSubscribe<List<LocalMediaFolder>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LocalMediaFolder>> emitter) throws Exception {
                // Works on the list held by ImagesObservable, so the new item is added to the
                // shared data before onNext saves it back.
                List<LocalMediaFolder> folders = ImagesObservable.getInstance().getFolderData();
                Cursor data = context.getContentResolver().query(
                        QUERY_URI,
                        PROJECTION,
                        idSelection,
                        null,
                        MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
                );

                Log.i("TAG", "subscribe: " + data.getCount());
                try {

                    int count = data.getCount();

                    if (count > 0) {

                        data.moveToFirst();

                        long id = data.getLong(data.getColumnIndexOrThrow(PROJECTION[0]));
                        String realPath = data.getString(data.getColumnIndexOrThrow(PROJECTION[1]));
                        String path = realPath;
                        if (useContentUri) {
                            path = buildUriForId(id);
                        }
                        String mimeType = data.getString(data.getColumnIndexOrThrow(PROJECTION[2]));

                        if (TextUtils.isEmpty(mimeType)) {
                            mimeType = MediaTypeUtils.getDefaultMimeType();
                        }

                        if (mimeType.endsWith("image/*")) {
                            if (MediaTypeUtils.isContentUri(path))
                                mimeType = MediaTypeUtils.getMimeType(data.getString(data.getColumnIndexOrThrow(PROJECTION[1])));
                            else
                                mimeType = MediaTypeUtils.getMimeType(path);

                            if (MediaTypeUtils.isUnsupported(mimeType)) {
                                emitter.onComplete();
                                return;
                            }//不支持的类型，忽略
                        }

                        int width = data.getInt(data.getColumnIndexOrThrow(PROJECTION[3]));
                        int height = data.getInt(data.getColumnIndexOrThrow(PROJECTION[4]));
                        long duration = data.getLong(data.getColumnIndexOrThrow(PROJECTION[5]));
                        long size = data.getLong(data.getColumnIndexOrThrow(PROJECTION[6]));
                        String title = data.getString(data.getColumnIndexOrThrow(PROJECTION[7]));
                        String fileName = data.getString(data.getColumnIndexOrThrow(PROJECTION[8]));
                        long bucketId = data.getLong(data.getColumnIndexOrThrow(PROJECTION[9]));
                        long mediaDateModified = data.getLong(data.getColumnIndexOrThrow(PROJECTION[10])) * 1000;
                        if (mediaDateModified <= 0) {
                            emitter.onComplete();
                            return;
                        }

                        long mediaDate = data.getLong(data.getColumnIndexOrThrow(PROJECTION[11]));
                        if (mediaDate <= 0) {
                            mediaDate = mediaDateModified;
                        }

                        if (MediaTypeUtils.isVideo(mimeType)) {
                            if (duration == 0) {
                                emitter.onComplete();
                                return;
                            }
                            // Needed here because this query uses only the id selection and not
                            // the duration range from buildQuerySelection.
                            if (duration < 2000) {
                                emitter.onComplete();
                                return;
                            }
                            if (size <= 0) {
                                emitter.onComplete();
                                return;
                            }
                        }

                        LocalMedia localMedia = new LocalMedia(id, path, realPath, fileName, title, duration, mimeType, width, height, size, bucketId, mediaDateModified, mediaDate);
                        LocalMediaFolder folder = findOrCreateFolder(path, mediaDateModified, folders);
                        localMedia.setFolderTime(folder.getTimeMilliseconds());

                        List<LocalMedia> folderMedia = folder.getData();
                        // Inserted at the front of its folder and skipped if already present, so
                        // repeating the call for the same item does not duplicate it.
                        addMediaToList(folderMedia, localMedia, 0);
                        folder.setImageNum(folderMedia.size());
                        emitter.onNext(folders);
                        emitter.onComplete();
                    } else {
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (data != null && !data.isClosed()) {
                        data.close();
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LocalMediaFolder>>() {

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showErrorRes(R.string.picture_loaderror);
                    }

                    @Override
                    public void onNext(List<LocalMediaFolder> localMediaFolders) {
                        Log.i("LoadMedia", "loadPageMediaData: 加载完成 " + System.currentTimeMillis());
                        if (localMediaFolders != null) {
                            ImagesObservable.getInstance().saveMediaData(localMediaFolders);
                        }
                        view.onMediaRefreshed();
                    }

                    @Override
                    public void onComplete() {
                        Log.i("LoadMedia", "onComplete: ");
                        // Called on every normal completion, after a successful onNext as well as
                        // when the item was skipped, with an empty message.
                        view.onError("");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });

    }

    /**
     * For id 42 this gives the external files content URI with /42 appended.
     */
    public final String buildUriForId(long id) {
        return QUERY_URI.buildUpon().appendPath("" + id).build().toString();
    }

    // skips media already present with the same id and path
    public final void addMediaToList(List<LocalMedia> data, LocalMedia localMedia, int index) {
        for (LocalMedia media : data) {
            // Both must match, the path ignoring case; the same id with a different path is still
            // added.
            if (media.getId() == localMedia.getId() && media.getRealPath().equalsIgnoreCase(localMedia.getRealPath())) {
                return;
            }
        }
        data.add(index, localMedia);
    }

    /**
     * Builds one map per item in list order: filePath, an empty fileDesc, fileModifyAt as the
     * creation time in string form, and for videos a userMetadata JSON string holding Latitude and
     * Longitude as strings, such as 12.5 and -45.25, or 0.0 without a location.
     */
    public final List<Map<String, Object>> toUploadMaps(List<LocalMedia> mediaList) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (LocalMedia media : mediaList) {
            Map<String, Object> map = new HashMap<>();
            // Originals always use the real path; other items use the compress path when one is
            // set, and after a failed video encode it is empty, so those fall back to the real
            // path.
            if (media.isOriginal()) {
                map.put("filePath", media.getRealPath());
            } else {

                if (!TextUtils.isEmpty(media.getCompressPath())) {
                    map.put("filePath", media.getCompressPath());
                } else {
                    map.put("filePath", media.getRealPath());
                }
            }
            map.put("fileDesc", "");
            map.put("fileModifyAt", media.getCreateTime() + "");
            if (MediaTypeUtils.isVideo(media.getMimeType())) {

                Map<String, String> coordinates = new HashMap<>();
                coordinates.put("Latitude", media.getLatitude() + "");
                coordinates.put("Longitude", media.getLongitude() + "");
                String location = new Gson().toJson(coordinates);
                map.put("userMetadata", location);
            }
            list.add(map);
        }
        return list;
    }

    /**
     * Looks for a stored record matching the one built by compressAndUpload. When none exists the
     * new one is inserted first, otherwise the stored one is reused. Either way its file list and
     * count are then replaced with the post-compression values before the record is queued on the
     * upload service.
     */
    public final void sendUploadRecord(UploadService uploadService, List<LocalMedia> mediaList, UploadRecord uploadRecord) {
        List<Map<String, Object>> mapList = toUploadMaps(mediaList);
        UploadRecord existrecord = DBManager.getInstance().queryUploadRecord(uploadRecord);
        Gson gson = new Gson();
        String fileLucalList = gson.toJson(mapList);
        if (existrecord == null) {
            DBManager.getInstance().insertOrUpdateUploadRecord(uploadRecord);
        } else {
            uploadRecord = existrecord;
        }
        uploadRecord.setLocalFileList(fileLucalList);
        uploadRecord.setLocalFileCount(mediaList.size());
        Log.i("TAG", "测试startSend1: ");
        uploadService.enqueueRecord(uploadRecord);
    }

    /**
     * The frame is removed remotely first; the local copy is deleted and the view told only when
     * that call succeeds, while a failure goes to the view and the local record is kept.
     */
    public void deleteFrame(final Frame frame) {
        FrameManager.getInstance().deleteFrame(frame.getFrameId(), new ResultListener<String>() {
            @Override
            public void onComplete(String result) {
                DBManager.getInstance().deleteFrame(frame);
                view.onFrameDeleted();
            }

            @Override
            public void onFailure(FrameSdkException exception) {
                view.onDeleteFailed(exception);
            }
        });
    }

    /**
     * Builds a browser link from the user's token, the frame id and an upload flag. The stored
     * token is split on spaces and its second word is used, so "Bearer abc" gives abc. The flag is
     * 0 when the frame's max AI images is -1 and 1 otherwise; token abc, frame 7 and -1 give
     * abc$7$0, which FrameMerger encodes into the URL template from resources.
     */
    public void openFrameInBrowser(Context context, Frame frame, String loginMail) {

        String token = DBManager.getInstance().queryUser(loginMail).getToken().split(" ")[1];
        Long frameId = frame.getFrameId();
        int uploadLimit = frame.getMaxAiImages() == -1 ? 0 : 1;
        String arg = token + "$" + frameId + "$" + uploadLimit;
        String code = FrameMerger.encode(arg, true);
        // Newlines are removed and the result trimmed, so a template written over several lines
        // still parses as one URL.
        String url = String.format(context.getString(R.string.url_service_renewal), "https://viewer.example", code)
                .replace("\n", "").trim();
        Uri uri = Uri.parse(url);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);

    }

    /**
     * Sets up flexible in-app updates with request code 100, resumes any update already in
     * progress, then checks for an update. When the handler reports a finished download it shows
     * an indefinite snackbar whose action checks for the update again.
     */
    public void initUpdate(final AppCompatActivity activity) {
        Log.i("TAG", "initUpdate: ");
        final InAppUpdateManager inAppUpdateManager = InAppUpdateManager.Builder(activity, 100);
        inAppUpdateManager.resumeUpdates(true);
        inAppUpdateManager.mode(Constants.UpdateMode.FLEXIBLE);
        inAppUpdateManager.snackBarMessage("An update has just been downloaded");
        inAppUpdateManager.snackBarAction("RESTART");
        inAppUpdateManager.handler(new InAppUpdateManager.InAppUpdateHandler() {
            @Override
            public void onInAppUpdateStatus(final InAppUpdateStatus installState) {
                if (installState.isDownloaded()) {
                    final Snackbar snackbar = Snackbar.make(activity.getWindow().getDecorView().findViewById(android.R.id.content),
                            "An update has just been download", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Update", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inAppUpdateManager.checkForAppUpdate();
                        }
                    });
                    snackbar.show();
                }
            }

            @Override
            public void onInAppUpdateError(int code, Throwable error) {
            }
        });
        inAppUpdateManager.checkForAppUpdate();
    }

    /**
     * Marks which loaded media already appear in the cloud records of the logged-in mail. The
     * matching runs on an io thread over the folder list held by ImagesObservable, changing its
     * items in place, and the main thread then saves that same list back and refreshes the view.
     */
    public void updateCloudFlags(final Context context) {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }

        Log.i("LoadMedia", "updateCloudLocalMedia: 云标签开始" + System.currentTimeMillis());
        final List<LocalMediaFolder> finalList = ImagesObservable.getInstance().getFolderData();

        final String loginMail = PrefsHelper.getInstance(context).getLoginMail();
        final List<CloudLocalMedia> cloudLocalList = DBManager.getInstance().queryAllCloudMedia(loginMail);
        Log.i("LoadMedia", "updateCloudLocalMedia: " + cloudLocalList.size());
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                for (LocalMediaFolder folder : finalList) {
                    for (LocalMedia media : folder.getData()) {
                        // Items already flagged are skipped, so once set the flag stays set for
                        // the life of these objects.
                        if (media.getIsCloud()) continue;
                        for (CloudLocalMedia cloudLocalMedia : cloudLocalList) {
                            // A match on any one of id, real path or path counts, with paths
                            // compared ignoring case.
                            boolean isCloud = media.getId() == cloudLocalMedia.getId() ||
                                    media.getRealPath().equalsIgnoreCase(cloudLocalMedia.getRealPath()) || media.getPath().equalsIgnoreCase(cloudLocalMedia.getPath());
                            // Set on every comparison, so the flag ends false unless a match
                            // breaks the loop.
                            media.setIsCloud(isCloud);
                            if (isCloud) {
                                break;
                            }
                        }
                    }
                }
                Log.i("LoadMedia", "updateCloudLocalMedia: 云标签处理完成 " + System.currentTimeMillis());
                emitter.onNext("");
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showErrorRes(R.string.picture_loaderror);
                    }

                    @Override
                    public void onNext(String localMediaFolders) {
                        Log.i("LoadMedia", "updateCloudLocalMedia: 云标签完成 " + System.currentTimeMillis());
                        ImagesObservable.getInstance().saveMediaData(finalList);
                        view.onMediaRefreshed();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposable = d;
                    }

                    @Override
                    public void onComplete() {
                        loadDisposable = null;
                    }
                });
    }
}

/*
 * Process-wide cache of media folders, created lazily as a double-checked singleton. Callers store
 * folders with saveMediaData and read them back either flattened into one media list or as grid
 * sections, where each folder after the first is preceded by a header holding its time.
 */
package com.obralia.frame.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 多媒体预览数据缓存
 */
public class ImagesObservable {
    private static ImagesObservable sObserver;
    private List<LocalMediaFolder> folderData;

    public static ImagesObservable getInstance() {
        if (sObserver == null) {
            synchronized (ImagesObservable.class) {
                if (sObserver == null) {
                    sObserver = new ImagesObservable();
                }
            }
        }
        return sObserver;
    }

    public void clearPreviewMediaData() {
        if (folderData != null) {
            folderData.clear();
        }
    }

    public List<LocalMediaFolder> getFolderData() {
        // Returns a new empty list when nothing was saved, so callers never get null, but
        // additions to that empty list are not kept.
        return folderData == null ? new ArrayList<>() : folderData;
    }

    public synchronized List<ImageSection> getGridData() {
        List<ImageSection> list = new ArrayList<>();
        for (int i = 0; i < getFolderData().size(); i++) {
            LocalMediaFolder folder = getFolderData().get(i);
            // The first folder gets no header; for example, folders of 3 and 2 items yield 3 rows,
            // one header, then 2 rows.
            if (i > 0) {
                list.add(new ImageSection(true, folder.getTime()));
            }
            List<LocalMedia> medias = folder.getData();
            for (LocalMedia media : medias) {
                list.add(new ImageSection(media));
            }
        }
        return list;
    }

    public synchronized List<LocalMedia> readPreviewMediaData() {
        List<LocalMedia> list = new ArrayList<>();
        for (LocalMediaFolder folder : getFolderData()) {
            list.addAll(folder.getData());
        }
        return list;
    }

    public void saveMediaData(List<LocalMediaFolder> folderData) {
        this.folderData = folderData;
    }
}

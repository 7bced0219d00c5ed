/*
 * Wraps either one LocalMedia item or a header title, so a sectioned list can mix headers with
 * media rows.
 */
package com.obralia.frame.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * @描述 支持分组的多媒体数据
 */
public class ImageSection extends SectionEntity<LocalMedia> {


    public ImageSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ImageSection(LocalMedia item) {
        super(item);
    }

}

/*
 * Describes one piece of media to send to a cast receiver. The nested builder fills it in, and
 * toMediaInfo turns it into a Cast SDK MediaInfo. The builder's setters write straight into a
 * single item. startPosition and autoplay have no builder method and are read by
 * RemotePlayer.load(CastMediaItem) when the item is played.
 */
package com.syteto.tvguide.cast;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;

public class CastMediaItem {

    private String contentId;
    private String title;
    private String subtitle;
    private String contentType;
    private int streamType = 0;
    /**
     * No method sets streamDuration, so every MediaInfo built here gets -1. The other defaults
     * hold until the builder overrides them.
     */
    private long streamDuration = -1;
    private List<String> imageUrls;
    private int metadataType = 0;

    /**
     * Package-visible and never set by the builder, so unless package code changes them, playback
     * starts at 0 and begins automatically.
     */
    long startPosition;
    boolean autoplay = true;


    private CastMediaItem(String contentId) {
        this.contentId =  contentId;
        // Starts empty, so toMediaInfo adds no images unless addImageUrl was called.
        imageUrls = new ArrayList<>();
    }
    private void setMetadataType(int metadataId) {
        metadataType = metadataId;
    }
    private void setContentType(String contentType) {
        this.contentType = contentType;
    }
    private void setStreamType(int streamType) {
        this.streamType = streamType;
    }
    private void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    private void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds metadata of the chosen type. Title and subtitle are added only when non-null and
     * non-empty, so an empty title leaves KEY_TITLE absent rather than blank. Each URL then
     * becomes one WebImage, in insertion order. contentId, stream type, content type and duration
     * go to the MediaInfo builder.
     */
    MediaInfo toMediaInfo() {
        final MediaMetadata media = new MediaMetadata(metadataType);
        if (!TextUtils.isEmpty(title))
            media.putString(MediaMetadata.KEY_TITLE, title);
        if (!TextUtils.isEmpty(subtitle))
            media.putString(MediaMetadata.KEY_SUBTITLE, subtitle);
        for (String imageUrl : imageUrls)
            media.addImage(new WebImage(Uri.parse(imageUrl)));

        return new MediaInfo.Builder(contentId)
                .setStreamType(streamType)
                .setContentType(contentType)
                .setStreamDuration(streamDuration)
                .setMetadata(media)
                .build();
    }

    /**
     * Every call edits one shared item, and build returns that same instance, so later calls
     * still change it.
     */
    public static class CastMediaItemBuilder {

        private final CastMediaItem item;

        /**
         * contentId is fixed here, and no builder method changes it afterwards.
         */
        public CastMediaItemBuilder(String contentId) {
            item = new CastMediaItem(contentId);
        }

        public CastMediaItemBuilder withMetadataType(int metadataId) {
            item.setMetadataType(metadataId);
            return this;
        }

        public CastMediaItemBuilder withStreamType(int streamType) {
            item.setStreamType(streamType);
            return this;
        }
        public CastMediaItemBuilder withContentType(String contentType) {
            this.item.setContentType(contentType);
            return this;
        }
        public CastMediaItemBuilder withSubtitle(String subtitle) {
            this.item.setSubtitle(subtitle);
            return this;
        }
        public CastMediaItemBuilder withTitle(String title) {
            item.setTitle(title);
            return this;
        }

        /**
         * Duplicates are kept, so adding the same URL twice produces two images.
         */
        public CastMediaItemBuilder addImageUrl(String imageUrl) {
            item.imageUrls.add(imageUrl);
            return this;
        }

        public CastMediaItem build() {
            return item;
        }


    }

}

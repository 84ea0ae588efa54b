/*
 * Holds a category's id, title and channel list as given; the list is stored by reference, not
 * copied, so later changes to the caller's list show through getVideos.
 */
package com.syteto.tvguide.Model;

import java.util.List;

/**
 * A category: its id, its shown title and its channels (null in the category list).
 */
public class VideoGroupModel {

    private String id;
    private String title;
    private List<VideoChildModel> videos;

    public VideoGroupModel(String id, String title, List<VideoChildModel> videos) {
        this.id = id;
        this.title = title;
        this.videos = videos;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<VideoChildModel> getVideos() {
        return videos;
    }
}

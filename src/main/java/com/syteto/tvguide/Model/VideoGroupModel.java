package com.syteto.tvguide.Model;

import java.util.List;

/**
 * A category: name is its id, summary the shown title, videos its channels (null in the category
 * list).
 */
public class VideoGroupModel {

    private String name;
    private String summary;
    private List<VideoChildModel> videos;

    public VideoGroupModel(String name, String summary, List<VideoChildModel> videos) {
        this.name = name;
        this.summary = summary;
        this.videos = videos;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public List<VideoChildModel> getVideos() {
        return videos;
    }
}

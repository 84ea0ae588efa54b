package com.syteto.tvguide.Model;

/**
 * One channel of a home category or a list. AppUtils fills it as (image, name, channel_url, id,
 * description, channel_code, player), so the getters carry those values in that order.
 */
public class VideoChildModel {

    private String title;
    private String description;
    private String startTime;
    private Integer duration;
    private String channelName;
    private String endTime;
    private String imageUrl;
    private boolean reminderSet;
    private boolean favorite;

    public VideoChildModel(String title, String description, String startTime, Integer duration,
                           String channelName, String endTime, String imageUrl) {
        this.title = title;
        this.description = description;
        this.startTime = startTime;
        this.duration = duration;
        this.channelName = channelName;
        this.endTime = endTime;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStartTime() {
        return startTime;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setReminderSet(boolean reminderSet) {
        this.reminderSet = reminderSet;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}

/*
 * Holds one channel as parsed from the server. The seven constructor values have no setters, so
 * they are fixed once built. reminderSet and favorite are the only state that can change later. id
 * is an Integer and can be null; callers that turn it into text, as VideoPlayActivity does with
 * String.valueOf, then get "null".
 */
package com.syteto.tvguide.Model;

/**
 * One channel of a home category or a list, as AppUtils reads it from the JSON fields image,
 * name, channel_url, id, description, channel_code and player.
 */
public class VideoChildModel {

    private String imageUrl;
    private String title;
    private String channelUrl;
    private Integer id;
    private String description;
    private String channelCode;
    private String playerName;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean reminderSet;
    private boolean favorite;

    public VideoChildModel(String imageUrl, String title, String channelUrl, Integer id,
                           String description, String channelCode, String playerName) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.channelUrl = channelUrl;
        this.id = id;
        this.description = description;
        this.channelCode = channelCode;
        this.playerName = playerName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public Integer getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setReminderSet(boolean reminderSet) {
        this.reminderSet = reminderSet;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}

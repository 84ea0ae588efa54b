package com.syteto.tvguide.Model;

/**
 * A favourite: (title, channel, startTime, description, genre, rating, duration) hold (title,
 * video_url, video_image, video_id, video_description, video_code, player_name). live shows the
 * drag handle; progressPercent is the row id.
 */
public class ProgramModel {

    private int progressPercent;
    private boolean live;
    private String title;
    private String channel;
    private String startTime;
    private String description;
    private String genre;
    private String rating;
    private String duration;

    public ProgramModel() {
    }

    public ProgramModel(String title, String channel, String startTime, String description,
                        String genre, String rating, String duration) {
        this.title = title;
        this.channel = channel;
        this.startTime = startTime;
        this.description = description;
        this.genre = genre;
        this.rating = rating;
        this.duration = duration;
    }

    public ProgramModel(ProgramModel other) {
        this(other.title, other.channel, other.startTime, other.description, other.genre,
                other.rating, other.duration);
        this.progressPercent = other.progressPercent;
        this.live = other.live;
    }

    public void setProgressPercent(int progressPercent) {
        this.progressPercent = progressPercent;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}

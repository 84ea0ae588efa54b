/*
 * Carries one favourite between the player, the favourites list and the wishlist table. The
 * seven-argument constructor builds a row from what is playing. The empty constructor and the
 * setters fill a row field by field. The copy constructor duplicates every field, including the
 * row id and the reordering flag, so a list can hold a separate object with the same state.
 */
package com.syteto.tvguide.Model;

/**
 * A favourite, with the columns of the wishlist table; id is the row id. reordering shows the
 * drag handle.
 */
public class ProgramModel {

    private int id;
    /**
     * Defaults to false, so a newly built favourite shows no drag handle until setReordering(true)
     * is called.
     */
    private boolean reordering;
    private String title;
    private String videoUrl;
    private String imageUrl;
    private String videoId;
    private String description;
    private String videoCode;
    private String playerName;

    public ProgramModel() {
    }

    public ProgramModel(String title, String videoUrl, String imageUrl, String videoId,
                        String description, String videoCode, String playerName) {
        this.title = title;
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
        this.videoId = videoId;
        this.description = description;
        this.videoCode = videoCode;
        this.playerName = playerName;
    }

    public ProgramModel(ProgramModel other) {
        // The fields are primitives or references to immutable Strings, so calling a setter on the
        // copy never changes other.
        this(other.title, other.videoUrl, other.imageUrl, other.videoId, other.description,
                other.videoCode, other.playerName);
        // The delegated constructor sets only the seven strings, so id and reordering must be
        // copied here; without these lines the copy would have id 0 and no handle.
        this.id = other.id;
        this.reordering = other.reordering;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isReordering() {
        return reordering;
    }

    public void setReordering(boolean reordering) {
        this.reordering = reordering;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }
}

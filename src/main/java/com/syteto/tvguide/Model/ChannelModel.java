package com.syteto.tvguide.Model;

/**
 * A history row: (name, number, category, language, logoUrl, country, website) hold (title,
 * video_url, video_image, video_id, video_description, video_code, player_name); rank is the row id.
 */
public class ChannelModel {

    private int rank;
    private String name;
    private String number;
    private String category;
    private String language;
    private String logoUrl;
    private String country;
    private String website;

    public ChannelModel() {
    }

    public ChannelModel(String name, String number, String category, String language,
                        String logoUrl, String country, String website) {
        this.name = name;
        this.number = number;
        this.category = category;
        this.language = language;
        this.logoUrl = logoUrl;
        this.country = country;
        this.website = website;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}

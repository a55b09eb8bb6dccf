/*
 * Holds one lottery draw as plain string fields plus two lists, with a getter and a setter for
 * each string field and for results. It implements Serializable, so every field's type must be
 * serializable too; String, ArrayList and Channel all are. Whatever fills it writes the fields by
 * name, so renaming a field changes which key fills it.
 */
package com.dalralor.tevedo.lottery;

import com.dalralor.tevedo.models.Channel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One lottery draw: filled by the PostExtractor scrapers or by Gson from getLoteries
 * (CallbackLotteryFull). posts holds the channels of a home data row.
 */
public class Post implements Serializable {
    private String section;
    private String sectionTitle;
    private String title;
    private String date;
    private String imageUrl;
    private String stream;
    private String sorteo;
    private String color;
    private String imageSection;
    private String description;
    /**
     * Starts as an empty list; setResults swaps in the caller's list itself, so whatever is passed
     * in, null included, is what getResults then returns.
     */
    private List<String> results = new ArrayList<>();
    /**
     * Has a getter but no setter, so code outside the class adds channels through getPosts() on
     * this same list.
     */
    private ArrayList<Channel> posts = new ArrayList<>();

    public String getSection() { return section; }

    public void setSection(String section) { this.section = section; }

    public String getSectionTitle() { return sectionTitle; }

    public void setSectionTitle(String sectionTitle) { this.sectionTitle = sectionTitle; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public String getStream() { return stream; }

    public void setStream(String stream) { this.stream = stream; }

    public String getSorteo() { return sorteo; }

    public void setSorteo(String sorteo) { this.sorteo = sorteo; }

    public String getColor() { return color; }

    public void setColor(String color) { this.color = color; }

    public String getImageSection() { return imageSection; }

    public void setImageSection(String imageSection) { this.imageSection = imageSection; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public List<String> getResults() { return results; }

    public void setResults(List<String> results) { this.results = results; }

    public ArrayList<Channel> getPosts() { return posts; }
}

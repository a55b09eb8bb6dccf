/*
 * Holds one track record as public text fields that callers read and write directly, with no
 * getters or setters. No field has a default, so any field that is never assigned stays null.
 * Numeric values such as counts, disc and track numbers and trackTimeMillis are held as strings,
 * so callers must parse them before doing arithmetic.
 */
package com.dalralor.tevedo.models;

import java.io.Serializable;

public class AlbumArt implements Serializable {

    public String kind;
    public String artistId;
    public String collectionId;
    public String trackId;
    public String artistName;
    public String collectionName;
    public String trackName;
    public String collectionCensoredName;
    public String trackCensoredName;
    public String artistViewUrl;
    public String collectionViewUrl;
    public String trackViewUrl;
    public String previewUrl;
    public String artworkUrl30;
    public String artworkUrl60;
    public String artworkUrl100;
    public String releaseDate;
    public String collectionExplicitness;
    public String trackExplicitness;
    public String discCount;
    public String discNumber;
    public String trackCount;
    public String trackNumber;
    public String trackTimeMillis;
    public String country;
    public String currency;
    public String primaryGenreName;
    public String isStreamable;
    public String wrapperType;
}

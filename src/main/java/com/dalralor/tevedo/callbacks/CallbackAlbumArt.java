package com.dalralor.tevedo.callbacks;

import com.dalralor.tevedo.models.AlbumArt;

import java.util.ArrayList;
import java.util.List;

/**
 * The iTunes search answer of getAlbumArt.
 */
public class CallbackAlbumArt {

    /**
     * Both start at zero and empty rather than null.
     */
    public int resultCount = 0;
    public List<AlbumArt> results = new ArrayList<>();
}

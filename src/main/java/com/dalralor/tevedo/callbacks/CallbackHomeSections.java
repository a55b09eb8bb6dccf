/*
 * Holds a home reply as a status text and a Sections list.
 */
package com.dalralor.tevedo.callbacks;

import com.dalralor.tevedo.models.Sections;

import java.util.ArrayList;

public class CallbackHomeSections {

    public String status = "";
    public ArrayList<Sections> sections = new ArrayList<>();
}

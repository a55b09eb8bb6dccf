package com.dalralor.tevedo.models;

import java.io.Serializable;

/**
 * A country tab; country_code names the CallbackChannel list that holds its channels.
 */
public class Country implements Serializable {

    /**
     * Both start as "", so a key missing from the JSON leaves "" and not null.
     */
    public String country_code = "";
    public String country_name = "";
}

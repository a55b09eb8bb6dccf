/*
 * Parses a local M3U playlist file on a background thread and reports the entries to a listener on
 * the UI thread. Each #EXTINF line becomes one M3U entry built from its tvg-id, group-title,
 * tvg-logo and user-agent attributes, the text after its first comma, and a link taken from the
 * lines after it. Attribute values persist across entries when a later line lacks them. Any
 * exception stops reading and returns what was collected, and onPostExecute turns an empty list
 * into an error.
 */
package com.dalralor.tevedo.parser;

import android.os.AsyncTask;

import com.dalralor.tevedo.models.M3U;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParsePlaylistTaskModifiedFile extends AsyncTask<File, Void, ArrayList<M3U>> {

    private OnPlaylistParsedListener listener;

    public ParsePlaylistTaskModifiedFile(OnPlaylistParsedListener listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList<M3U> doInBackground(File... files) {
        File playlistFile;
        ArrayList<M3U> movies = new ArrayList<>();
        // With no file argument, or a path that does not exist, parsing is skipped and the empty
        // list is reported as an error.
        if (files.length > 0 && files[0].exists()) {
            playlistFile = files[0];
            try {
                BufferedReader reader = new BufferedReader(new FileReader(playlistFile));
                String line;
                String m3ugroupT = "";
                String m3utitleT = "";
                String m3unameT = "";
                String m3uimageT = "";
                String m3ulinkT = "";
                String m3uuseragentT = "";

                // There is no look-back buffer here: every line comes straight from the reader.
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("#EXTINF:")) {
                        Pattern extinfPattern = Pattern.compile("tvg-id=\"(.*?)\"");
                        Matcher matchertvgInf = extinfPattern.matcher(line);
                        if(matchertvgInf.find()) {
                            m3unameT = matchertvgInf.group(1);
                        }
                        // Everything after the first comma becomes the title; without a comma the
                        // whole line is used.
                        m3utitleT = line.substring(line.indexOf(",") + 1);
                        Pattern extinfPattern_group = Pattern.compile("group-title=\"(.*?)\"");
                        Matcher matchertGrouppInf = extinfPattern_group.matcher(line);
                        if(matchertGrouppInf.find()) {
                            m3ugroupT = matchertGrouppInf.group(1);
                        }
                        Pattern extinfPattern_logo = Pattern.compile("tvg-logo=\"(.*?)\"");
                        Matcher matchertLogoInf = extinfPattern_logo.matcher(line);
                        if(matchertLogoInf.find()) {
                            m3uimageT = matchertLogoInf.group(1);
                        }
                        Pattern patternuserAgent = Pattern.compile("user-agent=\"(.*?)\"");
                        Matcher matcheruserAgemt = patternuserAgent.matcher(line);
                        if(matcheruserAgemt.find()) {
                            m3uuseragentT = matcheruserAgemt.group(1);
                        }
                        // Get the next line for the link
                        line = reader.readLine();
                        // Option lines starting with # are skipped but blank lines are not, so an
                        // empty line is taken as the link.
                        while (line.startsWith("#") && !line.startsWith("#EXTINF:")) {
                            line = reader.readLine();
                        }
                        // m3ulinkT is only replaced when a non-# line was found; otherwise it
                        // keeps the previous entry's link.
                        if (!line.startsWith("#")) {
                            m3ulinkT = line;
                        }
                        movies.add(new M3U(
                                m3ugroupT,
                                "",
                                m3utitleT,
                                m3uimageT,
                                m3ulinkT,
                                m3unameT,
                                "exo",
                                "",
                                m3uuseragentT
                        ));
                    }
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return movies;
    }

    @Override
    protected void onPostExecute(ArrayList<M3U> movies) {
        super.onPostExecute(movies);
        if (listener != null) {
            if (movies.isEmpty()) {
                listener.onParseError("No videos found in the playlist");
            } else {
                listener.onPlaylistParsed(movies);
            }
        }
    }


    public interface OnPlaylistParsedListener {
        void onPlaylistParsed(ArrayList<M3U> movies);
        void onParseError(String errorMessage);
    }
}

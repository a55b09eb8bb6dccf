package com.dalralor.tevedo.parser;

import android.os.AsyncTask;

import com.dalralor.tevedo.models.M3U;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Run once per instance via execute(url); AsyncTask throws if the same object is executed a second
 * time.
 */
public class ParsePlaylistTaskModified extends AsyncTask<String, Void, ArrayList<M3U>> {

    /**
     * Receives the outcome in onPostExecute; when it is null the parsed list is simply dropped.
     */
    private OnPlaylistParsedListener listener;

    public ParsePlaylistTaskModified(OnPlaylistParsedListener listener) {
        this.listener = listener;
    }


    @Override
    protected ArrayList<M3U> doInBackground(String... params) {
        // Only the first argument is read, and it is either a URL or a local file path.
        String playlistUrl = params[0];
        ArrayList<M3U> movies = new ArrayList<>();
        try {
            // Chosen by suffix alone: a URL ending in "?list=5&json" takes this branch whatever
            // the server's content type is.
            if (playlistUrl.endsWith(".json") || playlistUrl.endsWith("&json")) {
                StringBuilder jsonBuilder = new StringBuilder();
                try {
                    URL url = new URL(playlistUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                    String line;
                    while ((line = reader.readLine()) != null) {
                        jsonBuilder.append(line);
                    }

                    // The body is joined without line breaks, which the JSON parser tolerates, and
                    // must be a single object at top level.
                    JSONObject jsonObject = new JSONObject(jsonBuilder.toString());

                    // A missing "posts" key throws JSONException, caught below, which leaves the
                    // list empty.
                    JSONArray postsArray = jsonObject.getJSONArray("posts");

                    for (int i = 0; i < postsArray.length(); i++) {
                        JSONObject post = postsArray.getJSONObject(i);
                        // optString yields "" for any absent key, so a post missing some fields
                        // still produces an entry.
                        String channelName = post.optString("channel_name");
                        String userAgent = post.optString("user_agent");
                        String categoryName = post.optString("category_name");
                        String channelImage = post.optString("channel_image");
                        String channelUrl = post.optString("channel_url");
                        String channelType = post.optString("channel_type");
                        String channelDescription = post.optString("channel_description");
                        // The JSON fields fill the same constructor positions the M3U readers use
                        // for group, title, logo, link, tvg-id and type, with the second and
                        // eighth slots left empty.
                        movies.add(new M3U(categoryName,"",channelName,channelImage,channelUrl,channelDescription,channelType,"",userAgent));
                    }

                    reader.close();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (playlistUrl.startsWith("http://") || playlistUrl.startsWith("https://")) {
                    HttpURLConnection connection_data = (HttpURLConnection) new URL(playlistUrl).openConnection();
                    connection_data.connect();
                    connection_data.setRequestMethod("GET");
                    connection_data.setConnectTimeout(5000);
                    connection_data.setReadTimeout(5000);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection_data.getInputStream()));
                    // getResponseCode waits for the response headers; only 200 lets parsing go
                    // ahead.
                    int responseCode = connection_data.getResponseCode();
                    // These hold their last value across entries: an #EXTINF line lacking, say,
                    // group-title reuses the group of the previous entry; the link is set per entry.
                    String m3ugroupT = "";
                    String m3utitleT = "";
                    String m3unameT = "";
                    String m3uimageT = "";
                    String m3ulinkT = "";
                    String m3uuseragentT = "";
                    if (responseCode == HttpURLConnection.HTTP_OK){
                        String line;
                        String pendingLine = null;
                        // A line held back in pendingLine is used before anything new is read, so
                        // an #EXTINF met during a link search is parsed as the next entry.
                        while ((line = pendingLine != null ? pendingLine : bufferedReader.readLine()) != null) {
                            pendingLine = null;
                            // Lines outside an #EXTINF entry, such as the #EXTM3U header, are
                            // ignored.
                            if (line.startsWith("#EXTINF:")) {
                                // Each attribute pattern is non-greedy and find() keeps only the
                                // first match, so tvg-id="a" yields a even when more quoted
                                // attributes follow.
                                Pattern extinfPattern = Pattern.compile("tvg-id=\"(.*?)\"");
                                Matcher matchertvgInf = extinfPattern.matcher(line);
                                if(matchertvgInf.find()) {
                                    m3unameT = matchertvgInf.group(1);
                                }
                                // The title is everything after the first comma: '#EXTINF:-1
                                // tvg-id="x",News 24' gives 'News 24'; with no comma indexOf
                                // returns -1 and the whole line becomes the title.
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
                                line = bufferedReader.readLine();
                                // Option lines such as #EXTVLCOPT and blank lines before the link
                                // are skipped; a following #EXTINF line is kept for the next entry.
                                while (line != null && (line.trim().isEmpty() || (line.startsWith("#") && !line.startsWith("#EXTINF:")))) {
                                    line = bufferedReader.readLine();
                                }
                                // An #EXTINF directly after another means the first has no link,
                                // so it is saved with an empty link and the line is replayed by
                                // the outer loop.
                                if (line != null && line.startsWith("#EXTINF:")) {
                                    pendingLine = line;
                                    m3ulinkT = "";
                                } else {
                                    // At end of input the last entry gets an empty link rather
                                    // than null.
                                    m3ulinkT = line != null ? line : "";
                                }
                                // "exo" is the fixed value in the type position for every M3U
                                // entry; the second and eighth arguments stay empty.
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
                        bufferedReader.close();
                        connection_data.disconnect();
                    } else {
                        // Becomes the IOException handled below, so a non-200 reply ends as an
                        // empty list and the "No videos found" error.
                        throw new IOException("Connection error: " + responseCode);
                    }
                } else {
                    // Any string that is neither JSON-suffixed nor an http(s) URL is treated as a
                    // path; a missing file throws FileNotFoundException, which is handled as an
                    // IOException.
                    File playlistFile = new File(playlistUrl);
                    FileInputStream inputStream = new FileInputStream(playlistFile);

                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    String m3ugroupT = "";
                    String m3utitleT = "";
                    String m3unameT = "";
                    String m3uimageT = "";
                    String m3ulinkT = "";
                    String m3uuseragentT = "";
                    String pendingLine = null;

                    // Same line-by-line parsing as the remote branch, with the same carry-over of
                    // unset attributes and the same pendingLine replay.
                    while ((line = pendingLine != null ? pendingLine : reader.readLine()) != null) {
                        pendingLine = null;
                        if (line.startsWith("#EXTINF:")) {
                            Pattern extinfPattern = Pattern.compile("tvg-id=\"(.*?)\"");
                            Matcher matchertvgInf = extinfPattern.matcher(line);
                            if(matchertvgInf.find()) {
                                m3unameT = matchertvgInf.group(1);
                            }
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
                            while (line != null && (line.trim().isEmpty() || (line.startsWith("#") && !line.startsWith("#EXTINF:")))) {
                                line = reader.readLine();
                            }
                            if (line != null && line.startsWith("#EXTINF:")) {
                                pendingLine = line;
                                m3ulinkT = "";
                            } else {
                                m3ulinkT = line != null ? line : "";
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
                }
            }
        } catch (IOException e) {
            // Network, file and stream errors end the work here; entries gathered before the error
            // are still returned.
            e.printStackTrace();
        }
        return movies;
    }

    @Override
    protected void onPostExecute(ArrayList<M3U> movies) {
        super.onPostExecute(movies);
        if (listener != null) {
            // An empty list covers failures and playlists without any #EXTINF line alike; both
            // reach the listener as the same message.
            if (movies.isEmpty()) {
                listener.onParseError("No videos found in the playlist");
            } else {
                listener.onPlaylistParsed(movies);
            }
        }
    }


    /**
     * Exactly one of these methods is called per run, on the UI thread, when a listener was given.
     */
    public interface OnPlaylistParsedListener {
        void onPlaylistParsed(ArrayList<M3U> movies);
        void onParseError(String errorMessage);
    }
}

package com.dalralor.tevedo.lottery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalralor.tevedo.database.prefs.AdsPref;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Scrapes lottery result pages with Jsoup and joins each scraped section to its entry in a JSON
 * section list fetched over HTTP. All network work here blocks the calling thread.
 */
public class PostExtractorURLAsync {

    private static final String JSON_URL = "https://apps.lottery-panel.example/tv/last-panel/tvdom/admin-json/api-lotteries-send-notify/section_stream_lotteries.json";
    private final Context context;
    private final AdsPref adsPref;

    // Constructor
    public PostExtractorURLAsync(Context context) {
        this.context = context;
        adsPref = new AdsPref(context);
    }

    // Method to get section details as a map from section name to its JSON object
    private Map<String, JSONObject> getSectionDetailsMap() {
        // Keyed by the "section" string, so a later post with the same section replaces an earlier
        // one. On any read or parse failure the map holds whatever was added before the failure,
        // possibly nothing.
        Map<String, JSONObject> sectionDetailsMap = new HashMap<>();

        try {
            // The endpoint comes from AdsPref, not from JSON_URL, which this class never reads.
            URL url = new URL(adsPref.getApiLotterySections());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");

            // Read the JSON data
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder jsonStringBuilder = new StringBuilder();
            String line;
            // Lines are joined without separators; that is harmless for JSON, which needs no
            // newlines between tokens.
            while ((line = reader.readLine()) != null) {
                jsonStringBuilder.append(line);
            }
            reader.close();

            // Parse the JSON data
            JSONObject jsonObject = new JSONObject(jsonStringBuilder.toString());
            JSONArray posts = jsonObject.getJSONArray("posts");

            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                String section = post.getString("section");
                sectionDetailsMap.put(section, post);
            }

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        return sectionDetailsMap;
    }

    // Method to get the stream for a given section
    public String getStreamForSection(String section) {
        // Each lookup downloads and parses the whole section list again, so one section costs five
        // full requests in extractPosts.
        JSONObject sectionDetails = getSectionDetailsMap().get(section);
        if (sectionDetails != null) {
            try {
                return sectionDetails.getString("stream");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An unknown section, a missing "stream" key or a failed download all give the same empty
        // string, so callers cannot tell them apart.
        return ""; // return default stream or handle error case
    }

    // Method to get the sorteo time for a given section
    public String getTimeSorteoForSection(String section) {
        JSONObject sectionDetails = getSectionDetailsMap().get(section);
        if (sectionDetails != null) {
            try {
                return sectionDetails.getString("sorteo");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Same fallback rule as getStreamForSection: empty string for a missing section, key or
        // download.
        return ""; // return default time or handle error case
    }

    // mycolor: Method to get the section color for a given section
    public String getColorForSection(String section) {
        JSONObject sectionDetails = getSectionDetailsMap().get(section);
        if (sectionDetails != null) {
            try {
                return sectionDetails.getString("color");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Empty string when the section or its "color" key is absent.
        return ""; // return default color or handle error case
    }

    // mycolor: Method to get the section image for a given section
    public String getImgForSection(String section) {
        JSONObject sectionDetails = getSectionDetailsMap().get(section);
        if (sectionDetails != null) {
            try {
                return sectionDetails.getString("img");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Empty string when the section or its "img" key is absent.
        return ""; // return default image or handle error case
    }

    // mycolor: Method to get the section description for a given section
    public String getDescriptionForSection(String section) {
        JSONObject sectionDetails = getSectionDetailsMap().get(section);
        if (sectionDetails != null) {
            try {
                return sectionDetails.getString("description");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Empty string when the section or its "description" key is absent.
        return ""; // return default description or handle error case
    }

    // Method to extract the image URL from an article
    private String getImageUrlForArticle(Element article) {
        // Only the first matching source element is used; an article with no picture gives an
        // empty URL.
        Element imageElement = article.select("div.thumb div.abs div.inner picture source").first();
        if (imageElement != null) {
            String srcSet = imageElement.attr("srcset");
            // srcset holds "url descriptor" pairs, so the first space-separated token is the first
            // URL. For "a.jpg.webp 1x, b.webp 2x" this yields "a.jpg.webp", then "a.jpg" once
            // ".webp" is removed.
            String[] urls = srcSet.split(" ");
            String bestUrl = urls[0];
            // This removes every ".webp" in the string, not only a trailing one.
            bestUrl = bestUrl.replace(".webp", "");
            return bestUrl;
        }
        return "";
    }

    // Method to extract the date from an article
    private String getDateForArticle(Element article) {
        Element tagElement = article.select("footer div span.tag").first();
        // Empty string when the article has no footer tag span.
        return (tagElement != null) ? tagElement.text() : "";
    }

    public interface PostExtractionListener {
        void onPostsExtracted(ArrayList<Post> posts);
        /**
         * extractPostsAsync never calls this; failures arrive as an empty list through
         * onPostsExtracted.
         */
        void onExtractionError();
    }

    // Method to asynchronously extract posts
    public void extractPostsAsync(String url, PostExtractionListener listener) {
        // A new pool is built on every call and shut down once its task is queued, so its threads
        // end after the task ends.
        ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        executor.execute(() -> {
            ArrayList<Post> posts = extractPosts(url);
            // The listener is always invoked on the main thread, so it may touch views directly.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onPostsExtracted(posts);
                }
            });
        });
        executor.shutdown();
    }

    // Synchronous method to extract posts (runs on the calling thread)
    public ArrayList<Post> extractPosts(String url) {
        ArrayList<Post> posts = new ArrayList<>();

        try {
            Document document = Jsoup.connect(url).get();
            // Only containers carrying all three classes "grouped", "panel" and "is-success"
            // inside div.lottery_results are read.
            Elements newsContainers = document.select("div.lottery_results div.grouped.panel.is-success");

            for (Element container : newsContainers) {
                // Get section header
                String section = container.select("h2.panel-heading a").text();

                // Get the corresponding stream for the section directly from JSON
                String streamUrl = getStreamForSection(section);

                // Get the corresponding sorteo time for the section directly from JSON
                String sorteoUrl = getTimeSorteoForSection(section);

                // mycolor: Get the corresponding color for the section directly from JSON
                String colorUrl = getColorForSection(section);
                // mycolor: Get the corresponding image for the section directly from JSON
                String imageUrl = getImgForSection(section);
                // mycolor: Get the corresponding description for the section directly from JSON
                String descriptionUrl = getDescriptionForSection(section);

                // Find articles (cards)
                Elements articles = container.select("article");

                // Every article in a container shares the section values looked up once above.
                for (Element article : articles) {
                    Post post = new Post();
                    post.setSection(section); // Set section for filtering
                    post.setSectionTitle(section + " | " + article.select("header h3 a").text());
                    post.setTitle(article.select("header h3 a").text());
                    post.setDate(getDateForArticle(article));
                    post.setImageUrl(getImageUrlForArticle(article));
                    post.setStream(streamUrl);
                    post.setSorteo(sorteoUrl);
                    post.setColor(colorUrl);
                    post.setImageSection(imageUrl);
                    post.setDescription(descriptionUrl);

                    List<String> results = new ArrayList<>();
                    Elements resultsElements = article.select("div.data span.result div.t div.c");
                    for (Element element : resultsElements) {
                        String result = element.text();
                        // Keeps digits only, e.g. "0 7" becomes "07"; cells with no digits are
                        // dropped, so results can be shorter than the cell count.
                        String cleanedResult = result.replaceAll("[^0-9]", "");
                        if (!cleanedResult.isEmpty()) {
                            results.add(cleanedResult);
                        }
                    }
                    post.setResults(results);
                    posts.add(post);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return posts;
    }
}

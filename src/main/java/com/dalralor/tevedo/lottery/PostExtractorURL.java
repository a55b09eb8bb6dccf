/*
 * Scrapes lottery results from an HTML page with Jsoup and turns each result article into a Post,
 * adding per-section data (stream, sorteo, color, img, description) from a JSON list downloaded
 * from a fixed endpoint. extractPosts walks each section block, uses its heading text as the key
 * into that JSON, and copies the section's values onto every article in the section. Network and
 * parse failures are printed and swallowed, so callers get an empty map, empty strings, or an
 * empty list instead of an exception. All work is blocking network I/O, which Android does not
 * allow on the main thread.
 */
package com.dalralor.tevedo.lottery;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PostExtractorURL {

    /**
     * The response must be a JSON object whose "posts" array holds objects keyed by "section".
     */
    private static final String JSON_URL = "https://panel.example/admin-json/api-lotteries-send-notify/section_stream_lotteries.json";

    // Método para obtener un mapa de todos los detalles de las secciones a partir del JSON
    private static Map<String, JSONObject> getSectionDetailsMap() {
        // Keyed by section name; if two entries share a section, the later one overwrites the
        // earlier.
        Map<String, JSONObject> sectionDetailsMap = new HashMap<>();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(JSON_URL).openConnection();
            conn.setRequestMethod("GET");

            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String inputLine;
            StringBuilder response = new StringBuilder();

            // readLine drops line breaks, which JSON tolerates because whitespace between tokens
            // is optional.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            JSONObject json = new JSONObject(response.toString());
            // A missing "posts" key or a post without "section" throws JSONException; entries
            // added before that point stay in the map.
            JSONArray posts = json.getJSONArray("posts");

            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                String section = post.getString("section");

                // Añadir el objeto completo al mapa
                sectionDetailsMap.put(section, post);
            }

        } catch (IOException | JSONException e) {
            // Whatever was collected before the failure is returned, possibly an empty map.
            e.printStackTrace();
        }

        return sectionDetailsMap;
    }

    // Método para obtener el stream de una sección específica
    public static String getStreamForSection(String sectionTarget) {
        // Each getter downloads and parses the JSON again, so extractPosts makes five requests per
        // section.
        Map<String, JSONObject> sectionDetailsMap = getSectionDetailsMap();
        JSONObject post = sectionDetailsMap.get(sectionTarget);
        String stream = "";
        // An unknown section or a missing key leaves the empty string.
        if (post != null) {
            try {
                stream = post.getString("stream");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return stream;
    }

    // Método para obtener el tiempo del sorteo
    public static String getTimeSorteoForSection(String sectionTarget) {
        Map<String, JSONObject> sectionDetailsMap = getSectionDetailsMap();
        JSONObject post = sectionDetailsMap.get(sectionTarget);
        String sorteo = "";
        if (post != null) {
            try {
                sorteo = post.getString("sorteo");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sorteo;
    }

    // Método para obtener el color
    public static String getColorForSection(String sectionTarget) {
        Map<String, JSONObject> sectionDetailsMap = getSectionDetailsMap();
        JSONObject post = sectionDetailsMap.get(sectionTarget);
        String color = "";
        if (post != null) {
            try {
                color = post.getString("color");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    // Método para obtener la imagen de la sección
    public static String getImgForSection(String sectionTarget) {
        Map<String, JSONObject> sectionDetailsMap = getSectionDetailsMap();
        JSONObject post = sectionDetailsMap.get(sectionTarget);
        String img = "";
        if (post != null) {
            try {
                img = post.getString("img");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return img;
    }

    // Método para obtener la descripción de la sección
    public static String getDescriptionForSection(String sectionTarget) {
        Map<String, JSONObject> sectionDetailsMap = getSectionDetailsMap();
        JSONObject post = sectionDetailsMap.get(sectionTarget);
        String description = "";
        if (post != null) {
            try {
                description = post.getString("description");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return description;
    }

    private static String getImageUrlForArticle(Element article) {
        String imageUrl = "";
        // Only the first source tag inside the thumbnail picture is used; without one the URL
        // stays empty.
        Element imgElement = article.select("div.thumb div.abs div.inner picture source").first();
        if (imgElement != null) {
            String srcset = imgElement.attr("srcset");
            // The first space-separated token is the URL: "photo.jpg.webp 320w" gives
            // "photo.jpg.webp", and removing ".webp" yields "photo.jpg". Every ".webp" in the URL
            // is removed, not only a trailing one.
            String[] srcParts = srcset.split(" ");
            imageUrl = srcParts[0].replace(".webp", "");
        }
        return imageUrl;
    }

    private static String getDateForArticle(Element article) {
        String date = "";
        // The date is the text of the first span.tag in the article footer, or empty if there is
        // none.
        Element imgElement = article.select("footer div span.tag").first();
        if (imgElement != null) {
            date = imgElement.text();
        }
        return date;
    }

    // Método principal para extraer las secciones y artículos
    public static List<Post> extractPosts(String url) {
        List<Post> postList = new ArrayList<>();
        try {
            // An IOException here ends the method before any section is read, returning an empty
            // list.
            Document doc = Jsoup.connect(url).get();
            // Only panels carrying the is-success class are read as sections.
            Elements sections = doc.select("div.lottery_results div.grouped.panel.is-success");

            for (Element section : sections) {
                // This text must match a JSON "section" value exactly; otherwise the five values
                // below are all empty.
                String sectionTitle = section.select("h2.panel-heading a").text();
                String stream = getStreamForSection(sectionTitle);
                String sorteo = getTimeSorteoForSection(sectionTitle);
                String color = getColorForSection(sectionTitle);
                String imgSection = getImgForSection(sectionTitle);
                String description = getDescriptionForSection(sectionTitle);

                Elements articles = section.select("article");

                for (Element article : articles) {
                    Post post = new Post();
                    post.setSection(sectionTitle);
                    // Combines both titles, for example "Section A | Morning draw".
                    post.setSectionTitle(sectionTitle + " | " + article.select("header h3 a").text());
                    post.setTitle(article.select("header h3 a").text());
                    post.setDate(getDateForArticle(article));
                    post.setImageUrl(getImageUrlForArticle(article));
                    post.setStream(stream);
                    post.setSorteo(sorteo);
                    post.setColor(color);
                    post.setImageSection(imgSection);
                    post.setDescription(description);

                    List<String> results = new ArrayList<>();
                    Elements resultElements = article.select("div.data span.result div.t div.c");
                    for (Element resultElement : resultElements) {
                        String resultText = resultElement.text();
                        // Every non-digit is stripped, so "No. 07" becomes "07" with its leading
                        // zero kept; cells with no digits are skipped.
                        resultText = resultText.replaceAll("[^0-9]", "");
                        if (!resultText.isEmpty())
                            results.add(resultText);
                    }
                    post.setResults(results);

                    postList.add(post);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return postList;
    }
}

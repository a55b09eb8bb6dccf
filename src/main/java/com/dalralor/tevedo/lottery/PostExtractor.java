/*
 * Scrapes a lottery results web page with Jsoup and turns it into a list of Post objects, one for
 * each article inside each results panel. Each Post is also given static per-section details
 * (stream link, draw times, color, section image and an HTML description), which are kept in an
 * embedded JSON string. extractPosts fetches and parses the page and reads each panel's heading
 * text as the section key. It looks that key up through the five public getters, then fills a Post
 * per article with its title, date, thumbnail and digit-only results. No parsed state is kept
 * between calls: every getter rebuilds the section map from the JSON string, and unknown sections
 * or missing keys give empty strings rather than null.
 */
package com.dalralor.tevedo.lottery;

import java.io.IOException;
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

/**
 * Only static members and one constant, so callers never construct an instance and no state is
 * shared between calls apart from the immutable JSON text.
 */
public class PostExtractor {

    // Static details per lottery section, keyed by the section name shown on the results page.
    private static final String JSON_DATA = "{\n" +
            "    \"posts\": [\n" +
            "        {\n" +
            "            \"section\": \"Lotería Nacional\",\n" +
            "            \"stream\": \"http://protvradiostream.com:1935/canal4rd-1/canal4rd-1/playlist.m3u8\",\n" +
            "            \"sorteo\": \"2:30 PM / 8:50 PM\",\n" +
            "            \"color\": \"#FFFFFF\",\n" +
            "            \"img\": \"https://media.lotteryapp.example/tv/last-panel/tvdom/admin-json/api-lotteries-send-notify/img/loteria-nacional.png\",\n" +
            "            \"description\": \"<h2 style=\\\"text-align: center\\\"><strong>¡Loteria Nacional!</strong></h2>\\n<h3><b>Verifica que eres un ganador con los resultados de la Lotería Nacional</b></h3>\\n<p style=\\\"text-align: justify\\\">Esta Lotería cuenta con más de 5 sorteos diarios para sus usuarios. Entre los que destacan podemos mencionar los siguientes: Gana Más, Juega Más Pega Más, Nacional, La Fecha, Mascota Millonaria, Zodiaco Millonaria<i>. </i>Cabe resaltar, que dicha lotería también dispone de sorteos especiales de los billetes que se desarrollan ciertos días de la semana.</p>\\n<h3><strong>Sorteos</strong><br>\\n<b></b></h3>\\n<p><strong>Gana Más:</strong> 3:00 pm</p>\\n<p><strong>Juega + Gana +:</strong>&nbsp; 3:00 pm</p>\\n<p><strong>Lotería Nacional:</strong> 9:00 pm</p>\\n<p><strong>La Fecha:</strong> 3:00 pm y 9:00 pm</p>\\n<p><strong>Mascota Millonaria:</strong> 2:45 pm (Lunes a Sábado)</p>\\n<p><strong>Zodiaco Millonario:</strong> Todos los días.</p>\\n<h3><strong>Sorteos especiales</strong><br>\\n<b></b></h3>\\n<p><strong>Billetes</strong>: Jueves 9:00 pm y Domingos 6:00 pm.</p>\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"section\": \"LEIDSA\",\n" +
            "            \"stream\": \"http://cacatuaiptv.com/antena7.m3u8\",\n" +
            "            \"sorteo\": \"8:55 PM\",\n" +
            "            \"color\": \"#FFFFFF\",\n" +
            "            \"img\": \"https://media.lotteryapp.example/tv/last-panel/tvdom/admin-json/api-lotteries-send-notify/img/leidsa.png\",\n" +
            "            \"description\": \"<h2 style=\\\"text-align: center\\\"><strong>¡Prueba tu Suerte con Leidsa!</strong></h2>\\n<p style=\\\"text-align: justify\\\"><strong>Comprueba que eres el ganador con Leidsa</strong><br>\\nEsta Lotería ofrece hasta 7 sorteos diarios, entre los principales están: <strong><i>Loto, Loto pool, Pega 3 Más, Quiniela Leidsa,&nbsp;</i></strong><i><strong>Súper&nbsp;Kino TV y Súper&nbsp;Palé</strong>. </i>Dichos sorteos son transmitidos por: Canal 66 LEIDSA Claro y tricom, HIFA radioemisora cultural “La voz de las fuerzas armadas” 106.9 y 102.7 FM, CDN, Canal del sol, Súper canal, y canal 19 de Cinevisión.</p>\\n<h2 style=\\\"text-align: center\\\"><b>Sorteos Lotería Leidsa:</b><b></b></h2>\\n<p style=\\\"text-align: justify\\\"><strong>Loto:</strong> &nbsp;8:55 pm (Miércoles y sábados)</p>\\n<p style=\\\"text-align: justify\\\"><strong>Loto pool:</strong> 8:55 pm (Lunes a sábado) – 5:55 pm (Domingo)</p>\\n<p style=\\\"text-align: justify\\\"><strong>Pega 3 Más:</strong> 8:55 pm (Lunes a sábado) – 5:55 pm (Domingo)</p>\\n<p style=\\\"text-align: justify\\\"><strong>Quiniela Leidsa:</strong> 8:55 pm (Lunes a sábado) – 5:55 pm (Domingo)</p>\\n<p style=\\\"text-align: justify\\\"><strong>Super Kino TV:</strong> 8:55 pm (Lunes a sábado) – 5:55 pm (Domingo)</p>\\n<p style=\\\"text-align: justify\\\"><strong>Super Palé: </strong>8:55 pm (Lunes a sábado) – 5:55 pm (Domingo)</p>\\n<p style=\\\"text-align: center\\\">Ciertamente puede corroborar tales horarios y demás en la <a href=\\\"https://leidsa.com/\\\">página oficial </a>de la Lotería</p>>\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"section\": \"Real\",\n" +
            "            \"stream\": \"https://cacatuaiptv.com/teleuniverso.m3u8\",\n" +
            "            \"sorteo\": \"12:55 PM\",\n" +
            "            \"color\": \"#FFFFFF\",\n" +
            "            \"img\": \"https://media.lotteryapp.example/tv/last-panel/tvdom/admin-json/api-lotteries-send-notify/img/real.png\",\n" +
            "            \"description\": \"\\n<h2 style=\\\"text-align: center\\\">Lotería Real</h2>\\n<h3><strong>Gana con los resultados de la Lotería Real</strong></h3>\\n<p style=\\\"text-align: justify\\\">De manera rápida y eficiente hallarás los resultados de los sorteos de esta lotería Real de la ciudad de Santiago en República Dominicana. Dichas rifas son muy populares por tener un horario vespertino. Dispone de un total de 7 sorteos que detallamos a continuación:</p>\\n<p><strong>Sorteos:</strong><br>\\n<b></b></p>\\n<p><strong>Loto Real:&nbsp;</strong>12:55 pm (Martes y Viernes)</p>\\n<p><strong>Quiniela Real:</strong> 12:55 pm (Lunes a Sábado)</p>\\n<p><strong>Loto Pool: </strong>1:00 pm (Lunes a Domingo)</p>\\n<p><strong>Pega 4 Real: </strong>12:55 pm (Lunes a Sábado)</p>\\n<p><strong>Super Palé: </strong>(Martes y Viernes)</p>\\n<p><strong>Tu Fecha Real: </strong>1:00 pm (Lunes a Domingo)</p>\\n<h3 class=\\\"title is-3\\\">Nueva Yol Real</h3>\\n<p>Por otro lado, para obtener mayor información se puede hacer contacto con la <strong>Lotería Real</strong> a través de sus oficinas ubicadas en el Edificio Haché de la ciudad corazón.</p>\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"section\": \"Loteka\",\n" +
            "            \"stream\": \"http://cacatuaiptv.com/telesistema11.m3u8\",\n" +
            "            \"sorteo\": \"7:55 PM\",\n" +
            "            \"color\": \"#FFFFFF\",\n" +
            "            \"img\": \"https://media.lotteryapp.example/tv/last-panel/tvdom/admin-json/api-lotteries-send-notify/img/loteka.png\",\n" +
            "            \"description\": \"\\n<h2 style=\\\"text-align: center\\\">¡Prueba la Suerte y Arriésgate a ganar con Loteka!</h2>\\n<h3>Sé el primero en ganar con los resultados de L<span style=\\\"font-size: 18.72px\\\">otería</span> Loteka</h3>\\n<p style=\\\"text-align: justify\\\"><strong>Loteka</strong> es una de las empresas más jóvenes en el sector de los juegos al azar. <strong>Dispone de hasta 5 sorteos diarios</strong> en horario nocturno. Entre sus rifas están:</p>\\n<h3><strong>Sorteos</strong><br>\\n<b></b></h3>\\n<p><strong>Mega Chances:</strong> 7:00 pm (Lunes a Domingo)</p>\\n<p><strong>Quiniela Loteka:</strong> 7:00 pm (Lunes a Domingo)</p>\\n<p><strong>Mega Chances Repartidera:</strong> 7:00 pm (Lunes a Domingo)</p>\\n<p><strong>El Extra:</strong> 7:00 pm (Lunes a Domingo)</p>\\n<p><strong>Mega Lotto:</strong> 7:00 pm (Lunes y Jueves)</p>\\n<p style=\\\"text-align: center\\\">Para mayor información <strong>Loteka</strong> se encuentra ubicada en la avenida Lope de Vega Plaza, en la ciudad de Santo Domingo, República Dominicana. Disponen de un número telefónico que responde al: <strong>+1 809-621-2626.</strong></p>\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"section\": \"Americana\",\n" +
            "            \"stream\": \"https://www.youtube.com/watch?v=kFM_SlTqRHE&t=2s\",\n" +
            "            \"sorteo\": \"12:30 PM / 1:45 PM / 7:30 PM / 9:45 PM / 11:00 PM\",\n" +
            "            \"color\": \"#FFFFFF\",\n" +
            "            \"img\": \"https://media.lotteryapp.example/tv/last-panel/tvdom/admin-json/api-lotteries-send-notify/img/americana.png\",\n" +
            "            \"description\": \"\\n<h2 class=\\\"css-a5m6co-text css-p8ym46-fontFamily css-11397xj-fontSize css-15qzf5r-display\\\" style=\\\"text-align: center\\\">Lotería<span class=\\\"\\\"> Americana</span></h2>\\n<div class=\\\"css-a5m6co-text css-p8ym46-fontFamily css-11397xj-fontSize css-15qzf5r-display\\\" style=\\\"text-align: justify\\\">Resultados de los sorteos de la lotería Americana. La misma dispone de 6 rifas que se realizan en diferentes días de la semana, así como también en horarios variados. Los 4 principales son los siguientes:</div>\\n<h2 style=\\\"text-align: center\\\">Sorteo Lotería&nbsp;Americana<br>\\n<b></b></h2>\\n<p><strong>Lotería New York (Tarde):</strong> 12:30 pm (Diariamente) Si te encuentras en RD puede ser una hora despues.</p>\\n<p><strong>Lotería New York (Noche):</strong> 7:30 pm (Diariamente) Horario varia dependiendo donde te encuentres.</p>\\n<p><strong>Mega Millions:</strong> 11:00 pm (Martes y Viernes)</p>\\n<p><strong>PowerBall:</strong> 11:00 pm (Miércoles y Sábado)</p>\\n<p><strong>Florida Día: </strong>1:45 a 2:00 pm (Diariamente)</p>\\n<p><strong>Florida Noche:</strong> 9:45 a 10:00 pm (Diariamente)</p>\\n<p style=\\\"text-align: justify\\\">Los sorteos de las loterías se encuentran a la venta en diferentes bancas del país; «No Todos» y los pagos de los mismos son efectuados en moneda local.</p>\\n<div class=\\\"aio-info\\\">\\n<div>\\n<div class=\\\"snippet-data-img publisher-logo\\\"></div>\\n</div>\\n</div>\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"section\": \"Primera\",\n" +
            "            \"stream\": \"https://telemicro.com.do:443/2022/ap/tex/0505.m3u8?user-agent=com.goodbarber.telemicro/2.8\",\n" +
            "            \"sorteo\": \"12:00 PM / 8:00 PM\",\n" +
            "            \"color\": \"#FFFFFF\",\n" +
            "            \"img\": \"https://media.lotteryapp.example/tv/last-panel/tvdom/admin-json/api-lotteries-send-notify/img/la-primera.png\",\n" +
            "            \"description\": \"\\n<h2 style=\\\"text-align: center\\\">¡Entérate de los Resultados de La Primera!</h2>\\n<h3><strong>Prueba tu suerte con los sorteos que ofrece La Primera</strong></h3>\\n<p style=\\\"text-align: justify\\\">La Primera es una institución de <strong>lotería electrónica</strong> que promueve y administra los juegos de azar, ofreciendo de manera responsable y seguro éste entretenimiento para todo el pueblo dominicano, en sus diferentes horarrios a las 12:00 del dia y a las 8:00 de la noche.</p>\\n<p><strong>Sorteos Diarios</strong><br>\\n<b></b></p>\\n<p style=\\\"text-align: justify\\\"><strong>Quiniela La Primera</strong></p>\\n<p style=\\\"text-align: justify\\\"><strong>Palé La Primera</strong></p>\\n<p style=\\\"text-align: justify\\\"><strong>Tripleta La Primera</strong></p>\\n<p style=\\\"text-align: justify\\\"><strong>Super Palé La Primera Tarde</strong></p>\\n<p style=\\\"text-align: justify\\\"><strong>Super Palé La Primera Noche</strong></p>\\n<p style=\\\"text-align: justify\\\">Muchas opciones que ofrece <strong>La Primera</strong> para ganar fabulosos premios.</p>\\n<p style=\\\"text-align: justify\\\">¿Qué esperar para probar tu suerte? Compra tu ticket ahora mismo en tu banca favorita.</p>\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"section\": \"La Suerte\",\n" +
            "            \"stream\": \"https://telemicro.com.do:443/2022/ap/tex/_1515_.m3u8\",\n" +
            "            \"sorteo\": \"12:30 PM / 6:00 PM\",\n" +
            "            \"color\": \"#FFFFFF\",\n" +
            "            \"img\": \"https://media.lotteryapp.example/tv/last-panel/tvdom/admin-json/api-lotteries-send-notify/img/la-suerte.jpg\",\n" +
            "            \"description\": \"\\n<h2 style=\\\"text-align: center\\\"><strong>La Suerte</strong></h2>\\n<p style=\\\"text-align: justify\\\"><strong>Números ganadores con lotería La Suerte</strong><br>\\nResultados de forma inmediata y segura. Prueba tu suerte con el <i>sorteo de la quiniela</i> que ofrece esta lotería, en la modalidad que más te sea cómoda, bien puede ser <strong>quiniela, palé o tripleta</strong>. La diferencia entre ellas es que la tripleta paga más.</p>\\n<h2 style=\\\"text-align: center\\\"><strong>La Suerte de hoy Sorteo:</strong><br>\\n<b></b></h2>\\n<p style=\\\"text-align: center\\\"><b>Quiniela: 12:30 pm (Diariamente)</b></p>\\n<p style=\\\"text-align: center\\\">¡Verifica constantemente los resultados y hazte el ganador con tu próxima jugada!</p>\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"section\": \"LoteDom\",\n" +
            "            \"stream\": \"https://cacatuaiptv.com/teleantillas2.m3u8\",\n" +
            "            \"sorteo\": \"1:55 PM\",\n" +
            "            \"color\": \"#FFFFFF\",\n" +
            "            \"img\": \"https://media.lotteryapp.example/tv/last-panel/tvdom/admin-json/api-lotteries-send-notify/img/lotedom.png\",\n" +
            "            \"description\": \"\\n<h2 style=\\\"text-align: center\\\"><strong>¡Modalidades de Ganar con Lotedom!</strong></h2>\\n<h3 style=\\\"text-align: justify\\\"><strong>¡Gana con tu favorita LoteDom!</strong></h3>\\n<p style=\\\"text-align: justify\\\">Desde el año 2014, <strong>LoteDom,</strong> viene realizando innovaciones para ofrecer a sus fieles clientes nuevas formas de ganar maravillosas recompensas. A pesar de ser relativamente nueva, ha demostrado a sus clientes garantía, confianza y transparencia en todos sus juegos al azar.</p>\\n<h3><strong>Sorteos Diariamente</strong></h3>\\n<p style=\\\"text-align: justify\\\"><strong>El Quemaito Mayor:</strong> 1:55 pm (Diariamente)<br>\\n<strong>Quiniela LoteDom</strong><strong>:</strong> 1:55 pm (Diariamente)<br>\\n<strong>Agarra 4:</strong> 1:55 pm (Diariamente)<br>\\n<strong>Súper Palé LoteDom:</strong> 1:55 pm (Diariamente)</p>\\n<p style=\\\"text-align: center\\\">Juega y gana con las nuevas modalidades de juegos que ha presentado al mercado “<strong><i>LoteDom</i></strong>”.</p>\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"section\": \"Anguila\",\n" +
            "            \"stream\": \"https://www.youtube.com/@Loteria_Dominicana/live\",\n" +
            "            \"sorteo\": \"10:00 AM / 1:00 PM / 6:00 PM / 9:00 PM\",\n" +
            "            \"color\": \"#FFFFFF\",\n" +
            "            \"img\": \"https://media.lotteryapp.example/tv/last-panel/tvdom/admin-json/api-lotteries-send-notify/img/anguila.png\",\n" +
            "            \"description\": \"\\n<h2 class=\\\"css-a5m6co-text css-p8ym46-fontFamily css-11397xj-fontSize css-15qzf5r-display\\\" style=\\\"text-align: center\\\"><strong><span class=\\\"\\\">Lotería Anguila</span></strong></h2>\\n<p style=\\\"text-align: justify\\\"><span style=\\\"font-weight: 400\\\">Anguila se encuentra comprometida con todas los que deciden apostar en sus sorteos, ofreciendo </span><b>transparencia en cada de unos sus juegos al azar</b><span style=\\\"font-weight: 400\\\"> que este promueve. </span><span style=\\\"font-weight: 400\\\">Cada unos de sus sorteos están autorizados bajos la institución </span><i><span style=\\\"font-weight: 400\\\">Madroka Anguilla Lottery LTD. </span></i><span style=\\\"font-weight: 400\\\">Además, las autoridades del pueblo Anguilla supervisan de manera regular cada sorteo que se realiza en todo el Caribe.</span></p>\\n<p><em><span style=\\\"font-weight: 400\\\">“</span><span style=\\\"font-weight: 400\\\"><strong>Todos los sorteos son transmitidos en vivos</strong>; además, pueden asistir de manera formal, ya que cuenta con un área dedicada para este fin”.&nbsp;</span></em></p>\\n<h2 style=\\\"text-align: center\\\"><strong>Sorteos Lotería Anguila</strong><span style=\\\"font-weight: 400\\\"><br>\\n</span></h2>\\n<p style=\\\"text-align: left\\\"><b>Anguila Quiniela:</b> 10:00 AM – <span style=\\\"font-weight: 400\\\">12:00 PM – 6:00 PM – 9:00 PM (Lunes a Domingo)&nbsp;</span></p>\\n<p style=\\\"text-align: left\\\"><b>Anguila La Cuarteta:</b> 10:00 AM <span style=\\\"font-weight: 400\\\">12:00 PM – 6:00 PM – 9:00 PM (Lunes a Domingo)&nbsp;</span></p>\\n<p style=\\\"text-align: justify\\\"><span style=\\\"font-weight: 400\\\">Cada uno ofrece excelentes premios para que puedas acertar de muchas monedas en un cerrar y abrir de ojos. No debes preocuparte por si eres el ganador de uno de los premios ofrecido por dicha entidad, ya que cuenta con agentes en los puntos de ventas cuyo trabajo es garantizar </span><b>usted reciba lo correspondiente a su apuesta. </b></p>\\n<h3 style=\\\"text-align: center\\\"><b>Aspectos relevantes</b></h3>\\n<h3 style=\\\"text-align: center\\\"><span style=\\\"font-weight: 400\\\">No podemos dejar pasar un aspecto importante de esta lotería, y es que el 2% de sus ganancias para distintas obras sociales; tales como, educación, iglesia, deporte, entre otros. </span><span style=\\\"font-weight: 400\\\">Demostrando así, el compromiso con su comunidad.</span></h3>\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"section\": \"King Lottery\",\n" +
            "            \"stream\": \"https://www.youtube.com/@sorteosrd/live\",\n" +
            "            \"sorteo\": \"12:30 PM / 7:30 PM\",\n" +
            "            \"color\": \"#FFFFFF\",\n" +
            "            \"img\": \"https://media.lotteryapp.example/tv/last-panel/tvdom/admin-json/api-lotteries-send-notify/img/king-lottery.png\",\n" +
            "            \"description\": \"\\n<h1>El Sorteo King Lottery</h1>\\n<p>Los sorteos King Lottery es una Lotería de San Martín, es emitido desde la ciudad Philipsburg en la parte holandesa de la isla Saint Maarten.</p>\\n<p>La lotería cuenta con tres sorteos en sus cuatro ofertas de juegos SxM Pick 3, SxM Pick 4 y el Loto Pool.</p>\\n<p>La lotería cuenta con tres sorteos en sus cuatro ofertas de juegos SxM Pick 3, SxM Pick 4, Philipsburg y el Loto Pool.</p>\\n<p>King Lottery se emite todos los días en dos emisiones, la primera a las 12:30 pm y la segunda a las 7:30 de la noche. Los sorteos son transmitidos en vivo a través de los canales de televisión de Santiago de los Caballeros: Teleunión canal 16, Megavisión canal 43 y a través del FanPage de Facebook de King LotterySxM.</p>\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";

    /**
     * Builds a fresh map from section name to its JSON object by parsing JSON_DATA again on every
     * call; nothing is cached, so each public getter pays for a full parse. Keys are matched
     * exactly by HashMap, so case, accents and spacing must equal the page heading text. If two
     * entries shared a section name, the later one would replace the earlier.
     */
    private static Map<String, JSONObject> getSectionDetailsMap() {
        Map<String, JSONObject> sectionDetailsMap = new HashMap<>();
        try {
            // Parsing happens inside the try, so malformed JSON ends up in the catch below and
            // yields an empty map instead of an exception.
            JSONObject jsonObject = new JSONObject(JSON_DATA);
            JSONArray posts = jsonObject.getJSONArray("posts");
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                // getString throws JSONException if an entry lacks "section", which stops the
                // loop; entries already put stay in the map.
                sectionDetailsMap.put(post.getString("section"), post);
            }
        } catch (JSONException e) {
            // The exception is only printed, so callers receive a partial or empty map and see the
            // effect as "" results from the getters.
            e.printStackTrace();
        }
        return sectionDetailsMap;
    }

    /**
     * Returns the "stream" value for an exact section name, or "" when the name is unknown, null
     * or the key is missing. HashMap.get(null) simply returns null, so a null section falls
     * through to the empty string.
     */
    public static String getStreamForSection(String section) {
        Map<String, JSONObject> sectionDetailsMap = getSectionDetailsMap();
        JSONObject details = sectionDetailsMap.get(section);
        if (details != null) {
            try {
                return details.getString("stream");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for unknown sections and after a caught JSONException, so callers always get a
        // non-null string.
        return "";
    }

    /**
     * Returns the "sorteo" value as a single string; entries with several draw times keep them
     * joined by " / " (for example "12:00 PM / 8:00 PM") and nothing here splits them.
     */
    public static String getTimeSorteoForSection(String section) {
        Map<String, JSONObject> sectionDetailsMap = getSectionDetailsMap();
        JSONObject details = sectionDetailsMap.get(section);
        if (details != null) {
            try {
                // Same lookup pattern as getStreamForSection, and it likewise reparses the whole
                // JSON through getSectionDetailsMap.
                return details.getString("sorteo");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * Returns the section's color string in "#RRGGBB" form as stored; every entry in JSON_DATA
     * currently holds the same value, so the result only varies for unknown sections, which get
     * "".
     */
    public static String getColorForSection(String section) {
        Map<String, JSONObject> sectionDetailsMap = getSectionDetailsMap();
        JSONObject details = sectionDetailsMap.get(section);
        if (details != null) {
            try {
                return details.getString("color");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Returns the section-level image link from JSON_DATA, which is separate from the per-article
     * thumbnail taken from the page by getImageUrlForArticle.
     */
    public static String getImgForSection(String section) {
        Map<String, JSONObject> sectionDetailsMap = getSectionDetailsMap();
        JSONObject details = sectionDetailsMap.get(section);
        if (details != null) {
            try {
                return details.getString("img");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Returns the description as raw HTML markup with tags and entities such as &nbsp; left in
     * place, so whatever displays it has to render HTML instead of plain text.
     */
    public static String getDescriptionForSection(String section) {
        Map<String, JSONObject> sectionDetailsMap = getSectionDetailsMap();
        JSONObject details = sectionDetailsMap.get(section);
        if (details != null) {
            try {
                return details.getString("description");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    // Takes the first srcset candidate and strips the ".webp" extension.
    private static String getImageUrlForArticle(Element article) {
        // Looks for the first <source> inside the article's thumbnail <picture>; first() returns
        // null when nothing matches, which is handled below.
        Element img = article.select("div.thumb div.abs div.inner picture source").first();
        if (img != null) {
            return img.attr("srcset").split(" ")[0].replace(".webp", "");
        }
        // Articles without a thumbnail source get an empty image URL rather than null.
        return "";
    }

    private static String getDateForArticle(Element article) {
        // The date is whatever text sits in the first tag span of the article footer; Jsoup's
        // text() returns it with whitespace normalized, and no date parsing happens.
        Element dateElement = article.select("footer div span.tag").first();
        if (dateElement != null) {
            return dateElement.text();
        }
        return "";
    }

    /**
     * Fetches url, walks every results panel and every article inside it, and returns Posts in
     * page order. A failed fetch yields an empty list rather than an exception.
     */
    public static List<Post> extractPosts(String url) {
        List<Post> posts = new ArrayList<>();
        try {
            // Jsoup.connect(...).get() performs an HTTP GET and parses the response; this is the
            // only call in the try that declares IOException.
            Document doc = Jsoup.connect(url).get();
            // A panel must carry all three classes grouped, panel and is-success and sit somewhere
            // under div.lottery_results; panels missing any of them are skipped entirely.
            Elements sections = doc.select("div.lottery_results div.grouped.panel.is-success");

            for (Element section : sections) {
                // text() joins the text of all matching heading links, and gives "" if there are
                // none; that string is the lookup key, so it must equal a "section" value in
                // JSON_DATA exactly or all five details below come back as "".
                String sectionName = section.select("h2.panel-heading a").text();
                // The five lookups run once per panel, outside the article loop, but each one
                // still reparses JSON_DATA, so a panel costs five full parses.
                String stream = getStreamForSection(sectionName);
                String sorteo = getTimeSorteoForSection(sectionName);
                String color = getColorForSection(sectionName);
                String img = getImgForSection(sectionName);
                String description = getDescriptionForSection(sectionName);

                // select("article") matches descendants at any depth inside the panel, in document
                // order.
                Elements articles = section.select("article");
                for (Element article : articles) {
                    Post post = new Post();
                    post.setSection(sectionName);
                    // Combines section and article title with " | "; for section "S" and article
                    // title "Quiniela" the result is "S | Quiniela", and an article with no title
                    // link gives "S | ".
                    post.setSectionTitle(sectionName + " | " + article.select("header h3 a").text());
                    // The same header link selection is run again here for the plain title.
                    post.setTitle(article.select("header h3 a").text());
                    post.setDate(getDateForArticle(article));
                    post.setImageUrl(getImageUrlForArticle(article));
                    // Every post of a panel receives the same stream, sorteo, color, image and
                    // description strings taken from that panel's lookups.
                    post.setStream(stream);
                    post.setSorteo(sorteo);
                    post.setColor(color);
                    post.setImageSection(img);
                    post.setDescription(description);

                    // Keep only the digits of each drawn number, skipping empty cells.
                    List<String> results = new ArrayList<>();
                    // Each matched cell holds one drawn number; cells are read in document order,
                    // so the list keeps the order shown on the page.
                    Elements resultElements = article.select("div.data span.result div.t div.c");
                    for (Element resultElement : resultElements) {
                        // Every non-digit character is removed and leading zeros are kept because
                        // the value stays a string: " 07 " becomes "07", "1-2" becomes "12", and
                        // "--" becomes "" and is skipped below.
                        String result = resultElement.text().replaceAll("[^0-9]", "");
                        if (!result.isEmpty()) {
                            results.add(result);
                        }
                    }
                    // An article without result cells still gets a post with an empty, non-null
                    // results list.
                    post.setResults(results);

                    // Posts are appended panel by panel and article by article, so the list order
                    // mirrors the page.
                    posts.add(post);
                }
            }
        } catch (IOException e) {
            // Since only the fetch declares IOException, a network or HTTP failure lands here
            // before any post is built, and the method returns the empty list after printing the
            // trace.
            e.printStackTrace();
        }
        // Callers always get a non-null list and cannot tell a failed fetch from a page with no
        // matching panels.
        return posts;
    }
}

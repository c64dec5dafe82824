/*
 * Fetches per-page view counts from the Statcounter HTTP API and stores them in two ways: as
 * Statistique rows keyed by page url, and as pageViews on an author's online articles matched by
 * normalised link. getAllStatistiques makes the only network call, and both other public methods
 * run it inside a transaction before writing through the repositories. View counts arrive as text
 * and go through nombre; urls go through normaliserUrl before matching. When the API fails, the
 * author method still answers 200, using the stored views.
 */
package com.lanravio.webapi.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanravio.webapi.LesDTOs.ArticleStatistiqueCC;
import com.lanravio.webapi.dto.StatcounterPageStats;
import com.lanravio.webapi.entities.Article;
import com.lanravio.webapi.entities.Statistique;
import com.lanravio.webapi.mapstruct.ArticleMapper;
import com.lanravio.webapi.repositories.ArticleRepository;
import com.lanravio.webapi.repositories.StatistiqueRepository;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class StatistiquesService {

    // Base URL of the Statcounter API (GET /stats).
    @Value("${statcounter.api.url}")
    private String statcounterApiUrl;

    @Autowired
    private StatistiqueRepository statistiqueRepository;

    @Autowired
    private ArticleRepository articleRepository;

    @Autowired
    private ArticleMapper articleMapper;

    @Autowired
    private PhotoService photoService;

    private final OkHttpClient client = new OkHttpClient();

    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Page statistics of every page, as the Statcounter API gives them (view counts as strings).
     */
    public List<StatcounterPageStats> getAllStatistiques() throws JsonProcessingException {

        Request request = new Request.Builder()
                .url(url("/stats"))
                .get()
                .build();

        String reponse;
        try (Response response = client.newCall(request).execute()) {
            reponse = response.body() != null ? response.body().string() : "";
            // A non-2xx status and a network failure both come out as unchecked exceptions, which
            // getStatistiquesByAuteurID catches.
            if (!response.isSuccessful()) {
                throw new IllegalStateException("Statistiques Statcounter non obtenues : " + response.code() + " " + reponse);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Statistiques Statcounter non obtenues : " + e.getMessage(), e);
        }

        // An empty or blank body means no pages, not a JSON parse error.
        if (reponse.trim().isEmpty()) {
            return new ArrayList<>();
        }

        StatcounterPageStats[] stats = mapper.readValue(reponse, StatcounterPageStats[].class);

        System.out.println("Statistiques Statcounter récupérées : " + stats.length + " pages");

        return new ArrayList<>(Arrays.asList(stats));
    }

    /**
     * Turns the page statistics into Statistique rows, one per page url: an existing row of the
     * same url is updated, a new url gets a new row. dateDerniereVue is set when the view count
     * of the page changed (or the page is new). Returns the saved rows.
     */
    @Transactional
    public List<Statistique> getStatcounterStatsForTests() throws JsonProcessingException {

        List<StatcounterPageStats> stats = getAllStatistiques();

        // Indexed by url so each page is matched without a query; if two stored rows share a url,
        // the later one from findAll replaces the earlier in the map and only that one is updated.
        Map<String, Statistique> existantes = new HashMap<>();
        for (Statistique s : statistiqueRepository.findAll()) {
            if (s.getUrlPage() != null) {
                existantes.put(s.getUrlPage(), s);
            }
        }

        // Keyed by url so each page is saved once; rows whose url is not in the answer are left
        // untouched and are not saved.
        Map<String, Statistique> aEnregistrer = new HashMap<>();
        Date maintenant = new Date();

        for (StatcounterPageStats stat : stats) {
            if (stat.getUrl() == null) {
                continue;
            }
            // The date check below sees only the first occurrence of a url. For example, stored 10
            // with the url listed twice as 10 and 5 leaves dateDerniereVue unchanged and saves 15.
            Statistique s = aEnregistrer.get(stat.getUrl());
            long vues = nombre(stat.getPage_views());
            if (s != null) {
                // The same url twice in the answer: its views add up.
                s.setNbVues(s.getNbVues() + vues);
                continue;
            }
            s = existantes.get(stat.getUrl());
            if (s == null) {
                s = new Statistique(null, stat.getPage_title(), stat.getUrl(), vues, maintenant);
            } else {
                // Compared before setNbVues overwrites the old count.
                if (!Objects.equals(s.getNbVues(), vues)) {
                    s.setDateDerniereVue(maintenant);
                }
                s.setNbVues(vues);
                s.setTitrePage(stat.getPage_title());
            }
            aEnregistrer.put(stat.getUrl(), s);
        }

        return statistiqueRepository.saveAll(new ArrayList<>(aEnregistrer.values()));
    }

    /**
     * The author's online articles ("Validé (en ligne)") with their page views, found by matching
     * the article link with the page url of the statistics (scheme, "www.", letter case of the
     * host and final slash aside). The views are also kept on the articles (pageViews, and
     * dateDerniereVue when they grew), which the admin statistics read. When the statistics
     * cannot be had, the views last kept are given.
     */
    @Transactional
    public ResponseEntity<List<ArticleStatistiqueCC>> getStatistiquesByAuteurID(Long auteurID) throws IOException {

        List<Article> articles = articleRepository.findByAuteurIDAndStatusOrderByDateCreationDesc(auteurID, "Validé (en ligne)");

        List<ArticleStatistiqueCC> articleStatistiqueCCS = new ArrayList<>();

        if (!articles.isEmpty()) {

            Map<String, Long> vuesParUrl = null;
            try {
                // Built inside the try so that a failure partway through throws away the partial
                // map.
                vuesParUrl = new HashMap<>();
                for (StatcounterPageStats stat : getAllStatistiques()) {
                    if (stat.getUrl() != null) {
                        // Page urls that normalise to the same key, such as the http and https
                        // forms, have their views summed.
                        vuesParUrl.merge(normaliserUrl(stat.getUrl()), nombre(stat.getPage_views()), Long::sum);
                    }
                }
            } catch (RuntimeException | JsonProcessingException e) {
                System.out.println("Statistiques non actualisées pour l'auteur " + auteurID + " : " + e.getMessage());
                // Null makes the update step below skip, so the articles keep and return their
                // last stored views.
                vuesParUrl = null;
            }

            if (vuesParUrl != null) {
                List<Article> articlesModifies = new ArrayList<>();
                Date maintenant = new Date();
                for (Article article : articles) {
                    if (article.getLink() == null) {
                        continue;
                    }
                    // An article with no link or no matching page keeps its stored views.
                    Long vues = vuesParUrl.get(normaliserUrl(article.getLink()));
                    if (vues == null) {
                        continue;
                    }
                    Long anciennesVues = article.getPageViews();
                    if (!Objects.equals(anciennesVues, vues)) {
                        // The date moves only when views first appear or grow: 40 to 55 sets it,
                        // while 55 to 50 only stores 50.
                        if (anciennesVues == null || vues > anciennesVues) {
                            article.setDateDerniereVue(maintenant);
                        }
                        article.setPageViews(vues);
                        articlesModifies.add(article);
                    }
                }
                if (!articlesModifies.isEmpty()) {
                    // Only changed articles are saved, within the same transaction as the read.
                    articleRepository.saveAll(articlesModifies);
                }
            }

            // Mapped after the update so the DTOs carry the refreshed counts.
            articleStatistiqueCCS = articleMapper.ArticlesToArticleStatistiqueCCs(articles);

            for (ArticleStatistiqueCC a : articleStatistiqueCCS) {
                // An article that was never matched shows 0 instead of null.
                if (a.getPageViews() == null) {
                    a.setPageViews(0L);
                }
                if (a.getImage82() != null) {
                    try {
                        // The stored image reference is replaced by what PhotoService.getPhoto82
                        // returns.
                        a.setImage82(photoService.getPhoto82(a.getImage82()));
                    } catch (RuntimeException e) {
                        // A missing thumbnail does not hide the statistics of the article.
                        System.out.println("Image 82 introuvable : " + a.getImage82());
                        a.setImage82(null);
                    }
                }
            }
        }

        String jsonString = mapper.writeValueAsString(articleStatistiqueCCS);
        // Byte length of the list serialised with this service's own ObjectMapper in the platform
        // default charset; an author with no online article gets "[]".
        long contentLength = jsonString.getBytes().length;

        HttpHeaders headers = new HttpHeaders();
        headers.setContentLength(contentLength);

        return ResponseEntity.ok()
                .headers(headers)
                .body(articleStatistiqueCCS);
    }

    private String url(String chemin) {
        String base = statcounterApiUrl.endsWith("/") ? statcounterApiUrl.substring(0, statcounterApiUrl.length() - 1) : statcounterApiUrl;
        return base + chemin;
    }

    /**
     * "https://www.Site.example/a/b/" and "site.example/a/b" give the same key.
     */
    private static String normaliserUrl(String url) {
        String u = url.trim();
        // Everything up to and including the first "://" is dropped; a url with no scheme is kept
        // whole.
        int schema = u.indexOf("://");
        if (schema >= 0) {
            u = u.substring(schema + 3);
        }
        if (u.regionMatches(true, 0, "www.", 0, 4)) {
            u = u.substring(4);
        }
        int slash = u.indexOf('/');
        String hote = slash >= 0 ? u.substring(0, slash) : u;
        String chemin = slash >= 0 ? u.substring(slash) : "";
        // Only trailing slashes are removed, so "site.example/" becomes "site.example"; only the
        // host is lower-cased, and the path case, query and fragment stay as given.
        while (chemin.endsWith("/")) {
            chemin = chemin.substring(0, chemin.length() - 1);
        }
        return hote.toLowerCase(Locale.ROOT) + chemin;
    }

    /**
     * View counts come as strings, possibly with thousands separators ("1,234"); no digits give 0.
     */
    private static long nombre(String valeur) {
        if (valeur == null) {
            return 0L;
        }
        // Every non-digit is dropped: "12 345" gives 12345 and "n/a" gives 0.
        String chiffres = valeur.replaceAll("[^0-9]", "");
        if (chiffres.isEmpty()) {
            return 0L;
        }
        try {
            return Long.parseLong(chiffres);
        } catch (NumberFormatException e) {
            // Reached only when there are too many digits for a long, for example twenty; the
            // count is then capped at Long.MAX_VALUE.
            return Long.MAX_VALUE;
        }
    }
}

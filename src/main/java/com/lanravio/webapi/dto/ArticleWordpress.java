package com.lanravio.webapi.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * One WordPress post as read from the REST API (GET /wp-json/wp/v2/posts, often narrowed with
 * _fields). The field names are the API's keys; the dates are kept as the strings WordPress sends
 * (yyyy-MM-dd'T'HH:mm:ss, date in the site's zone, date_gmt in GMT). Other keys are skipped.
 * equals and hashCode compare the values, so a post equals a fresh instance only when every field
 * is null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticleWordpress implements Serializable {

    private Long id;
    private String date;
    private String date_gmt;
    private String status;
    private String link;
    private Content title;
    private Long[] categories;
    private Long featured_media;

    public ArticleWordpress() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate_gmt() {
        return date_gmt;
    }

    public void setDate_gmt(String date_gmt) {
        this.date_gmt = date_gmt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Content getTitle() {
        return title;
    }

    public void setTitle(Content title) {
        this.title = title;
    }

    public Long[] getCategories() {
        return categories;
    }

    public void setCategories(Long[] categories) {
        this.categories = categories;
    }

    public Long getFeatured_media() {
        return featured_media;
    }

    public void setFeatured_media(Long featured_media) {
        this.featured_media = featured_media;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ArticleWordpress)) return false;
        ArticleWordpress other = (ArticleWordpress) o;
        return Objects.equals(id, other.id)
                && Objects.equals(date, other.date)
                && Objects.equals(date_gmt, other.date_gmt)
                && Objects.equals(status, other.status)
                && Objects.equals(link, other.link)
                && sameTitle(title, other.title)
                && Arrays.equals(categories, other.categories)
                && Objects.equals(featured_media, other.featured_media);
    }

    /**
     * Content has no equals of its own, so two titles are compared by their values.
     */
    private static boolean sameTitle(Content a, Content b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        return Objects.equals(a.getRendered(), b.getRendered())
                && Objects.equals(a.getProtecte(), b.getProtecte());
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(id, date, date_gmt, status, link, featured_media,
                title == null ? null : title.getRendered());
        return 31 * result + Arrays.hashCode(categories);
    }

    @Override
    public String toString() {
        return "ArticleWordpress(id=" + id + ", date=" + date + ", date_gmt=" + date_gmt
                + ", status=" + status + ", link=" + link
                + ", title=" + (title == null ? null : title.getRendered())
                + ", categories=" + Arrays.toString(categories)
                + ", featured_media=" + featured_media + ")";
    }
}

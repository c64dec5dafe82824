/*
 * Value object for page statistics read from JSON, where Jackson binds each snake_case key such as
 * page_views to the getter and setter pair of the same name. Unknown keys are skipped and the
 * counts stay as strings. equals, hashCode and toString all work over the same four fields, so two
 * objects built from identical JSON compare equal.
 */
package com.lanravio.webapi.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Without ignoreUnknown, any JSON key that matches none of the four properties would make
 * deserialization throw instead of being dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatcounterPageStats implements Serializable {
    /**
     * Kept as a string, so a value like "1200" or an empty string is accepted as is, and any
     * arithmetic needs the caller to parse it first.
     */
    private String page_views;
    private String new_page_views;
    private String page_title;
    private String url;

    public String getPage_views() {
        return page_views;
    }

    public void setPage_views(String page_views) {
        this.page_views = page_views;
    }

    public String getNew_page_views() {
        return new_page_views;
    }

    public void setNew_page_views(String new_page_views) {
        this.new_page_views = new_page_views;
    }

    public String getPage_title() {
        return page_title;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Equal only when all four fields match, with two nulls counting as a match and null against a
     * value as a mismatch.
     */
    @java.lang.Override
    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof StatcounterPageStats)) return false;
        final StatcounterPageStats other = (StatcounterPageStats) o;
        // Asking the other object's canEqual keeps the check symmetric if a subclass overrides
        // canEqual to refuse plain instances.
        if (!other.canEqual(this)) return false;
        final java.lang.Object this$page_views = this.getPage_views();
        final java.lang.Object other$page_views = other.getPage_views();
        if (this$page_views == null ? other$page_views != null : !this$page_views.equals(other$page_views))
            return false;
        final java.lang.Object this$new_page_views = this.getNew_page_views();
        final java.lang.Object other$new_page_views = other.getNew_page_views();
        if (this$new_page_views == null ? other$new_page_views != null : !this$new_page_views.equals(other$new_page_views))
            return false;
        final java.lang.Object this$page_title = this.getPage_title();
        final java.lang.Object other$page_title = other.getPage_title();
        if (this$page_title == null ? other$page_title != null : !this$page_title.equals(other$page_title))
            return false;
        final java.lang.Object this$url = this.getUrl();
        final java.lang.Object other$url = other.getUrl();
        if (this$url == null ? other$url != null : !this$url.equals(other$url)) return false;
        return true;
    }

    protected boolean canEqual(final java.lang.Object other) {
        return other instanceof StatcounterPageStats;
    }

    /**
     * Folds the same four fields as equals, multiplying by 59 at each step and adding 43 for a
     * null field; with all four null the result is ((((1*59+43)*59+43)*59+43)*59+43) = 21100921.
     * Because the fields are mutable, changing one after the object is placed in a hash set or map
     * leaves it under a stale hash.
     */
    @java.lang.Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $page_views = this.getPage_views();
        result = result * PRIME + ($page_views == null ? 43 : $page_views.hashCode());
        final java.lang.Object $new_page_views = this.getNew_page_views();
        result = result * PRIME + ($new_page_views == null ? 43 : $new_page_views.hashCode());
        final java.lang.Object $page_title = this.getPage_title();
        result = result * PRIME + ($page_title == null ? 43 : $page_title.hashCode());
        final java.lang.Object $url = this.getUrl();
        result = result * PRIME + ($url == null ? 43 : $url.hashCode());
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        return "StatcounterPageStats(page_views=" + this.getPage_views() + ", new_page_views=" + this.getNew_page_views() + ", page_title=" + this.getPage_title() + ", url=" + this.getUrl() + ")";
    }

    public StatcounterPageStats(final java.lang.String page_views, final java.lang.String new_page_views, final java.lang.String page_title, final java.lang.String url) {
        this.page_views = page_views;
        this.new_page_views = new_page_views;
        this.page_title = page_title;
        this.url = url;
    }

    /**
     * The no-argument constructor is what Jackson uses to create the object before calling the
     * setters.
     */
    public StatcounterPageStats() {
    }
}

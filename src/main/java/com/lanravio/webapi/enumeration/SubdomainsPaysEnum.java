/*
 * Pairs each two-letter country code with a site base URL and a French country name. The static
 * check reports whether a given string equals any of those base URLs.
 */
package com.lanravio.webapi.enumeration;

import java.util.Arrays;

public enum SubdomainsPaysEnum {
    SN("https://sn.site-alpha.example", "Sénégal"),
    FR("https://fr.site-beta.example", "France"),
    BJ("https://bj.site-beta.example", "Bénin"),
    BF("https://bf.site-beta.example", "Burkina Faso"),
    CI("https://ci.site-beta.example", "Côte d'Ivoire"),
    GN("https://gn.site-beta.example", "Guinée"),
    ML("https://ml.site-beta.example", "Mali"),
    NE("https://ne.site-beta.example", "Niger"),
    TG("https://tg.site-beta.example", "Togo"),
    CD("https://cd.site-beta.example", "RDC"),
    CM("https://cm.site-beta.example", "Cameroun"),
    GA("https://ga.site-beta.example", "Gabon"),
    MR("https://mr.site-beta.example", "Mauritanie"),
    CG("https://cg.site-beta.example", "Congo"),
    MG("https://mg.site-beta.example", "Madagascar"),
    CA("https://ca.site-beta.example", "Canada");

    private final String subdomain;
    private final String country;


    SubdomainsPaysEnum(String subdomain, String country) {
        this.subdomain = subdomain;
        this.country = country;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public String getCountry() {
        return country;
    }

    /**
     * True when the URL is the base URL of one of the platform's sites.
     */
    public static boolean estSiteDeLaPlateforme(String url) {
        return Arrays.stream(values()).anyMatch(s -> s.subdomain.equals(url));
    }
}

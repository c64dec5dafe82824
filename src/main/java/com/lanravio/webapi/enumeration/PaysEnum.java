/*
 * Maps two-letter country codes to French display names, and getValue returns the name given to
 * each constant's constructor.
 */
package com.lanravio.webapi.enumeration;

public enum PaysEnum {
    SN("Sénégal"),
    FR("France"),
    BJ("Bénin"),
    BF("Burkina Faso"),
    CI("Côte d'Ivoire"),
    GN("Guinée"),
    ML("Mali"),
    NE("Niger"),
    TG("Togo"),
    CD("RDC"),
    CM("Cameroun"),
    GA("Gabon"),
    MR("Mauritanie"),
    CG("Congo"),
    MG("Madagascar"),
    CA("Canada");

    private final String value;

    PaysEnum(String pays) {
        value = pays;
    }

    public String getValue() {
        return value;
    }
}

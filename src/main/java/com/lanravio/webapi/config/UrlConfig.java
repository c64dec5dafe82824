/*
 * Holds fixed file-system locations and origin strings as public static final constants, so any
 * class can read them without an instance. The String constants are compile-time constants that
 * Java copies into the classes that use them, so changing one means recompiling those classes; the
 * Path fields are resolved at class load instead.
 */
package com.lanravio.webapi.config;

import java.nio.file.Path;
import java.nio.file.Paths;

public class UrlConfig {

	public static final Path rootIdentites = Paths.get("/home/appuser/dev.portal.example/Identites");

	public static final String fusionBDDFilePath = "/home/appuser/dev.portal.example/SpringBoot/Fusion_BDD_GLOBAL_WP_DEV_SPEAKY_comptes_traites_ok_08_04_2024.csv";

	/**
	 * root and imagesPath name the same directory, one as a Path for java.nio calls and one as a
	 * String, and root82 and imagesPath82 pair the same way; editing one of a pair without its
	 * partner makes the two point to different places.
	 */
	public static final Path root = Paths.get("/home/appuser/dev.portal.example/Uploads");
	public static final Path root82 = Paths.get("/home/appuser/dev.portal.example/Uploads82");
	public static final String imagesPath = "/home/appuser/dev.portal.example/Uploads";
	public static final String imagesPath82 = "/home/appuser/dev.portal.example/Uploads82";
	public static final String ImagesArticlespubliesPath = "/home/appuser/dev.portal.example/ImagesArticlespublies";
	public static final String countriespath = "/home/appuser/dev.portal.example/Uploads/countries.json";
	public static final String newcompteorigin = "WP-DEV";
	public static final String siteurl="https://dev.portal.example";
	public static final String siteorigin="dev.portal";
	public static final String lienprivilegeorigin="dev";

}

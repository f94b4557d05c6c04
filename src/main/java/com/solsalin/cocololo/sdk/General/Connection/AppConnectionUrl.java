/*
 * Holds fixed endpoint strings: a PHP script base with one measurement-insert script appended to
 * it, two help pages, a home page and an upload endpoint.
 */
package com.solsalin.cocololo.sdk.General.Connection;

public class AppConnectionUrl {
	
	public static class CocololoPhpMethod {
		public static final String PHP_METHOD_DOMAIN_URL = "https://sdk.vendor.example/public_html/";
		
		/**
		 * Built by concatenation when the class loads, so changing the base path moves this script
		 * too.
		 */
		public static final String INSERT_MEASUREMENT_INFO_URL = PHP_METHOD_DOMAIN_URL + "insert_ccll_d_measurement_info.php";
	}
	
	public static final String HELP_PAGE_1_URL	= "http://helpsite.example/app/help01.html";
	public static final String HELP_PAGE_2_URL	= "http://helpsite.example/app/help02.html";
	
	public static final String HP_URL			= "http://vendor.example";
	
	public static final String kBeforeUploadURL = "https://anahttps.vendor.example/AnalyzeServerForBefore/Upload";

}

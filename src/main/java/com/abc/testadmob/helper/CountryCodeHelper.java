/*
 * Checks a string against the platform's list of ISO country codes.
 */
package com.abc.testadmob.helper;

import java.util.Arrays;
import java.util.Locale;

public class CountryCodeHelper {

	/**
	 * True for a two-letter ISO 3166 country code, such as "US".
	 */
	public static boolean checkCountryCode(String code) {
		// The match is exact: lowercase "us", "FRA" or null all give false.
		return Arrays.asList(Locale.getISOCountries()).contains(code);
	}
}
